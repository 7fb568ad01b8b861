/*
 * Loads, lists, saves, updates and deletes ProcessRuOffline rows through Spring's
 * HibernateTemplate. List queries mix bound "?" values with numeric ids written directly into the
 * HQL text, and results are ordered by createtime. Write methods log failures and rethrow them.
 */
package com.galnovan.process.runtime.dao;

import com.galnovan.process.runtime.model.ProcessRuOffline;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 流程离线任务数据Dao
 */
public class ProcessRuntimeOffLineDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProcessRuntimeOffLineDAO.class);
	
	/**
	 * 通过Id获取对象
	 * 
	 * @param id
	 * @return
	 */
	public ProcessRuOffline getModel(Long id) {
		// Returns null when no row has the given id.
		return getHibernateTemplate().get(ProcessRuOffline.class, id);
	}
	
	/**
	 * 根据流程定义、步骤定义、任务、流程实例、执行实例取得离线任务列表
	 * @param actDefId
	 * @param actStepId
	 * @param taskid
	 * @param instanceId
	 * @param excutionid
	 * @return
	 */
	public List<ProcessRuOffline> getModelList(String actDefId,String actStepId,Long taskid, Long instanceId,Long excutionid){
		StringBuffer sql=new StringBuffer();
		// actDefId and actStepId are bound to the two "?" marks in that order; taskid, instanceId
		// and excutionid are appended as their string forms, and the newest createtime comes
		// first.
		sql.append("From ProcessRuOffline WHERE actDefId = ?").append("  AND actStepId = ?")
		.append(" AND taskid = ").append(taskid)
		.append(" AND instanceid = ").append(instanceId)
		.append(" AND executionid = ").append(excutionid)
		.append(" ORDER BY createtime desc");
		return getHibernateTemplate().find(sql.toString(), new Object[] { actDefId, actStepId });
	}
	
	/**
	 * 取得流程实例下的所有离线任务
	 * @param actDefId
	 * @param instanceId
	 * @return
	 */
	public List<ProcessRuOffline> getInstanceOffLineList(String actDefId,Long instanceId){
		StringBuffer sql=new StringBuffer();
		// Only instanceid filters the rows, and with no direction given the order is ascending,
		// oldest createtime first.
		sql.append("From ProcessRuOffline WHERE  instanceid = ").append(instanceId).append("  ORDER BY createtime");
		return getHibernateTemplate().find(sql.toString()); 
	}
	
	/**
	 * 创建离线任务
	 * @param processRuOffline
	 */
	public void save(ProcessRuOffline processRuOffline) {
		log.debug("saving ProcessRuOffline instance");
		try {
			getHibernateTemplate().save(processRuOffline);
		} catch (RuntimeException re) {
			log.error("保存离线任务实例异常", re);
			throw re;
		}
	}

	/**
	 * 更新离线任务实例
	 * @param processRuOffline
	 */
	public void update(ProcessRuOffline processRuOffline) {
		log.debug("saving ProcessRuOffline instance");
		try {
			// Failures are logged and rethrown so callers see them.
			getHibernateTemplate().update(processRuOffline);
		} catch (RuntimeException re) {
			log.error("更新离线任务实例异常", re);
			throw re;
		}
	}
	
	public void delete(ProcessRuOffline processRuOffline) {
		log.debug("删除离线任务实例");
		try {
			getHibernateTemplate().delete(processRuOffline);
		} catch (RuntimeException re) {
			log.error("删除离线任务实例异常", re);
			throw re;
		}
	}
	
}
