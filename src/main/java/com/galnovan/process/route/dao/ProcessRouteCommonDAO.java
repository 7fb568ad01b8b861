/*
 * Hibernate DAO for ProcessRouteCommon records, built on Spring's HibernateTemplate, which needs a
 * session factory injected before any call.
 */
package com.galnovan.process.route.dao;

import com.galnovan.process.route.model.ProcessRouteCommon;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 流程路由转发
 */
public class ProcessRouteCommonDAO  extends HibernateDaoSupport{

	public void save(ProcessRouteCommon model) {
		this.getHibernateTemplate().save(model);
	}
	public void update(ProcessRouteCommon model){
		this.getHibernateTemplate().update(model);
	}
	public void del(ProcessRouteCommon model) {
		this.getHibernateTemplate().delete(model);
	}
	/**
	 * The local list starts null, so each call runs the HQL and returns every record ordered by
	 * id.
	 */
	public List<ProcessRouteCommon> getList(){
		List<ProcessRouteCommon> list = null;
		if(list==null){
			String hql = "FROM ProcessRouteCommon "+" ORDER BY id";
			list = this.getHibernateTemplate().find(hql);
		}
		return list;
	}

}
