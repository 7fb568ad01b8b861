/*
 * Loads and stores per-step script trigger settings, each identified by activity, step and process
 * definition, through Hibernate, with ProcessStepScriptTriggerCache in front and an audit entry
 * through LogUtil for every write. Writes go to the database first, then the cache, then the audit
 * log.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.process.definition.step.cache.ProcessStepScriptTriggerCache;
import com.galnovan.process.definition.step.model.ProcessStepJstrigger;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessStepScriptTriggerDao extends HibernateDaoSupport {

    /**
     * Checks the cache first, and on a miss returns the first matching database row, or null. Only
     * save and update put entries into the cache, so a miss here queries again on each call.
     */
    public ProcessStepJstrigger getModel(String actDefId,String actStepId,long prcDefId){
        ProcessStepJstrigger model =null;
        model=ProcessStepScriptTriggerCache.getInstance().getModel(actDefId,actStepId,prcDefId);
        if(model == null){
            // The entity name comes from ProcessStepJstrigger.database_entity. Because prcDefId is
            // a primitive long, its condition is always part of the query.
            String hql = new StringBuilder("From ").append(ProcessStepJstrigger.database_entity).append(" where actDefId=?").append(" and actStepId=?").append(" and prcDefId=").append(prcDefId).toString();
            List<ProcessStepJstrigger> list  = getHibernateTemplate().find(hql, new Object[] { actDefId, actStepId });
            if(list!=null &&list.size()>0){
                model = list.get(0);
            }
        }

        return model;
    }

    /**
     * Reads by id straight from the database without the cache, and returns null when absent.
     */
    public ProcessStepJstrigger getBodata(long id){
        return getHibernateTemplate().get(ProcessStepJstrigger.class, id);
    }

    public void save(ProcessStepJstrigger model){
        getHibernateTemplate().save(model);
        ProcessStepScriptTriggerCache.getInstance().putModel(model);
        StringBuffer log = new StringBuffer();
        log.append("actDefId:").append(model.getActDefId()).append(",actStepId:").append(model.getActStepId());
        LogUtil.getInstance().addLog(model.getId(), "【流程模型】添加了一个节点脚本触发器设置", log.toString());
    }
    public void update(ProcessStepJstrigger model){
        getHibernateTemplate().update(model);
        ProcessStepScriptTriggerCache.getInstance().putModel(model);
        StringBuffer log = new StringBuffer();
        log.append("actDefId:").append(model.getActDefId()).append(",actStepId:").append(model.getActStepId());
        LogUtil.getInstance().addLog(model.getId(), "【流程模型】更新了一个节点脚本触发器设置", log.toString());
    }
    public void delete(ProcessStepJstrigger model){
        getHibernateTemplate().delete(model);
        // The cache entry is removed by its three keys rather than by the object.
        ProcessStepScriptTriggerCache.getInstance().delete(model.getActDefId(), model.getActStepId(), model.getPrcDefId());
        StringBuffer log = new StringBuffer();
        log.append("actDefId:").append(model.getActDefId()).append(",actStepId:").append(model.getActStepId());
        LogUtil.getInstance().addLog(model.getId(), "【流程模型】删除了一个节点脚本触发器设置", log.toString());
    }
}
