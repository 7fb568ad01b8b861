package com.galnovan.core.engine.iform.dao;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.engine.iform.model.SysEngineIform;

public class SysEngineIFormDAO extends HibernateDaoSupport {
	/** The forms filed under a group. */
	public List<SysEngineIform> getSysEngineIformList(Long groupid) {
		return getHibernateTemplate().find("FROM SysEngineIform WHERE groupid = ? order by id", groupid);
	}

	/** The forms of one metadata type filed under a group. */
	public List<SysEngineIform> getSysEngineIformList(Long groupid, String metadataType) {
		return getHibernateTemplate().find("FROM SysEngineIform WHERE groupid = ? and metadataType = ? order by id",
				new Object[] { groupid, metadataType });
	}

	/** The form, or null for an unknown or null id. */
	public SysEngineIform getSysEngineIformModel(Long id) {
		return id == null ? null : getHibernateTemplate().get(SysEngineIform.class, id);
	}
}
