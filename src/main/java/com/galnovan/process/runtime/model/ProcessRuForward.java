/*
 * Serializable record of one forwarding of a workflow task, holding the process, node, step, task,
 * instance and execution it concerns, the owner, the user it went to, when, a type and a title.
 * The constructor sets every field except id, which stays null until setId; everything else is
 * plain access with no checks.
 */
package com.galnovan.process.runtime.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 工作流运行时转发实体模型
 */
public class ProcessRuForward  implements Serializable {

	/**
	 * The two values the class defines for fwType; as strings they are compared with equals, and
	 * nothing here stops another string from being stored.
	 */
	public final static String FORWARD_TYPE_USER = "USER";
	public final static String FORWARD_TYPE_SYSTEM = "SYSTEM";
	// Fields    
	private Long id;//ID
	private Long prcDefId;//流程ID
	private String actDefId;//当前运行的节点的ACTDEFID
	private String actStepId;//步骤编号
	private Long taskid;//任务ID
	private Long instanceid;//流程实例ID
	/**
	 * Spelled executionid here, unlike excutionid in ProcessRuCc, so the accessors differ between
	 * the two records: getExecutionid versus getExcutionid.
	 */
	private Long executionid;//执行ID
	private String owner;//所有者
	private String fwUser;//转发人员
	private Date fwDate;//转发时间
	private String fwType;//转发类型
	private String fwTitle;//转发标题
	
	
	public ProcessRuForward() {
	}



	/**
	 * Arguments follow the field order below id and are stored as given, nulls included.
	 */
	public ProcessRuForward(Long prcDefId, String actDefId, String actStepId,
			Long taskid, Long instanceid, Long executionid, String owner,
			String fwUser, Date fwDate, String fwType, String fwTitle) {
		super();
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.taskid = taskid;
		this.instanceid = instanceid;
		this.executionid = executionid;
		this.owner = owner;
		this.fwUser = fwUser;
		this.fwDate = fwDate;
		this.fwType = fwType;
		this.fwTitle = fwTitle;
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



	public Long getExecutionid() {
		return executionid;
	}



	public void setExecutionid(Long executionid) {
		this.executionid = executionid;
	}



	public String getOwner() {
		return owner;
	}



	public void setOwner(String owner) {
		this.owner = owner;
	}



	public String getFwUser() {
		return fwUser;
	}



	public void setFwUser(String fwUser) {
		this.fwUser = fwUser;
	}



	public Date getFwDate() {
		return fwDate;
	}



	public void setFwDate(Date fwDate) {
		this.fwDate = fwDate;
	}



	public String getFwType() {
		return fwType;
	}



	public void setFwType(String fwType) {
		this.fwType = fwType;
	}



	public String getFwTitle() {
		return fwTitle;
	}



	public void setFwTitle(String fwTitle) {
		this.fwTitle = fwTitle;
	}
	
	
	
   
}
