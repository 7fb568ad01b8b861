/*
 * Reads departments through Hibernate, either one by its key or the direct children of a parent.
 */
package com.galnovan.core.organization.dao;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.organization.model.OrgDepartment;

public class OrgDepartmentDAO extends HibernateDaoSupport {
	/**
	 * Null when no department has the id.
	 */
	public OrgDepartment getBoData(long id) {
		return getHibernateTemplate().get(OrgDepartment.class, id);
	}

	/** The direct sub-departments of a department. */
	public List<OrgDepartment> getSubDepartmentList(Long parentId) {
		// Ordered by id for a stable order; parent id 0 lists the top-level departments.
		return getHibernateTemplate().find("FROM OrgDepartment WHERE parentdepartmentid = ? order by id", parentId);
	}
}
