/*
 * Serializable bean that ties one post to a route node by mpId, holding the post's name and code
 * plus a level title and level mode. The five-argument constructor fills every field except id,
 * which stays null until setId is called. The getters and setters read and write the fields with
 * no checks, so any of them may be null.
 */
package com.galnovan.process.route.model;

import java.io.Serializable;

public class ProcessRouteLink implements Serializable {

	private Long id;//主键id
	private Long mpId;//节点id
	private String postName;//岗位名称
	/**
	 * The trailing underscore is needed because enum is a reserved word in Java and cannot name a
	 * field.
	 */
	private String enum_;//岗位代码
	private String levelTitle;//职位名称
	private Long levelMod;//职位模式
	
	
	public ProcessRouteLink() {
		super();
	}


	public ProcessRouteLink(Long mpId, String postName, String enum_,
			String levelTitle, Long levelMod) {
		super();
		this.mpId = mpId;
		this.postName = postName;
		this.enum_ = enum_;
		this.levelTitle = levelTitle;
		this.levelMod = levelMod;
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


	public String getLevelTitle() {
		return levelTitle;
	}


	public void setLevelTitle(String levelTitle) {
		this.levelTitle = levelTitle;
	}


	public Long getLevelMod() {
		return levelMod;
	}


	public void setLevelMod(Long levelMod) {
		this.levelMod = levelMod;
	}

	
}
