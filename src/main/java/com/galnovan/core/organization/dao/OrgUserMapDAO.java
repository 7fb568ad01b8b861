package com.galnovan.core.organization.dao;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.organization.model.OrgUserMap;

public class OrgUserMapDAO extends HibernateDaoSupport {
	/** The part-time posts that hold the role. */
	public List<OrgUserMap> getUserMapList(String roleId) {
		return getHibernateTemplate().find("FROM OrgUserMap WHERE orgroleid = ? order by id", roleId);
	}

	/** The part-time posts of a user. */
	public List<OrgUserMap> getUserMapListByUser(String userid) {
		return getHibernateTemplate().find("FROM OrgUserMap WHERE upper(userid) = upper(?) order by id", userid);
	}
}
