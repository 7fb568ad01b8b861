package com.galnovan.process.deployment.dao;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.galnovan.process.deployment.model.SysActProcMap;

/**
 * Links between a process description (SysProcessDefinition) and its Activiti definitions.
 */
public class SysActProcMapDAO extends HibernateDaoSupport {
	public void save(SysActProcMap model) {
		getHibernateTemplate().save(model);
	}

	/** The link of the two ids, or null. */
	public SysActProcMap getSysActProcMap(String sysProcId, String actProcId) {
		List<SysActProcMap> list = getHibernateTemplate().find("FROM SysActProcMap WHERE sysProcId = ? and actProcId = ?",
				new Object[] { new BigDecimal(sysProcId), actProcId });
		return list.isEmpty() ? null : list.get(0);
	}
}
