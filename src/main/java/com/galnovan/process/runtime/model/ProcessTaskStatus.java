/*
 * Describes how a task page is to be shown: which task state it is in, whether its form is an
 * internal form or a URL, whether the form may be edited, whether the user owns the task, and
 * further form settings. A new instance is read-only browse with an internal form and no
 * ownership; callers change it through the setters.
 */
package com.galnovan.process.runtime.model;

import com.galnovan.process.definition.step.model.ProcessStepForm;

public class ProcessTaskStatus {
	/**
	 * The default, PRO_TASK_STATUS_BROWSE, starts a new instance in read-only mode until
	 * setTasktype is called.
	 */
	private int tasktype = PRO_TASK_STATUS_BROWSE;
	/**
	 * Boxed Long, so compare with PROCESS_FORM_TYPE_IFORM or PROCESS_FORM_TYPE_URL using equals;
	 * both constants are made with new Long, so == fails for an equal value boxed elsewhere.
	 */
	private Long formtype = PROCESS_FORM_TYPE_IFORM;// 默认值是系统表单。
	/**
	 * PROCESS_FORM_READ: the form is not editable unless setModify(true) is called.
	 */
	private boolean isModify = PROCESS_FORM_READ;
	private boolean isTaskOwner = false;
	/**
	 * isTalk, formid and isLog have no default and stay null until set, so unboxing any of them
	 * before its setter runs throws NullPointerException.
	 */
	private Long isTalk;// 是否启用讨论区
	private Long formid;
	private Long isLog;
	private ProcessStepForm processStepForm;

	public ProcessStepForm getProcessStepForm() {
		return processStepForm;
	}

	public void setProcessStepForm(ProcessStepForm processStepForm) {
		this.processStepForm = processStepForm;
	}

	public Long getFormid() {
		return formid;
	}

	public void setFormid(Long formid) {
		this.formid = formid;
	}

	/**
	 * 任务状态：待办状态
	 */
	public static final int PRO_TASK_STATUS_TRANS = 0;
	/**
	 * 任务状态：完成状态
	 */
	public static final int PRO_TASK_STATUS_FINISH = 1;
	/**
	 * 任务状态：认领状态
	 */
	public static final int PRO_TASK_STATUS_CLAIM = 2;
	/**
	 * 任务状态：加签状态
	 */
	public static final int PRO_TASK_STATUS_ADDSIGN = 3;
	/**
	 * 任务状态：会签状态
	 */
	public static final int PRO_TASK_STATUS_COUNTERSIGN = 4;
	/**
	 * 任务状态：抄送
	 */
	public static final int PRO_TASK_STATUS_CC = 5;
	/**
	 * 任务状态：只读状态
	 */
	public static final int PRO_TASK_STATUS_BROWSE = 6;
	/**
	 * 任务状态：发起状态
	 */
	public static final int PRO_TASK_STATUS_CREATE = 7;
	/**
	 * 流程表单：只读状态，不允许修改
	 */
	public static final boolean PROCESS_FORM_READ = false;
	/**
	 * 流程表单：允许修改
	 */
	public static final boolean PROCESS_FORM_MODIFY = true;
	/**
	 * IFORM表单或者URL
	 */
	public static final Long PROCESS_FORM_TYPE_IFORM = new Long(0);
	public static final Long PROCESS_FORM_TYPE_URL = new Long(1);

	public boolean isTaskOwner() {
		return isTaskOwner;
	}

	public void setTaskOwner(boolean isTaskOwner) {
		this.isTaskOwner = isTaskOwner;
	}

	public Long getFormtype() {
		return formtype;
	}

	public void setFormtype(Long formtype) {
		this.formtype = formtype;
	}

	public int getTasktype() {
		return tasktype;
	}

	public void setTasktype(int tasktype) {
		// Takes any int; the class does not check it against the PRO_TASK_STATUS constants 0 to 7.
		this.tasktype = tasktype;
	}

	public boolean isModify() {
		return isModify;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	public Long getIsLog() {
		return isLog;
	}

	public void setIsLog(Long isLog) {
		this.isLog = isLog;
	}

	public Long getIsTalk() {
		return isTalk;
	}

	public void setIsTalk(Long isTalk) {
		this.isTalk = isTalk;
	}

}
