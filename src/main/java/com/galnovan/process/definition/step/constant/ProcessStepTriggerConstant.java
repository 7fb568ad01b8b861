package com.galnovan.process.definition.step.constant;

/**
 * 流程步骤触发器常量对象
 *
 */
public class ProcessStepTriggerConstant {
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
	 */
	public final static String PROCESS_TRIGGER_EVENT_MAIN_FORM_FILTER="MAIN_FORM_FILTER";
	
	/**
	 * 节点跳转
	 */
	public final static String PROCESS_TRIGGER_EVENT_SYSTEM_JUMP="SYSTEM_JUMP";
	
	/**
	 * 唤醒中间参数表单
	 */
	public final static String PROCESS_TRIGGER_EVENT_TRAN_BEFOR="TRAN_BEFOR";
	
	/**
	 * 任务接收后
	 */
	public final static String PROCESS_TRIGGER_EVENT_RECEVER_AFTER="TRAN_RECEVER_AFTER";
	
	/**
	 * 
	 * 任务提交保存后
	 */
	public final static String PROCESS_TRIGGER_EVENT_SEND_AFTER="TRAN_SEND_AFTER";
	
	/**
	 * 任务提交前触发
	 */
	public final static String PROCESS_TRIGGER_EVENT_SEND_BEFOR="TRAN_SEND_BEFOR";
	
	/**
	 * 任务加签提交前触发
	 */
	public final static String PROCESS_TRIGGER_EVENT_SEND_ADDSIGN_BEFOR="TRAN_SEND_ADDSIGN_BEFOR";
	
	/**
	 * 任务加签提交后触发
	 */
	public final static String PROCESS_TRIGGER_EVENT_SEND_ADDSIGN_AFTER="TRAN_SEND_ADDSIGN_AFTER";
	
	
	/**
	 * 任务返回
	 */
	public final static String PROCESS_TRIGGER_EVENT_BACK="TRAN_BACK";
	
	/**
	 * 任务返回前
	 */
	public final static String PROCESS_TRIGGER_EVENT_BACK_BEFOR="TRAN_BACK_BEFOR";
	
	/**
	 * 任务返回后
	 */
	public final static String PROCESS_TRIGGER_EVENT_BACK_AFTER="TRAN_BACK_AFTER";
	
	
	/**
	 * 流程打开表单
	 */
	public final static String PROCESS_TRIGGER_EVENT_FORM_LOAD="FORM_LOAD";
	
	/**
	 * 流程打开表单后
	 */
	public final static String PROCESS_TRIGGER_EVENT_FORM_LOAD_AFTER="FORM_LOAD_AFTER";
	
	/**
	 * 任务提交保存前
	 */
	public final static String PROCESS_TRIGGER_EVENT_FORM_SAVE_BEFOR="FORM_SAVE_BEFOR";
	
	/**
	 * 任务提交保存后
	 */
	public final static String PROCESS_TRIGGER_EVENT_FORM_SAVE_AFTER="FORM_SAVE_AFTER";
	
	
	/**
	 * 子表单删除前
	 */
	public final static String PROCESS_TRIGGER_EVENT_SUBFORM_REMOVE_BEFOR="FORM_REMOVE_BEFOR";
	
	/**
	 * 子表单删除后
	 */
	public final static String PROCESS_TRIGGER_EVENT_SUBFORM_REMOVE_AFTER="FORM_REMOVE_AFTER";
	
	
	/**
	 * 任务创建
	 */
	public final static String PROCESS_TRIGGER_EVENT_TASK_CREATE="TASK_CREATE";
	
	/**
	 * 线下任务接收
	 */
	public final static String PROCESS_TRIGGER_EVENT_RECEIVE_IN="TASK_RECEIVE_IN";
	
	
	/**
	 * 线下任务交出
	 */
	public final static String PROCESS_TRIGGER_EVENT_RECEIVE_OUT="TASK_RECEIVE_OUT";
}
