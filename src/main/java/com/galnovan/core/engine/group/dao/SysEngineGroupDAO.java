package com.galnovan.core.engine.group.dao;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.engine.group.cache.SysEngineGroupCache;
import com.galnovan.core.engine.group.model.SysEngineGroup;

public class SysEngineGroupDAO extends HibernateDaoSupport {
	/** The sub-groups of a group (0: the top groups), in their order. */
	public List<SysEngineGroup> getSysEngineGroupList(Long parentid) {
		List list = SysEngineGroupCache.getInstance().getList(parentid);
		if (list == null) {
			list = getHibernateTemplate().find("FROM SysEngineGroup WHERE parentid = ? order by orderIndex, id", parentid);
			SysEngineGroupCache.getInstance().putList(parentid, list);
		}
		return list;
	}

	/** The group, or null for an unknown or null id. */
	public SysEngineGroup getSysEngineGroupModel(Long id) {
		if (id == null) {
			return null;
		}
		SysEngineGroup model = SysEngineGroupCache.getInstance().getModel(id);
		if (model == null) {
			model = getHibernateTemplate().get(SysEngineGroup.class, id);
			SysEngineGroupCache.getInstance().putModel(id, model);
		}
		return model;
	}
}
