/*
 * Manages the flow settings record (ProcessDefMap) for a process definition through
 * ProcessDefMapDAO. It saves or updates the record, looks it up by definition ids, copies it to
 * another definition and deletes it. initializeMapModel fills a record's title from the deployment
 * found through ProcessDeploymentDAO and supplies defaults for options that are unset. The three
 * collaborators are injected through setters and must be set before any method runs, and the
 * service holds no other state.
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
 * Title: iWork
 * Description:流程流转基本信息
 */
public class ProcessSummaryService {
	private static final Log log = LogFactory
			.getLog(ProcessSummaryService.class);
	private ProcessDefMapDAO processDefMapDAO;
	private ProcessDeploymentDAO processDeploymentDAO;
	private ProcessEngine processEngine;
	/**
	 * A null argument is ignored. A null id marks a new record, which is inserted; any other id
	 * updates the existing record.
	 */
	public void saveDefMap(ProcessDefMap processDefMap){
		if(processDefMap!=null){
			if(processDefMap.getId()==null){
				//新增流转基本信息
				processDefMapDAO.save(processDefMap);
			}else{
				//更新流转基本信息
				processDefMapDAO.update(processDefMap);
			}
		}
	}
	/**
	 * 根据流程定义PrcDefId获取模型
	 */
	public ProcessDefMap getProcessDefMapModel(Long prcDefId,String actdefId) {
		ProcessDefMap model=processDefMapDAO.getProcessDefMapModel(prcDefId,actdefId);
		return model;
	}
	/**
	 * 根据流程定义ActDefId获取模型
	 */
	public ProcessDefMap getProcessDefMapModel(String actdefId) {
		ProcessDefMap model=processDefMapDAO.getProcessDefMapModel(actdefId);
		return model;
	}
	/**
	 * Changes the given model in place and returns it. The deployment is looked up by actDefId
	 * unless that value is exactly the empty string, in which case prcDefId is used if present.
	 * When no deployment is found the title becomes a fixed placeholder text. Each option below is
	 * given a default only when it is null, except notice type.
	 */
	public ProcessDefMap initializeMapModel(ProcessDefMap model){
		//初始化数据
		processEngine.getRepositoryService();
		ProcessDefDeploy pdd=null;
		if(!"".equals(model.getActDefId())){
			pdd=processDeploymentDAO.getDeployModelByActDefId(model.getActDefId());
		}else if(model.getPrcDefId()!=null){
			pdd=processDeploymentDAO.getProcessDefDeployModel(model.getPrcDefId());
		}
		if(pdd!=null){
			model.setDefTitle(pdd.getTitle());	
		}else{
			model.setDefTitle("未知流程标题");	
		}
		if(model.getEngineType()==null){
			model.setEngineType(new Long(0));	
		}
		if(model.getIsCcenter()==null){
			model.setIsCcenter(SysConst.on);	
		}
		if(model.getIsCreaterCancel()==null){
			model.setIsCreaterCancel(SysConst.off);	
		}
		if(model.getTaskCancelType()==null){
			model.setTaskCancelType("DEL");	
		}
		if(model.getIsTalk()==null){
			model.setIsTalk(new Long(1L));	
		}
		if(model.getIsMonitor()==null){
			model.setIsMonitor(new Long(0L));	
		}
		// Notice type is set to off on every call, replacing any value the model already carried.
		model.setNoticeType(SysConst.off);
		if(model.getIsDelegate()==null){
			model.setIsDelegate(new Long(1L));	
		}
		if(model.getVisitType()==null){
			model.setVisitType(new Long(1L));	
		}
		return model;
	}
	/**
	 * 复制流转基本信息
	 * @param sourceActdefId 源流程ID
	 * @param sourcePrcDefId 源实例ID
	 * @param targetActdefId 目标流程ID
	 * @param targetPrcDefId 目标实例ID
	 * @return
	 */
	public boolean copyProcessDefMapModel(String sourceActdefId,Long sourcePrcDefId,String targetActdefId,Long targetPrcDefId){
		boolean flag = false;
		//源流程信息
		ProcessDefMap model=getProcessDefMapModel(sourcePrcDefId,sourceActdefId);
		if(model!=null){
			//设置目标流程参数
			model.setId(null);
			model.setActDefId(targetActdefId);
			model.setPrcDefId(targetPrcDefId);
			getProcessDefMapDAO().save(model);
			flag =true;
		}
		return flag;
	}
	
	/**
	 * 删除流转基本信息
	 * @param actdefId 流程ID
	 * @param prcDefId 实例ID
	 * @return
	 */
	public boolean removeProcessDefMapModel(String actdefId,Long prcDefId){
		boolean flag =false;
		ProcessDefMap model=getProcessDefMapModel(prcDefId,actdefId);
		if(model!=null){
			processDefMapDAO.delete(model);
			flag=true;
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
