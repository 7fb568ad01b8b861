/*
 * Thin pass-through over StepJsTriggerDao for a step's script triggers: loading by engine
 * definition, step and process definition ids, existence checks, fetch, save and update. The DAO
 * must be set through the setter first.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.process.definition.step.dao.StepJsTriggerDao;
import com.galnovan.process.definition.step.model.ProcessStepJstrigger;

import java.util.List;

public class StepJsTriggerService {
	
	private StepJsTriggerDao stepJsTriggerDao;
	
	public List<ProcessStepJstrigger> load(String actDefId, String actStepId,long prcDefId){
		return stepJsTriggerDao.getList(actDefId, actStepId, prcDefId);
	}

	/**
	 * True exactly when getBodata returns a non-null row for the id.
	 */
	public boolean isModelExist(long id) {
		ProcessStepJstrigger model = stepJsTriggerDao.getBodata(id);
		if(model==null){
			return false;
		}
		return true;
	}

	public void save(ProcessStepJstrigger model) {
		stepJsTriggerDao.save(model);
	}

	public void update(ProcessStepJstrigger model) {
		stepJsTriggerDao.update(model);
	}

	public ProcessStepJstrigger getModel(long id) {
		return stepJsTriggerDao.getBodata(id);
	}

	public StepJsTriggerDao getStepJsTriggerDao() {
		return stepJsTriggerDao;
	}

	public void setStepJsTriggerDao(StepJsTriggerDao stepJsTriggerDao) {
		this.stepJsTriggerDao = stepJsTriggerDao;
	}
}
