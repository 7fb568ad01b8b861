/*
 * Hibernate DAO for the triggers attached to a process activity. getModel finds the trigger for
 * one activity and event. getList loads every trigger of an activity and flags each as runnable or
 * not, depending on whether its eventParam class can be loaded. Save, update and delete pass
 * through HibernateTemplate.
 */
package com.galnovan.process.definition.flow.dao;

import com.galnovan.process.definition.flow.model.ProcessDefTrigger;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessDefTriggerDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProcessDefTriggerDAO.class);
    
    public ProcessDefTrigger getModel(String actDefId,Long prcDefId,String triggerType,String eventType) {
    	ProcessDefTrigger model = null;
    	StringBuffer sql = new StringBuffer();
    	// WHERE 1=1 lets the optional prcDefId clause and the fixed clauses all start with "and".
    	// A null prcDefId drops the process filter, so a matching trigger from any process can be
    	// returned.
    	sql.append("FROM ProcessDefTrigger WHERE 1=1 ");
    	if(prcDefId!=null)sql.append(" and prcDefId=").append(prcDefId);
    	// Only rows with trigerType 0 match, and the first such row or null is returned.
    	sql.append(" and actDefId = ? and trigerType = 0 and eventType=?");
    	List<ProcessDefTrigger> list = (List<ProcessDefTrigger>)this.getHibernateTemplate().find(sql.toString(), new Object[]{actDefId, eventType});
    	 if(list != null && list.size() > 0 ){
    		 model = list.get(0);
    	 }
    	return model;
    }
    
   public List<ProcessDefTrigger> getList(String actDefId,Long prcDefId) {
    	String sql = "FROM ProcessDefTrigger WHERE prcDefId = "+prcDefId+" and actDefId = ? order by id";
    	List<ProcessDefTrigger> list =  this.getHibernateTemplate().find(sql, actDefId);
    	for(ProcessDefTrigger model : list){
    		try{
    			// Class.forName also initializes the class and runs its static initializers. A
    			// missing class marks the trigger as not runnable instead of failing the whole
    			// list. The run flag is set on the loaded entity objects themselves.
    			Class.forName(model.getEventParam());
    			model.setRun(true);
    		}catch(ClassNotFoundException e){
    			model.setRun(false);
    		}	
    	}
    	return list;
    }
    
    
    public void save(ProcessDefTrigger model) {
        try {
            getHibernateTemplate().save(model);
        } catch (RuntimeException re) {
            throw re;
        }

    }
    
    public void update(ProcessDefTrigger model) {
        try {
            getHibernateTemplate().update(model);
        } catch (RuntimeException re) {
            throw re;
        }

    }
    
    public void delete(ProcessDefTrigger model){
            try {
                getHibernateTemplate().delete(model);
            } catch (RuntimeException re) {
                log.error("delete failed", re);
                throw re;
            }
    }
}
