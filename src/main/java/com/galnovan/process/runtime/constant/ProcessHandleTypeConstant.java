package com.galnovan.process.runtime.constant;

/**
 * <p>
 * 流程任务处理常量
 *
 */
public class ProcessHandleTypeConstant {

	/**
	 * <p>
	 * 原处理操作名称
	 */
	public static final int PROCESS_HANDLE_SELECT =0;
	
	/**
	 * <p>
	 * 被间接人处理人名称
	 */
	public static final int PROCESS_HANDLE_SEND =1;
	
}
