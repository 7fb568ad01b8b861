/*
 * A company as UserContext holds it; OrgDepartment.companyid refers to this string id, which is
 * also what the companyid macro shows.
 */
package com.galnovan.core.organization.model;

import java.io.Serializable;

/**
 * A company of the organisation.
 */
public class OrgCompany implements Serializable {
	private String id;
	private String companyname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
}
