/*
 * Holds a list of to-do task entries together with five integer counters, using plain getters and
 * setters. Nothing here derives any counter from the list or from the other counters, so whoever
 * fills the model must set each value.
 */
package com.galnovan.process.desk.handle.model;

import java.util.List;

public class TodoListModel {
	/**
	 * Stored by reference as given, and null until setList is called; no count field is kept in
	 * step with its size.
	 */
	private List<TodoTaskModel> list;
	private int noticeNum;
	private int signsNum;
	private int todoNum;
	private int condidateNum;
	private int totalNum;
	public List<TodoTaskModel> getList() {
		return list;
	}
	public void setList(List<TodoTaskModel> list) {
		this.list = list;		
	}
	public int getNoticeNum() {
		return noticeNum;
	}
	public void setNoticeNum(int noticeNum) {
		this.noticeNum = noticeNum;
	}
	public int getSignsNum() {
		return signsNum;
	}
	public void setSignsNum(int signsNum) {
		this.signsNum = signsNum;
	}
	public int getTodoNum() {
		return todoNum;
	}
	public void setTodoNum(int todoNum) {
		this.todoNum = todoNum;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getCondidateNum() {
		return condidateNum;
	}
	public void setCondidateNum(int condidateNum) {
		this.condidateNum = condidateNum;
	}	
}
