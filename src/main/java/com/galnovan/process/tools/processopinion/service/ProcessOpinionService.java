package com.galnovan.process.tools.processopinion.service;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.tools.processopinion.dao.ProcessOpinionDAO;
import com.galnovan.process.tools.processopinion.model.ProcessRuOpinion;
import com.galnovan.process.tools.processopinion.model.ProcessToolsOpinion;

import java.util.Date;
import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Common opinions of the signed-in user (ids are the rows' ids) and the opinions written on tasks.
 */
public class ProcessOpinionService {
	private ProcessOpinionDAO processOpinionDAO;

	public void addOpinion(String opinion) {
		processOpinionDAO.addOpinion(opinion);
	}

	/** "true" when the current user has this common opinion, else "false". */
	public String IsOpinExist(String opinion) {
		return String.valueOf(processOpinionDAO.findUserOpinion(UserContextUtil.getInstance().getCurrentUserId(), opinion) != null);
	}

	public List loadUserDefinedOpinions() {
		return processOpinionDAO.loadUserDefinedOpinions();
	}

	/** Gives the current user the system's default opinions when he has none of his own yet. */
	public void loadDefaultOpinions() {
		if (!processOpinionDAO.loadUserDefinedOpinions().isEmpty()) {
			return;
		}
		for (ProcessToolsOpinion pto : processOpinionDAO.loadDefaultOpinions()) {
			processOpinionDAO.addOpinion(pto.getOpinion());
		}
	}

	public void modOpinion(int id, String opinion) {
		ProcessToolsOpinion pto = getOwn(id);
		if (pto != null && opinion != null && opinion.trim().length() > 0) {
			pto.setOpinion(opinion);
			template().update(pto);
		}
	}

	public void delOpinion(Long id) {
		ProcessToolsOpinion pto = getOwn(id);
		if (pto != null) {
			template().delete(pto);
		}
	}

	/** Swaps the places of two opinions (move up / move down). */
	public void exchangeOrderIndex(long id1, long id2) {
		ProcessToolsOpinion a = getOwn(id1);
		ProcessToolsOpinion b = getOwn(id2);
		if (a != null && b != null) {
			Long order = a.getOrderIndex();
			a.setOrderIndex(b.getOrderIndex());
			b.setOrderIndex(order);
			template().update(a);
			template().update(b);
		}
	}

	/** Puts an opinion in the place of the one at the top, the rest moving down. */
	public void MoveTop(long id, long topId) {
		move(id, topId, 0);
	}

	/** Puts an opinion after the one at the bottom. */
	public void MoveLow(long id, long lowId) {
		move(id, lowId, 1);
	}

	private void move(long id, long targetId, int after) {
		List<ProcessToolsOpinion> list = processOpinionDAO.loadUserDefinedOpinions();
		ProcessToolsOpinion moved = null;
		for (ProcessToolsOpinion pto : list) {
			if (pto.getId() == id) moved = pto;
		}
		if (moved == null || id == targetId) return;
		list.remove(moved);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == targetId) {
				list.add(i + after, moved);
				for (int j = 0; j < list.size(); j++) {
					list.get(j).setOrderIndex((long) j + 1);
					template().update(list.get(j));
				}
				return;
			}
		}
	}

	/** The text of the user's opinion on the task, or "". */
	public String getUserOpinion(String userid, String actDefId, long prcDefId, String actStepId, long instanceId, String taskId, long executionId) {
		ProcessRuOpinion pro = processOpinionDAO.getProData(userid, actDefId, prcDefId, actStepId, instanceId, taskId, executionId);
		return pro == null || pro.getContent() == null ? "" : pro.getContent();
	}

	/** Saves an opinion, new or changed. */
	public void sendOpinion(ProcessRuOpinion model) {
		template().saveOrUpdate(model);
	}

	/**
	 * Records what the current user did on a task: completes the opinion he wrote on it before
	 * (one without an action yet), else adds an entry.
	 */
	public void sendAction(String action, String actDefId, Long prcDefId, String actStepId, Long instanceId, String taskId, Long executionId, String content) {
		String userid = UserContextUtil.getInstance().getCurrentUserId();
		ProcessRuOpinion pro = processOpinionDAO.getProData(userid, actDefId, 0, actStepId, instanceId, taskId, executionId);
		if (pro == null || pro.getAction() != null) {
			pro = new ProcessRuOpinion();
			pro.setCreateuser(userid);
			pro.setPrcDefId(prcDefId);
			pro.setActDefId(actDefId);
			pro.setActStepId(actStepId);
			pro.setInstanceid(instanceId);
			pro.setExecutionid(executionId);
			pro.setTaskid(taskId == null || taskId.length() == 0 ? null : Long.valueOf(taskId));
		}
		pro.setAction(action);
		if (content != null && content.length() > 0) {
			pro.setContent(content);
		}
		pro.setCreatetime(new Date());
		template().saveOrUpdate(pro);
	}

	/** A common opinion of the current user, or null. */
	private ProcessToolsOpinion getOwn(long id) {
		ProcessToolsOpinion pto = (ProcessToolsOpinion) template().get(ProcessToolsOpinion.class, id);
		return pto != null && pto.getUserid() != null && pto.getUserid().equals(UserContextUtil.getInstance().getCurrentUserId()) ? pto : null;
	}

	private HibernateTemplate template() {
		return processOpinionDAO.getHibernateTemplate();
	}

	public ProcessOpinionDAO getProcessOpinionDAO() {
		return processOpinionDAO;
	}

	public void setProcessOpinionDAO(ProcessOpinionDAO processOpinionDAO) {
		this.processOpinionDAO = processOpinionDAO;
	}
}
