/*
 * Trigger entry attached to a process step. It extends BaseTriggerModel and adds the process,
 * activity and step keys, a trigger type code, an event type with a display name field, an event
 * parameter, a memo and a status. Values are set through the constructors and setters and are not
 * checked.
 */
package com.galnovan.process.definition.step.model;

import com.galnovan.core.engine.trigger.model.BaseTriggerModel;

import java.io.Serializable;

/**
 * @description:流程环节触发器实体
 */
public class ProcessStepTrigger extends BaseTriggerModel implements Serializable{
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	/**
	 * The accessors getTrigerType and setTrigerType name the bean property trigerType, so a rename
	 * has to change the field and both accessors together.
	 */
	private Long trigerType;
	private String eventType;
	/**
	 * Neither constructor sets this name, so it stays null until setEventTypeName_t is called.
	 */
	private String eventTypeName_t;
	private String eventParam;
	private String eventMemo;
	/**
	 * Status is a Long with no default, so an unset trigger reports null here rather than a
	 * number.
	 */
	private Long status;

	public ProcessStepTrigger() {
	}

	/**
	 * Sets eight of this class's fields; id and eventTypeName_t stay null. Fields inherited from
	 * BaseTriggerModel are not assigned by this constructor.
	 */
	public ProcessStepTrigger(Long prcDefId, String actDefId, String actStepId,
			Long trigerType, String eventType,
			String eventParam,String eventMemo, Long status) {
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.trigerType = trigerType;
		this.eventType = eventType;
		this.eventParam = eventParam;
		this.eventMemo = eventMemo;
		this.status = status;
	}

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

	public Long getTrigerType() {
		return this.trigerType;
	}

	public void setTrigerType(Long trigerType) {
		this.trigerType = trigerType;
	}

	public String getEventType() {
		return this.eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	/**
	 * The parameter is stored as one opaque String; any structure inside it is not read by this
	 * class.
	 */
	public String getEventParam() {
		return this.eventParam;
	}

	public void setEventParam(String eventParam) {
		this.eventParam = eventParam;
	}
	public String getEventMemo() {
		return this.eventMemo;
	}

	public void setEventMemo(String eventMemo) {
		this.eventMemo = eventMemo;
	}

	public Long getStatus() {
		return this.status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public String getEventTypeName_t() {
		return eventTypeName_t;
	}

	public void setEventTypeName_t(String eventTypeName_t) {
		this.eventTypeName_t = eventTypeName_t;
	}

	

}
