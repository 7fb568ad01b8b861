/*
 * Lists the sub-forms inside one form, sorted by id; IFormService.removeFormData walks this list
 * to delete each sub-form table's rows for an instance.
 */
package com.galnovan.core.engine.iform.dao;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.core.engine.iform.model.SysEngineSubform;

public class SysEngineSubformDAO extends HibernateDaoSupport {
	/** The sub-forms inside a form. */
	public List<SysEngineSubform> getDataList(Long iformId) {
		return getHibernateTemplate().find("FROM SysEngineSubform WHERE iformId = ? order by id", iformId);
	}
}
