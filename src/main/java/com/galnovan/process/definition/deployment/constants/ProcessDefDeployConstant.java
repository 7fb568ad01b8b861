/*
 * String constants for the version labels stored on deployed process records and for the two
 * modes, create and edit, in which the designer is opened.
 */
package com.galnovan.process.definition.deployment.constants;

public class ProcessDefDeployConstant {

	public static final String PROCESS_VERSION_NEW_STR = "最新";
	public static final String PROCESS_VERSION_OLD_STR = "历史版本";

	public static final String PROCESS_SHOW_DESIGNER_TYPE_FOR_CRATE = "create";
	public static final String PROCESS_SHOW_DESIGNER_TYPE_FOR_LOAD = "edit";

}
