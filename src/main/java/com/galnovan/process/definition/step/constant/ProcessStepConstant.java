package com.galnovan.process.definition.step.constant;

/**
 * 流程步骤配置常量数据
 *
 */
public class ProcessStepConstant {
	
	/**
	 * 步骤分发类型，加签
	 */
	public final static String PROCESS_STEP_TYPE_ADDSIGN="999999";
	
	/**
	 * ----------------------------------------节点触发类型
	 * 触发器类型（java触发器）
	 */
	public final static Long PROCESS_TRIGGER_TYPE_JAVA = new Long(0);
	
	/**
	 * 触发器类型（webservice接口）
	 */
	public final static Long PROCESS_TRIGGER_TYPE_WS = new Long(1);
	
	/**
	 * 触发器类型（js脚本）
	 */
	public final static Long PROCESS_TRIGGER_TYPE_JS =  new Long(2);
	/**
	 * -----------------------------------------节点事件点
	 * 唤醒中间参数表单
	 */
	public final static String PROCESS_TRIGGER_EVENT_TRAN_BEFOR="TRAN_BEFOR";
	/**
	 * 流程结束
	 */
	public final static String  PROCESS_TRIGGER_EVENT_TRAN_AFTER="TRAN_AFTER";
	/**
	 * 流程打开表单
	 */
	public final static String PROCESS_TRIGGER_EVENT_FORM_LOAD="FORM_LOAD";
	
	/**
	 * 任务提交保存前
	 */
	public final static String PROCESS_TRIGGER_EVENT_FORM_SAVE_BEFOR="FORM_SAVE_BEFOR";
	
	/**
	 * 任务提交保存后
	 */
	public final static String PROCESS_TRIGGER_EVENT_FORM_SAVE_AFTER="FORM_SAVE_AFTER";
	
	
	/**
	 * 任务创建
	 */
	public final static String PROCESS_TRIGGER_EVENT_TASK_CREATE="TASK_CREATE";
	
}
