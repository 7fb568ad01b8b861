/*
 * A department as OrgDepartmentDAO loads it; UserContextUtil follows parentdepartmentid upward to
 * build the parent list and uses companyid to load the OrgCompany.
 */
package com.galnovan.core.organization.model;

import java.io.Serializable;

/**
 * A department; parentdepartmentid 0 marks a top-level one.
 */
public class OrgDepartment implements Serializable {
	private Long id;
	private String departmentname;
	/**
	 * UserContextUtil stops climbing here when the value is null or not above 0, so both count as
	 * top level there.
	 */
	private Long parentdepartmentid;
	private String companyid;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDepartmentname() {
		return departmentname;
	}

	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

	public Long getParentdepartmentid() {
		return parentdepartmentid;
	}

	public void setParentdepartmentid(Long parentdepartmentid) {
		this.parentdepartmentid = parentdepartmentid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
}
