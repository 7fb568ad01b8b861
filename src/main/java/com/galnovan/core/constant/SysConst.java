package com.galnovan.core.constant;

/**
 * Values of the platform's on/off switches.
 */
public class SysConst {
	public static final Long on = 1L;
	public static final Long off = 0L;
}
