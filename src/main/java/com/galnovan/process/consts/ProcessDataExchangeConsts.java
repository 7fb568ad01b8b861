/*
 * Defines the string keys under which process data is exchanged with business systems: identifiers
 * of the definition, step, instance and task, plus the title, deadline, opinion and form values.
 * The form data keys are split into a main form value, sub-form values, and a title, key and data
 * entry for each sub-form.
 */
package com.galnovan.process.consts;

/**
 * 描述: 流程与业务系统数据交互的标识
 *
 */
public class ProcessDataExchangeConsts {
	public static final String PROCESS_DE_BUSINESSKEY="BUSINESSKEY";//主业务主键
	public static final String PROCESS_DE_ACTDEFID="DE_ACTDEFID"; //流程定义标识
	public static final String PROCESS_DE_ACTDEFSTEPID="DE_ACTDEFSTEPID"; //流程节点标识
	public static final String PROCESS_DE_INSTANCEID="DE_INSTANCEID"; //流程实例标识
	public static final String PROCESS_DE_TASKID="DE_TASKID"; //任务标识	
	public static final String PROCESS_DE_TITLE="DE_TITLE";//流程标题标识
	public static final String PROCESS_DE_EXPTIME="DE_EXPTIME";//最迟办理时间
	public static final String PROCESS_DE_OPINION="DE_FORMOPINION";//流程操作意见
	public static final String PROCESS_DE_FORMDATA="DE_FORMDATA"; //表单值
	public static final String PROCESS_DE_FORMDATA_MAIN="DE_FORMDATA_MAIN"; //主表单值
	public static final String PROCESS_DE_FORMDATA_SUB="DE_FORMDATA_SUB"; //子表单值
	public static final String PROCESS_DE_FORMDATA_SUB_FORM_TITLE="DE_FORMDATA_SUBFORM_TITLE";//子表单标题
	public static final String PROCESS_DE_FORMDATA_SUB_FORM_KEY="DE_FORMDATA_SUBFORM_KEY";//子表单key
	public static final String PROCESS_DE_FORMDATA_SUB_FORM_DATA="DE_FORMDATA_SUBFORM_DATA";//子表单数据
}
