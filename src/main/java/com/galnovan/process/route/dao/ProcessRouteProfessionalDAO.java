/*
 * Hibernate DAO for ProcessRouteProfessional records: save, update and delete go straight to
 * Spring's HibernateTemplate, whose session factory must be injected.
 */
package com.galnovan.process.route.dao;

import com.galnovan.process.route.model.ProcessRouteProfessional;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 流程路由专业转发
 *
 */
public class ProcessRouteProfessionalDAO  extends HibernateDaoSupport{

	public void save(ProcessRouteProfessional model) {
		this.getHibernateTemplate().save(model);
	}
	public void update(ProcessRouteProfessional model){
		this.getHibernateTemplate().update(model);
	}
	public void del(ProcessRouteProfessional model) {
		this.getHibernateTemplate().delete(model);
	}
	/**
	 * Since the local list starts null, each call runs the query and returns all rows ordered by
	 * id.
	 */
	public List<ProcessRouteProfessional> getList(){
		List<ProcessRouteProfessional> list = null;
		if(list==null){
			String hql = "FROM ProcessRouteProfessional "+" ORDER BY id";
			list = this.getHibernateTemplate().find(hql);
		}
		return list;
	}
}
