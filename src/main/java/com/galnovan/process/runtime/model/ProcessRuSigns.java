/*
 * A mutable bean for one countersign record, with no logic beyond plain getters and setters. It
 * links a signer (targetUser) to a task through the Activiti definition, step, instance, execution
 * and task ids. It also keeps who asked (owner), a title, and the times the record was created,
 * read and signed. The signer's opinion, its description and an attachment are held as text.
 */
package com.galnovan.process.runtime.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 会签记录: one invited signer of a task (status 0 waiting, 1 signed, -1 cancelled).
 */
public class ProcessRuSigns implements Serializable {
	private Long id;
	private String actDefId;
	private String actStepId;
	private Long instanceid;
	/**
	 * Spelled excutionid, so property names used in queries or pages must match this spelling.
	 */
	private Long excutionid;
	private Long taskid;
	private String owner;
	private String targetUser;
	private String title;
	/**
	 * Boxed Long, so an unset status is null and distinct from 0; compare with equals against Long
	 * values.
	 */
	private Long status;
	private Date createTime;
	/**
	 * readtime and signtime stay null until set, so a null can mark a record not yet read or not
	 * yet signed.
	 */
	private Date readtime;
	private Date signtime;
	/**
	 * Free text, as is opinionDesc.
	 */
	private String opinion;
	private String opinionDesc;
	private String attach;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public Long getExcutionid() {
		return excutionid;
	}

	public void setExcutionid(Long excutionid) {
		this.excutionid = excutionid;
	}

	public Long getTaskid() {
		return taskid;
	}

	public void setTaskid(Long taskid) {
		this.taskid = taskid;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getTargetUser() {
		return targetUser;
	}

	public void setTargetUser(String targetUser) {
		this.targetUser = targetUser;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getReadtime() {
		return readtime;
	}

	public void setReadtime(Date readtime) {
		this.readtime = readtime;
	}

	public Date getSigntime() {
		return signtime;
	}

	public void setSigntime(Date signtime) {
		this.signtime = signtime;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getOpinionDesc() {
		return opinionDesc;
	}

	public void setOpinionDesc(String opinionDesc) {
		this.opinionDesc = opinionDesc;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}
}
