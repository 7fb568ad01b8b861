/*
 * Gives access to the script-trigger record of a process step, looked up by activity definition
 * id, step id and process definition id, or by its own id. Callers choose between save and update
 * themselves, since neither checks the id. Copying clones the record under target definition ids,
 * and remove deletes it after a lookup by the same key.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.process.definition.step.dao.ProcessStepScriptTriggerDao;
import com.galnovan.process.definition.step.model.ProcessStepJstrigger;

public class ProcessStepScriptTriggerService {

	private ProcessStepScriptTriggerDao processStepScriptTriggerDao;
	
	public ProcessStepJstrigger getModel(String actDefId, String actStepId,
			long prcDefId){	
		return processStepScriptTriggerDao.getModel(actDefId,actStepId,prcDefId);
	}
	
	
	
	
	/**
	 * True exactly when the DAO returns a record for the id.
	 */
	public boolean isModelExist(long id){
		ProcessStepJstrigger model = processStepScriptTriggerDao.getBodata(id);
		if(model==null){
			return false;
		}else{
			return true;
		}
	}
	
	public void save(ProcessStepJstrigger model){
		processStepScriptTriggerDao.save(model);	
	}
	
	public void update(ProcessStepJstrigger model){
		processStepScriptTriggerDao.update(model);
	}
	
	/**
	 * 复制流程步骤脚本触发器配置
	 * @param prcDefId
	 * @param actDefId
	 * @param actStepDefId
	 * @param targetActDefId
	 * @param targetPrcDefId
	 */
	public void copyProcessStepScriptTrigger(Long prcDefId, String actDefId,
			String actStepDefId, String targetActDefId, Long targetPrcDefId) {
		// Clearing the id makes save insert the clone as a new record, leaving the source
		// untouched. Nothing is copied when the source step has no trigger.
		ProcessStepJstrigger model = processStepScriptTriggerDao.getModel(actDefId, actStepDefId, prcDefId);
		if (model!=null){
			model.setId(null);
			model.setActDefId(targetActDefId);
			model.setPrcDefId(targetPrcDefId);
			processStepScriptTriggerDao.save(model);
		}
	}
	
	public void remove(String actDefId,Long prcDefId,String actStepDefId){
		// prcDefId is unboxed here, so a null value throws NullPointerException before any lookup.
		ProcessStepJstrigger model = getModel(actDefId,actStepDefId,prcDefId.longValue());
		if (model!=null){
			processStepScriptTriggerDao.delete(model);
		}
	}


	
	public ProcessStepJstrigger getModel(long id){
		return processStepScriptTriggerDao.getBodata(id);
	}




	public ProcessStepScriptTriggerDao getProcessStepScriptTriggerDao() {
		return processStepScriptTriggerDao;
	}




	public void setProcessStepScriptTriggerDao(
			ProcessStepScriptTriggerDao processStepScriptTriggerDao) {
		this.processStepScriptTriggerDao = processStepScriptTriggerDao;
	}
	
	
	
}
