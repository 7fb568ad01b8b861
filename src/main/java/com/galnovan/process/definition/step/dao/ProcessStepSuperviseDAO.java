/*
 * Loads and changes the supervision settings of process steps, keyed by process definition id,
 * activity id and step id, using ProcessStepSuperviseCache for both single rows and per-key lists.
 * save and update put the row into the cache, and delete removes it. The keyed list is read
 * through the cache and then removed from it before returning. updateIndex reorders by swapping
 * orderIndex with the nearest neighbour, and getMaxOrderIndex gives the next index above all rows.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.process.definition.step.cache.ProcessStepSuperviseCache;
import com.galnovan.process.definition.step.model.ProcessStepSupervise;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessStepSuperviseDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory
			.getLog(ProcessStepSuperviseDAO.class);

	public ProcessStepSupervise getProcessStepSupervieModel(Long id) {
		return (ProcessStepSupervise) getHibernateTemplate().get(
				ProcessStepSupervise.class, id);
	}
	
	/**
	 * 流程环节督办列表
	 * @return
	 */
	public List<ProcessStepSupervise> getProcessStepSuperviseAllList(){
		// Returns every supervision row, without cache and without ordering.
		String sql="FROM ProcessStepSupervise";
		List<ProcessStepSupervise> list=  getHibernateTemplate().find(sql);
		return list;
	}

	/**
	 * 根据流程和环节获取督办相关列表
	 * 
	 * @return
	 */
	public List<ProcessStepSupervise> getProcessStepSuperviseList(
			String actdefId, Long prcDefId, String actStepId) {
		// The activity id comes before the process id here. A missing or empty cached list
		// triggers the query, and only a non-empty result is put into the cache.
		List<ProcessStepSupervise> list = ProcessStepSuperviseCache
				.getInstance().getModelList(prcDefId, actdefId, actStepId);
		if (list == null || list.size() == 0) {
			String sql;
			sql = new StringBuilder("FROM ProcessStepSupervise WHERE prcDefId = ").append(prcDefId)
							.append(" and actDefId = ? and actStepId=?")
							.append(" order by orderIndex")
							.toString();

			// The activity and step ids are bound in that order, and the step id is always matched
			// with equality.
			list = getHibernateTemplate().find(sql,
					new Object[] { actdefId, actStepId });
			if (list != null && list.size() != 0)
				ProcessStepSuperviseCache.getInstance().putList(prcDefId,
						actdefId, actStepId, list);
		}
		ProcessStepSuperviseCache.getInstance().removeList(prcDefId, actdefId,
				actStepId);
		return list;
	}

	/**
	 * 保存督办用户属性
	 * 
	 * @param processStepSupervise
	 * @return
	 */
	public boolean save(ProcessStepSupervise processStepSupervise) {
		// Returns true on success; a runtime failure is rethrown rather than reported as false.
		boolean flag = false;
		try {
			getHibernateTemplate().save(processStepSupervise);
			ProcessStepSuperviseCache.getInstance().putModel(
					processStepSupervise);
			flag = true;
		} catch (RuntimeException re) {
			flag = false;
			throw re;
		}
		return flag;
	}

	/**
	 * 更新督办属性
	 * 
	 * @param processStepSupervise
	 * @return
	 */
	public boolean update(ProcessStepSupervise processStepSupervise) {
		boolean flag = false;
		try {
			getHibernateTemplate().update(processStepSupervise);
			ProcessStepSuperviseCache.getInstance().putModel(
					processStepSupervise);
			flag = true;
		} catch (RuntimeException re) {
			flag = false;
			throw re;
		}
		return flag;
	}

	/**
	 * 删除
	 * 
	 * @param processStepSupervise
	 * @return
	 */
	public boolean delete(ProcessStepSupervise processStepSupervise) {
		boolean flag = true;
		try {
			// The cached row is removed only after the delete succeeds; a failure is logged and
			// rethrown.
			getHibernateTemplate().delete(processStepSupervise);
			ProcessStepSuperviseCache.getInstance().removeModel(
					processStepSupervise);
		} catch (RuntimeException re) {
			flag = false;
			log.error("delete failed", re);
			throw re;
		}
		return flag;
	}

	/**
	 * Any type other than up moves the row down. With indices 3, 6 and 9 and the row at 6, up
	 * swaps with 3 and anything else swaps with 9.
	 */
	public void updateIndex(Long prcDefId, String actdefId, String actStepId,
			Long id, String type) {
		int index = 0;
		ProcessStepSupervise snd1 = null;
		ProcessStepSupervise snd2 = null;
		Long temp = new Long(0);
		snd1 = this.getProcessStepSupervieModel(id);
		String sql = "";
		// With no index, the key's rows are renumbered by id, and the in-memory row is given its
		// id to match what the renumbering stored.
		if (snd1.getOrderIndex() == null) {
			resetMapIndex(prcDefId, actdefId, actStepId);
			snd1.setOrderIndex(snd1.getId());
		}
		if (type.equals("up")) {
			sql = new StringBuilder(" FROM ProcessStepSupervise WHERE  prcDefId = ").append(prcDefId)
				.append(" and actDefId = ? and actStepId=?")
				.append(" and orderIndex < ")
				.append(snd1.getOrderIndex()).append(" order by orderIndex desc")
				.toString();
		} else {
			sql = new StringBuilder(" FROM ProcessStepSupervise WHERE  prcDefId = ").append(prcDefId)
				.append(" and actDefId = ? and actStepId=?")
				.append(" and orderIndex > ")
				.append(snd1.getOrderIndex()).append(" order by orderIndex asc")
				.toString();
		}
		List uplist = getHibernateTemplate().find(sql,
				new Object[] { actdefId, actStepId });
		if (uplist != null && uplist.size() > 0)
			snd2 = (ProcessStepSupervise) uplist.get(0);
		if (snd1 != null && snd2 != null) {
			if (snd1.getOrderIndex().longValue() != snd2.getOrderIndex()
					.longValue()) {
				temp = snd1.getOrderIndex();
				snd1.setOrderIndex(snd2.getOrderIndex());
				getHibernateTemplate().update(snd1);
				snd2.setOrderIndex(temp);
				getHibernateTemplate().update(snd2);
				ProcessStepSuperviseCache.getInstance().removeList(prcDefId,
						actdefId, actStepId);
			} else {
				// When the neighbour has the same index, no swap happens; the rows are renumbered
				// by id so a later move can tell them apart.
				resetMapIndex(prcDefId, actdefId, actStepId);
			}
		}
	}

	/**
	 * Sets each row's orderIndex to its id through update, which also puts that row into the
	 * cache.
	 */
	private void resetMapIndex(Long prcDefId, String actdefId, String actStepId) {
		List<ProcessStepSupervise> list = getProcessStepSuperviseList(actdefId,
				prcDefId, actStepId);
		for (int i = 0; i < list.size(); i++) {
			ProcessStepSupervise model = list.get(i);
			model.setOrderIndex(model.getId());
			update(model);
		}

	}

	/**
	 * 取督办最大index
	 * 
	 * @return
	 */
	public long getMaxOrderIndex() {
		long max = 1;
		// If the highest index is 7, this yields 8. On an empty table MAX is null, so the default
		// of 1 is kept. The maximum spans all rows, not one key.
		String hql = "SELECT MAX(orderIndex)+1 FROM ProcessStepSupervise";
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
