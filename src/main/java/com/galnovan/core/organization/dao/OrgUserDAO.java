package com.galnovan.core.organization.dao;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.organization.model.OrgUser;

public class OrgUserDAO extends HibernateDaoSupport {
	/** The user of a sign-in id, whatever its case, or null. */
	public OrgUser getUserModel(String userid) {
		List<OrgUser> list = getHibernateTemplate().find("FROM OrgUser WHERE upper(userid) = upper(?)", userid);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The users whose main role is the role. */
	public List<OrgUser> getUserListByRole(Long roleId) {
		return getHibernateTemplate().find("FROM OrgUser WHERE orgroleid = ? order by id", roleId);
	}
}
