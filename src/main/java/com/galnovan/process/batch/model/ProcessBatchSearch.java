/*
 * Serializable bean describing one configured search field of an entity: which field, its join and
 * compare types, how its input is displayed and sized, its isnull flag, an enum string, its order
 * and a default value. It holds only paired getters and setters plus a toString, so any rule about
 * these values is kept by the code that fills and reads it.
 */
package com.galnovan.process.batch.model;

import java.io.Serializable;

public class ProcessBatchSearch implements Serializable {
	/**
	 * id and pid are Long wrappers, so an unset value is null rather than 0.
	 */
	private Long id;
	private Long pid;
	private String fieldId;
	private String fieldName;
	private String entityName;
	private String joinType;// 连接符
	private String compareType;// 比较方式
	private String displayType;// 显示方式
	/**
	 * Height and width are Long objects; null means unset, and a caller that unboxes them must
	 * check for null first.
	 */
	private Long inputHeight;
	private Long inputWidth;
	/**
	 * Kept as a String, not a boolean, so its meaning rests on the text values that writers and
	 * readers agree on.
	 */
	private String isnull;
	private String displayEnum;
	private Long orderIndex;
	private String fieldDefault;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPid() {
		return pid;
	}

	public void setPid(Long pid) {
		this.pid = pid;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getJoinType() {
		return joinType;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	public String getCompareType() {
		return compareType;
	}

	public void setCompareType(String compareType) {
		this.compareType = compareType;
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public Long getInputHeight() {
		return inputHeight;
	}

	public void setInputHeight(Long inputHeight) {
		this.inputHeight = inputHeight;
	}

	public Long getInputWidth() {
		return inputWidth;
	}

	public void setInputWidth(Long inputWidth) {
		this.inputWidth = inputWidth;
	}

	public String getIsnull() {
		return isnull;
	}

	public void setIsnull(String isnull) {
		this.isnull = isnull;
	}

	public String getDisplayEnum() {
		return displayEnum;
	}

	public void setDisplayEnum(String displayEnum) {
		this.displayEnum = displayEnum;
	}

	public Long getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getFieldDefault() {
		return fieldDefault;
	}

	public void setFieldDefault(String fieldDefault) {
		this.fieldDefault = fieldDefault;
	}

	/**
	 * Lists the fields in alphabetical order of name, not declaration order; a null field prints
	 * as the text null because string concatenation converts it.
	 */
	@Override
	public String toString() {
		return "ProcessBatchSearch [compareType=" + compareType + ", displayEnum=" + displayEnum + ", displayType=" + displayType + ", entityName=" + entityName + ", fieldDefault=" + fieldDefault + ", fieldId=" + fieldId + ", fieldName=" + fieldName + ", id=" + id + ", inputHeight=" + inputHeight + ", inputWidth=" + inputWidth + ", isnull=" + isnull + ", joinType=" + joinType + ", orderIndex=" + orderIndex + ", pid=" + pid + "]";
	}

}
