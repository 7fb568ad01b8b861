/*
 * A mutable bean for one message-box row, with a getter and setter per field and no checks. The
 * codes for status, type and urlTarget are not enforced anywhere in this class.
 */
package com.galnovan.app.message.sysmsg.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A system message in a user's message box: one row per receiver. Status 0 is unread; type 0 is a system
 * message, 1 an instant message between users; urlTarget 0 opens the link in the same window.
 */
public class SysMessage implements Serializable {
	private Long id;
	private String receiver;
	private String sender;
	private String title;
	private String content;
	private String url;
	/**
	 * urlTarget, type, priority and status are primitive ints, so a new instance starts at 0 in
	 * each. By the codes in the class comment, that is unread, a system message, opening in the
	 * same window.
	 */
	private int urlTarget;
	private int type;
	/**
	 * priority has no meaning defined in this class and defaults to 0.
	 */
	private int priority;
	private int status;
	/**
	 * The getter returns the stored Date itself, so a caller that changes it also changes this
	 * message's sendTime.
	 */
	private Date sendTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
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

	public int getUrlTarget() {
		return urlTarget;
	}

	public void setUrlTarget(int urlTarget) {
		this.urlTarget = urlTarget;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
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
