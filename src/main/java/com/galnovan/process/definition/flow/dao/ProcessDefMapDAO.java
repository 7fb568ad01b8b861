/*
 * Hibernate DAO for process definition map records, with a ProcessDefMapCache keyed by activity
 * definition id in front of it. Lookups by activity id read the cache first and fall back to HQL.
 * Save and update write to the database and then put the record in the cache, while delete removes
 * it from both. After each of these three writes, an operation log entry is recorded through
 * LogUtil.
 */
package com.galnovan.process.definition.flow.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.process.definition.flow.cache.ProcessDefMapCache;
import com.galnovan.process.definition.flow.model.ProcessDefMap;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessDefMapDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProcessDefMapDAO.class);
	/**
     * 取得ProcessDefMap对象.
     */
    public ProcessDefMap getProcessDefMapModel(Long id) {
    	// A null id is turned into 0, so get is called with a real key instead of null.
    	if(id==null)id = new Long(0);
    	return getHibernateTemplate().get(ProcessDefMap.class, id);
    }
    public ProcessDefMap getProcessDefMapModel(String actdefId) {
    	// A cache hit returns at once. On a miss the first query row is returned, or null if there
    	// is none, and the row is not put into the cache here.
    	ProcessDefMap model=ProcessDefMapCache.getInstance().getModel(actdefId);
    	if(model==null){
	    	String sql = "FROM ProcessDefMap WHERE actDefId = ?";
	    	List list = this.getHibernateTemplate().find(sql, actdefId);
	    	Iterator iterator = list.iterator();
	    	 if(iterator.hasNext()){
	    		 Object element = iterator.next();
	    		 if(element!=null){
	    			 model = (ProcessDefMap)element;
	    		 }
	    	 }
    	}
    	return model;
    }
    public ProcessDefMap getProcessDefMapModel(Long prcDefId, String actdefId) {
    	// The cache is keyed by actdefId alone, so a cached record is returned whatever prcDefId
    	// is passed. prcDefId only narrows the database query on a cache miss.
    	ProcessDefMap model=ProcessDefMapCache.getInstance().getModel(actdefId);
    	if(model==null){
	    	String sql = "FROM ProcessDefMap WHERE prcDefId = "+prcDefId+" and actDefId = ?";
	    	List list = this.getHibernateTemplate().find(sql, actdefId);
	    	Iterator iterator = list.iterator();
	    	 if(iterator.hasNext()){
	    		 Object element = iterator.next();
	    		 if(element!=null){
	    			 model = (ProcessDefMap)element;
	    		 }
	    	 }
    	}
    	return model;
    }
    public List<ProcessDefMap> getProcessDefMapList(Long groupid) {
    	return null;
    }
    
    
    
    public void save(ProcessDefMap processDefMap) {
        try {
            getHibernateTemplate().save(processDefMap);
            // The cache is updated only after save succeeds, so a failed save leaves both the
            // cache and the operation log untouched.
            ProcessDefMapCache.getInstance().putDefMap(processDefMap.getActDefId(), processDefMap);
        } catch (RuntimeException re) {
            throw re;
        }
        // This local StringBuffer hides the static log field for the rest of the method. The entry
        // is recorded under the id that save assigned.
        StringBuffer log = new StringBuffer();
        log.append("actDefId").append(processDefMap.getActDefId()).append(",TITLE:").append(processDefMap.getDefTitle());
        LogUtil.getInstance().addLog(processDefMap.getId(), "【流程模型】添加了一个流程属性模型", log.toString());

    }
    
    public void update(ProcessDefMap processDefMap) {
        try {
            getHibernateTemplate().update(processDefMap);
            // Unlike save, the operation log entry is written inside the try here, so a logging
            // failure is also rethrown through the catch.
            ProcessDefMapCache.getInstance().putDefMap(processDefMap.getActDefId(), processDefMap);
            StringBuffer log = new StringBuffer();
            log.append("actDefId").append(processDefMap.getActDefId()).append(",TITLE:").append(processDefMap.getDefTitle());
            LogUtil.getInstance().addLog(processDefMap.getId(), "【流程模型】更新了一个流程属性模型", log.toString());
        } catch (RuntimeException re) {
            throw re;
        }

    }
    
    public void delete(ProcessDefMap processDefMap){
        try {
            getHibernateTemplate().delete(processDefMap);
            // The cache entry is dropped only after the row is deleted. A failure in either step
            // is written to the class Log and rethrown, because the local StringBuffer is scoped
            // to the try block.
            ProcessDefMapCache.getInstance().removeDefMap(processDefMap.getActDefId());
            StringBuffer log = new StringBuffer();
            log.append("actDefId").append(processDefMap.getActDefId()).append(",TITLE:").append(processDefMap.getDefTitle());
            LogUtil.getInstance().addLog(processDefMap.getId(), "【流程模型】删除了一个流程属性模型", log.toString());
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }
}
