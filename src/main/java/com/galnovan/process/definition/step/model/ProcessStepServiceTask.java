/*
 * Serializable bean for a service-task setting on a process step. It holds the same three step
 * keys as the other step models, a step type code, next-step and next-user strings, a trigger
 * event string and an order index. With no declared constructor only the implicit no-argument one
 * exists, so every field starts null and is filled through its setter.
 */
package com.galnovan.process.definition.step.model;

import java.io.Serializable;

public class ProcessStepServiceTask implements Serializable {
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	private Long stepType;
	private String nextStepId;
	private String nextUser;
	private String triggerEvent;
	/**
	 * Nothing gives this field a default, so code that sorts by it has to allow for null.
	 */
	private Long orderIndex;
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
	public Long getStepType() {
		return stepType;
	}
	public void setStepType(Long stepType) {
		this.stepType = stepType;
	}
	public String getNextStepId() {
		return nextStepId;
	}
	public void setNextStepId(String nextStepId) {
		this.nextStepId = nextStepId;
	}
	public String getNextUser() {
		return nextUser;
	}
	public void setNextUser(String nextUser) {
		this.nextUser = nextUser;
	}
	public String getTriggerEvent() {
		return triggerEvent;
	}
	public void setTriggerEvent(String triggerEvent) {
		this.triggerEvent = triggerEvent;
	}
	public Long getOrderIndex() {
		return orderIndex;
	}
	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}
	
	

}
