/*
 * Hibernate DAO for ProcessRouteRuntime records, with save, update and delete passed straight to
 * Spring's HibernateTemplate.
 */
package com.galnovan.process.route.dao;

import com.galnovan.process.route.model.ProcessRouteRuntime;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 流程路由运行时
 *
 */
public class ProcessRouteRuntimeDAO  extends HibernateDaoSupport{

	public void save(ProcessRouteRuntime model) {
		this.getHibernateTemplate().save(model);
	}
	public void update(ProcessRouteRuntime model){
		this.getHibernateTemplate().update(model);
	}
	public void del(ProcessRouteRuntime model) {
		this.getHibernateTemplate().delete(model);
	}
	/**
	 * The list starts null, so each call reloads all ProcessRouteRuntime rows ordered by id.
	 */
	public List<ProcessRouteRuntime> getList(){
		List<ProcessRouteRuntime> list = null;
		if(list==null){
			String hql = "FROM ProcessRouteRuntime "+" ORDER BY id";
			list = this.getHibernateTemplate().find(hql);
		}
		return list;
	}
	
}
