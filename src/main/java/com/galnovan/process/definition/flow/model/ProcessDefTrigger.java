/*
 * Serializable trigger setting attached to a process definition and node, extending
 * BaseTriggerModel with its own type, event type, event parameter, memo and a run flag.
 * ProcessDefTriggerService reads single records by event type under the fixed trigger type
 * "wfEvent" and copies the event parameter into the inherited class name. The service also saves,
 * lists, deletes and copies these records by the id pair.
 */
package com.galnovan.process.definition.flow.model;

import com.galnovan.core.engine.trigger.model.BaseTriggerModel;

import java.io.Serializable;

public class ProcessDefTrigger extends BaseTriggerModel implements Serializable {
	private Long id;
	private Long prcDefId;
	private String actDefId;
	/**
	 * This is its own Long field, separate from the String trigger type that the service sets on
	 * the base class through setTiggerType.
	 */
	private Long trigerType;
	private String eventType;
	private String eventParam;
	private String eventMemo;
	/**
	 * Because it is primitive, it is false on new objects unless setRun is called.
	 */
	private boolean isRun;
	
	
	
	public ProcessDefTrigger(){
		
	}
 
	
	public ProcessDefTrigger(Long prcDefId, String actDefId, Long trigerType,
			String eventType, String eventParam, String eventMemo) {
		super();
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.trigerType = trigerType;
		this.eventType = eventType;
		this.eventParam = eventParam;
		this.eventMemo = eventMemo;
	}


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
	public Long getTrigerType() {
		return trigerType;
	}
	public void setTrigerType(Long trigerType) {
		this.trigerType = trigerType;
	}
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public String getEventParam() {
		return eventParam;
	}
	public void setEventParam(String eventParam) {
		this.eventParam = eventParam;
	}
	public String getEventMemo() {
		return eventMemo;
	}
	public void setEventMemo(String eventMemo) {
		this.eventMemo = eventMemo;
	}


	public boolean isRun() {
		return isRun;
	}


	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

}
