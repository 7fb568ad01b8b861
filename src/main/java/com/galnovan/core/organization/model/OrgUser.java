/*
 * A user of the organisation, which OrgUserDAO loads with the sign-in id matched whatever its
 * case. UserContextUtil wraps it with its department, company and part-time posts in a
 * UserContext, and RuntimeELUtil turns its fields into the user macros. OrgUserService selects
 * users by its department, role, manager flag and state.
 */
package com.galnovan.core.organization.model;

import java.io.Serializable;

/**
 * A user: userid is the sign-in id. userstate 0 is active; usertype 1 is an administrator (super manager),
 * 0 a plain user; ismanager 1 marks a department manager; bossid is the direct superior's userid.
 */
public class OrgUser implements Serializable {
	private Long id;
	private String userid;
	private String username;
	private String userno;
	/**
	 * The main department, which UserContextUtil loads when it is not null and by which
	 * getDeptAllUserList finds users.
	 */
	private Long departmentid;
	/**
	 * Held on the user itself, and it is what the departmentname macro shows.
	 */
	private String departmentname;
	private String email;
	private String mobile;
	/**
	 * getDetpManager matches only 1 here and also requires userstate 0.
	 */
	private Long ismanager;
	/**
	 * The main role; OrgUserService compares it as text with trimmed role ids, so 12 matches " 12
	 * ".
	 */
	private Long orgroleid;
	/**
	 * filterDisabledUsers treats null like any value other than 0, dropping the user.
	 */
	private Long userstate;
	private Long usertype;
	/**
	 * A userid rather than the numeric id above; the bossid macro shows it as stored.
	 */
	private String bossid;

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserno() {
		return userno;
	}

	public void setUserno(String userno) {
		this.userno = userno;
	}

	public Long getDepartmentid() {
		return departmentid;
	}

	public void setDepartmentid(Long departmentid) {
		this.departmentid = departmentid;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Long getIsmanager() {
		return ismanager;
	}

	public void setIsmanager(Long ismanager) {
		this.ismanager = ismanager;
	}

	public Long getOrgroleid() {
		return orgroleid;
	}

	public void setOrgroleid(Long orgroleid) {
		this.orgroleid = orgroleid;
	}

	public Long getUserstate() {
		return userstate;
	}

	public void setUserstate(Long userstate) {
		this.userstate = userstate;
	}

	public Long getUsertype() {
		return usertype;
	}

	public void setUsertype(Long usertype) {
		this.usertype = usertype;
	}

	public String getBossid() {
		return bossid;
	}

	public void setBossid(String bossid) {
		this.bossid = bossid;
	}
}
