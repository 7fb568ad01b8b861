/*
 * Saves sender records through a HibernateTemplate built from the session factory given to
 * setSessionFactory. That setter must be called before save.
 */
package com.galnovan.app.message.sysmsg.service;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

import com.galnovan.app.message.sysmsg.model.SysMessageLog;

/**
 * The senders' records of sent system messages.
 */
public class SysMessageLogService {
	private HibernateTemplate hibernateTemplate;

	public void save(SysMessageLog log) {
		hibernateTemplate.save(log);
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		// Each call replaces the template with a new one.
		this.hibernateTemplate = new HibernateTemplate(sessionFactory);
	}
}
