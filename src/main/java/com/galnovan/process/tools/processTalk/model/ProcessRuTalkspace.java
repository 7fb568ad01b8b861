/*
 * A serializable bean that only carries a discussion space's values through plain getters and
 * setters. Nothing in it checks, defaults or derives a value, so every field is null until it is
 * set.
 */
package com.galnovan.process.tools.processTalk.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A discussion space (流程讨论) opened on a process instance: the opening post, its members (talkUsers, address
 * codes), how they are reminded, and status 0 open / 1 closed.
 */
public class ProcessRuTalkspace implements Serializable {
	private Long id;
	private String actDefId;
	/**
	 * The definition is held twice, as the String actDefId and the numeric proDefId. Nothing here
	 * keeps the two in step.
	 */
	private Long proDefId;
	private Long instanceId;
	private String title;
	private String content;
	private String createUser;
	/**
	 * The getter and setter pass this same Date object in and out. Changing a Date that was passed
	 * in or returned also changes this space's creation time.
	 */
	private Date createTime;
	private String talkUsers;
	private String remindType;
	/**
	 * A boxed Long, so an unset status is null rather than 0. Unboxing it, for example in a
	 * comparison with 0, throws NullPointerException.
	 */
	private Long status;
	private String attachFile;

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

	public Long getProDefId() {
		return proDefId;
	}

	public void setProDefId(Long proDefId) {
		this.proDefId = proDefId;
	}

	public Long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getTalkUsers() {
		return talkUsers;
	}

	public void setTalkUsers(String talkUsers) {
		this.talkUsers = talkUsers;
	}

	public String getRemindType() {
		return remindType;
	}

	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public String getAttachFile() {
		return attachFile;
	}

	public void setAttachFile(String attachFile) {
		this.attachFile = attachFile;
	}
}
