/*
 * Records how one field of a form is treated at a process step. formId and stepFormId tie it to
 * the form and to the step's form binding. status holds a display code and mapType a mapping kind.
 * The class only stores these values: the setters accept any Long or String, so codes outside the
 * declared constants are kept unchanged.
 */
package com.galnovan.process.definition.step.model;

import java.io.Serializable;

public class ProcessStepFormMap implements Serializable {
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	private Long formId;
	private Long stepFormId;
	private String fieldid;
	private String mapType;
	private Long status;
	private String tans_formUUID;
	/**
	 * Status codes for a field: 0 read-only, 1 modifiable, 2 hidden.
	 */
	public static final Long PRC_STEP_FORM_STATUS_READONLY=new Long(0);
	public static final Long PRC_STEP_FORM_STATUS_MODIFY=new Long(1);
	public static final Long PRC_STEP_FORM_STATUS_HIDDEN=new Long(2);
	/**
	 * The two mapType values, compared as strings, so matching is case-sensitive under
	 * String.equals.
	 */
	public static final String PRC_STEP_FORM_MAPTYPE_COMM="COMM";
	public static final String PRC_STEP_FORM_MAPTYPE_ORG="ORG";
	

	public ProcessStepFormMap() {
		super();
	}

	
	
	/**
	 * Fills every field except id and tans_formUUID, which stay null until their setters run.
	 */
	public ProcessStepFormMap(Long prcDefId, String actDefId,
			String actStepId, Long formId, Long stepFormId, String fieldid,
			String mapType, Long status) {
		super();
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.formId = formId;
		this.stepFormId = stepFormId;
		this.fieldid = fieldid;
		this.mapType = mapType;
		this.status = status;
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

	public Long getStepFormId() {
		return stepFormId;
	}

	public void setStepFormId(Long stepFormId) {
		this.stepFormId = stepFormId;
	}

	public String getFieldid() {
		return fieldid;
	}

	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}



	public String getTans_formUUID() {
		return tans_formUUID;
	}



	/**
	 * The parameter name differs from the field name, so the plain assignment writes the field
	 * without needing this.
	 */
	public void setTans_formUUID(String tansFormUUID) {
		tans_formUUID = tansFormUUID;
	}

	
	

}
