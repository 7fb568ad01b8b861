/*
 * Reads and writes the form field mappings (ProcessStepFormMap) of one step form, keyed by
 * prcDefId, actDefId, actStepId and stepFormId. getFormMapList returns the mappings as a map held
 * in ProcessStepFormMapCache, while the other reads go straight to the database. Single-row writes
 * drop the cached map of their step form, and the bulk deletes clear the whole cache.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.util.HibernateUtil;
import com.galnovan.process.definition.step.cache.ProcessStepFormMapCache;
import com.galnovan.process.definition.step.model.ProcessStepFormMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Data access object (DAO) for domain model class ProcessStepFormMap.
 */
public class ProcessStepFormMapDAO extends HibernateDaoSupport {
	
	private static final Log log = LogFactory
			.getLog(ProcessStepFormMapDAO.class);

	
	/**
	 * 通过流程节点得到表单映射
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 * @return
	 */
	public HashMap<String, ProcessStepFormMap> getFormMapList(Long prcDefId,String actdefId,String actStepId,Long stepFormId){
		HashMap<String, ProcessStepFormMap> hash = null;
		ProcessStepFormMapCache processStepFormMapCache = ProcessStepFormMapCache.getInstance();
		// The cache is keyed on actdefId, actStepId and stepFormId only; prcDefId is used just in
		// the query below.
		hash = processStepFormMapCache.getProcessStepFormMapList(actdefId, actStepId, stepFormId);
		if(hash == null)
		{		
				String sql = new StringBuilder("FROM ProcessStepFormMap WHERE prcDefId = ?")
				.append(" and actDefId = ? and actStepId = ?")
				.append(" and stepFormId = ?").toString();
				List<ProcessStepFormMap> list = this.getHibernateTemplate().find(sql, new Object[]{prcDefId, actdefId, actStepId, stepFormId});
				if(list != null && list.size() > 0){					
					// Each row is keyed by its form id and field id joined as one string, so
					// formId 12 with field "title" gives "12title"; a later row with the same key
					// replaces an earlier one.
					hash = new HashMap();
					for(ProcessStepFormMap map :list){
						hash.put(map.getFormId() + map.getFieldid(), map);
					}
					
				}
				// When the query finds no rows, hash stays null and nothing is cached, so the
				// method returns null and queries again on the next call.
				if(hash != null){
					processStepFormMapCache.putProcessStepFormMapList(actdefId, actStepId, stepFormId, hash);
				}
		}
		return hash;
	}
	
	/**
	 * 通过流程节点得到表单映射
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 * @return
	 */
	public List<ProcessStepFormMap> getFormMapModelList(Long prcDefId,String actdefId,String actStepId,Long stepFormId){
		// Same query as getFormMapList but without the cache, returning the rows as a list in no
		// particular order.
		String sql = new StringBuilder("FROM ProcessStepFormMap WHERE prcDefId = ?")
				.append(" and actDefId = ? and actStepId = ?")
				.append(" and stepFormId = ?").toString();
		List<ProcessStepFormMap> list = this.getHibernateTemplate().find(sql, new Object[]{prcDefId, actdefId, actStepId, stepFormId});
		return list;
	}

	/**
	 * 通过表单模板ID得到表单映射信息
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 * @param formId
	 * @param fieldName
	 * @return ProcessStepFormMap
	 */
	public ProcessStepFormMap getFormMapModel(Long prcDefId,String actdefId,String actStepId,Long stepFormId,Long formId,String fieldName){
		ProcessStepFormMap model = null;
		
		// model is always null at this point, so the query always runs, and the first non-null row
		// is returned.
		if(model == null){
			StringBuffer sql = new StringBuffer();
			sql.append("FROM ProcessStepFormMap WHERE prcDefId = ? and formId = ? and actDefId = ?");
			sql.append(" and actStepId = ?");
			sql.append(" and stepFormId = ? and fieldid = ?");
			// Parameters follow the placeholder order: prcDefId, formId, actdefId, actStepId,
			// stepFormId, fieldName.
			List list = this.getHibernateTemplate().find(sql.toString(), new Object[]{prcDefId, formId, actdefId, actStepId, stepFormId, fieldName});
			for (Iterator itr = list.iterator(); itr.hasNext();) {
				Object noint = itr.next();
				if (noint != null) {
					model = (ProcessStepFormMap) noint;
					break;
				}
			}
		}
		return model;
	}
	
	/**
	 * 保存表单映射
	 * @param processStepFormMap
	 */
	public void save(ProcessStepFormMap processStepFormMap) {
		ProcessStepFormMapCache processStepFormMapCache = ProcessStepFormMapCache.getInstance();
		try {
			getHibernateTemplate().save(processStepFormMap);
			// The cached map is dropped after the save, so the next getFormMapList rebuilds it
			// including the new row.
			processStepFormMapCache.removeProcessStepFormMapList(processStepFormMap.getActDefId(), processStepFormMap.getActStepId(), processStepFormMap.getStepFormId());
		} catch (RuntimeException re) {
			throw re;
		}
	}
	
	/**
	 * 更新表单映射
	 * @param processStepFormMap
	 */
	public void update(ProcessStepFormMap processStepFormMap) {		
		ProcessStepFormMapCache processStepFormMapCache =ProcessStepFormMapCache.getInstance();
		try {			
			getHibernateTemplate().update(processStepFormMap);
			processStepFormMapCache.removeProcessStepFormMapList(processStepFormMap.getActDefId(), processStepFormMap.getActStepId(), processStepFormMap.getStepFormId());
		} catch (RuntimeException re) {
			throw re;
		}
	}
		
	public void delete(ProcessStepFormMap processStepFormMap) throws Exception{
		// The row delete runs outside the try block, so a failure there propagates before the
		// cache is touched.
		getHibernateTemplate().delete(processStepFormMap);
		try {
			ProcessStepFormMapCache.getInstance().removeProcessStepFormMapList(processStepFormMap.getActDefId(), processStepFormMap.getActStepId(), processStepFormMap.getStepFormId());
		} catch (RuntimeException re) {
			throw re;
		}
	}
	public void delete(Long prcDefId,String actdefId,String actStepId){
		// Unlike the other methods, this runs on a session from HibernateUtil with its own
		// transaction, committed here, rather than through the Hibernate template.
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		String sql = "DELETE ProcessStepFormMap WHERE prcDefId = ? and actDefId = ? and actStepId = ?";
		session.createQuery(sql).setParameter(0, prcDefId).setParameter(1, actdefId).setParameter(2, actStepId).executeUpdate();
		tx.commit();
		// Every cached map is cleared, not only those of this step.
		ProcessStepFormMapCache.getInstance().removeAll();
	}
	
	public void delete(Long prcDefId,String actdefId,String actStepId,Long stepFormId){
		String sql = "DELETE ProcessStepFormMap WHERE prcDefId = ? and actDefId = ? and actStepId = ? and stepFormId = ?";
		// A bulk HQL delete of one step form's mappings; the whole mapping cache is then cleared.
		getHibernateTemplate().bulkUpdate(sql, new Object[]{prcDefId, actdefId, actStepId, stepFormId});
		ProcessStepFormMapCache.getInstance().removeAll();
	}
}
