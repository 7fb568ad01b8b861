/*
 * Holds one offline item for a process step: a title, a check flag, a memo and a position value.
 * It is tied to the step by prcDefId, actDefId and actStepId. It keeps state only, and every
 * setter stores its argument unchanged.
 */
package com.galnovan.process.definition.step.model;

import java.io.Serializable;

public class ProcessStepOffline implements Serializable {
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	private String title;
	/**
	 * Long rather than boolean, so it can be null, and unboxing null throws a
	 * NullPointerException.
	 */
	private Long isCheck;
	private String memo;
	private Long orderIndex;

	public ProcessStepOffline() {
		super();
	}

	/**
	 * Sets every field except id, which stays null until setId is called.
	 */
	public ProcessStepOffline(Long prcDefId, String actDefId,
			String actStepId, String title, Long isCheck, String memo,
			Long orderIndex) {
		super();
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.title = title;
		this.isCheck = isCheck;
		this.memo = memo;
		this.orderIndex = orderIndex;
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

	public String getActStepId() {
		return actStepId;
	}

	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
	public Long getIsCheck() {
		return isCheck;
	}

	
	public void setIsCheck(Long isCheck) {
		this.isCheck = isCheck;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Long getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}

}
