/*
 * Only holds the station DAO for callers to use directly and adds no logic of its own.
 */
package com.galnovan.core.organization.service;

import com.galnovan.core.organization.dao.OrgStationDAO;

public class OrgStationService {
	private OrgStationDAO orgStationDAO;

	public OrgStationDAO getOrgStationDAO() {
		return orgStationDAO;
	}

	public void setOrgStationDAO(OrgStationDAO orgStationDAO) {
		this.orgStationDAO = orgStationDAO;
	}
}
