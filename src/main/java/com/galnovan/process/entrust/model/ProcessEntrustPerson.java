/*
 * Describes one delegation rule between two users. It holds the delegating and receiving user ids,
 * a start and end date, a reason, a status, a task title, an option value and a flag telling
 * whether the delegation covers everything. The processes the rule applies to are kept as a set of
 * linked ProcessEntrustPersonS records, each of which points back to its owning delegation. An
 * instance starts with an empty set, or the constructor fills the fields and replaces that set
 * with the one passed in.
 */
package com.galnovan.process.entrust.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ProcessEntrustPerson implements Serializable{

	private static final long serialVersionUID = 1L;
	public static String DATABASE_ENTITY = "ProcessEntrustPerson";
	
	private Long id;
	private String entrusetUserid;
	private String entrusetedUserid;
	private Date entrusetStart;
	private Date entrusetEnd;
	private String entrusetReason;
	private Long entrusetStatus;
	private String entrusetTaskTitle;
	/**
	 * Neither constructor sets this field, so it stays null unless setItemOption is called.
	 */
	private Long itemOption;
	
	/**
	 * 是否是总的委托，0表示不是，1表示是
	 */
	private Long isentrusetall; 
	
	/**
	 * 委托关联的流程信息
	 */
	private Set processEntrustPersonSs = new HashSet(0);
	
	public ProcessEntrustPerson() {

	}
	/**
	 * Neither id nor itemOption is assigned here. The set argument is stored as the same object,
	 * not copied into the existing empty set.
	 */
	public ProcessEntrustPerson(String entrusetUserid, String entrusetedUserid, Date entrusetStart,
			Date entrusetEnd, String entrusetReason, Long entrusetStatus, 
			String entrusetTaskTitle,Long isentrusetall,Set processEntrustPersonSs) {
		this.entrusetTaskTitle = entrusetTaskTitle;
		this.entrusetUserid = entrusetUserid;
		this.entrusetedUserid = entrusetedUserid;
		this.entrusetStart = entrusetStart;
		this.entrusetEnd = entrusetEnd;
		this.entrusetReason = entrusetReason;
		this.entrusetStatus = entrusetStatus;
		this.isentrusetall = isentrusetall;
		this.processEntrustPersonSs = processEntrustPersonSs;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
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
	public Date getEntrusetStart() {
		return entrusetStart;
	}
	public void setEntrusetStart(Date entrusetStart) {
		this.entrusetStart = entrusetStart;
	}
	public Date getEntrusetEnd() {
		return entrusetEnd;
	}
	public void setEntrusetEnd(Date entrusetEnd) {
		this.entrusetEnd = entrusetEnd;
	}
	public String getEntrusetReason() {
		return entrusetReason;
	}
	public void setEntrusetReason(String entrusetReason) {
		this.entrusetReason = entrusetReason;
	}
	public Long getEntrusetStatus() {
		return entrusetStatus;
	}
	public void setEntrusetStatus(Long entrusetStatus) {
		this.entrusetStatus = entrusetStatus;
	}
	public void setEntrusetTaskTitle(String entrusetTaskTitle) {
		this.entrusetTaskTitle = entrusetTaskTitle;
	}
	public String getEntrusetTaskTitle() {
		return entrusetTaskTitle;
	}
	public Set getProcessEntrustPersonSs() {
		return processEntrustPersonSs;
	}
	public void setProcessEntrustPersonSs(Set processEntrustPersonSs) {
		this.processEntrustPersonSs = processEntrustPersonSs;
	}
	public Long getIsentrusetall() {
		return isentrusetall;
	}
	public void setIsentrusetall(Long isentrusetall) {
		this.isentrusetall = isentrusetall;
	}
	public Long getItemOption() {
		return itemOption;
	}
	public void setItemOption(Long itemOption) {
		this.itemOption = itemOption;
	}
	

}
