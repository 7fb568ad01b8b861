package com.galnovan.process.desk.batch.model;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;

/**
 * One row of the desk batch list: a task, its summary values, its read flag, and whether it has
 * sub-form rows to expand (SysConst.on/off).
 */
public class DataModel {
	private Task task;
	private List<String> datalist;
	private Long formId;
	private Long isRead;
	private Long isExpand;

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public List<String> getDatalist() {
		return datalist;
	}

	public void setDatalist(ArrayList datalist) {
		this.datalist = datalist;
	}

	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getIsRead() {
		return isRead;
	}

	public void setIsRead(Long isRead) {
		this.isRead = isRead;
	}

	public Long getIsExpand() {
		return isExpand;
	}

	public void setIsExpand(Long isExpand) {
		this.isExpand = isExpand;
	}
}
