/*
 * Manages the offline task operations attached to a process step, using Hibernate for storage,
 * ProcessStepOffLineCache for per-step lists and single entries, and LogUtil for audit entries.
 * getProcessStepList serves a step's list from the cache and refills the cache from the database
 * on a miss. updateIndex moves one entry up or down by swapping its orderIndex with its nearest
 * neighbour. When an index is missing or shared, it falls back to resetMapIndex, which sets each
 * entry's orderIndex to its own id. save, update and delete write to the database before the cache
 * and the log, so a Hibernate failure throws before either changes.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.process.definition.step.cache.ProcessStepOffLineCache;
import com.galnovan.process.definition.step.model.ProcessStepOffline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessStepOffLineDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory
			.getLog(ProcessStepOffLineDAO.class);

	public ProcessStepOffLineDAO() {
	}

	/**
	 * Reads one entry by id straight from the database without the cache, and returns null when no
	 * row matches.
	 */
	public ProcessStepOffline getModel(Long id) {
		return (ProcessStepOffline) getHibernateTemplate().get(
				ProcessStepOffline.class, id);
	}

	public List<ProcessStepOffline> getProcessStepList(String actdefId,
			String actStepId) {
		List<ProcessStepOffline> list = null;
		list = ProcessStepOffLineCache.getInstance().getModelList(actdefId,
				actStepId);
		// An empty cached list counts as a miss, so a step with no entries queries the database on
		// every call.
		if (list == null || list.size() == 0) {
			list = new ArrayList();
			String sql = new StringBuilder(
					"FROM ProcessStepOffline WHERE  actDefId = ?")
					.append(" and actStepId = ?")
					.append(" order by orderIndex").toString();
			// Rows come back sorted by orderIndex, so the cached list keeps display order.
			List ll = getHibernateTemplate().find(sql,
					new Object[] { actdefId, actStepId });
			ProcessStepOffline model = null;
			Iterator itr = ll.iterator();
			while (itr.hasNext()) {
				Object noint = itr.next();
				if (noint != null) {
					model = (ProcessStepOffline) noint;
					if (model != null) {
						list.add(model);
					}
				}
			}
			// The list is cached even when it is empty.
			ProcessStepOffLineCache.getInstance().putList(actdefId, actStepId,
					list);
			return list;
		}
		return list;
	}

	/**
	 * Returns true after the save, cache update and audit entry succeed. A failure never returns
	 * false: the exception is rethrown.
	 */
	public boolean save(ProcessStepOffline processStepOffline) {
		boolean flag = false;
		try {
			getHibernateTemplate().save(processStepOffline);
			ProcessStepOffLineCache.getInstance()
					.putModel(processStepOffline);
			flag = true;
			StringBuffer log = new StringBuffer();
			log.append("actDefId:").append(processStepOffline.getActDefId())
					.append(",TITLE:").append(processStepOffline.getTitle());
			LogUtil.getInstance().addLog(
					processStepOffline.getId(), "【流程模型】添加了一个线下任务操作",
					log.toString());
			return flag;
		} catch (RuntimeException re) {
			flag = false;
			throw re;
		}
	}

	public boolean update(ProcessStepOffline processStepOffline) {
		boolean flag = false;
		try {
			getHibernateTemplate().update(processStepOffline);
			ProcessStepOffLineCache.getInstance()
					.putModel(processStepOffline);
			flag = true;
			StringBuffer log = new StringBuffer();
			log.append("actDefId:").append(processStepOffline.getActDefId())
					.append(",TITLE:").append(processStepOffline.getTitle());
			LogUtil.getInstance().addLog(
					processStepOffline.getId(), "【流程模型】更新了一个线下任务操作",
					log.toString());
			return flag;
		} catch (RuntimeException re) {
			flag = false;
			throw re;
		}
	}

	/**
	 * Returns true on success and rethrows on failure. The catch block logs through the class
	 * logger, because the local buffer named log exists only inside the try block.
	 */
	public boolean delete(ProcessStepOffline processStepOffline) {
		boolean flag = true;
		try {
			getHibernateTemplate().delete(processStepOffline);
			ProcessStepOffLineCache.getInstance()
					.removeModel(processStepOffline);
			StringBuffer log = new StringBuffer();
			log.append("actDefId:").append(processStepOffline.getActDefId())
					.append(",TITLE:").append(processStepOffline.getTitle());
			LogUtil.getInstance().addLog(
					processStepOffline.getId(), "【流程模型】删除了一个线下任务操作",
					log.toString());
			return flag;
		} catch (RuntimeException re) {
			flag = false;
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * type "up" swaps with the previous entry, and any other value swaps with the next one. type
	 * must not be null. For example, with orderIndex values 10, 20 and 30, moving the entry at 20
	 * "up" matches 10 first in the descending query, so it takes 10 and its neighbour takes 20. An
	 * unknown id returns without change.
	 */
	public void updateIndex(String actdefId, String actStepId, Long id,
			String type) {
		int index = 0;
		ProcessStepOffline snd1 = null;
		ProcessStepOffline snd2 = null;
		Long temp = new Long(0);
		snd1 = getModel(id);
		if (snd1 == null) {
			return;
		}
		String sql = "";
		// Without an index the neighbour query would have nothing to compare against, so the step
		// is renumbered and this copy also gets its id as its index.
		if (snd1.getOrderIndex() == null) {
			resetMapIndex(actdefId, actStepId);
			snd1.setOrderIndex(snd1.getId());
		}
		if (type.equals("up")) {
			sql = new StringBuilder(
					" FROM ProcessStepOffline WHERE actDefId = ?")
					.append(" and actStepId = ?")
					.append(" and orderIndex < ").append(
							snd1.getOrderIndex()).append(
							" order by orderIndex desc").toString();
		} else {
			sql = new StringBuilder(
					" FROM ProcessStepOffline WHERE actDefId = ?")
					.append(" and actStepId = ?")
					.append(" and orderIndex > ").append(
							snd1.getOrderIndex()).append(
							" order by orderIndex asc").toString();
		}
		List uplist = getHibernateTemplate().find(sql,
				new Object[] { actdefId, actStepId });
		// The first row of the ordered query is the nearest neighbour in the chosen direction.
		// With no neighbour, at the top or the bottom, nothing changes.
		if (uplist != null && uplist.size() > 0) {
			snd2 = (ProcessStepOffline) uplist.get(0);
			if (snd2.getOrderIndex() == null) {
				resetMapIndex(actdefId, actStepId);
			}
		}
		if (snd1 != null && snd2 != null) {
			if (snd1.getOrderIndex() != snd2.getOrderIndex()) {
				temp = snd1.getOrderIndex();
				snd1.setOrderIndex(snd2.getOrderIndex());
				getHibernateTemplate().update(snd1);
				snd2.setOrderIndex(temp);
				getHibernateTemplate().update(snd2);
				// Dropping the cached list makes the next getProcessStepList reload the new order
				// from the database.
				ProcessStepOffLineCache.getInstance().removeList(actdefId,
						actStepId);
			} else {
				// When both entries share an index, renumbering by id gives them distinct values.
				resetMapIndex(actdefId, actStepId);
			}
		}
	}

	/**
	 * Works on the list from getProcessStepList, so it may use cached objects. Each update call
	 * also refreshes the cached entry and writes an audit entry.
	 */
	private void resetMapIndex(String actdefId, String actStepId) {
		List<ProcessStepOffline> list = getProcessStepList(actdefId, actStepId);
		for (int i = 0; i < list.size(); i++) {
			ProcessStepOffline model = list.get(i);
			model.setOrderIndex(model.getId());
			update(model);
		}
	}

	/**
	 * Returns one more than the highest orderIndex across all offline entries of every step. For
	 * example, a maximum of 42 gives 43. The result stays 1 when MAX returns no value, as with an
	 * empty table.
	 */
	public long getMaxOrderIndex() {
		long max = 1;
		String hql = "SELECT MAX(orderIndex)+1 FROM ProcessStepOffline";
		List list = getHibernateTemplate().find(hql);
		if (list != null && list.size() != 0) {
			Object obj = list.get(0);
			if (obj != null) {
				max = Long.parseLong(obj.toString());
			}
		}
		return max;
	}
}
