/*
 * Serializable record of one carbon copy of a workflow step to a user, holding where in the
 * process it was sent from, who sent it, to whom, when, and whether it has been read. The
 * constructor fills every field except id, which stays null until setId is called; the rest is
 * plain getters and setters with no checks.
 */
package com.galnovan.process.runtime.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 工作流运行时抄送实体模型
 */
public class ProcessRuCc  implements Serializable {

	/**
	 * 抄送的初始状态
	 */
	public static final Long CESS_CC_STATUS_INIT = new Long(0) ;
	/**
	 * 抄送被阅读状态
	 */
	public static final Long CESS_CC_STATUS_CONMIT = new Long(1) ;
	
	// Fields    
	private Long id;//ID
	/**
	 * The process, instance, execution and task keys are Long values, but the node key actDefId
	 * and the step number actStepId are strings, so a caller holding string ids for the numeric
	 * keys must parse them first.
	 */
	private Long prcDefId;//流程ID
	private String actDefId;//当前运行的节点的ACTDEFID
	private String actStepId;//步骤编号
	private Long taskid;//任务ID
	private Long instanceid;//流程实例ID
	private Long excutionid;//执行ID
	private String ccUser;//抄送人员
	private Date ccTime;//抄送时间
	private String targetUser;//目标人员
	private String title;//抄送标题
	/**
	 * Expected to hold CESS_CC_STATUS_INIT (0) or CESS_CC_STATUS_CONMIT (1); because both
	 * constants are built with new Long, compare with equals rather than ==, which checks identity
	 * and fails for an equal value boxed elsewhere.
	 */
	private Long status;//抄送状态0初始状态,1阅读状态
	/**
	 * Nothing in this class ties this time to status, so a caller that marks a copy as read has to
	 * set both.
	 */
	private Date readtime;//读取状态时间
	private String ip;//IP地址
	
	/**
	 * 构造函数 
	 */
	public ProcessRuCc() {
	}

	
	/**
	 * 构造函数 
	 */
	public ProcessRuCc(Long prcDefId, String actDefId,String actStepId, Long taskid,
			Long instanceid, Long excutionid, String ccUser, Date ccTime,
			String targetUser, String title, Long status, Date readtime,
			String ip) {
		super();
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.taskid = taskid;
		this.instanceid = instanceid;
		this.excutionid = excutionid;
		this.ccUser = ccUser;
		this.ccTime = ccTime;
		this.targetUser = targetUser;
		this.title = title;
		this.status = status;
		this.readtime = readtime;
		this.ip = ip;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActStepId() {
		return actStepId;
	}

	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}

	public Long getTaskid() {
		return taskid;
	}

	public void setTaskid(Long taskid) {
		this.taskid = taskid;
	}

	public Long getInstanceid() {
		return instanceid;
	}

	public void setInstanceid(Long instanceid) {
		this.instanceid = instanceid;
	}

	public Long getExcutionid() {
		return excutionid;
	}

	public void setExcutionid(Long excutionid) {
		this.excutionid = excutionid;
	}

	public String getCcUser() {
		return ccUser;
	}

	public void setCcUser(String ccUser) {
		this.ccUser = ccUser;
	}

	public Date getCcTime() {
		return ccTime;
	}

	public void setCcTime(Date ccTime) {
		this.ccTime = ccTime;
	}

	public String getTargetUser() {
		return targetUser;
	}

	public void setTargetUser(String targetUser) {
		this.targetUser = targetUser;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Date getReadtime() {
		return readtime;
	}

	public void setReadtime(Date readtime) {
		this.readtime = readtime;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	
   
}
