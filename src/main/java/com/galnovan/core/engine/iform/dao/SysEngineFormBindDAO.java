package com.galnovan.core.engine.iform.dao;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.engine.iform.model.SysEngineFormBind;

public class SysEngineFormBindDAO extends HibernateDaoSupport {
	/** The form data bound to an instance, first bound first: the first is its main form's. */
	public List<SysEngineFormBind> getListOfInstancId(Long instanceid, String instanceType) {
		return getHibernateTemplate().find("FROM SysEngineFormBind WHERE instanceid = ? and instanceType = ? order by id",
				new Object[] { instanceid, instanceType });
	}

	public void save(SysEngineFormBind bind) {
		getHibernateTemplate().save(bind);
	}

	public void delete(SysEngineFormBind bind) {
		getHibernateTemplate().delete(bind);
	}
}
