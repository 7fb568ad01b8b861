/*
 * Reads and writes ProcessDefDeploy records through Hibernate and keeps ProcessDeployCache in
 * step. save, update and updateOtherDeployVersion put the model into the cache, remove evicts it
 * by actDefId, and getDeployModelByActDefId reads the cache first and fills it on a miss. Most
 * list queries keep only rows whose versionType equals PROCESS_VERSION_NEW_STR and sort by
 * orderIndex. Lookups by numeric id and by process key go straight to the database.
 */
package com.galnovan.process.definition.deployment.dao;

import com.galnovan.process.definition.deployment.cache.ProcessDeployCache;
import com.galnovan.process.definition.deployment.constants.ProcessDefDeployConstant;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessDeploymentDAO extends HibernateDaoSupport {
	public List<ProcessDefDeploy> getActiveProcessList() {
		// Only latest-version rows with status 1; the quoted literal is the same text as
		// PROCESS_VERSION_NEW_STR.
		String sql = "FROM ProcessDefDeploy WHERE versionType ='最新' and status=1 order by orderIndex";
		List<ProcessDefDeploy> list = getHibernateTemplate().find(sql);
		return list;
	}

	public List<ProcessDefDeploy> doSearch(String searchkey) {
		String sql = "FROM ProcessDefDeploy WHERE versionType ='最新' and (title like ? or  memo like ? or  prcHelp like ?) order by orderIndex";
		// Wraps the key in percent signs so it matches anywhere in the text; for example "leave"
		// becomes "%leave%", and the same pattern is bound to all three placeholders for title,
		// memo and prcHelp.
		String likeKey = "%" + searchkey + "%";
		List<ProcessDefDeploy> list = getHibernateTemplate().find(sql, likeKey, likeKey, likeKey);
		return list;
	}

	public ProcessDefDeploy save(ProcessDefDeploy model) {
		getHibernateTemplate().save(model);
		// Caching right after the save lets the next lookup by actDefId skip the query.
		ProcessDeployCache.getInstance().putModel(model);
		return model;
	}

	public ProcessDefDeploy update(ProcessDefDeploy model) {
		getHibernateTemplate().update(model);
		ProcessDeployCache.getInstance().putModel(model);
		return model;
	}
	
	/**
	 * Sets the groupid of every row that shares this model's prcKey, so all versions of the
	 * process move together; with groupid 7 the statement reads "update ProcessDefDeploy set
	 * groupid = 7 where prcKey = ?". bulkUpdate changes the database rows only, and of the cached
	 * entries just this model is replaced.
	 */
	public void updateOtherDeployVersion(ProcessDefDeploy model){
		String sql = new StringBuilder()
		.append("update ProcessDefDeploy set groupid = ")
		.append(model.getGroupid())
		.append(" where prcKey = ?")
		.toString();
		getHibernateTemplate().bulkUpdate(sql, model.getPrcKey());
		ProcessDeployCache.getInstance().putModel(model);
	}

	public ProcessDefDeploy getProcessDefDeployModel(Long id) {
		ProcessDefDeploy model = getHibernateTemplate().get(ProcessDefDeploy.class, id);
		return model;
	}

	/**
	 * Cache first; on a miss the first row with this actDefId is loaded and cached. When no row
	 * exists it returns null and caches nothing.
	 */
	public ProcessDefDeploy getDeployModelByActDefId(String actDefId) {
		ProcessDefDeploy model = ProcessDeployCache.getInstance().getModel(actDefId);
		if (model == null) {
			String sql = "FROM ProcessDefDeploy WHERE actDefId = ?";
			List<ProcessDefDeploy> list = getHibernateTemplate().find(sql, actDefId);
			if (list != null && list.size() > 0) {
				model = list.get(0);
				ProcessDeployCache.getInstance().putModel(model);
			}
		}
		return model;
	}

	public List<ProcessDefDeploy> getDeployAllListbyGroupId(Long groupId) {
		String sql = new StringBuilder().append("FROM ProcessDefDeploy WHERE groupid = ").append(groupId).append(" and versionType = '")
				.append(ProcessDefDeployConstant.PROCESS_VERSION_NEW_STR).append("'   order by  orderIndex,id").toString();
		List<ProcessDefDeploy> list = getHibernateTemplate().find(sql);
		return list;
	}
	/**
	 * Runs the same query as getDeployAllListbyGroupId and returns the size of the loaded list.
	 */
	public int getDeployAllListSizebyGroupId(Long groupId) {
		String sql = new StringBuilder().append("FROM ProcessDefDeploy WHERE groupid = ").append(groupId).append(" and versionType = '")
				.append(ProcessDefDeployConstant.PROCESS_VERSION_NEW_STR).append("'   order by  orderIndex,id").toString();
		List<ProcessDefDeploy> list = getHibernateTemplate().find(sql);
		return list.size();
	}

	public List<ProcessDefDeploy> getDeployRunListbyGroupId(Long groupId) {
		String sql = new StringBuilder().append("FROM ProcessDefDeploy WHERE groupid = ").append(groupId).append(" and  versionType = '")
				.append(ProcessDefDeployConstant.PROCESS_VERSION_NEW_STR).append("'  and status=1 order by orderIndex,id").toString();
		List<ProcessDefDeploy> list = getHibernateTemplate().find(sql);
		return list;
	}

	public List<ProcessDefDeploy> getDeployListbyProcessKey(String processKey) {
		// Every version of the process, highest id first, with no versionType filter.
		String sql = "FROM ProcessDefDeploy WHERE prcKey = ?  order by id desc";
		List<ProcessDefDeploy> list = getHibernateTemplate().find(sql, processKey);
		return list;
	}

	public List<ProcessDefDeploy> getDeployListbyRun(String processKey, Long status) {
		// The status number is written into the query text, while the process key is bound to the
		// placeholder.
		String sql = new StringBuilder().append("FROM ProcessDefDeploy WHERE prcKey = ? and status = ")
				.append(status).append(" and  versionType = '").append(ProcessDefDeployConstant.PROCESS_VERSION_NEW_STR)
				.append("' order by  orderIndex,id").toString();
		List<ProcessDefDeploy> list = getHibernateTemplate().find(sql, processKey);
		return list;
	}

	/**
	 * A null model is ignored. Deleting also evicts the cached entry by actDefId, so
	 * getDeployModelByActDefId stops returning the deleted record.
	 */
	public void remove(ProcessDefDeploy model) {
		if (model != null) {
			getHibernateTemplate().delete(model);
			ProcessDeployCache.getInstance().remove(model.getActDefId());
		}
	}
}
