/*
 * One display field of a batch definition. It has the same fields as ProcessBatchChildDisplay, but
 * its batchId holds the definition's own id.
 */
package com.galnovan.process.batch.model;

import java.io.Serializable;

/**
 * 批量数据修改定义的显示字段（batchId = ProcessBatchBase.id）
 */
public class ProcessBatchDisplay implements Serializable {
	private Long id;
	private Long batchId;
	private String fieldId;
	private String fieldName;
	/**
	 * A Long wrapper, so a width may be left null.
	 */
	private Long inputWidth;
	/**
	 * A String flag rather than a boolean; no values are enforced here.
	 */
	private String isDisplay;
	/**
	 * The field's position among the definition's display fields; nothing here keeps positions
	 * unique.
	 */
	private Long orderIndex;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getBatchId() {
		return batchId;
	}

	public void setBatchId(Long batchId) {
		this.batchId = batchId;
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

	public Long getInputWidth() {
		return inputWidth;
	}

	public void setInputWidth(Long inputWidth) {
		this.inputWidth = inputWidth;
	}

	public String getIsDisplay() {
		return isDisplay;
	}

	public void setIsDisplay(String isDisplay) {
		this.isDisplay = isDisplay;
	}

	public Long getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}
}
