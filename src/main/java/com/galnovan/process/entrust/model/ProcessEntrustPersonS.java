/*
 * Links a delegation to one process definition it covers, holding a reference to the owning
 * ProcessEntrustPerson and the definition's identifiers and name. ProcessEntrustPersonSService
 * reads the names from lists of these records to build a readable list of covered processes.
 */
package com.galnovan.process.entrust.model;

import java.io.Serializable;

public class ProcessEntrustPersonS implements Serializable {
	/**
	 * 流程委托-流程信息关联表
	 */
	private static final long serialVersionUID = 1L;
	public static String DATABASE_ENTITY = "ProcessEntrustPersonS";
	
	private Long id;
	/**
	 * A direct object reference back to the owning delegation. Setting it here does not add this
	 * entry to that delegation's set, and adding the entry to the set does not set this field.
	 */
	private ProcessEntrustPerson processEntrustPerson; //所属委托
	private String actDefId;
	private Long proDefId;
	private String proDefName;
	public ProcessEntrustPersonS() {
		
	}
	public ProcessEntrustPersonS(ProcessEntrustPerson processEntrustPerson, String actDefId, Long proDefId, String proDefName) {
		this.processEntrustPerson = processEntrustPerson;
		this.actDefId = actDefId;
		this.proDefId = proDefId;
		this.proDefName = proDefName;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public ProcessEntrustPerson getProcessEntrustPerson() {
		return processEntrustPerson;
	}
	public void setProcessEntrustPerson(ProcessEntrustPerson processEntrustPerson) {
		this.processEntrustPerson = processEntrustPerson;
	}
	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	public Long getProDefId() {
		return proDefId;
	}
	public void setProDefId(Long proDefId) {
		this.proDefId = proDefId;
	}
	public String getProDefName() {
		return proDefName;
	}
	public void setProDefName(String proDefName) {
		this.proDefName = proDefName;
	}
	

}
