/*
 * Serializable record of one variable setting, keyed by process definition id and node definition
 * id, with a Long type, a name, a value and a memo. ProcessDefParamService looks one up by node,
 * type and name, and converts its three text fields before saving. The service also copies or
 * deletes these records by the id pair.
 */
package com.galnovan.process.definition.flow.model;

import java.io.Serializable;

/**
 * 
 * @function：流程变量配置
 */
public class ProcessDefParam implements Serializable{
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private Long paramType;//参数类型
	private String paramName;
	private String paramVal;
	private String paramMemo;
	
	
	public ProcessDefParam(){}
	/**
	 * Sets every field except id, which stays null, so ProcessDefParamService.save takes the
	 * insert path for the record.
	 */
	public ProcessDefParam(Long prcDefId, String actDefId, Long paramType,
			String paramName, String paramVal, String paramMemo) {
		super();
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.paramType = paramType;
		this.paramName = paramName;
		this.paramVal = paramVal;
		this.paramMemo = paramMemo;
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
	public Long getParamType() {
		return paramType;
	}
	public void setParamType(Long paramType) {
		this.paramType = paramType;
	}
	public String getParamName() {
		return paramName;
	}
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	public String getParamVal() {
		return paramVal;
	}
	public void setParamVal(String paramVal) {
		this.paramVal = paramVal;
	}
	public String getParamMemo() {
		return paramMemo;
	}
	public void setParamMemo(String paramMemo) {
		this.paramMemo = paramMemo;
	}
	
	
	

}
