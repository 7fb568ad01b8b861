package com.galnovan.core.engine.metadata.dao;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;

public class SysEngineMetadataMapDAO extends HibernateDaoSupport {
	/** The fields of a business table, in the order they were defined. */
	public List<SysEngineMetadataMap> getDataList(Long metadataid) {
		return getHibernateTemplate().find("FROM SysEngineMetadataMap WHERE metadataid = ? order by id", metadataid);
	}
}
