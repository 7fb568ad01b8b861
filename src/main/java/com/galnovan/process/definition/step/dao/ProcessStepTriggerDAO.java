/*
 * Stores step trigger settings through Hibernate behind a singleton per-step cache. List lookups
 * check the cache and query on a miss, then cache the result even when it is empty. The event-type
 * lookup returns the first trigger of the step whose eventType matches, and it does not cache what
 * it queries. Writes refresh or remove the cached model and add an audit log entry. No call here
 * evicts a step's cached list, and failures are rethrown instead of turned into false.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.process.definition.step.cache.ProcessStepTriggerCache;
import com.galnovan.process.definition.step.model.ProcessStepTrigger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class ProcessStepTriggerDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProcessStepTriggerDAO.class);

	public ProcessStepTrigger getProcessStepTriggerModel(Long id) {
		return (ProcessStepTrigger) getHibernateTemplate().get(
				ProcessStepTrigger.class, id);
	}

	public List<ProcessStepTrigger> getProcessStepTriggerList(String actdefId, Long prcDefId, String actStepId) {
		List<ProcessStepTrigger> list = ProcessStepTriggerCache.getInstance().getModelList(prcDefId, actdefId, actStepId);
		// An empty cached list counts as a miss. Because empty results are cached too, steps
		// without triggers requery on every call.
		if(list == null || list.size()==0){
			String sql = "FROM ProcessStepTrigger WHERE prcDefId = " + prcDefId 
			       + " and actDefId = ? and actStepId = ?";
			list = new ArrayList<ProcessStepTrigger>();
			
			List ll = getHibernateTemplate().find(sql, new Object[] { actdefId, actStepId });
			ProcessStepTrigger model = null;
			// Null rows are skipped while the rows are copied into a typed list.
			for(Iterator itr=ll.iterator();itr.hasNext();){
				Object noint = itr.next();
				if(noint!=null){
					model = (ProcessStepTrigger)noint;
					if(model!=null)list.add(model);
				}
			}
			ProcessStepTriggerCache.getInstance().putList(prcDefId, actdefId, actStepId, list);
			return list;
		}else{
			return list;
		}
		 
	}
	public ProcessStepTrigger getProcessStepTriggerModel(String actdefId, Long prcDefId, String actStepId,String eventType) {
		ProcessStepTrigger model = null;
		List<ProcessStepTrigger> list = ProcessStepTriggerCache.getInstance().getModelList(prcDefId, actdefId, actStepId);
		// Only null counts as a miss here, so a cached empty list returns null without querying.
		if(list == null ){
			String sql = "";
	    	// Without prcDefId the query matches the step across all process definitions, and the
	    	// first match in result order wins.
	    	if(prcDefId!=null){
				sql = "FROM ProcessStepTrigger WHERE prcDefId = " + prcDefId 
				       + " and actDefId = ? and actStepId = ?";
	    	}else{
	    		sql = "FROM ProcessStepTrigger WHERE  actDefId = ? and actStepId = ?";
	    	}
	    	list = getHibernateTemplate().find(sql, new Object[] { actdefId, actStepId });
    	}
    	if(list!=null && list.size()>0){
	    	for(Iterator itr=list.iterator();itr.hasNext();){
	    		Object noint = itr.next();
	    		if(noint!=null){
	    			ProcessStepTrigger temp = (ProcessStepTrigger)noint;
	    			// The first trigger in list order with an equal eventType is returned; the
	    			// result is null when none matches.
	    			if(temp.getEventType().equals(eventType)){
	        			model = temp;
	        			return model;
	        		}
	    		}
	    		
	    	}
	    	return model;
    	}else{
    		return model;
    	}

	}

	public boolean save(ProcessStepTrigger processStepTrigger) {
		boolean flag = false;

		try {
			getHibernateTemplate().save(processStepTrigger);
			ProcessStepTriggerCache.getInstance().putModel(processStepTrigger);
			flag = true;
			StringBuffer log = new StringBuffer();
			log.append("actDefId:").append(processStepTrigger.getActDefId()).append(",actStepId:").append(processStepTrigger.getActStepId()).append(",trigger:").append(processStepTrigger.getClassName());
			LogUtil
					.getInstance()
					.addLog(
							processStepTrigger.getId(),
							            "【流程模型】添加了一个节点触发器设置",log.toString());

		} catch (RuntimeException re) {
			flag = false;
			// Because the exception is rethrown, the method either returns true or throws.
			throw re;
		}

		return flag;

	}
	public boolean update(ProcessStepTrigger processStepTrigger) {

		boolean flag = false;

		try {
			getHibernateTemplate().update(processStepTrigger);
			ProcessStepTriggerCache.getInstance().putModel(processStepTrigger);

			flag = true;

			StringBuffer log = new StringBuffer();
			log.append("actDefId:").append(processStepTrigger.getActDefId()).append(",actStepId:").append(processStepTrigger.getActStepId()).append(",trigger:").append(processStepTrigger.getClassName());
			LogUtil
					.getInstance()
					.addLog(
							processStepTrigger.getId(),
							"【流程模型】更新了一个节点触发器设置",log.toString());
		} catch (RuntimeException re) {
			flag = false;
			throw re;

		}

		return flag;
	}
	public boolean delete(ProcessStepTrigger processStepTrigger) {

		// Only the catch block changes flag, and that block rethrows, so a normal return is always
		// true.
		boolean flag = true;

		try {
			
			getHibernateTemplate().delete(processStepTrigger);
			ProcessStepTriggerCache.getInstance().removeModel(processStepTrigger);
			StringBuffer log = new StringBuffer();
			log.append("actDefId:").append(processStepTrigger.getActDefId()).append(",actStepId:").append(processStepTrigger.getActStepId()).append(",trigger:").append(processStepTrigger.getClassName());

			LogUtil
			.getInstance()
			.addLog(
					processStepTrigger.getId(),
					            "【流程模型】删除了一个节点触发器设置",log.toString());

		} catch (RuntimeException re) {
			flag = false;
			// The StringBuffer named log is scoped to the try block, so this call uses the static
			// logger.
			log.error("delete failed", re);
			throw re;
		}

		return flag;

	}

}
