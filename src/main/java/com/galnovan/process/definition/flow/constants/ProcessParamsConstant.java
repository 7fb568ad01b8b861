/*
 * Parameter kind codes held as the strings "0", "1" and "2"; compare them with equals, not ==.
 */
package com.galnovan.process.definition.flow.constants;

public class ProcessParamsConstant {
	public static final String PROCESS_PARAM_STATICE="0";
	public static final String PROCESS_PARAM_OU="1";
	public static final String PROCESS_PARAM_EXTEND="2";
}
