/*
 * A plain holder for one historic task row. Every column has a setter, but only six can be read
 * back: id, definition, instance and execution ids, description and start time. The others can be
 * set but have no getter.
 */
package com.galnovan.process.runtime.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 历史任务（PROCESS_HI_TASKINST 的一行，由 JDBC 填充，不是 Hibernate 实体）
 */
public class ActHiTaskinst implements Serializable {

	private String id;
	private String procDefId;
	private String taskDefKey;
	private String procInstId;
	private String executionId;
	private String parentTaskId;
	private String name;
	private String description;
	private String owner;
	private String assignee;
	/**
	 * The three time columns are Timestamp and stay null until set.
	 */
	private Timestamp startTime;
	private Timestamp endTime;
	/**
	 * duration and priority are primitive long, so an unset value reads as 0, never null.
	 */
	private long duration;
	private String deleteReason;
	private long priority;
	private Timestamp dueDate;

	/**
	 * Explicit no-argument constructor; every field keeps its default until a setter runs.
	 */
	public ActHiTaskinst() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public void setTaskDefKey(String taskDefKey) {
		this.taskDefKey = taskDefKey;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public void setParentTaskId(String parentTaskId) {
		this.parentTaskId = parentTaskId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	/**
	 * The Timestamp is handed out typed as Date, which it extends.
	 */
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setDeleteReason(String deleteReason) {
		this.deleteReason = deleteReason;
	}

	public void setPriority(long priority) {
		this.priority = priority;
	}

	public void setDueDate(Timestamp dueDate) {
		this.dueDate = dueDate;
	}
}
