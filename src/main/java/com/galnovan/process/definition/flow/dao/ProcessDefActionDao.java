/*
 * Hibernate DAO for the per-activity action settings of a process definition. It lists the
 * settings of one process and activity, finds one by setting type, and saves, updates, removes or
 * loads one by id through the inherited HibernateTemplate.
 */
package com.galnovan.process.definition.flow.dao;

import com.galnovan.process.definition.flow.model.ProcessDefActionset;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessDefActionDao extends HibernateDaoSupport{
	public List<ProcessDefActionset> getList(long prcDefId,String actdefId){
		StringBuilder hql = new StringBuilder();
		// prcDefId is a primitive long, so it is concatenated straight into the HQL. actdefId is
		// bound to the positional parameter, and rows come back sorted by setting type.
		hql.append("FROM ").append(ProcessDefActionset.DATABASE_ENTITY)
			.append(" WHERE PRC_DEF_ID=").append(prcDefId)
			.append(" AND ACT_DEF_ID=? ORDER BY SETTING_TYPE");
		return getHibernateTemplate().find(hql.toString(), actdefId);
	}
	
	/**
	 * 取得对应的model
	 */
	public ProcessDefActionset getModel(long prcDefId,String actdefId,String setType){
		ProcessDefActionset model = null;
		List<ProcessDefActionset> list = new ArrayList<ProcessDefActionset>();
		StringBuilder hql = new StringBuilder();
		hql.append("FROM ProcessDefActionset WHERE prcDefId=").append(prcDefId)
		.append(" AND actDefId=?")
		.append(" AND settingType=?");
		list = getHibernateTemplate().find(hql.toString(), new Object[]{actdefId, setType});
		// Only the first match is returned, or null when no row has that setting type. The query
		// has no ORDER BY, so when there are duplicates the row picked is not fixed.
		if(list != null && list.size()>0){
			model = list.get(0);
		}
		return model;
	}
	public void save(ProcessDefActionset model){
		getHibernateTemplate().save(model);
	}
	public void update(ProcessDefActionset model){
		getHibernateTemplate().update(model);
	}
	
	public void remove(ProcessDefActionset model){
		getHibernateTemplate().delete(model);
	}
	
	public ProcessDefActionset getBoData(long id){
		return getHibernateTemplate().get(ProcessDefActionset.class, id);
	}
}
