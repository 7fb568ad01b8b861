/*
 * Manages the single settings record for a process definition and node pair through
 * ProcessDefMapDAO, and uses ProcessDeploymentDAO only to choose the default title. saveDefMap
 * inserts or updates depending on whether the id is null, and initializeMapModel fills in defaults
 * before a caller saves. Copy loads the source record, clears its id, rewrites both keys and saves
 * it; remove deletes the record if one is found. All three collaborators are set through the
 * setters before use.
 */
package com.galnovan.process.definition.flow.service;

import com.galnovan.core.constant.SysConst;
import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.flow.dao.ProcessDefMapDAO;
import com.galnovan.process.definition.flow.model.ProcessDefMap;

import org.activiti.engine.ProcessEngine;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * @function：流程设置Service
 */
public class ProcessDefMapService {
	private static final Log log = LogFactory.getLog(ProcessDefMapService.class);
	private ProcessDefMapDAO processDefMapDAO;
	private ProcessDeploymentDAO processDeploymentDAO;
	private ProcessEngine processEngine;

	/**
	 * 保存流程流程设置信息
	 * @param processDefMap
	 */
	public void saveDefMap(ProcessDefMap processDefMap){
		// A null argument is silently ignored. A null id means a new record, so save is used;
		// otherwise update is used.
		if(processDefMap!=null){
			if(processDefMap.getId()==null){
				processDefMapDAO.save(processDefMap);
			}else{
				processDefMapDAO.update(processDefMap);
			}
		}
	}

	public ProcessDefMap getProcessDefMapModel(Long prcDefId, String actdefId){
		ProcessDefMap model = processDefMapDAO.getProcessDefMapModel(prcDefId,actdefId);
		return model;
	}
	
	public ProcessDefMap getProcessDefMapModel(String actdefId){
		ProcessDefMap model = processDefMapDAO.getProcessDefMapModel(actdefId);
		return model;
	}

	/**
	 * 初始化流程设置model的值
	 * @param model
	 * @return
	 */
	public ProcessDefMap initializeMapModel(ProcessDefMap model) {
		// processEngine must be set before this method runs, since it is dereferenced here.
		processEngine.getRepositoryService();
		ProcessDefDeploy pdd = null;
		// The process id is tried only when actDefId is null or the empty string; otherwise the
		// lookup goes by actDefId.
		if(model.getActDefId()!=null && !"".equals(model.getActDefId())){
			pdd = processDeploymentDAO.getDeployModelByActDefId(model.getActDefId());
		}else if(model.getPrcDefId()!=null){
			pdd = processDeploymentDAO.getProcessDefDeployModel(model.getPrcDefId());
		}
		// Both branches replace any title the model already had. For example, a model with neither
		// id set gets the fallback text.
		if (pdd != null) {
			model.setDefTitle("${PROCESS_NAME}${FORM_NO}${OWNER}${CREATEDATE}");
		}else{
			model.setDefTitle("未知流程标题");
		}
		// Each default below applies only when the field is null, so values the caller already
		// chose survive. For a blank model the result is engineType 0, isTalk 1, isMonitor 0,
		// isDelegate 1, visitType 1 and taskCancelType DEL.
		if (model.getEngineType() == null) {
			model.setEngineType(new Long(0));
		}
		if (model.getIsCcenter() == null) {
			model.setIsCcenter(SysConst.on);
		}
		if(model.getIsCreaterCancel() == null){
			model.setIsCreaterCancel(SysConst.off);
		}
		
		if(model.getTaskCancelType() ==null){
			model.setTaskCancelType(ProcessDefMap.TASK_CANCEL_TYPE_DEL);
		}

		if (model.getIsTalk() == null) {
			model.setIsTalk(new Long(1));
		}
		if (model.getIsMonitor() == null) {
			model.setIsMonitor(new Long(0));
		}
		// Unlike the other defaults this one is unconditional, so any noticeType on the incoming
		// model is replaced.
		model.setNoticeType(SysConst.off);
		
		if (model.getIsDelegate() == null) {
			model.setIsDelegate(new Long(1));
		}
		if (model.getVisitType() == null) {
			model.setVisitType(new Long(1));
		}
		return model;
	}



	/**
	 * 拷贝流程地图配置
	 * @param sourceActdefId 原节点定义id
	 * @param sourcePrcDefId 原流程定义id
	 * @param targetActdefId 目标节点定义id
	 * @param targetPrcDefId 目标流程定义id
	 * @return
	 */
	public boolean copyProcessDefMapModel(String sourceActdefId,Long sourcePrcDefId,String targetActdefId,Long targetPrcDefId) {
		// Returns true only when a source record exists. The loaded instance itself is retargeted
		// and saved, so it now carries the target keys.
		boolean flag = false;
		ProcessDefMap model = getProcessDefMapModel(sourcePrcDefId, sourceActdefId);
		if(model!=null){
			model.setId(null); //清空ID
			model.setActDefId(targetActdefId);
			model.setPrcDefId(targetPrcDefId);
			this.getProcessDefMapDAO().save(model);
			flag = true;
		}
		return flag;
	}
	
	
	
	
	/**
	 * 根据节点定义id和流程定义id，移除流程地图配置
	 * @param actdefId
	 * @param prcDefId
	 * @return
	 */
	public boolean removeProcessDefMapModel(String actdefId,Long prcDefId) {
		// Returns false when nothing matches the pair; otherwise it deletes the record and returns
		// true.
		boolean flag = false;
		ProcessDefMap model = getProcessDefMapModel(prcDefId, actdefId);
		if(model!=null){
			this.processDefMapDAO.delete(model);
			flag = true;
		}
		return flag;
	}

	public ProcessDefMapDAO getProcessDefMapDAO() {
		return processDefMapDAO;
	}

	public void setProcessDefMapDAO(ProcessDefMapDAO processDefMapDAO) {
		this.processDefMapDAO = processDefMapDAO;
	}

	public ProcessEngine getProcessEngine() {
		return processEngine;
	}

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	public ProcessDeploymentDAO getProcessDeploymentDAO() {
		return processDeploymentDAO;
	}

	public void setProcessDeploymentDAO(ProcessDeploymentDAO processDeploymentDAO) {
		this.processDeploymentDAO = processDeploymentDAO;
	}

}
