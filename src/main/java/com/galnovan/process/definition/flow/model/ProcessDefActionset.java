/*
 * Plain serializable record of one permission setting for a node of a process definition. It is
 * keyed by the node definition id and the process definition id, and holds a setting type plus
 * four Long flags. ProcessDefActionService loads these records by that key pair, saves them and
 * removes them. It also copies them to another key pair by clearing the id and overwriting both
 * keys before each save.
 */
package com.galnovan.process.definition.flow.model;

import java.io.Serializable;

/**
 * 
 * @function:节点权限设置
 */
public class ProcessDefActionset implements Serializable{
	/**
	 * Holds the simple class name of this type as a string.
	 */
	public static String DATABASE_ENTITY="ProcessDefActionset";
	private Long id;
	private String actDefId; 
	private Long prcDefId;
	private String settingType;
	private Long isOpinion;
	private Long isTalk;
	private Long isPrint;
	private Long isForward;
	
	
	
	/**
	 * Leaves every field null, including id.
	 */
	public ProcessDefActionset(){}
	/**
	 * Sets every field except id, which stays null.
	 */
	public ProcessDefActionset(String actDefId, Long prcDefId,
			String settingType, Long isOpinion, Long isTalk, Long isPrint,
			Long isForward) {
		super();
		this.actDefId = actDefId;
		this.prcDefId = prcDefId;
		this.settingType = settingType;
		this.isOpinion = isOpinion;
		this.isTalk = isTalk;
		this.isPrint = isPrint;
		this.isForward = isForward;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	public Long getPrcDefId() {
		return prcDefId;
	}
	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}
	public String getSettingType() {
		return settingType;
	}
	public void setSettingType(String settingType) {
		this.settingType = settingType;
	}
	public Long getIsOpinion() {
		return isOpinion;
	}
	public void setIsOpinion(Long isOpinion) {
		this.isOpinion = isOpinion;
	}

	public Long getIsTalk() {
		return isTalk;
	}
	public void setIsTalk(Long isTalk) {
		this.isTalk = isTalk;
	}
	public Long getIsPrint() {
		return isPrint;
	}
	public void setIsPrint(Long isPrint) {
		this.isPrint = isPrint;
	}
	public Long getIsForward() {
		return isForward;
	}
	public void setIsForward(Long isForward) {
		this.isForward = isForward;
	}
	

}
