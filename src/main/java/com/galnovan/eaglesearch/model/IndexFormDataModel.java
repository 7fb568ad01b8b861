/*
 * A serializable bean made only of String fields with accessor pairs and no logic. A field that is
 * never set simply reads back as null. Numeric ids coming from elsewhere must be turned into text
 * by whoever fills the row.
 */
package com.galnovan.eaglesearch.model;

import java.io.Serializable;

/**
 * A row of the search's form list: a task of a process instance with its title, step and people.
 */
public class IndexFormDataModel implements Serializable {
	/**
	 * The row's own key; nothing here ties it to taskId.
	 */
	private String id;
	/**
	 * Free text; no set of values is checked here.
	 */
	private String type;
	private String title;
	private String taskId;
	private String instanceId;
	/**
	 * Kept under this spelling, so code that reads or writes it must use getExcuteId and
	 * setExcuteId.
	 */
	private String excuteId;
	/**
	 * Kept as text here, whereas the batch definition stores its actdefid as a Long.
	 */
	private String actDefId;
	private String actDefStepId;
	private String stepName;
	/**
	 * owner and assignee are plain strings in no enforced format, and either may be null.
	 */
	private String owner;
	private String assignee;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getExcuteId() {
		return excuteId;
	}

	public void setExcuteId(String excuteId) {
		this.excuteId = excuteId;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActDefStepId() {
		return actDefStepId;
	}

	public void setActDefStepId(String actDefStepId) {
		this.actDefStepId = actDefStepId;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
}
