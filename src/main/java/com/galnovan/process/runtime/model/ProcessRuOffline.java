/*
 * A mutable bean for one offline sub-task record, with no logic beyond plain getters and setters.
 * It holds the Activiti definition and step ids as strings, the task, instance and execution ids
 * as Long, and who created it and when.
 */
package com.galnovan.process.runtime.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 离线任务: an offline sub-task started at a step of a running instance.
 */
public class ProcessRuOffline implements Serializable {
	private Long id;
	private Long prcDefId;
	/**
	 * actDefId and actStepId keep the string form that Activiti uses.
	 */
	private String actDefId;
	private String actStepId;
	/**
	 * The Activiti API gives task, instance and execution ids as strings, so these three Long
	 * fields need a numeric conversion, as Long.valueOf(instanceId) does elsewhere.
	 */
	private Long taskid;
	private Long instanceid;
	private Long executionid;
	private Long olId;
	private String olName;
	private String memo;
	/**
	 * Creation time and user are plain values; nothing in the class fills them.
	 */
	private Date createtime;
	private String createuser;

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

	public Long getTaskid() {
		return taskid;
	}

	public void setTaskid(Long taskid) {
		this.taskid = taskid;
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

	public Long getOlId() {
		return olId;
	}

	public void setOlId(Long olId) {
		this.olId = olId;
	}

	public String getOlName() {
		return olName;
	}

	public void setOlName(String olName) {
		this.olName = olName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}
}
