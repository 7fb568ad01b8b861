package com.galnovan.core.organization.dao;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.organization.model.OrgRole;

public class OrgRoleDAO extends HibernateDaoSupport {
	/** The role of the id, or null when the id is not a number or has no role. */
	public OrgRole getBoData(String id) {
		try {
			return getHibernateTemplate().get(OrgRole.class, Long.valueOf(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
