/*
 * Stores rule-jump records for a process step through Hibernate and keeps a singleton cache of
 * per-step lists and single models in step with writes. A step's list is read from the cache
 * first, and on a miss it comes from an HQL query ordered by orderIndex. Save, update and delete
 * write through Hibernate, refresh or drop the cached model, evict the step's cached list and add
 * an audit log entry, returning false on a RuntimeException. updateIndex moves a record up or down
 * by swapping orderIndex with its nearest neighbour, and renumbers the step first when an index is
 * missing.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.process.definition.step.cache.ProcessStepSysjumpCache;
import com.galnovan.process.definition.step.model.ProcessStepSysjump;

import java.util.List;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class ProcessStepSysjumpDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory
			.getLog(ProcessStepSysjumpDAO.class);

	/**
	 * Hibernate get by primary key, so an unknown id yields null.
	 */
	public ProcessStepSysjump getProcessStepSysjumpModel(Long id) {
		return (ProcessStepSysjump) getHibernateTemplate().get(
				ProcessStepSysjump.class, id);
	}

	public List<ProcessStepSysjump> getProcessDefStepSysjumpList(
			String actDefId, Long prcDefId, String actStepDefId) {
		List<ProcessStepSysjump> list = ProcessStepSysjumpCache.getInstance().getModelList(prcDefId, actDefId, actStepDefId);
		// An empty cached list counts as a miss, so a step with no rows queries on every call.
		if(list == null || list.size() == 0){
			String sql = "FROM ProcessStepSysjump "
					+ "WHERE prcDefId = " + prcDefId + " and actDefId = ? and actStepId = ? order by orderIndex";
			list = getHibernateTemplate().find(sql, new Object[] { actDefId, actStepDefId });
			// Only non-empty results are cached.
			if(list != null && list.size() != 0){
				ProcessStepSysjumpCache.getInstance().putList(prcDefId, actDefId, actStepDefId, list);
			}
		}
		return list;

	}

	public boolean save(ProcessStepSysjump processStepSysjump) {
		boolean flag = false;

		try {
			getHibernateTemplate().save(processStepSysjump);
			ProcessStepSysjumpCache.getInstance().putModel(processStepSysjump);
			// The step's list membership may have changed, so the cached list is evicted and the
			// next read requeries.
			ProcessStepSysjumpCache.getInstance().removeList(processStepSysjump.getPrcDefId(), processStepSysjump.getActDefId(), processStepSysjump.getActStepId());
			StringBuffer log = new StringBuffer();
			log.append("actDefId:").append(processStepSysjump.getActDefId()).append(",actStepId:").append(processStepSysjump.getActStepId());
			LogUtil
			.getInstance()
			.addLog(
					processStepSysjump.getId(),
					            "【流程模型】添加了一个规则跳转跳转动作",log.toString());
			flag = true;
		} catch (RuntimeException re) {
			// The StringBuffer named log is scoped to the try block, so log here is the static
			// logger; the exception is swallowed and the caller only sees false.
			log.error("save failed", re);
			flag = false;
		}

		return flag;

	}
	public boolean update(ProcessStepSysjump processStepSysjump) {

		boolean flag = false;

		try {
			getHibernateTemplate().update(processStepSysjump);
			ProcessStepSysjumpCache.getInstance().putModel(processStepSysjump);
			ProcessStepSysjumpCache.getInstance().removeList(processStepSysjump.getPrcDefId(), processStepSysjump.getActDefId(), processStepSysjump.getActStepId());

			flag = true;
			StringBuffer log = new StringBuffer();
			log.append("actDefId:").append(processStepSysjump.getActDefId()).append(",actStepId:").append(processStepSysjump.getActStepId());
			LogUtil
					.getInstance()
					.addLog(
							processStepSysjump.getId(),
							"【流程模型】更新了一个规则跳转跳转动作",log.toString());
		} catch (RuntimeException re) {
			log.error("update failed", re);
			flag = false;
		}

		return flag;
	}
	public boolean delete(ProcessStepSysjump processStepSysjump) {

		boolean flag = false;

		try {
			// A null argument returns false and touches neither the database nor the cache.
			if (processStepSysjump != null) {
				getHibernateTemplate().delete(processStepSysjump);
				ProcessStepSysjumpCache.getInstance().removeModel(processStepSysjump);
				ProcessStepSysjumpCache.getInstance().removeList(processStepSysjump.getPrcDefId(), processStepSysjump.getActDefId(), processStepSysjump.getActStepId());
				flag = true;
				StringBuffer log = new StringBuffer();
				log.append("actDefId:").append(processStepSysjump.getActDefId()).append(",actStepId:").append(processStepSysjump.getActStepId());
				LogUtil
				.getInstance()
				.addLog(
						processStepSysjump.getId(),
						            "【流程模型】删除了一个规则跳转跳转动作",log.toString());
			}
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			flag = false;
		}

		return flag;

	}

	/**
	 * "up" picks the nearest lower orderIndex and any other value picks the nearest higher.
	 * Example: with indices 10, 20 and 30, moving the record at 20 up finds 10, and the two swap
	 * to 10 and 20.
	 */
	public void updateIndex(Long prcDefId, String actdefId, String actStepId,
			Long id, String type) {
		int index = 0;

		ProcessStepSysjump snd1 = null;
		ProcessStepSysjump snd2 = null;
		Long temp = new Long(0);
		snd1 = this.getProcessStepSysjumpModel(id);

		String sql = "";
		// A missing index cannot be compared, so the step is renumbered and the record reloaded to
		// carry its new index.
		if (snd1.getOrderIndex() == null) {
			resetMapIndex(prcDefId, actdefId, actStepId);
			snd1 = this.getProcessStepSysjumpModel(id);
		}
		if (type.equals("up")) {

			sql = " FROM ProcessStepSysjump WHERE " + " prcDefId = " + prcDefId + " and actDefId = ? and actStepId = ? " + " and orderIndex < "
					+ snd1.getOrderIndex() + " order by orderIndex desc";

		} else {
			sql = " FROM ProcessStepSysjump WHERE " + " prcDefId = " + prcDefId + " and actDefId = ? and actStepId = ? " + " and orderIndex > "
					+ snd1.getOrderIndex() + " order by orderIndex asc";

		}
		List uplist = getHibernateTemplate().find(sql, new Object[] { actdefId, actStepId });
		if (uplist != null && uplist.size() > 0) {
			snd2 = (ProcessStepSysjump) uplist.get(0);
			if (snd2.getOrderIndex() == null) {

				resetMapIndex(prcDefId, actdefId, actStepId);
			}
		}

		// No neighbour means the record is already first or last, and nothing changes.
		if (snd1 != null && snd2 != null) {
			// Equal indices would swap to no effect, so the step is renumbered instead, and the
			// move itself does not happen in this call.
			if (!Objects.equals(snd1.getOrderIndex(), snd2.getOrderIndex())) {
				temp = snd1.getOrderIndex();
				snd1.setOrderIndex(snd2.getOrderIndex());
				getHibernateTemplate().update(snd1);
				snd2.setOrderIndex(temp);

				getHibernateTemplate().update(snd2);
				// The swap bypasses update(), so only the cached list is evicted and no audit
				// entry is written.
				ProcessStepSysjumpCache.getInstance().removeList(prcDefId, actdefId, actStepId);
			} else {
				resetMapIndex(prcDefId, actdefId, actStepId);
			}
		}
	}

	/**
	 * Each record gets its id as orderIndex, which makes the indices distinct and orders them by
	 * id. Each record goes through update(), so it is cached and logged.
	 */
	private void resetMapIndex(Long prcDefId, String actdefId, String actStepId) {
		List<ProcessStepSysjump> list = getProcessDefStepSysjumpList(actdefId, prcDefId, actStepId);
		for (int i = 0; i < list.size(); i++) {
			ProcessStepSysjump model = list.get(i);
			model.setOrderIndex(model.getId());

			this.update(model);
		}

	}

	/**
	 * 获取最大的排序
	 */
	public long getMaxOrderIndex(){
		// MAX over no rows yields null, which leaves the default of 1. If the highest orderIndex
		// is 7, the method returns 8. The maximum is taken across the whole table, not per step.
		long max = 1;
		String hql = "SELECT MAX(orderIndex)+1 FROM ProcessStepSysjump";
		List list =  getHibernateTemplate().find(hql);
		if(list==null||list.size()==0)return max;
		Object obj = list.get(0);
		if(obj!=null){
			max = Long.parseLong(obj.toString());
		}
		return max;
	}
}
