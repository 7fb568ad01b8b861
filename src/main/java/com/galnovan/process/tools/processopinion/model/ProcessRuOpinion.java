/*
 * A serializable bean for one row of task opinions, with plain getters and setters.
 * ProcessOpinionService.sendAction and ProcessOpinionDAO fill it and look it up by user, step,
 * instance, execution and task.
 */
package com.galnovan.process.tools.processopinion.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One opinion (or trace entry) written by a user on a task of a process instance; action names what was done (顺序流转, 归档, 完成会签 ...).
 */
public class ProcessRuOpinion implements Serializable {
	/**
	 * ProcessOpinionDAO.getOpinionList orders entries by id, so getProData takes the highest id as
	 * the user's latest entry.
	 */
	private Long id;
	/**
	 * Stored but never matched when a user's opinion is looked up, which is why sendAction passes
	 * 0 for it.
	 */
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	private Long instanceid;
	private Long executionid;
	/**
	 * Null stands for an entry written without a task: the DAO matches it with IS NULL, and
	 * sendAction turns an empty task id into null. A non-numeric task id makes Long.valueOf throw
	 * NumberFormatException.
	 */
	private Long taskid;
	private String createuser;
	/**
	 * sendAction sets this to the current time each time it completes or adds an entry.
	 */
	private Date createtime;
	/**
	 * Null marks an opinion still waiting for its action. sendAction fills in the latest such
	 * entry, but adds a new row when the latest one already has an action.
	 */
	private String action;
	private String content;
	private String attach;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActStepId() {
		return actStepId;
	}

	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}

	public Long getInstanceid() {
		return instanceid;
	}

	public void setInstanceid(Long instanceid) {
		this.instanceid = instanceid;
	}

	public Long getExecutionid() {
		return executionid;
	}

	public void setExecutionid(Long executionid) {
		this.executionid = executionid;
	}

	public Long getTaskid() {
		return taskid;
	}

	public void setTaskid(Long taskid) {
		this.taskid = taskid;
	}

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}
}
