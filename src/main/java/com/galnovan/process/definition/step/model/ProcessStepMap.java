/*
 * Collects the per-step settings of one step in a process definition, tied to it by prcDefId,
 * actDefId and actStepId. It holds a title, a long set of on/off switches for step features, a
 * step type and maximum, and a purview string. It also holds notification channel flags, standard
 * and warning times, an abstract, help text and a default-signer string. No constructor is
 * declared, so the implicit one leaves every field null, and the object is filled through setters.
 * Each accessor only reads or writes its field.
 */
package com.galnovan.process.definition.step.model;

import java.io.Serializable;

public class ProcessStepMap implements Serializable  {
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	private String stepTitle;
	/**
	 * Switches are Long wrappers rather than booleans, so null stays distinct from 0. Code that
	 * unboxes them must handle null, or it gets a NullPointerException.
	 */
	private Long isAddOpinion;
	private Long isDisplayOpinion;
	private Long isCc;
	private Long isSigns;
	private Long isForward;
	private Long isAddsign;
	private Long isTalk;
	private Long isTrans;
	private Long isWait;
	private Long isPrint;
	/**
	 * No constants in this class define stepType or stepMax values; they are stored exactly as
	 * set.
	 */
	private Long stepType;
	private Long stepMax;
	/**
	 * Purview string kept opaque here; nothing in this class parses it.
	 */
	private String stepPurview;
	/**
	 * One flag per notification channel, including sendWeixin. They are separate fields, so any
	 * combination can be set.
	 */
	private Long sendSysmsg;
	private Long sendEmail;
	private Long sendIm;
	private Long sendSms;
	private Long sendWeixin;
	/**
	 * Two time values held independently; nothing here requires warningTime to relate to
	 * standardTime in any way.
	 */
	private Long standardTime;
	private Long warningTime;
	private String stepAbstract;
	/**
	 * String of default signers kept next to the isSigns switch. The class does not tie the two
	 * together, so either can be set without the other.
	 */
	private String signsDefUser;
	private String stepHelp;
	private Long isOffline;
	/**
	 * The four back-related switches (isBack, isBackDiy, isBackSrc, isBackToBack) are independent
	 * fields. Their accessors are spread through the class, and no combination is enforced.
	 */
	private Long isBack;
	private Long isBackDiy;
	private Long isBackSrc;
	private Long isBackToBack;
	private Long isLog;
	private Long isShowLog;
	private Long isOpinionAttach;
	/**
	 * The last field of this class. Its accessors sit at the end of the class, after those for
	 * isSigns and signsDefUser.
	 */
	private Long isReback;
	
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
	public String getStepTitle() {
		return stepTitle;
	}
	public void setStepTitle(String stepTitle) {
		this.stepTitle = stepTitle;
	}
	public Long getIsAddOpinion() {
		return isAddOpinion;
	}
	public void setIsAddOpinion(Long isAddOpinion) {
		this.isAddOpinion = isAddOpinion;
	}
	public Long getIsDisplayOpinion() {
		return isDisplayOpinion;
	}
	public void setIsDisplayOpinion(Long isDisplayOpinion) {
		this.isDisplayOpinion = isDisplayOpinion;
	}
	public Long getIsCc() {
		return isCc;
	}
	public void setIsCc(Long isCc) {
		this.isCc = isCc;
	}
	

