/*
 * Reads a form's field rows with HQL, sorted by id; SysEngineIFormMapService passes its getMapList
 * calls straight here.
 */
package com.galnovan.core.engine.iform.dao;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.engine.iform.model.SysEngineIformMap;

public class SysEngineIFormMapDAO extends HibernateDaoSupport {
	/** The fields of a form, in their order. */
	public List<SysEngineIformMap> getMapList(Long iformId) {
		return getHibernateTemplate().find("FROM SysEngineIformMap WHERE iformId = ? order by id", iformId);
	}
}
