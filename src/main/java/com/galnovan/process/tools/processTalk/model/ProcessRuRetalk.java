/*
 * Holds one reply in a process discussion: the discussion it belongs to, its text, author, time,
 * attachment, remind setting and reid, the id of another reply it answers. The service treats a
 * null or zero reid as a post to the whole discussion and any other value as a reply to the
 * earlier record with that id, which it loads to find whom to notify or name.
 */
package com.galnovan.process.tools.processTalk.model;

import java.io.Serializable;
import java.util.Date;

//流程讨论回复记录
public class ProcessRuRetalk implements Serializable
{
	private Long id;
	private ProcessRuTalkspace processRuTalkspace;//所属的讨论
	private String content;//回复内容
	private String createUser;//操作人
	private Date createTime;//创建时间
	private String attachFile;//附件
	private String remindType;//提醒方式
	/**
	 * Null or 0 means the record answers no earlier reply; the service then notifies every
	 * participant instead of one author.
	 */
	private Long reid;//回复ID

	public ProcessRuRetalk()
	{
		
	}

	/**
	 * Leaves id unset; the other fields are copied as given.
	 */
	public ProcessRuRetalk(ProcessRuTalkspace processRuTalkspace,
			String content, String createUser, Date createTime,
			String attachFile, String remindType, Long reid) {
		super();
		this.processRuTalkspace = processRuTalkspace;
		this.content = content;
		this.createUser = createUser;
		this.createTime = createTime;
		this.attachFile = attachFile;
		this.remindType = remindType;
		this.reid = reid;
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public ProcessRuTalkspace getProcessRuTalkspace() {
		return processRuTalkspace;
	}
	public void setProcessRuTalkspace(ProcessRuTalkspace processRuTalkspace) {
		this.processRuTalkspace = processRuTalkspace;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getAttachFile() {
		return attachFile;
	}
	public void setAttachFile(String attachFile) {
		this.attachFile = attachFile;
	}
	public String getRemindType() {
		return remindType;
	}
	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}
	public Long getReid() {
		return reid;
	}
	public void setReid(Long reid) {
		this.reid = reid;
	}
	
}
