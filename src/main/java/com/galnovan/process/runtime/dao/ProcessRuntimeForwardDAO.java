/*
 * Saves, updates and deletes ProcessRuForward rows through Hibernate; save reports failure by
 * returning false after logging, while update and delete log and rethrow.
 */
package com.galnovan.process.runtime.dao;

import com.galnovan.process.runtime.model.ProcessRuForward;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 转发数据接口
 */
public class ProcessRuntimeForwardDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory
			.getLog(ProcessRuntimeForwardDAO.class);

	public boolean save(ProcessRuForward processRuForward) {
		boolean flag = false;

		log.debug("saving processRuForward instance");
		try {
			getHibernateTemplate().save(processRuForward);
			// flag becomes true only after save returns without throwing.
			flag = true;
		} catch (RuntimeException re) {
			log.error("转发添加失败 PROCESS-FW-001 " , re);
		}

		return flag;
	}

	public void update(ProcessRuForward processRuForward) {
		log.debug("saving processRuForward instance");
		try {
			getHibernateTemplate().update(processRuForward);
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	public void delete(ProcessRuForward processRuForward) {
		log.debug("deleting ProcessRuForward instance");
		try {
			// Deletion goes through the session from getSession() rather than the template used by
			// save and update.
			getSession().delete(processRuForward);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

}
