/*
 * Hibernate data access for process delegation, working on ProcessStepSysjump records. save,
 * update and delete pass the object straight to the HibernateTemplate and rethrow any
 * RuntimeException unchanged. Only delete logs the failure before rethrowing it.
 */
package com.galnovan.process.definition.delegate.dao;

import com.galnovan.process.definition.step.model.ProcessStepSysjump;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 流程委托数据访问对象
 */
public class ProcessCommisionDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProcessCommisionDAO.class);
	/**
	 * 根据mapid获取模型对象
	 * @param mapid
	 * @return
	 */
	public ProcessStepSysjump getProcessDefMapModel(Long mapid){
		return null; 
	}
	/**
	 * 获取map列表
	 * @return
	 */
	public List<ProcessStepSysjump> getProcessDefMapList(Long act_stepid){
		return null; 
	}

	/**
	 * Expects a new object; update below expects one that already has an identifier.
	 */
	public void save(ProcessStepSysjump transientInstance) {

		try {
			this.getHibernateTemplate().save(transientInstance);
		} catch (RuntimeException re) {
			throw re;
		}
	}

	public void update(ProcessStepSysjump transientInstance) {

		try {
			this.getHibernateTemplate().update(transientInstance);
		} catch (RuntimeException re) {
			throw re;
		}
	}

	/**
	 * 删除
	 * @param persistentInstance
	 */
	public void delete(ProcessStepSysjump persistentInstance) {

		try {
			this.getHibernateTemplate().delete(persistentInstance);
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

}
