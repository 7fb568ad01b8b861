/*
 * Manages the routing strategies of a process step, keyed by process definition, activity and
 * step, with Hibernate for storage, ProcessStepRouteCache for per-step lists and LogUtil for audit
 * entries. The list read fills the cache on a miss. update invalidates the cached list instead of
 * storing the entry. updateIndex reorders two neighbouring routes by swapping their orderIndex,
 * falling back to resetMapIndex, which sets each route's index to its id. Database writes come
 * first, so a Hibernate exception propagates before the cache or log changes.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.process.definition.step.cache.ProcessStepRouteCache;
import com.galnovan.process.definition.step.model.ProcessStepRoute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessStepRouteDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProcessStepRouteDAO.class);

	public ProcessStepRouteDAO() {
	}

	/**
	 * A null id is replaced by 0, and Hibernate's get returns null when no route has that id.
	 */
	public ProcessStepRoute getProcessStepRouteModel(Long id) {
		if (id == null) {
			id = new Long(0);
		}
		return (ProcessStepRoute) getHibernateTemplate().get(
				ProcessStepRoute.class, id);
	}

	public List<ProcessStepRoute> getProcessDefRouteList(Long prcDefId,
			String actdefId, String actStepId) {
		List<ProcessStepRoute> list = ProcessStepRouteCache.getInstance()
				.getModelList(prcDefId, actdefId, actStepId);
		// Only a null list counts as a miss, so a cached empty list is returned without querying.
		if (list == null) {
			String sql = new StringBuilder("FROM ProcessStepRoute WHERE prcDefId = ")
					.append(prcDefId)
					.append(" and actDefId = ?")
					.append(" and actStepId = ?")
					.append(" ORDER BY orderIndex asc").toString();
			list = new ArrayList<ProcessStepRoute>();
			List ll = getHibernateTemplate().find(sql,
					new Object[] { actdefId, actStepId });
			ProcessStepRoute model = null;
			Iterator itr = ll.iterator();
			while (itr.hasNext()) {
				Object noint = itr.next();
				if (noint != null) {
					model = (ProcessStepRoute) noint;
					if (model != null) {
						list.add(model);
					}
				}
			}
			// The database result is cached even when empty, and later calls for the same three
			// keys return it.
			ProcessStepRouteCache.getInstance().putList(prcDefId, actdefId,
					actStepId, list);
			return list;
		}
		return list;
	}

	public void save(ProcessStepRoute processStepRoute) {
		try {
			getHibernateTemplate().save(processStepRoute);
			ProcessStepRouteCache.getInstance().putModel(processStepRoute);
			StringBuffer log = new StringBuffer();
			log.append("actDefId:").append(processStepRoute.getActDefId())
					.append(",actStepId:").append(processStepRoute.getActStepId());
			LogUtil.getInstance().addLog(
					processStepRoute.getId(), "【流程模型】添加了一个路由策略",
					log.toString());
		} catch (RuntimeException re) {
			throw re;
		}
	}

	/**
	 * Removing the whole cached list for the route's step makes the next getProcessDefRouteList
	 * reload from the database.
	 */
	public void update(ProcessStepRoute processStepRoute) {
		try {
			getHibernateTemplate().update(processStepRoute);
			ProcessStepRouteCache.getInstance().removeList(processStepRoute.getPrcDefId(), processStepRoute.getActDefId(),processStepRoute.getActStepId());
			StringBuffer log = new StringBuffer();
			log.append("actDefId:").append(processStepRoute.getActDefId())
					.append(",actStepId:").append(processStepRoute.getActStepId());
			LogUtil.getInstance().addLog(
					processStepRoute.getId(), "【流程模型】更新了一个路由策略",
					log.toString());
		} catch (RuntimeException re) {
			throw re;
		}
	}

	/**
	 * Returns true after the delete, cache removal and audit entry. A failure is logged through
	 * the class logger and rethrown.
	 */
	public boolean delete(ProcessStepRoute processStepRoute) {
		boolean flag = false;
		try {
			getHibernateTemplate().delete(processStepRoute);
			ProcessStepRouteCache.getInstance().removeModel(processStepRoute);
			flag = true;
			StringBuffer log = new StringBuffer();
			log.append("actDefId:").append(processStepRoute.getActDefId())
					.append(",actStepId:").append(processStepRoute.getActStepId());
			LogUtil.getInstance().addLog(
					processStepRoute.getId(), "【流程模型】删除了一个路由策略",
					log.toString());
			return flag;
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			flag=false;
			throw re;
		}
	}
	
	/**
	 * id must refer to an existing route and type must not be null, because both are dereferenced
	 * without a check. "up" swaps with the previous route, and any other value swaps with the
	 * next. For example, with indexes 1, 2 and 3, moving 2 down matches 3 first, so the two routes
	 * exchange 2 and 3.
	 */
	public void updateIndex(Long prcDefId,String actdefId,String actStepId,Long id,String type){
		int index=0;
		ProcessStepRoute snd1  =null;
		ProcessStepRoute snd2  =null;
		Long temp  = new Long(0);
		snd1 = getProcessStepRouteModel(id);
		String sql="";
		// A route with no index is renumbered together with its siblings first, so the neighbour
		// query below has a value to compare with.
		if(snd1.getOrderIndex()==null){
			resetMapIndex(prcDefId,actdefId,actStepId);
			snd1.setOrderIndex(snd1.getId());
		}
		if(type.equals("up")){
			sql=new StringBuilder(" FROM ProcessStepRoute WHERE  prcDefId = ")
				.append(prcDefId)
				.append(" and actDefId = ?")
				.append(" and actStepId = ?")
				.append(" and orderIndex < ").append(snd1.getOrderIndex()).append(" order by orderIndex desc").toString();
		}else{
			sql=new StringBuilder(" FROM ProcessStepRoute WHERE  prcDefId = ")
				.append(prcDefId)
				.append(" and actDefId = ?")
				.append(" and actStepId = ?")
				.append(" and orderIndex > ").append(snd1.getOrderIndex()).append(" order by orderIndex asc").toString();
		}
		List uplist=getHibernateTemplate().find(sql, new Object[] { actdefId, actStepId });
		// The first row of the ordered query is the closest route in the chosen direction. With no
		// such route, nothing moves.
		if(uplist!=null&&uplist.size()>0){
			snd2=(ProcessStepRoute)uplist.get(0);
		}
		if(snd1!=null&&snd2!=null){
			if(snd1.getOrderIndex()!=snd2.getOrderIndex()){
				temp = snd1.getOrderIndex();
				snd1.setOrderIndex(snd2.getOrderIndex());
				getHibernateTemplate().update(snd1);
				snd2.setOrderIndex(temp);getHibernateTemplate().update(snd2);
				// Invalidating the cached list makes readers see the swapped order.
				ProcessStepRouteCache.getInstance().removeList(prcDefId, actdefId,actStepId);
			}else{
				// Shared indexes are separated by renumbering each route with its unique id.
				resetMapIndex(prcDefId,actdefId,actStepId);
			}
		}
	}
	
	/**
	 * Each update call also clears the cached list for this step, so later reads query the
	 * database.
	 */
	private void resetMapIndex(Long prcDefId,String actdefId,String actStepId){
		List<ProcessStepRoute> list=getProcessDefRouteList(prcDefId,actdefId,actStepId);
		for(int i=0;i<list.size();i++){
			ProcessStepRoute model  =list.get(i);
			model.setOrderIndex(model.getId());
			update(model);
		}
	}
	
	/**
	 * Returns the highest route orderIndex in the whole table plus one, for example 7 becomes 8.
	 * It returns 1 when MAX yields no value.
	 */
	public long getMaxOrderIndex(){
		long max=1;
		String hql="SELECT MAX(orderIndex)+1 FROM ProcessStepRoute";
		List list = getHibernateTemplate().find(hql);
		if(list!=null&&list.size()!=0) {
            Object obj = list.get(0);
            if (obj != null) {
                max = Long.parseLong(obj.toString());
            }
        }
		return max;
	}
}
