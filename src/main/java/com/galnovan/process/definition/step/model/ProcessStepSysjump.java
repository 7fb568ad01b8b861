/*
 * Conditional jump rule for a process step. It holds an expression string, three Long switches for
 * jumping, choosing the next user and reminding, a target step and a next user, message recipients
 * with four separate channel flags, a purview and an order index. It also holds two raw Lists,
 * actionType and msgType, that no constructor fills. There is no behaviour beyond storing and
 * returning these values.
 */
package com.galnovan.process.definition.step.model;

import java.io.Serializable;
import java.util.List;

/**
 * @description:环节条件跳转
 */
public class ProcessStepSysjump implements Serializable{
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	/**
	 * The expression is held as raw text; nothing here parses or checks it.
	 */
	private String sjExpression;
	private Long isJump;
	private Long isNextuser;
	private Long isRemind;
	private String targetStep;
	private String nextUser;
	private String msgUsers;
	private Long msgSysmsg;
	private Long msgEmail;
	private Long msgIm;
	private Long msgSms;
	private String sjPurview;
	private Long orderIndex;
	/**
	 * Raw List types carry no element type, so code reading these lists has to cast each element.
	 * Java serialization of this object also needs the list implementation and its elements to be
	 * serializable.
	 */
	private List actionType;
	private List msgType;

	public ProcessStepSysjump() {
	}

	/**
	 * Sets sixteen fields from the arguments. id, actionType and msgType are left null.
	 */
	public ProcessStepSysjump(Long prcDefId, String actDefId, String actStepId,
			String sjExpression,Long isJump,Long isNextuser,Long isRemind,
			String targetStep, String nextUser, String msgUsers,
			Long msgSysmsg,Long msgEmail,Long msgIm,Long msgSms,
			String sjPurview, Long orderIndex) {
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.sjExpression = sjExpression;
		this.isJump = isJump;
		this.isNextuser = isNextuser;
		this.isRemind = isRemind;
		this.targetStep = targetStep;
		this.nextUser = nextUser;
		this.msgUsers = msgUsers;
		// Each channel flag is its own Long and may be null, so code checking a channel has to
		// handle null as well as the numeric value.
		this.msgSysmsg = msgSysmsg;
		this.msgEmail = msgEmail;
		this.msgIm = msgIm;
		this.msgSms = msgSms;
		this.sjPurview = sjPurview;
		this.orderIndex = orderIndex;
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

	public String getSjExpression() {
		return this.sjExpression;
	}

	public void setSjExpression(String sjExpression) {
		this.sjExpression = sjExpression;
	}

	public Long getIsJump() {
		return this.isJump;
	}

	public void setIsJump(Long isJump) {
		this.isJump = isJump;
	}

	public Long getIsNextuser() {
		return this.isNextuser;
	}

	public void setIsNextuser(Long isNextuser) {
		this.isNextuser = isNextuser;
	}

	public Long getIsRemind() {
		return this.isRemind;
	}

	public void setIsRemind(Long isRemind) {
		this.isRemind = isRemind;
	}

	public String getTargetStep() {
		return this.targetStep;
	}

	public void setTargetStep(String targetStep) {
		this.targetStep = targetStep;
	}

	public String getNextUser() {
		return this.nextUser;
	}

	public void setNextUser(String nextUser) {
		this.nextUser = nextUser;
	}

	public String getMsgUsers() {
		return this.msgUsers;
	}

	public void setMsgUsers(String msgUsers) {
		this.msgUsers = msgUsers;
	}

	public Long getMsgSysmsg() {
		return this.msgSysmsg;
	}

	public void setMsgSysmsg(Long msgSysmsg) {
		this.msgSysmsg = msgSysmsg;
	}

	public Long getMsgEmail() {
		return this.msgEmail;
	}

	public void setMsgEmail(Long msgEmail) {
		this.msgEmail = msgEmail;
	}

	public Long getMsgIm() {
		return this.msgIm;
	}

	public void setMsgIm(Long msgIm) {
		this.msgIm = msgIm;
	}

	public Long getMsgSms() {
		return this.msgSms;
	}

	public void setMsgSms(Long msgSms) {
		this.msgSms = msgSms;
	}

	public String getSjPurview() {
		return this.sjPurview;
	}

	public void setSjPurview(String sjPurview) {
		this.sjPurview = sjPurview;
	}

	public Long getOrderIndex() {
		return this.orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * object.
	 */
	public List getActionType() {
		return actionType;
	}

	public void setActionType(List actionType) {
		this.actionType = actionType;
	}

	public List getMsgType() {
		return msgType;
	}

	public void setMsgType(List msgType) {
		this.msgType = msgType;
	}

	

}
