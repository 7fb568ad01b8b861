package com.galnovan.process.tools.processopinion.dao;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.tools.processopinion.model.ProcessRuOpinion;
import com.galnovan.process.tools.processopinion.model.ProcessToolsOpinion;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Opinions written on tasks (PROCESS_RU_OPINION) and the users' common opinions (PROCESS_TOOLS_OPINION).
 */
public class ProcessOpinionDAO extends HibernateDaoSupport {

	/**
	 * Adds a common opinion at the end of the current user's list; null when the text is empty or
	 * the user has it already.
	 */
	public ProcessToolsOpinion addOpinion(String opinion) {
		String userid = UserContextUtil.getInstance().getCurrentUserId();
		if (opinion == null || opinion.trim().length() == 0 || findUserOpinion(userid, opinion) != null) {
			return null;
		}
		List max = getHibernateTemplate().find("SELECT MAX(orderIndex) FROM ProcessToolsOpinion WHERE userid = ?", userid);
		Long last = max.isEmpty() ? null : (Long) max.get(0);
		ProcessToolsOpinion pto = new ProcessToolsOpinion();
		pto.setUserid(userid);
		pto.setOpinion(opinion);
		pto.setOrderIndex(last == null ? 1L : last + 1);
		getHibernateTemplate().save(pto);
		return pto;
	}

	/** The user's common opinion with this text, or null. */
	public ProcessToolsOpinion findUserOpinion(String userid, String opinion) {
		List list = getHibernateTemplate().find("FROM ProcessToolsOpinion WHERE userid = ? AND opinion = ?", userid, opinion);
		return list.isEmpty() ? null : (ProcessToolsOpinion) list.get(0);
	}

	/** The common opinions of the current user, in his order. */
	public List loadUserDefinedOpinions() {
		return getHibernateTemplate().find("FROM ProcessToolsOpinion WHERE userid = ? ORDER BY orderIndex, id",
				UserContextUtil.getInstance().getCurrentUserId());
	}

	/** The system's default common opinions (rows without a user). */
	public List<ProcessToolsOpinion> loadDefaultOpinions() {
		return getHibernateTemplate().find("FROM ProcessToolsOpinion WHERE userid IS NULL ORDER BY orderIndex, id");
	}

	public void addRowData(ProcessRuOpinion model) {
		getHibernateTemplate().save(model);
	}

	/** A user's opinions on one task of an instance, oldest first; a null task id matches entries written without one. */
	public List<ProcessRuOpinion> getOpinionList(String userId, String actDefId, String actStepId, long instanceId, String taskId, long executionId) {
		List<Object> args = new ArrayList<Object>();
		StringBuffer hql = new StringBuffer("FROM ProcessRuOpinion WHERE createuser = ? AND actDefId = ? AND actStepId = ? AND instanceid = ? AND executionid = ?");
		args.add(userId);
		args.add(actDefId);
		args.add(actStepId);
		args.add(instanceId);
		args.add(executionId);
		if (taskId == null || taskId.length() == 0) {
			hql.append(" AND taskid IS NULL");
		} else {
			hql.append(" AND taskid = ?");
			args.add(Long.valueOf(taskId));
		}
		hql.append(" ORDER BY id");
		return getHibernateTemplate().find(hql.toString(), args.toArray());
	}

	/** The user's latest opinion on the task, or null; the process model id is not needed to find it. */
	public ProcessRuOpinion getProData(String userId, String actDefId, long prcDefId, String actStepId, long instanceId, String taskId, long executionId) {
		List<ProcessRuOpinion> list = getOpinionList(userId, actDefId, actStepId, instanceId, taskId, executionId);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}
}
