package com.galnovan.core.engine.constant;

/**
 * Constants of the forms engine.
 */
public class EngineConstants {
	/** The kind of instance a form is bound to when its data belongs to a process instance. */
	public static final String SYS_INSTANCE_TYPE_PROCESS = "process";
}
