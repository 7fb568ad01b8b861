/*
 * Reads, saves and deletes personal settings through a HibernateTemplate created in
 * setSessionFactory, which must run before any other method. Lookups match userid and type exactly
 * and sort the rows by id.
 */
package com.galnovan.app.persion.service;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

import com.galnovan.app.persion.model.SysPersonConfig;

/**
 * The personal settings of users.
 */
public class SysPersionService {
	private HibernateTemplate hibernateTemplate;

	/** The user's setting of the type, or null. */
	public SysPersonConfig getConfig(String userid, String type) {
		List<SysPersonConfig> list = hibernateTemplate.find("FROM SysPersonConfig WHERE userid = ? and type = ? order by id",
				new Object[] { userid, type });
		// Several rows may share a user and type, and the one with the lowest id wins. For
		// example, rows with ids 7 and 3 give row 3.
		return list.isEmpty() ? null : list.get(0);
	}

	/** The user's settings of the types. */
	public List<SysPersonConfig> getUserAllConfig(String userid, String[] types) {
		List<SysPersonConfig> list = new ArrayList<SysPersonConfig>();
		// This runs one query per type and appends the results in the order of types. An empty
		// array gives an empty list, and a repeated type adds its rows twice.
		for (String type : types) {
			list.addAll(hibernateTemplate.find("FROM SysPersonConfig WHERE userid = ? and type = ? order by id",
					new Object[] { userid, type }));
		}
		return list;
	}

	public void save(SysPersonConfig config) {
		// saveOrUpdate inserts a row when the id is unset and updates the existing row otherwise.
		hibernateTemplate.saveOrUpdate(config);
	}

	public void delUserInfo(SysPersonConfig config) {
		hibernateTemplate.delete(config);
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.hibernateTemplate = new HibernateTemplate(sessionFactory);
	}
}
