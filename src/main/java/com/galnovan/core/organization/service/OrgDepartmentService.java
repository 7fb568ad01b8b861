/*
 * Passes department lookups by id straight to OrgDepartmentDAO, which must be set through the
 * setter before the first call.
 */
package com.galnovan.core.organization.service;

import com.galnovan.core.organization.dao.OrgDepartmentDAO;
import com.galnovan.core.organization.model.OrgDepartment;

public class OrgDepartmentService {
	private OrgDepartmentDAO orgDepartmentDAO;

	public OrgDepartment getBoData(Long id) {
		return orgDepartmentDAO.getBoData(id);
	}

	public void setOrgDepartmentDAO(OrgDepartmentDAO orgDepartmentDAO) {
		this.orgDepartmentDAO = orgDepartmentDAO;
	}
}
