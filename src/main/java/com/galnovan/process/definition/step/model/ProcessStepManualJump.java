/*
 * Defines one manual jump option for a process step: its name and type, whether it triggers
 * something and with what type and mapping string, whether it sends a reminder, the recipients as
 * one string, and which message channels to use. The channels are system message, email, IM and
 * SMS, each a separate Long flag. A position value rounds out the record. The class holds state
 * only, and each setter stores its argument unchanged.
 */
package com.galnovan.process.definition.step.model;

import java.io.Serializable;

public class ProcessStepManualJump implements Serializable {
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	private String mjName;
	private String mjType;
	/**
	 * Not a constructor parameter; it is set only through setMjTypeName_t.
	 */
	private String mjTypeName_t;
	/**
	 * Flags are Long, not boolean, so null is possible; unboxing a null to long throws a
	 * NullPointerException.
	 */
	private Long isTriger;
	private Long isRemind;
	private String trigerType;
	private String trigerMap;
	private String msgUsers;
	/**
	 * One flag per channel; any number of them can be set at once, since nothing here makes them
	 * exclusive.
	 */
	private Long msgSysmsg;
	private Long msgEmail;
	private Long msgIm;
	private Long msgSms;
	private Long orderIndex;

	public ProcessStepManualJump() {
		super();
	}

	/**
	 * Sets every field except id and mjTypeName_t, which stay null.
	 */
	public ProcessStepManualJump(Long prcDefId, String actDefId,
			String actStepId, String mjName, String mjType, Long isTriger,
			Long isRemind, String trigerType, String trigerMap, String msgUsers,
			Long msgSysmsg, Long msgEmail, Long msgIm, Long msgSms,
			Long orderIndex) {
		super();
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.mjName = mjName;
		this.mjType = mjType;
		this.isTriger = isTriger;
		this.isRemind = isRemind;
		this.trigerType = trigerType;
		this.trigerMap = trigerMap;
		this.msgUsers = msgUsers;
		this.msgSysmsg = msgSysmsg;
		this.msgEmail = msgEmail;
		this.msgIm = msgIm;
		this.msgSms = msgSms;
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

	public String getMjName() {
		return mjName;
	}

	public void setMjName(String mjName) {
		this.mjName = mjName;
	}

	public String getMjType() {
		return mjType;
	}

	public void setMjType(String mjType) {
		this.mjType = mjType;
	}

	public Long getIsTriger() {
		return isTriger;
	}

	public void setIsTriger(Long isTriger) {
		this.isTriger = isTriger;
	}

	public Long getIsRemind() {
		return isRemind;
	}

	public void setIsRemind(Long isRemind) {
		this.isRemind = isRemind;
	}

	public String getTrigerType() {
		return trigerType;
	}

	public void setTrigerType(String trigerType) {
		this.trigerType = trigerType;
	}

	public String getTrigerMap() {
		return trigerMap;
	}

	public void setTrigerMap(String trigerMap) {
		this.trigerMap = trigerMap;
	}

	public String getMsgUsers() {
		return msgUsers;
	}

	public void setMsgUsers(String msgUsers) {
		this.msgUsers = msgUsers;
	}

	public Long getMsgSysmsg() {
		return msgSysmsg;
	}

	public void setMsgSysmsg(Long msgSysmsg) {
		this.msgSysmsg = msgSysmsg;
	}

	public Long getMsgEmail() {
		return msgEmail;
	}

	public void setMsgEmail(Long msgEmail) {
		this.msgEmail = msgEmail;
	}

	public Long getMsgIm() {
		return msgIm;
	}

	public void setMsgIm(Long msgIm) {
		this.msgIm = msgIm;
	}

	public Long getMsgSms() {
		return msgSms;
	}

	public void setMsgSms(Long msgSms) {
		this.msgSms = msgSms;
	}

	public Long getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getMjTypeName_t() {
		return mjTypeName_t;
	}

	/**
	 * Parameter name differs from the field, so the assignment needs no this.
	 */
	public void setMjTypeName_t(String mjTypeNameT) {
		mjTypeName_t = mjTypeNameT;
	}
}
