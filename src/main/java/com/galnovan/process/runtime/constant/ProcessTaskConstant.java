/*
 * Defines the variable names under which attributes of a process instance or task are stored,
 * together with Long and int codes for the values of some of them. ProcessRuntimeSignsAction reads
 * the task variable PROCESS_TASK_STEP_SIGN_USERS to preset countersign users. Several constant
 * names differ from their stored values: the read status and step keys begin with
 * "PROCESS_EXCUTION_", and the assignee key is the lowercase "assignee". Match stored variables by
 * these values, not by the constant names.
 */
package com.galnovan.process.runtime.constant;

/**
 * 存放流程任务属性 
 */
public class ProcessTaskConstant {

	
	/**
	 * <p>
	 * 流程实例拥有者
	 */
	public static final String PROCESS_INSTANCE_OWNER ="PROCESS_INSTANCE_OWNER";
	
	/**
	 * <p>
	 * 任务名称
	 */
	public static final String PROCESS_TASK_TITLE ="PROCESS_TASK_TITLE";
	
	/**
	 * <p>
	 * 任务流程实例中编号
	 */
	public static final String PROCESS_INSTANCE_FORMNO ="PROCESS_INSTANCE_FORMNO";
	/**
	 * 处理人ID
	 */
	public static final String PROCESS_TASK_ASSIGNEE="assignee";
	/**
	 * 任务拥有者
	 */
	public static final String PROCESS_TASK_OWNER="PROCESS_TASK_OWNER";
	
	/**
	 * 表单状态
	 */
	public static final String PROCESS_TASK_STATUS = "PROCESS_TASK_STATUS";
	
	/**
	 * <p>
	 * 任务优先级别
	 */
	public static final String PROCESS_TASK_PRIORITY ="PROCESS_TASK_PRIORITY";
	
	/**
	 * <p>
	 * 表单编号
	 */
	public static final String PROCESS_TASK_FORMNO ="PROCESS_TASK_FORMNO";
	/**
	 * 表单数据
	 */
	public static final String PROCESS_TASK_FORMDATA = "PROCESS_TASK_FORMDATA";
	/**
	 * 任务创建日期
	 */
	public static final String PROCESS_INSTANCE_CREATEDATE = "PROCESS_INSTANCE_CREATEDATE";
	/**
	 * 阅读状态KEY
	 */
	public static final String PROCESS_TASK_READ_STATUS_KEY = "PROCESS_EXCUTION_READ_STATUS";
	/**
	 * 显示阅读时间，只显示第一次阅读时间
	 */
	public static final String PROCESS_TASK_READ_TIME_KEY = "PROCESS_EXCUTION_READ_TIME";
	/**
	 * 督办状态KEY
	 */
	public static final String PROCESS_TASK_SUPERVISE_FLAG = "PROCESS_TASK_SUPERVISE_FLAG";
	
	
	/**
	 * 任务步骤名称KEY，用于任务办理过程显示步骤名称
	 */
	public static final String PROCESS_STEP_NAME = "PROCESS_EXCUTION_PROCESS_STEP_NAME";
	/**
	 * 任务步骤ID
	 */
	public static final String PROCESS_STEP_ID = "PROCESS_EXCUTION_PROCESS_STEP_ID";

	/**
	 * 设置变量：任务状态 KEY
	 */
	public static final String PROCESS_TASK_ACTION_STATUS_KEY ="PROCESS_TASK_ACTION_STATUS_KEY";
	/**
	 * 设置变量：任务状态描述 KEY
	 */
	public static final String PROCESS_TASK_ACTION_STATUS_RESION ="PROCESS_TASK_ACTION_STATUS_RESION";
	/**
	 * 暂停状态：0:暂停,1:活动
	 */
	public static final Long PROCESS_TASK_ACTION_SLEEP =new Long(0);
	/**
	 * The value 1 marks a task as active and 0, PROCESS_TASK_ACTION_SLEEP, marks it as paused, as
	 * the comment above says.
	 */
	public static final Long PROCESS_TASK_ACTION_ACTIVE =new Long(1);
	/**
	 * 会签用户列表
	 */
	public static final String PROCESS_TASK_STEP_SIGN_USERS ="PROCESS_TASK_STEP_SIGN_USERS";
	
	/**
	 * 阅读状态：0:未读,1:已读
	 */
	public static final Long PROCESS_EXCUTION_UNREAD =new Long(0);
	/**
	 * The value 1 means read and 0, PROCESS_EXCUTION_UNREAD, means unread.
	 */
	public static final Long PROCESS_EXCUTION_READ =new Long(1);
	/**
	 * 普通任务
	 */
	public static final int PROCESS_TASK_PRIORITY_TYPE1 =0;
	/**
	 * 紧急任务
	 */
	public static final int PROCESS_TASK_PRIORITY_TYPE2 = 1;
	
}
