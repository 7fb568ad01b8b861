/*
 * Only holds the group-item DAO for callers to use directly and adds no logic of its own.
 */
package com.galnovan.core.organization.service;

import com.galnovan.core.organization.dao.OrgGroupSubDAO;

public class OrgGroupService {
	private OrgGroupSubDAO orgGroupSubDAO;

	public OrgGroupSubDAO getOrgGroupSubDAO() {
		return orgGroupSubDAO;
	}

	public void setOrgGroupSubDAO(OrgGroupSubDAO orgGroupSubDAO) {
		this.orgGroupSubDAO = orgGroupSubDAO;
	}
}
