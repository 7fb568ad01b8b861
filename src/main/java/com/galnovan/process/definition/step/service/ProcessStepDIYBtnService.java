/*
 * Thin service over ProcessStepDIYBtnDao for the custom buttons of one activity step, adding bulk
 * copy to another process definition and bulk removal. The DAO must be set through
 * setProcessStepDIYBtnDao before use.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.process.definition.step.dao.ProcessStepDIYBtnDao;
import com.galnovan.process.definition.step.model.ProcessStepDefbutton;

import java.util.List;

/**
 * 流程活动定义-按钮
 */
public class ProcessStepDIYBtnService {
	private ProcessStepDIYBtnDao processStepDIYBtnDao;

	public List<ProcessStepDefbutton> getList(String actDefId,
			String actStepId, long proDefId) {
		return processStepDIYBtnDao.getList(actDefId, actStepId, proDefId);
	}

	public void save(ProcessStepDefbutton model) {
		processStepDIYBtnDao.save(model);
	}

	public void update(ProcessStepDefbutton model) {
		processStepDIYBtnDao.update(model);

	}

	public void del(ProcessStepDefbutton model) {
		processStepDIYBtnDao.del(model);
	}

	public ProcessStepDefbutton getBoData(long id) {
		return processStepDIYBtnDao.getBoData(id);
	}

	public void moveUp(long id) {
		processStepDIYBtnDao.updateOrder(id, "up");
	}

	public void moveDown(long id) {
		processStepDIYBtnDao.updateOrder(id, "down");
	}

	/**
	 * 把当前活动的自定义按钮复制到目标流程定义下
	 * 
	 * @param prcDefId
	 * @param actDefId
	 * @param actStepDefId
	 * @param targetActDefId
	 * @param targetPrcDefId
	 */
	public void copyProcessStepDefbuttonList(Long prcDefId, String actDefId,
			String actStepDefId, String targetActDefId, Long targetPrcDefId) {
		List<ProcessStepDefbutton> list = processStepDIYBtnDao.getList(
				actDefId, actStepDefId, prcDefId);
		// Each loaded model is reused: clearing its id makes save store a new row, and only the
		// activity and process ids change, so the step id and all other fields stay those of the
		// source.
		for (ProcessStepDefbutton model : list) {
			model.setId(null);
			model.setActDefId(targetActDefId);
			model.setProDefId(targetPrcDefId);
			processStepDIYBtnDao.save(model);
		}
	}

	/**
	 * 删除当前活动的所有自定义按钮
	 * 
	 * @param actDefId
	 * @param prcDefId
	 * @param actStepDefId
	 */
	public void removeList(String actDefId, Long prcDefId, String actStepDefId) {
		// getList takes the step id before the process id, the reverse of this method's own
		// parameter order; rows are then deleted one at a time.
		List<ProcessStepDefbutton> list = getList(
				actDefId, actStepDefId, prcDefId);
		for (ProcessStepDefbutton model : list) {
				processStepDIYBtnDao.del(model);
		}
	}

	public ProcessStepDIYBtnDao getProcessStepDIYBtnDao() {
		return processStepDIYBtnDao;
	}

	public void setProcessStepDIYBtnDao(
			ProcessStepDIYBtnDao processStepDIYBtnDao) {
		this.processStepDIYBtnDao = processStepDIYBtnDao;
	}

}
