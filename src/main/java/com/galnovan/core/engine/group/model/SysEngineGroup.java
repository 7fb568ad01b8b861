package com.galnovan.core.engine.group.model;

import java.io.Serializable;

/**
 * A group of the engine's tree that process models and forms are filed under; the top groups have
 * parentid 0. Mapped with field access (orderIndex is only read by HQL).
 */
public class SysEngineGroup implements Serializable {
	private Long id;
	private Long parentid;
	private Long orderIndex;
	private String groupname;
	private String groupmemo;
	/** The purview code of who may manage the group; empty for everybody. */
	private String master;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getParentid() {
		return parentid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getGroupmemo() {
		return groupmemo;
	}

	public String getMaster() {
		return master;
	}
}
