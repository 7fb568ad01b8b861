/*
 * Supervision setting for a process step. It holds type, condition and action codes, a status, a
 * purview string, an order index, a delay time, a remind type, a trigger event and an enumeration
 * parameter string. There is no declared constructor, so the implicit one leaves every field null
 * and each value arrives through its setter.
 */
package com.galnovan.process.definition.step.model;

import java.io.Serializable;

/**
 * @description:环节督办设置实体
 */
public class ProcessStepSupervise implements Serializable{
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	/**
	 * srType, srCondition and srAction are stored as Long codes with no range check, so any number
	 * or null is accepted.
	 */
	private Long srType;
	private Long srCondition;
	private Long srAction;
	private Long status;
	private String srPurview;
	private Long orderIndex;
	/**
	 * The accessors getDaleyTime and setDaleyTime give the bean property the name daleyTime.
	 * Renaming the field or only one accessor breaks that pairing for anything that binds by
	 * property name.
	 */
	private Long daleyTime;
	private String remindType;
	private String triggerEvent;
	/**
	 * Kept as a single String; this class neither splits nor parses it.
	 */
	private String enumParams;
	
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPrcDefId() {
		return this.prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public String getActDefId() {
		return this.actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActStepId() {
		return this.actStepId;
	}

	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}

	public Long getSrType() {
		return this.srType;
	}

	public void setSrType(Long srType) {
		this.srType = srType;
	}

	public Long getSrCondition() {
		return this.srCondition;
	}

	public void setSrCondition(Long srCondition) {
		this.srCondition = srCondition;
	}

	public Long getSrAction() {
		return this.srAction;
	}

	public void setSrAction(Long srAction) {
		this.srAction = srAction;
	}

	public Long getStatus() {
		return this.status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public String getSrPurview() {
		return this.srPurview;
	}

	public void setSrPurview(String srPurview) {
		this.srPurview = srPurview;
	}

	public Long getOrderIndex() {
		return this.orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}

	public Long getDaleyTime() {
		return daleyTime;
	}

	public void setDaleyTime(Long daleyTime) {
		this.daleyTime = daleyTime;
	}

	public String getRemindType() {
		return remindType;
	}

	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}

	public String getTriggerEvent() {
		return triggerEvent;
	}

	public void setTriggerEvent(String triggerEvent) {
		this.triggerEvent = triggerEvent;
	}

	public String getEnumParams() {
		return enumParams;
	}

	public void setEnumParams(String enumParams) {
		this.enumParams = enumParams;
	}

	

}
