/*
 * Maps one form field onto a column of a step's summary. It holds the field name, title, width, a
 * link flag, a group, a metadata id, a form id and an order index, next to the usual process,
 * activity and step keys. Three constructors cover an empty object, an object with only a key, and
 * a fully filled object.
 */
package com.galnovan.process.definition.step.model;

import java.io.Serializable;

/**
 * @description:环节摘要字段映射
 */
public class ProcessStepSummary implements Serializable{
	private Long id;
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	private String fieldName;
	private String fieldTitle;
	private Long fieldWidth;
	/**
	 * This link flag is a Long rather than a boolean, so besides its numeric values it can be null
	 * when unset.
	 */
	private Long isLink;
	
	/**
	 * groupId, metadataid and formid are plain Long references with no checks, so any value or
	 * null is accepted.
	 */
	private Long groupId;
	private Long metadataid;

	private Long formid;

	private Long orderIndex;

	public ProcessStepSummary() {
	}

	/**
	 * Produces an object that carries only its primary key; every other field stays null.
	 */
	public ProcessStepSummary(Long id) {
		this.id = id;
	}

	/**
	 * The argument order follows the field declaration order: fieldWidth and isLink come straight
	 * after fieldTitle. The body assigns all twelve fields, in a different order, so a field is
	 * null only if null was passed for it.
	 */
	public ProcessStepSummary(Long id, Long prcDefId, String actDefId,
			String actStepId, String fieldName, String fieldTitle,
			Long fieldWidth,Long isLink,Long groupId, Long metadataid, Long formid,
			Long orderIndex) {
		this.id = id;
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.fieldName = fieldName;
		this.fieldTitle = fieldTitle;
		this.groupId = groupId;
		this.metadataid = metadataid;
		this.isLink = isLink;
		this.formid = formid;
		this.orderIndex = orderIndex;
		this.fieldWidth = fieldWidth;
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

	public String getFieldName() {
		return this.fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldTitle() {
		return this.fieldTitle;
	}

	public void setFieldTitle(String fieldTitle) {
		this.fieldTitle = fieldTitle;
	}
	public Long getGroupId() {
		return this.groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getOrderIndex() {
		return this.orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}

	public Long getMetadataid() {
		return metadataid;
	}

	public void setMetadataid(Long metadataid) {
		this.metadataid = metadataid;
	}

	public Long getFormid() {
		return formid;
	}

	public void setFormid(Long formid) {
		this.formid = formid;
	}

	public Long getFieldWidth() {
		return fieldWidth;
	}

	public void setFieldWidth(Long fieldWidth) {
		this.fieldWidth = fieldWidth;
	}

	public Long getIsLink() {
		return isLink;
	}

	public void setIsLink(Long isLink) {
		this.isLink = isLink;
	}

	

}
