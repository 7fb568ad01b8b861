/*
 * Serializable settings record for one process definition or node: a title template, a memo, Long
 * switch fields, a task cancel mode, timing values, a form list and help text.
 * ProcessDefMapService fills in missing values in initializeMapModel and saves the record,
 * inserting when the id is null and updating otherwise. The service also copies or removes the
 * record by the process and node id pair. The two constants are the values defined here for
 * taskCancelType, and DEL is the default the service applies when none is set.
 */
package com.galnovan.process.definition.flow.model;

import java.io.Serializable;

/**
 * 
 * @function：流程设置Model
 */
public class ProcessDefMap implements Serializable{
	public static final String TASK_CANCEL_TYPE_DEL="DEL";  //物理删除
	public static final String TASK_CANCEL_TYPE_CLOSE="CLOSE";  //逻辑删除
	/**
	 * A null id makes ProcessDefMapService.saveDefMap insert rather than update.
	 */
	private Long id;
	private Long prcDefId;
	private String actDefId;
	/**
	 * initializeMapModel always overwrites this: it sets a placeholder template when a deployment
	 * is found and a fixed fallback text otherwise.
	 */
	private String  defTitle;
	private String defMemo;
	/**
	 * initializeMapModel sets this to 1 when it is null.
	 */
	private Long isTalk;
	/**
	 * Set to SysConst.on by initializeMapModel when null.
	 */
	private Long isCcenter;
	/**
	 * Defaults to 0 in initializeMapModel.
	 */
	private Long isMonitor; //流程监控
	/**
	 * Defaults to 1 in initializeMapModel.
	 */
	private Long isDelegate; //流程委托
	/**
	 * Defaults to TASK_CANCEL_TYPE_DEL when null.
	 */
	private String taskCancelType; //任务删除方式
	/**
	 * Defaults to SysConst.off when null.
	 */
	private Long isCreaterCancel; //是否允许拟稿人提前办结
	/**
	 * Defaults to 0 when null.
	 */
	private Long engineType;
	private String formList;
	/**
	 * Defaults to 1 when null.
	 */
	private Long visitType;
	private Long standardTime;
	private Long warningTime;
	/**
	 * initializeMapModel sets this to SysConst.off unconditionally, replacing any earlier value.
	 */
	private Long noticeType;
	private String archiveNotice;
	private String prcAbstract;
	private String prcHelp;
	
	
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
	
	public String getDefTitle() {
		return defTitle;
	}
	public void setDefTitle(String defTitle) {
		this.defTitle = defTitle;
	}
	
	public Long getIsTalk() {
		return isTalk;
	}
	public void setIsTalk(Long isTalk) {
		this.isTalk = isTalk;
	}
	public Long getIsCcenter() {
		return isCcenter;
	}
	public void setIsCcenter(Long isCcenter) {
		this.isCcenter = isCcenter;
	}
	
	public Long getIsMonitor() {
		return isMonitor;
	}
	public void setIsMonitor(Long isMonitor) {
		this.isMonitor = isMonitor;
	}
	public Long getIsDelegate() {
		return isDelegate;
	}
	public void setIsDelegate(Long isDelegate) {
		this.isDelegate = isDelegate;
	}
	public Long getEngineType() {
		return engineType;
	}
	public void setEngineType(Long engineType) {
		this.engineType = engineType;
	}
	public String getFormList() {
		return formList;
	}
	public void setFormList(String formList) {
		this.formList = formList;
	}
	public Long getVisitType() {
		return visitType;
	}
	public void setVisitType(Long visitType) {
		this.visitType = visitType;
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
	public String getPrcAbstract() {
		return prcAbstract;
	}
	public void setPrcAbstract(String prcAbstract) {
		this.prcAbstract = prcAbstract;
	}
	public String getPrcHelp() {
		return prcHelp;
	}
	public void setPrcHelp(String prcHelp) {
		this.prcHelp = prcHelp;
	}
	public String getDefMemo() {
		return defMemo;
	}
	public void setDefMemo(String defMemo) {
		this.defMemo = defMemo;
	}
	public String getArchiveNotice() {
		return archiveNotice;
	}
	public void setArchiveNotice(String archiveNotice) {
		this.archiveNotice = archiveNotice;
	}
	public Long getIsCreaterCancel() {
		return isCreaterCancel;
	}
	public void setIsCreaterCancel(Long isCreaterCancel) {
		this.isCreaterCancel = isCreaterCancel;
	}
	public Long getNoticeType() {
		return noticeType;
	}
	public void setNoticeType(Long noticeType) {
		this.noticeType = noticeType;
	}
	public String getTaskCancelType() {
		return taskCancelType;
	}
	public void setTaskCancelType(String taskCancelType) {
		this.taskCancelType = taskCancelType;
	}

	
	
	
	
	
}
