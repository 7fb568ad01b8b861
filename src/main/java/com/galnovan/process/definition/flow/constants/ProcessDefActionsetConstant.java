/*
 * String codes for the kinds of action a process action setting can have: add-sign, notice,
 * join-sign and form view.
 */
package com.galnovan.process.definition.flow.constants;

public class ProcessDefActionsetConstant {
	//动作类型-加签
	public static final String PROCESS_ACTION_TYPE_ADDSIGN = "addSign";
	//动作类型-通知
	public static final String PROCESS_ACTION_TYPE_NOTICE = "notice";
	//动作类型-会签
	public static final String PROCESS_ACTION_TYPE_JOINSIGN = "joinSign";
	//动作类型-表单预览
	public static final String PROCESS_ACTION_TYPE_FORMVIEW = "formView";
}
