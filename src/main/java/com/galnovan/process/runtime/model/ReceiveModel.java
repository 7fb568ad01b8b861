/*
 * Carries the title, node, step, instance and execution ids and the start time of a received task
 * as plain values.
 */
package com.galnovan.process.runtime.model;

import java.util.Date;

public class ReceiveModel {
	/**
	 * The fields are public as well as having getters and setters, so code may write them directly
	 * and bypass the setters; both paths touch the same storage.
	 */
	public String title;
	public String actDefId;
	public String actStepId;
	public String instanceId;
	public String excutionId;
	public Date startTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getExcutionId() {
		return excutionId;
	}

	public void setExcutionId(String excutionId) {
		this.excutionId = excutionId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

}
