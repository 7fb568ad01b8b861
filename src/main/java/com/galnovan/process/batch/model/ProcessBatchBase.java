/*
 * The master row of a batch definition. The display and sort rows, and the child table rows, refer
 * back to its id through their own batchId.
 */
package com.galnovan.process.batch.model;

import java.io.Serializable;

/**
 * 批量数据修改定义：分组、关联流程、表单与主表
 */
public class ProcessBatchBase implements Serializable {
	private Long id;
	/**
	 * The group that the definition is filed under in the group tree.
	 */
	private Long groupId;
	/**
	 * A Long here, while other models keep process definition ids as text.
	 */
	private Long actdefid;
	private Long formid;
	private String entityName;
	private String processTitle;
	/**
	 * A String flag rather than a boolean; its values are not checked here.
	 */
	private String isChild;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getActdefid() {
		return actdefid;
	}

	public void setActdefid(Long actdefid) {
		this.actdefid = actdefid;
	}

	public Long getFormid() {
		return formid;
	}

	public void setFormid(Long formid) {
		this.formid = formid;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getProcessTitle() {
		return processTitle;
	}

	public void setProcessTitle(String processTitle) {
		this.processTitle = processTitle;
	}

	public String getIsChild() {
		return isChild;
	}

	public void setIsChild(String isChild) {
		this.isChild = isChild;
	}
}
