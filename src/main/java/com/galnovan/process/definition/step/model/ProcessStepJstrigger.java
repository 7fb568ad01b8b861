/*
 * Holds script text attached to one step of a process definition under three hooks: save, tran and
 * init. Each piece is stored and returned as a String with no parsing or checks.
 */
package com.galnovan.process.definition.step.model;

import java.io.Serializable;

public class ProcessStepJstrigger implements Serializable {
	/**
	 * Lower-case static holding the entity name, shared by all instances.
	 */
	public static String database_entity="ProcessStepJstrigger";
	private Long id;
	private String actDefId;
	private String actStepId;
	private Long prcDefId;
	
	private String saveJs;
	private String tranJs;
	private String initJs;
	
	
	
	
	public ProcessStepJstrigger() {
		super();
	}

	
	/**
	 * Takes the save and tran scripts but no init script; initJs gets its value from setInitJs. id
	 * is left null.
	 */
	public ProcessStepJstrigger(String actDefId, String actStepId,
			Long prcDefId, String saveJs, String tranJs) {
		super();
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.prcDefId = prcDefId;
		this.saveJs = saveJs;
		this.tranJs = tranJs;
		this.initJs = initJs;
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
	public String getActStepId() {
		return actStepId;
	}
	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}
	public Long getPrcDefId() {
		return prcDefId;
	}
	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}
	public String getSaveJs() {
		return saveJs;
	}
	public void setSaveJs(String saveJs) {
		this.saveJs = saveJs;
	}
	public String getTranJs() {
		return tranJs;
	}
	public void setTranJs(String tranJs) {
		this.tranJs = tranJs;
	}
	public String getInitJs() {
		return initJs;
	}
	public void setInitJs(String initJs) {
		this.initJs = initJs;
	}


	
	
}
