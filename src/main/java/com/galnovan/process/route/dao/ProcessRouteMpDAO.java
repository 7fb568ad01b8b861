/*
 * Hibernate DAO for ProcessRouteMp records, built on Spring's HibernateTemplate, which needs a
 * session factory injected first.
 */
package com.galnovan.process.route.dao;

import com.galnovan.process.route.model.ProcessRouteMp;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 流程路由节点
 *
 */
public class ProcessRouteMpDAO  extends HibernateDaoSupport{

	public void save(ProcessRouteMp model) {
		this.getHibernateTemplate().save(model);
	}
	public void update(ProcessRouteMp model){
		this.getHibernateTemplate().update(model);
	}
	public void del(ProcessRouteMp model) {
		this.getHibernateTemplate().delete(model);
	}
	/**
	 * The list starts null, so every call queries all ProcessRouteMp rows ordered by id.
	 */
	public List<ProcessRouteMp> getList(){
		List<ProcessRouteMp> list = null;
		if(list==null){
			String hql = "FROM ProcessRouteMp "+" ORDER BY id";
			list = this.getHibernateTemplate().find(hql);
		}
		return list;
	}
}
