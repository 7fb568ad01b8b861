/*
 * Manages variable settings for a process definition node through ProcessDefParamDAO. Single
 * lookups go by node id, type and name, with the process id taken from the deployment that
 * ProcessDeploymentDAO finds for the node. Saving converts the name, memo and value with
 * UtilCode.convert2UTF8, then inserts or updates depending on whether the id is null. Copying
 * retargets each loaded record and saves it, and deletion works either by id or by the whole node
 * and process pair.
 */
package com.galnovan.process.definition.flow.service;

import com.galnovan.commons.util.UtilCode;
import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.flow.dao.ProcessDefParamDAO;
import com.galnovan.process.definition.flow.model.ProcessDefParam;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * @function：流程变量规则设置
 */
public class ProcessDefParamService {
	private static final Log log = LogFactory.getLog(ProcessDefParamService.class);
	private ProcessDefParamDAO processDefParamDAO;
	private ProcessDeploymentDAO processDeploymentDAO;


	public ProcessDefParam getDefParamModel(String actDefId,Long paramType,String paramName){
		ProcessDefParam model = null;
		// Returns null when no deployment matches actDefId; otherwise the deployment's id is used
		// as the process definition id in the query.
		ProcessDefDeploy deploy =  processDeploymentDAO.getDeployModelByActDefId(actDefId);
		if(deploy!=null){
			model = processDefParamDAO.getModel(actDefId,deploy.getId() ,paramType, paramName);
		}
		return model;
	}
	
	


	/**
	 * 保存变量model
	 * @param model
	 */
	public void save(ProcessDefParam model) {
		if(model!=null){
			// The conversion runs on every save, including updates of records that are already
			// stored.
			model.setParamName(UtilCode.convert2UTF8(model.getParamName()));
			model.setParamMemo(UtilCode.convert2UTF8(model.getParamMemo()));
			model.setParamVal(UtilCode.convert2UTF8(model.getParamVal()));
			if(model.getId()==null){
				processDefParamDAO.save(model);
			}else{
				processDefParamDAO.update(model);
			}
		}
		
	}


	/**
	 * 拷贝流程变量配置
	 * @param sourceActdefId 原节点定义id
	 * @param sourcePrcDefId 原流程定义id
	 * @param targetActdefId 目标节点定义id
	 * @param targetPrcDefId 目标流程定义id
	 */
	public void copyProcessDefParam(String sourceActdefId,Long sourcePrcDefId,String targetActdefId,Long targetPrcDefId) {
		// A null or empty list does nothing. Otherwise each record loses its id and gets the
		// target node and process ids before it is saved.
		List<ProcessDefParam> list = this.processDefParamDAO.getList(sourceActdefId, sourcePrcDefId);
		if(list!=null&&list.size()>0){
			for(ProcessDefParam model : list){
				model.setId(null); //清空ID
				model.setActDefId(targetActdefId);
				model.setPrcDefId(targetPrcDefId);
				this.processDefParamDAO.save(model);
			}
		}
	}



	/**
	 * 根据id删除变量
	 * @param id
	 */
	public void delete(Long id) {
		ProcessDefParam model = processDefParamDAO.getModel(id);
		if(model!=null){
			processDefParamDAO.delete(model);
		}
		
	}


	/**
	 * 批量删除节点定义下的流程变量设置
	 * @param actDefId
	 * @param prcDefId
	 */
	public void removeProcessParamList(String actDefId, Long prcDefId) {
		List<ProcessDefParam> list = processDefParamDAO.getList(actDefId, prcDefId);
		for(ProcessDefParam model : list){
			processDefParamDAO.delete(model);
		}
	}


	public ProcessDefParamDAO getProcessDefParamDAO() {
		return processDefParamDAO;
	}



	public void setProcessDefParamDAO(ProcessDefParamDAO processDefParamDAO) {
		this.processDefParamDAO = processDefParamDAO;
	}




	public void setProcessDeploymentDAO(ProcessDeploymentDAO processDeploymentDAO) {
		this.processDeploymentDAO = processDeploymentDAO;
	}




}
