/*
 * One child table of a batch definition, linked by batchId. The child display and sort rows point
 * in turn at this row's id.
 */
package com.galnovan.process.batch.model;

import java.io.Serializable;

/**
 * 批量数据修改定义的子表（batchId = ProcessBatchBase.id）
 */
public class ProcessBatchChildBase implements Serializable {
	private Long id;
	private Long batchId;
	private String entityName;
	/**
	 * Free text; nothing here checks it against entityName.
	 */
	private String tablekey;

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

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getTablekey() {
		return tablekey;
	}

	public void setTablekey(String tablekey) {
		this.tablekey = tablekey;
	}
}
