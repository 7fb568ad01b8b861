/*
 * Defines int codes 1 to 6 for the runtime operation types and Long codes 0 to 2 for step types.
 * The step-type codes tell a base connection from a link step used only for routing and from a
 * step the system runs by itself.
 */
package com.galnovan.process.runtime.constant;

/**
 * 流程运行操作类型常量
 *
 */
public class ProcessRuntimeConstant {
	public static final int PROCESS_TYPE_TRANSATION=1;
	public static final int PROCESS_TYPE_FORWARD=2;
	public static final int PROCESS_TYPE_ADDSIGN=3;
	/**
	 * 手动跳转运行类型
	 */
	public static final int  PROCESS_TYPE_MANUALJUMP=4;
	
	public static final int  PROCESS_TYPE_BACK=5;
	/**
	 * 表单打印操作
	 */
	public static final int  PROCESS_TYPE_PRINT=6;
	/**
	 * 基本连接
	 */
	public static final  Long PROCESS_STEP_TYPE_BASE = new Long(0);
	/**
	 * 连接步骤，不用于生成任务，用于流向判断
	 */
	public static final  Long PROCESS_STEP_TYPE_LINK = new Long(1);
	/**
	 * 系统步骤，系统自动运行
	 */
	public static final  Long PROCESS_STEP_TYPE_SYS  = new Long(2);
}
