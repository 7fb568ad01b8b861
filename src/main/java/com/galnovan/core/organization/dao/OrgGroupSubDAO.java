/*
 * Lists the items of a group, found by the group's key and ordered by id.
 */
package com.galnovan.core.organization.dao;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.organization.model.OrgGroupSub;

public class OrgGroupSubDAO extends HibernateDaoSupport {
	/** The items of the group of the key. */
	public List<OrgGroupSub> getOrgGroupSubList(String groupKey) {
		// Items of every type come back, not only the "per" ones that name a user.
		return getHibernateTemplate().find("FROM OrgGroupSub WHERE groupKey = ? order by id", groupKey);
	}
}
