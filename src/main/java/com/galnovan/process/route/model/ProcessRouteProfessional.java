/*
 * Serializable bean that links one profession, given by name and code, to a route node by mpId.
 * The three-argument constructor leaves id null until setId is called, and no setter checks its
 * input.
 */
package com.galnovan.process.route.model;

import java.io.Serializable;

public class ProcessRouteProfessional implements Serializable {

	private Long id;//主键id
	private Long mpId;//节点id
	private String postName;//专业名称
	/**
	 * Named with a trailing underscore because enum is a Java keyword.
	 */
	private String enum_;//专业代码
	
	
	public ProcessRouteProfessional() {
		super();
	}


	public ProcessRouteProfessional(Long mpId, String postName, String enum_) {
		super();
		this.mpId = mpId;
		this.postName = postName;
		this.enum_ = enum_;
	}


	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public Long getMpId() {
		return mpId;
	}


	public void setMpId(Long mpId) {
		this.mpId = mpId;
	}


	public String getPostName() {
		return postName;
	}


	public void setPostName(String postName) {
		this.postName = postName;
	}


	public String getEnum_() {
		return enum_;
	}


	public void setEnum_(String enum_) {
		this.enum_ = enum_;
	}
	
}
