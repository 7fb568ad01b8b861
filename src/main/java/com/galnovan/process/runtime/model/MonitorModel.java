package com.galnovan.process.runtime.model;

/**
 * Counts of the monitor page: open tasks, finished instances, all tasks.
 */
public class MonitorModel {
	private int todoNum;
	private int finishNum;
	private int taskNum;

	public int getTodoNum() {
		return todoNum;
	}

	public void setTodoNum(int todoNum) {
		this.todoNum = todoNum;
	}

	public int getFinishNum() {
		return finishNum;
	}

	public void setFinishNum(int finishNum) {
		this.finishNum = finishNum;
	}

	public int getTaskNum() {
		return taskNum;
	}

	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}
}
