/*
 * Carries six string values about a running process step between layers; each field is only stored
 * and read back through its getter and setter, with no checks, so every field starts as null.
 */
package com.galnovan.process.runtime.model;

public class ActiveProcessModel {
	private String processTitle;
	private String actDefId;
	private String instanceId;
	private String executionId;
	private String taskTitle;
	/**
	 * Holds whatever text is handed to setSelectHtml and returns it unchanged from getSelectHtml.
	 */
	private String selectHtml;
	

	public String getProcessTitle() {
		return processTitle;
	}

	public void setProcessTitle(String processTitle) {
		this.processTitle = processTitle;
	}

	

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getSelectHtml() {
		return selectHtml;
	}



	public void setSelectHtml(String selectHtml) {
		this.selectHtml = selectHtml;
	}

	
	
}
