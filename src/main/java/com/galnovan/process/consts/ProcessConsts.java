/*
 * Holds string constants for process configuration: the tip shown when no process definition id is
 * found, the keywords that can be placed in a process title, and the type names of node events.
 */
package com.galnovan.process.consts;

/**
 * 描述: 与流程相关的一些配置参数
 * 
 * 
 */
public class ProcessConsts {
	public static final String  NO_FIND_ACTDEFID_TIPS="由于流程模型未定义，请先进行流程节点设置，发布流程后，设置流程全局属性";
	public static final  String PROCESS_TITLE_KEY_OWNER="OWNER";//标题关键字句：申请人
	public static final  String PROCESS_TITLE_KEY_CREATEDATE="CREATEDATE";//标题关键字句：开始时间
	public static final  String PROCESS_TITLE_KEY_FROMNO="FORM_NO";//标题关键字句：表单编号
	public static final  String PROCESS_TITLE_KEY_PROCESSNAME="PROCESS_NAME";//标题关键字句：流程名称
	/*--------------节点事件------------------*/
	public static final String PROCESS_DEF_ACTION_TYPE_FORMVIEW="formView";//默认视图
	public static final String PROCESS_DEF_ACTION_TYPE_ADDSIGN="addSign";//节点加签定义
	public static final String PROCESS_DEF_ACTION_TYPE_NOTICE="notice";//节点通知事件
	
	
}
