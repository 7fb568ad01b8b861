/*
 * A role that OrgRoleDAO loads by a numeric id; OrgUser.orgroleid holds such an id.
 */
package com.galnovan.core.organization.model;

import java.io.Serializable;

/**
 * A role.
 */
public class OrgRole implements Serializable {
	private Long id;
	private String rolename;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}
}