	public Long getIsForward() {
		return isForward;
	}
	public void setIsForward(Long isForward) {
		this.isForward = isForward;
	}
	public Long getIsAddsign() {
		return isAddsign;
	}
	public void setIsAddsign(Long isAddsign) {
		this.isAddsign = isAddsign;
	}
	public Long getIsTalk() {
		return isTalk;
	}
	public void setIsTalk(Long isTalk) {
		this.isTalk = isTalk;
	}
	public Long getIsTrans() {
		return isTrans;
	}
	public void setIsTrans(Long isTrans) {
		this.isTrans = isTrans;
	}
	public Long getIsWait() {
		return isWait;
	}
	public void setIsWait(Long isWait) {
		this.isWait = isWait;
	}
	public Long getIsPrint() {
		return isPrint;
	}
	public void setIsPrint(Long isPrint) {
		this.isPrint = isPrint;
	}
	public Long getStepType() {
		return stepType;
	}
	public void setStepType(Long stepType) {
		this.stepType = stepType;
	}
	public Long getStepMax() {
		return stepMax;
	}
	public void setStepMax(Long stepMax) {
		this.stepMax = stepMax;
	}
	public String getStepPurview() {
		return stepPurview;
	}
	public void setStepPurview(String stepPurview) {
		this.stepPurview = stepPurview;
	}
	public Long getSendSysmsg() {
		return sendSysmsg;
	}
	public void setSendSysmsg(Long sendSysmsg) {
		this.sendSysmsg = sendSysmsg;
	}
	public Long getSendEmail() {
		return sendEmail;
	}
	public void setSendEmail(Long sendEmail) {
		this.sendEmail = sendEmail;
	}
	public Long getSendIm() {
		return sendIm;
	}
	public void setSendIm(Long sendIm) {
		this.sendIm = sendIm;
	}
	public Long getSendSms() {
		return sendSms;
	}
	public void setSendSms(Long sendSms) {
		this.sendSms = sendSms;
	}
	public Long getStandardTime() {
		return standardTime;
	}
	public void setStandardTime(Long standardTime) {
		this.standardTime = standardTime;
	}
	public Long getWarningTime() {
		return warningTime;
	}
	public void setWarningTime(Long warningTime) {
		this.warningTime = warningTime;
	}
	public String getStepAbstract() {
		return stepAbstract;
	}
	public void setStepAbstract(String stepAbstract) {
		this.stepAbstract = stepAbstract;
	}
	public String getStepHelp() {
		return stepHelp;
	}
	public void setStepHelp(String stepHelp) {
		this.stepHelp = stepHelp;
	}
	public Long getIsOffline() {
		return isOffline;
	}
	public void setIsOffline(Long isOffline) {
		this.isOffline = isOffline;
	}
	public Long getIsBack() {
		return isBack;
	}
	public void setIsBack(Long isBack) {
		this.isBack = isBack;
	}
	public Long getIsLog() {
		return isLog;
	}
	public void setIsLog(Long isLog) {
		this.isLog = isLog;
	}
	public Long getIsShowLog() {
		return isShowLog;
	}
	public void setIsShowLog(Long isShowLog) {
		this.isShowLog = isShowLog;
	}
	public Long getIsBackDiy() {
		return isBackDiy;
	}
	public void setIsBackDiy(Long isBackDiy) {
		this.isBackDiy = isBackDiy;
	}
	public Long getIsBackSrc() {
		return isBackSrc;
	}
	public void setIsBackSrc(Long isBackSrc) {
		this.isBackSrc = isBackSrc;
	}
	public Long getIsBackToBack() {
		return isBackToBack;
	}
	public void setIsBackToBack(Long isBackToBack) {
		this.isBackToBack = isBackToBack;
	}
	public Long getSendWeixin() {
		return sendWeixin;
	}
	public void setSendWeixin(Long sendWeixin) {
		this.sendWeixin = sendWeixin;
	}
	public Long getIsOpinionAttach() {
		return isOpinionAttach;
	}
	public void setIsOpinionAttach(Long isOpinionAttach) {
		this.isOpinionAttach = isOpinionAttach;
	}
	public Long getIsSigns() {
		return isSigns;
	}
	public void setIsSigns(Long isSigns) {
		this.isSigns = isSigns;
	}
	public String getSignsDefUser() {
		return signsDefUser;
	}
	public void setSignsDefUser(String signsDefUser) {
		this.signsDefUser = signsDefUser;
	}
	public Long getIsReback() {
		return isReback;
	}
	public void setIsReback(Long isReback) {
		this.isReback = isReback;
	}

}
