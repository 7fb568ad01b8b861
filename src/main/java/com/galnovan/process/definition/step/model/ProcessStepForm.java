/*
 * Describes one form bound to a step of a process definition: which form (by numeric id, by name
 * or by URL), whether it is the default, whether it can be modified, a purview string, a position
 * value and a form UUID. bindType is meant to hold one of the FORM_BIND_TYPE codes, 0 or 1.
 * Nothing here switches on that value, so formid, formname and url are all kept whatever it says.
 * Getters and setters read and write fields with no validation.
 */
package com.galnovan.process.definition.step.model;

import java.io.Serializable;

public class ProcessStepForm implements Serializable {
	/**
	 * Two of the step-form type codes share a value: MODIFY and DEFLUT both hold 1, so a value of
	 * 1 matches both and cannot tell them apart.
	 */
	public static final Long PRO_STEPFORM_TYPE_MODIFY=new Long(1);
	public static final Long PRO_STEPFORM_TYPE_READONLY=new Long(0);
	public static final Long PRO_STEPFORM_TYPE_DEFLUT=new Long(1);
	public static final Long FORM_BIND_TYPE_IFORM=new Long(0);
	public static final Long FORM_BIND_TYPE_URL=new Long(1);
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	private Long bindType;
	private Long formid;
	private String formname;
	private String url;
	private Long isDef;
	private Long isModify;
	private String formPurview;
	private Long orderIndex;
	/**
	 * Neither constructor sets this field; it stays null until setFormUUID is called.
	 */
	private String formUUID;
	
	

	/**
	 * Leaves every field null, for code that fills the object through setters.
	 */
	public ProcessStepForm() {
		super();
	}

	/**
	 * Sets every field except id and formUUID, which stay null. The formname parameter comes
	 * before url here, so callers passing two strings must keep that order.
	 */
	public ProcessStepForm(Long prcDefId, String actDefId, String actStepId,
			Long bindType, Long formid,String formname,String url, Long isDef,
			Long isModify, String formPurview, Long orderIndex) {
		super();
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.bindType = bindType;
		this.formid = formid;
		this.url=url;
		this.formname=formname;
		this.isDef = isDef;
		this.isModify = isModify;
		this.formPurview = formPurview;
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

	public Long getBindType() {
		return bindType;
	}

	public void setBindType(Long bindType) {
		this.bindType = bindType;
	}

	public Long getFormid() {
		return formid;
	}

	public void setFormid(Long formid) {
		this.formid = formid;
	}

	public Long getIsDef() {
		return isDef;
	}

	public void setIsDef(Long isDef) {
		this.isDef = isDef;
	}

	public Long getIsModify() {
		return isModify;
	}

	public void setIsModify(Long isModify) {
		this.isModify = isModify;
	}

	public String getFormPurview() {
		return formPurview;
	}

	public void setFormPurview(String formPurview) {
		this.formPurview = formPurview;
	}

	public Long getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getFormname() {
		return formname;
	}

	public void setFormname(String formname) {
		this.formname = formname;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFormUUID() {
		return formUUID;
	}

	public void setFormUUID(String formUUID) {
		this.formUUID = formUUID;
	}
	
	
	

}
