/*
 * Holds one record of a delegated workflow task: which task and title, who handed it to whom, when
 * the delegation was made and when it was handled, plus a numeric handling status. A record is
 * built either empty and filled through setters, or through the seven-argument constructor. The
 * class is serializable, and the public entity name string is kept alongside the fields.
 */
package com.galnovan.process.entrust.model;

import java.io.Serializable;
import java.util.Date;

public class ProcessEntrustLog implements Serializable{
	/**
	 *  流程委托日志
	 */
	public static String DATABASE_ENTITY = "ProcessEntrustLog";
	private static final long serialVersionUID = 1L;
	private Long id;  //主键
	private Long taskId; //工作流任务ID
	private String taskTitle;  //工作流标题
	private String entrusetUserid;  //委托的人id
	private String entrusetedUserid;  //被委托的人id
	private Date entrusetTime;  //委托生成时间
	private Date dealTime;  //委托执行日期
	/**
	 * ProcessEntrustLogService turns only the values 0 and 1 into display text. Any other value
	 * leaves the status column out of the table row.
	 */
	private Long dealStatus; //状态：0：代表正在处理中，1：已经处理完
	
	
	public ProcessEntrustLog(){
		
	}
	
	/**
	 * The id is not assigned here, so it stays null until setId is called.
	 */
	public ProcessEntrustLog(Long taskId,String taskTitle,String entrusetUserid,String entrusetedUserid,Date entrusetTime,Date dealTime,Long dealStatus){
		this.taskId = taskId;
		this.taskTitle = taskTitle;
		this.entrusetUserid = entrusetUserid;
		this.entrusetedUserid = entrusetedUserid;
		this.entrusetTime = entrusetTime;
		this.dealTime = dealTime;
		this.dealStatus = dealStatus;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getEntrusetUserid() {
		return entrusetUserid;
	}

	public void setEntrusetUserid(String entrusetUserid) {
		this.entrusetUserid = entrusetUserid;
	}

	public String getEntrusetedUserid() {
		return entrusetedUserid;
	}

	public void setEntrusetedUserid(String entrusetedUserid) {
		this.entrusetedUserid = entrusetedUserid;
	}

	public Date getEntrusetTime() {
		return entrusetTime;
	}

	public void setEntrusetTime(Date entrusetTime) {
		this.entrusetTime = entrusetTime;
	}

	public Date getDealTime() {
		return dealTime;
	}

	public void setDealTime(Date dealTime) {
		this.dealTime = dealTime;
	}

	public Long getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(Long dealStatus) {
		this.dealStatus = dealStatus;
	}

	
}
