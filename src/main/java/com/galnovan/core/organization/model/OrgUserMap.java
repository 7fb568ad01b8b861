/*
 * A part-time post; unlike OrgUser, it keeps its department and role ids as strings.
 */
package com.galnovan.core.organization.model;

import java.io.Serializable;

/**
 * A part-time post of a user: another department and role beside the main one.
 */
public class OrgUserMap implements Serializable {
	private Long id;
	private String userid;
	/**
	 * OrgUserService compares it with String.valueOf of a numeric department id, so "7" matches 7
	 * but " 7" does not.
	 */
	private String departmentid;
	/**
	 * OrgUserMapDAO matches it exactly, so callers pass trimmed role ids.
	 */
	private String orgroleid;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getDepartmentid() {
		return departmentid;
	}

	public void setDepartmentid(String departmentid) {
		this.departmentid = departmentid;
	}

	public String getOrgroleid() {
		return orgroleid;
	}

	public void setOrgroleid(String orgroleid) {
		this.orgroleid = orgroleid;
	}
}
