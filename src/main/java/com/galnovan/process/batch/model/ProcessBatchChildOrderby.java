/*
 * One sort field of a child table. It mirrors ProcessBatchOrderby, but its batchId holds a child
 * table's id.
 */
package com.galnovan.process.batch.model;

import java.io.Serializable;

/**
 * 批量数据修改子表的排序字段（batchId = ProcessBatchChildBase.id）
 */
public class ProcessBatchChildOrderby implements Serializable {
	private Long id;
	private Long batchId;
	private String fieldId;
	private String fieldName;
	/**
	 * Free text; no allowed values are checked here.
	 */
	private String orderType;
	/**
	 * The field's rank among the child table's sort fields; nothing here keeps ranks unique or
	 * gap-free.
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

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public Long getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}
}
