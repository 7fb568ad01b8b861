package com.galnovan.core.engine.metadata.dao;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.engine.metadata.model.SysEngineMetadata;

public class SysEngineMetadataDAO extends HibernateDaoSupport {
	/** The business table, or null for an unknown or null id. */
	public SysEngineMetadata getModel(Long id) {
		return id == null ? null : getHibernateTemplate().get(SysEngineMetadata.class, id);
	}

	/** The business table of that name (case ignored), or null when none is defined. */
	public SysEngineMetadata getModelByEntityname(String entityname) {
		List list = getHibernateTemplate().find("FROM SysEngineMetadata WHERE upper(entityname) = upper(?)", entityname);
		return list.isEmpty() ? null : (SysEngineMetadata) list.get(0);
	}
}
