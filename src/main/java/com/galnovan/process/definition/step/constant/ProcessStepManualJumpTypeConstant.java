package com.galnovan.process.definition.step.constant;

/**
 * 人工跳转常量类型
 *
 */
public class ProcessStepManualJumpTypeConstant {

	/**
	 * 正常转发
	 */
	public final static String PROCESS_STEP_MJ_TRANS="MJ_TRANS";
	
	/**
	 * 返回给发送者
	 */
	public final static String PROCESS_STEP_MJ_BACK_SENDER="MJ_BACK_SENDER";
	
	/**
	 * 返回给任务创建者
	 */
	public final static String PROCESS_STEP_MJ_BACK_OWNER="MJ_BACK_OWNER";
	
	/**
	 * 结束流程
	 */
	public final static String PROCESS_STEP_MJ_END="MJ_END";
}
