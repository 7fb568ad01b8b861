/*
 * Reads, writes and deletes ProcessStepMap records through Hibernate, keeps ProcessStepMapCache in
 * step with each change and records an audit entry through LogUtil. The keyed lookup tries the
 * cache first, queries the database only on a miss, and stores any row it finds back in the cache.
 * Each write reaches the database before the cache and the audit log, so an exception from
 * Hibernate propagates before either is touched.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.process.definition.step.cache.ProcessStepMapCache;
import com.galnovan.process.definition.step.model.ProcessStepMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessStepMapDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProcessStepMapDAO.class);

	public ProcessStepMapDAO() {
	}

	/**
	 * Returns the first row matching the given keys, or null. A null argument drops its condition
	 * from the query. For example, prcDefId 5, actdefId "a" and actStepId null give "FROM
	 * ProcessStepMap WHERE 1=1 and prcDefId = 5 and actDefId = ?" with one bound parameter.
	 */
	public ProcessStepMap getProcessStepMapModel(Long prcDefId, String actdefId,
			String actStepId) {
		ProcessStepMap model = ProcessStepMapCache.getInstance().getModel(
				prcDefId, actdefId, actStepId);
		if (model == null) {
			StringBuffer sql = new StringBuffer();
			List<Object> params = new ArrayList<Object>();
			// The constant true condition lets each optional filter be appended with a leading
			// "and", whichever filters come before it.
			sql.append("FROM ProcessStepMap WHERE 1=1");
			if (prcDefId != null) {
				sql.append(" and prcDefId = ").append(prcDefId);
			}
			if (actdefId != null) {
				sql.append(" and actDefId = ?");
				params.add(actdefId);
			}
			if (actStepId != null) {
				sql.append(" and actStepId = ?");
				params.add(actStepId);
			}
			// Only the first result is used, and the query has no order by, so with several
			// matches the chosen row is whatever the database returns first.
			List ll = getHibernateTemplate().find(sql.toString(),
					params.toArray());
			Iterator itr = ll.iterator();
			if (itr.hasNext()) {
				Object noint = itr.next();
				if (noint != null) {
					model = (ProcessStepMap) noint;
				}
			}
			// A lookup that finds nothing leaves the cache unchanged, so later calls with the same
			// keys query the database again.
			if (model != null) {
				ProcessStepMapCache.getInstance().putModel(model);
			}
		}
		return model;
	}

	/**
	 * Returns every row for the definition and activity, ordered by id, read straight from the
	 * database without the cache.
	 */
	public List<ProcessStepMap> getProcessStepMapList(Long prcDefId,
			String actdefId) {
		String sql = new StringBuilder(
				"FROM ProcessStepMap WHERE prcDefId = ").append(prcDefId)
				.append(" and actDefId = ?")
				.append(" order by id").toString();
		List<ProcessStepMap> ll = getHibernateTemplate().find(sql,
				new Object[] { actdefId });
		return ll;
	}

	/**
	 * A null id is replaced by 0, and Hibernate's get returns null when no row has that id.
	 */
	public ProcessStepMap getProcessDefMapList(Long id) {
		if (id == null) {
			id = new Long(0);
		}
		return getHibernateTemplate().get(ProcessStepMap.class,
				id);
	}
 
	/**
	 * The id passed to the audit log is read after the save, once Hibernate has assigned it.
	 */
	public void save(ProcessStepMap processStepMap) {
		try {
			getHibernateTemplate().save(processStepMap);
			ProcessStepMapCache.getInstance().putModel(processStepMap);
			StringBuffer log = new StringBuffer();
			log.append("actDefId").append(processStepMap.getActDefId())
					.append(",TITLE:").append(processStepMap.getStepTitle());
			LogUtil
					.getInstance()
					.addLog(processStepMap.getId(),
							"【流程模型】添加了一个流程节点基本信息模型", log.toString());
		} catch (RuntimeException re) {
			throw re;

		}
	}

	public void update(ProcessStepMap processStepMap) {
		try {
			getHibernateTemplate().update(processStepMap);
			ProcessStepMapCache.getInstance().putModel(processStepMap);
			StringBuffer log = new StringBuffer();
			log.append("actDefId").append(processStepMap.getActDefId())
					.append(",TITLE:").append(processStepMap.getStepTitle());
			LogUtil
					.getInstance()
					.addLog(processStepMap.getId(),
							"【流程模型】更新了一个流程节点基本信息模型", log.toString());
		} catch (RuntimeException re) {
			throw re;
		}
	}

	public void delete(ProcessStepMap processStepMap) {
		try {
			getHibernateTemplate().delete(processStepMap);
			ProcessStepMapCache.getInstance().removeModel(processStepMap);
			StringBuffer log = new StringBuffer();
			log.append("actDefId").append(processStepMap.getActDefId())
					.append(",TITLE:").append(processStepMap.getStepTitle());
			LogUtil
					.getInstance()
					.addLog(processStepMap.getId(),
							"【流程模型】删除了一个流程节点基本信息模型", log.toString());
		} catch (RuntimeException re) {
			// The log used here is the class logger, because the local buffer of the same name
			// exists only inside the try block.
			log.error("delete failed", re);
			throw re;
		}
	}
}
