package com.galnovan.process.definition.step.dao;

import com.galnovan.process.definition.step.cache.ProcessStepScriptTriggerCache;
import com.galnovan.process.definition.step.model.ProcessStepJstrigger;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * DAO for ProcessStepJstrigger; reads go straight to Hibernate, and writes also refresh the
 * script-trigger cache that ProcessStepScriptTriggerDao reads, so both pages show the same script.
 */
public class StepJsTriggerDao extends HibernateDaoSupport {
    public List<ProcessStepJstrigger> getList(String actDefId,String actStepId,long prcDefId){
        // Matches on act_def_id, act_step_id and prc_def_id of
        // ProcessStepJstrigger.database_entity; the results are not sorted.
        String hql = "From "+ProcessStepJstrigger.database_entity+" where act_def_id=? and act_step_id=? and prc_def_id="+prcDefId;
        return this.getHibernateTemplate().find(hql, new Object[] { actDefId, actStepId });
    }

    public ProcessStepJstrigger getBodata(long id){
    	return this.getHibernateTemplate().get(ProcessStepJstrigger.class,id);
    }

    public void save(ProcessStepJstrigger model){
    	this.getHibernateTemplate().save(model);
    	ProcessStepScriptTriggerCache.getInstance().putModel(model);
    }

    public void update(ProcessStepJstrigger model){
    	this.getHibernateTemplate().update(model);
    	ProcessStepScriptTriggerCache.getInstance().putModel(model);
    }
}
