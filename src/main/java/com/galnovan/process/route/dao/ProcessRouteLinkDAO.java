/*
 * Hibernate DAO for ProcessRouteLink records, using Spring's HibernateTemplate for save, update
 * and delete. Its lookup is filtered by the owning mpId.
 */
package com.galnovan.process.route.dao;

import com.galnovan.process.route.model.ProcessRouteLink;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 流程路由线
 *
 */
public class ProcessRouteLinkDAO  extends HibernateDaoSupport{

	public void save(ProcessRouteLink model) {
		this.getHibernateTemplate().save(model);
	}
	public void update(ProcessRouteLink model){
		this.getHibernateTemplate().update(model);
	}
	public void del(ProcessRouteLink model) {
		this.getHibernateTemplate().delete(model);
	}
	public List<ProcessRouteLink> getList(Long mpId){
		List<ProcessRouteLink> list = null;
		if(list==null){
			// mpId is concatenated into the HQL text, so a null mpId produces "mpId=null"; results
			// are ordered by id.
			String hql = "FROM ProcessRouteLink "+"WHERE mpId="+mpId +" ORDER BY id";
			list = this.getHibernateTemplate().find(hql);
		}
		return list;
	}
}
