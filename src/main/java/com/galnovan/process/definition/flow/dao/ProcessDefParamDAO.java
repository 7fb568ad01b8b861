/*
 * Hibernate DAO for the parameters defined on a process activity. A single parameter is found by
 * process id, activity id, type and name through a session callback with named parameters. The
 * list for one activity comes back in ascending id order. Save, update and delete pass straight to
 * HibernateTemplate and rethrow any runtime failure; delete also logs it.
 */
package com.galnovan.process.definition.flow.dao;

import com.galnovan.process.definition.flow.model.ProcessDefParam;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessDefParamDAO extends HibernateDaoSupport  {
	private static final Log log = LogFactory.getLog(ProcessDefParamDAO.class);
	
    public ProcessDefParam getModel(Long id) {
    	// A null id becomes 0, so get receives a non-null key.
    	if(id==null)id = new Long(0);
    	return getHibernateTemplate().get(ProcessDefParam.class, id);
    }
    
    
    public ProcessDefParam getModel(String actDefId,Long prcDefId,Long paramType,String paramName) {
    	ProcessDefParam model = null;
    	StringBuffer sql = new StringBuffer();
    	sql.append("FROM ProcessDefParam WHERE  prcDefId =:prcDefId" +
    			" and actDefId =:actDefId and paramType=:paramType and paramName =:paramName");
    	// These final copies are needed because the anonymous HibernateCallback can only read
    	// final local variables.
    	final String sql1=sql.toString();
    	final String actDefId1 = actDefId;
    	final Long prcDefId1 = prcDefId;
    	// A null type becomes 0 and a null name becomes the empty string. Query.setLong takes a
    	// primitive long, so a null Long would throw on unboxing.
    	if(paramType==null)paramType = new Long(0);
    	if(paramName==null)paramName="";
    	final Long paramType1 = paramType;
    	final String paramName1 = paramName;
    	List<ProcessDefParam> list = (List<ProcessDefParam>)getHibernateTemplate().executeFind(new HibernateCallback() { 
            public Object doInHibernate(Session session) throws HibernateException, SQLException { 
                    Query query = session.createQuery(sql1); 
                    query.setLong("prcDefId", prcDefId1);
                    query.setString("actDefId", actDefId1);
                    query.setLong("paramType", paramType1);
                    query.setString("paramName",paramName1);
                    return query.list(); 
            } 
    	}); 
    	 // Returns the first matching row, or null if there is none. The query has no ordering, so
    	 // when there are duplicates the row picked is not fixed.
    	 if(list != null && list.size() > 0 ){
    		 model = list.get(0);
    	 }
    	return model;
    }
    
   public List<ProcessDefParam> getList(String actDefId,Long prcDefId) {
	   ProcessDefParam model = new ProcessDefParam();
    	// prcDefId is concatenated into the HQL and actDefId is bound positionally. Rows come back
    	// sorted by id.
    	String sql = "FROM ProcessDefParam WHERE prcDefId = "+prcDefId+" and actDefId = ? order by id";
    	List<ProcessDefParam> list = (List<ProcessDefParam>)this.getHibernateTemplate().find(sql, actDefId);
    	return list;
    }
    
    
    public void save(ProcessDefParam model) {
        try {
            getHibernateTemplate().save(model);
        } catch (RuntimeException re) {
            throw re;
        }

    }
    
    public void update(ProcessDefParam model) {
        try {
            getHibernateTemplate().update(model);
        } catch (RuntimeException re) {
            throw re;
        }

    }
    
    public void delete(ProcessDefParam model){
            try {
                getHibernateTemplate().delete(model);
            } catch (RuntimeException re) {
                log.error("delete failed", re);
                throw re;
            }
    }
}
