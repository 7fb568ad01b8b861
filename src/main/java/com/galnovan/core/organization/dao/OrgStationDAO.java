/*
 * Reads stations, their instances and the members of those instances through Hibernate, either by
 * key or by the user or departments a member is.
 */
package com.galnovan.core.organization.dao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgStation;
import com.galnovan.core.organization.model.OrgStationIns;
import com.galnovan.core.organization.model.OrgStationInsItem;

public class OrgStationDAO extends HibernateDaoSupport {
	/**
	 * Null when no station has the id.
	 */
	public OrgStation getModel(Long id) {
		return getHibernateTemplate().get(OrgStation.class, id);
	}

	public OrgStationIns getStationInsModel(Long id) {
		return getHibernateTemplate().get(OrgStationIns.class, id);
	}

	/** The members of the station's instances that are the user. */
	public List<OrgStationInsItem> getOrgStationInsByUserId(Long stationId, String userId) {
		// upper() on both sides matches the user id whatever its case, as OrgUserDAO does for
		// sign-in ids.
		return getHibernateTemplate().find("FROM OrgStationInsItem WHERE stationId = ? and upper(userid) = upper(?)",
				new Object[] { stationId, userId });
	}

	/** The members of the station's instances that are one of the departments. */
	public List<OrgStationInsItem> getOrgStationInsByDepartment(Long stationId, List<OrgDepartment> departments) {
		List<OrgStationInsItem> list = new ArrayList<OrgStationInsItem>();
		// Runs one query per department and appends the results in the list's order, so a
		// department listed twice gives its members twice and an empty list gives an empty result.
		for (OrgDepartment dept : departments) {
			// A null entry is skipped instead of failing on getId().
			if (dept != null) {
				list.addAll(getHibernateTemplate().find("FROM OrgStationInsItem WHERE stationId = ? and departmentid = ?",
						new Object[] { stationId, dept.getId() }));
			}
		}
		return list;
	}
}
