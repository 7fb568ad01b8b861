/*
 * Reads and maintains trigger settings for a process definition node through ProcessDefTriggerDAO.
 * Single lookups always query with trigger type "wfEvent", then fill the inherited base fields so
 * the record carries that type and uses its event parameter as the class name. Saving inserts when
 * the id is null and updates otherwise. Removal and copy both start from the list for a node and
 * process pair.
 */
package com.galnovan.process.definition.flow.service;

import com.galnovan.process.definition.flow.dao.ProcessDefTriggerDAO;
import com.galnovan.process.definition.flow.model.ProcessDefTrigger;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * @function：流程扩展Service
 */
public class ProcessDefTriggerService {
	private static final Log log = LogFactory.getLog(ProcessDefTriggerService.class);
	private ProcessDefTriggerDAO processDefTriggerDAO;
	
	public ProcessDefTrigger getProcessTriggerModel(String actDefId,Long prcDefId,String eventType){
		// Returns null when nothing matches; the base model's trigger type and class name are
		// filled only on a hit.
		ProcessDefTrigger model = processDefTriggerDAO.getModel(actDefId, prcDefId, "wfEvent", eventType);
		if(model!=null){
			model.setTiggerType("wfEvent");
			model.setClassName(model.getEventParam());
		}
		return model;
	}
	public List<ProcessDefTrigger> getDefTriggerList(String actdefId,Long prcDefId){
		List<ProcessDefTrigger> list = processDefTriggerDAO.getList(actdefId, prcDefId);
		for(ProcessDefTrigger trigger : list){
			
		}
		return list;
	}
	
	/**
	 * 保存触发器配置
	 * @param model
	 */
	public void save(ProcessDefTrigger model){
		if(model!=null){
			if(model.getId()==null){
				processDefTriggerDAO.save(model);
			}else{
				processDefTriggerDAO.update(model);
			}
		}
	}
	
	public void removeProcessDefTriggerList(String actdefId,long prcDefId){
		// Null entries are skipped, and a null list deletes nothing.
		List<ProcessDefTrigger> list = this.processDefTriggerDAO.getList(actdefId,prcDefId);
		if(list!=null){
			for(ProcessDefTrigger model : list){
				if(model!=null){
					this.processDefTriggerDAO.delete(model);
				}
			}
		}
		
	}
	
	
	/**
	 * 拷贝触发器配置
	 * @param sourceActdefId 原节点定义id
	 * @param sourcePrcDefId 原流程定义id
	 * @param targetActdefId 目标节点定义id
	 * @param targetPrcDefId 目标流程定义id
	 */
	public void copyProcessDefTrigger(String sourceActdefId,Long sourcePrcDefId,String targetActdefId,Long targetPrcDefId) {
		List<ProcessDefTrigger> list = this.processDefTriggerDAO.getList(sourceActdefId, sourcePrcDefId);
		// Each loaded record is changed in place: its id is cleared and its node and process ids
		// are set to the target before it is saved.
		if(list!=null&&list.size()>0){
			for(ProcessDefTrigger model : list){
				model.setId(null); //清空ID
				model.setActDefId(targetActdefId);
				model.setPrcDefId(targetPrcDefId);
				this.processDefTriggerDAO.save(model);
			}
		}
	}


	public ProcessDefTriggerDAO getProcessDefTriggerDAO() {
		return processDefTriggerDAO;
	}
	public void setProcessDefTriggerDAO(ProcessDefTriggerDAO processDefTriggerDAO) {
		this.processDefTriggerDAO = processDefTriggerDAO;
	}
	
}
