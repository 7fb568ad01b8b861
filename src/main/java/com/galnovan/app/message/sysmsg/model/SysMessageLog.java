/*
 * A sender-side copy of a SysMessage. The second constructor copies the matching properties from a
 * message and stamps the current time. The no-argument constructor leaves every field at its
 * default, to be filled through setters.
 */
package com.galnovan.app.message.sysmsg.model;

import java.io.Serializable;
import java.util.Date;

import org.springframework.beans.BeanUtils;

/**
 * The sender's record of a system message sent to a list of users.
 */
public class SysMessageLog implements Serializable {
	private Long id;
	private String sender;
	private String title;
	private String content;
	private String url;
	private int type;
	private int status;
	private Date sendTime;

	public SysMessageLog() {
	}

	/** The record of the message, sent now. */
	public SysMessageLog(SysMessage message) {
		// Spring's BeanUtils.copyProperties copies each readable property of the message into a
		// writable property here with the same name and type. It skips id, so the record does not
		// take the message's id. receiver, urlTarget and priority have no counterpart here and are
		// dropped.
		BeanUtils.copyProperties(message, this, new String[] { "id" });
		// This runs after the copy, so it overwrites the message's own sendTime with the time this
		// record is constructed.
		sendTime = new Date();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
}
