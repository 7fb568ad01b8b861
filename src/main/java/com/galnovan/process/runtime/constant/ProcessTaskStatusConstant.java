/*
 * Defines string codes for the task monitoring categories: to-do, finished, archived and
 * undefined. Callers compare tasks against these string values.
 */
package com.galnovan.process.runtime.constant;

public class ProcessTaskStatusConstant {
	/**
	 * 待办
	 */
	public static final String TASK_MONITOR_TYPE_TODO ="TODO";
	/**
	 * 已办
	 */
	public static final String TASK_MONITOR_TYPE_FINISH ="FINISH";
	/**
	 * 归档
	 */
	public static final String TASK_MONITOR_TYPE_ARCHIVE ="ARCHIVE";
	/**
	 * 未定义
	 */
	public static final String TASK_MONITOR_TYPE_UNDFIND ="UNDIFIND";
	
}
