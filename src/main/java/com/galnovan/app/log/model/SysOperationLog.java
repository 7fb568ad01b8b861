/*
 * A mutable bean for one operation-log row. It has eight fields, each with a plain getter and
 * setter and no checks, so any field may be null until it is set.
 */
package com.galnovan.app.log.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of the operation log: who did what to which object, and when.
 */
public class SysOperationLog implements Serializable {
	/**
	 * id is a boxed Long, so it holds null until a value is set.
	 */
	private Long id;
	private String userid;
	/**
	 * The getter and setter pass the same Date reference, so changing that Date afterwards also
	 * changes this row's logTime.
	 */
	private Date logTime;
	/**
	 * opType, opTarget and logLevel are free text, and nothing here limits them to a fixed set of
	 * values.
	 */
	private String opType;
	private String opTarget;
	private String logLevel;
	private String instanceId;
	private String content;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public Date getLogTime() {
		return logTime;
	}

	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}

	public String getOpType() {
		return opType;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

	public String getOpTarget() {
		return opTarget;
	}

	public void setOpTarget(String opTarget) {
		this.opTarget = opTarget;
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
