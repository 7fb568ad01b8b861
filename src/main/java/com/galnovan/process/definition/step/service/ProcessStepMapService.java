/*
 * Manages the stored property record for one process step, identified by process definition id,
 * activity definition id and step id. saveStepDefMap is the single insert-or-update point, and
 * initializeMapModel goes through it. getProcessDefMapModel and removeMapModel read through the
 * DAO, and so does the copy method. Null switch flags are filled with SysConst.off on the returned
 * object only and are never written back. Only initializeMapModel touches the Activiti engine, to
 * read the step title from the deployed definition. The DAO, and for initialization the engine,
 * must be injected through the setters before any method is called.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.core.constant.SysConst;
import com.galnovan.process.definition.step.dao.ProcessStepMapDAO;
import com.galnovan.process.definition.step.model.ProcessStepMap;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 	流程步骤属性初始化表Map实现
 *
 */
public class ProcessStepMapService {
	
	private static final Log log = LogFactory.getLog(ProcessStepMapService.class);
	
	/**
	 * 流程步骤属性初始化DAO
	 */
	private ProcessStepMapDAO processStepMapDAO;
	
	/**
	 * Read only by initializeMapModel, to look up the step's display name in the deployed process
	 * definition.
	 */
	private ProcessEngine processEngine;
	/**
	 * 保存流程步骤属性初始化ModelDo
	 * @param model
	 */
	public void saveStepDefMap(ProcessStepMap model){
		if(model!=null){
			if(model.getId()==null){
				//新增
				processStepMapDAO.save(model);
			}else{
				//修改
				processStepMapDAO.update(model);
			}
		}
	}
	/**
	 * 根据查询条件返回步骤属性初始化ModelDo
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 * @return
	 */
	public ProcessStepMap  getProcessDefMapModel(Long prcDefId, String actdefId, String actStepId){
		// Returns null when no record matches the three keys, and the defaults below are then
		// skipped.
		ProcessStepMap model = processStepMapDAO.getProcessStepMapModel(prcDefId, actdefId, actStepId);
		if(model!=null){
			// A missing step type becomes 0. Each missing switch below becomes SysConst.off, but
			// only in memory, so the stored row keeps its nulls until it is saved again.
			if(model.getStepType()==null){
				model.setStepType(new Long(0));
			}
			if(model.getIsOpinionAttach()==null){
				model.setIsOpinionAttach(SysConst.off);
			}
			if(model.getIsOffline()==null){
				model.setIsOffline(SysConst.off);
			}
			if(model.getIsAddOpinion()==null){
				model.setIsAddOpinion(SysConst.off);
			}
			if(model.getIsAddsign()==null){
				model.setIsAddsign(SysConst.off);
			}
			if(model.getIsCc()==null){
				model.setIsCc(SysConst.off);
			}
			if(model.getIsDisplayOpinion()==null){
				model.setIsDisplayOpinion(SysConst.off);
			}
			if(model.getIsForward()==null){
				model.setIsForward(SysConst.off);
			}
			if(model.getIsPrint()==null){
				model.setIsPrint(SysConst.off);
			}
			if(model.getIsTalk()==null){
				model.setIsTalk(SysConst.off);
			}
			if(model.getIsTrans()==null){
				model.setIsTrans(SysConst.off);
			}
			if(model.getIsWait()==null){
				model.setIsWait(SysConst.off);
			}
			if(model.getIsLog()==null){
				model.setIsLog(SysConst.off);
			}
			if(model.getIsShowLog()==null){
				model.setIsShowLog(SysConst.off);
			}
			if(model.getSendSysmsg()==null){
				model.setSendSysmsg(SysConst.off);
			}
			if(model.getSendSms()==null){
				model.setSendSms(SysConst.off);
			}
			if(model.getIsSigns()==null){
				model.setIsSigns(SysConst.off);
			}
		}
		// The caller gets the same instance the DAO returned, with defaults applied, or null.
		return model;
	}
	/**
	 * 复制流程步骤Map设置
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 * @param targetActDefId
	 * @param targetPrcDefId
	 */
	public void copyProcessDefMapModel(Long prcDefId, String actdefId, String actStepId,String targetActDefId,Long targetPrcDefId) {
		// The source record is read with the same three keys as getProcessDefMapModel.
		ProcessStepMap model = processStepMapDAO.getProcessStepMapModel(prcDefId, actdefId, actStepId);
		if(model!=null){
			// Clearing the id makes the later save insert a new row instead of overwriting the
			// source. The step id is kept, so the copy describes the same step under the target
			// definitions.
			model.setId(null);
			model.setActDefId(targetActDefId);
			model.setPrcDefId(targetPrcDefId);
			// This list of defaults is shorter than the one in getProcessDefMapModel. A null step
			// type, opinion attachment, system-message, SMS or signature flag is copied as null.
			if(model.getIsOffline()==null){
				model.setIsOffline(SysConst.off);
			}
			if(model.getIsAddOpinion()==null){
				model.setIsAddOpinion(SysConst.off);
			}
			if(model.getIsAddsign()==null){
				model.setIsAddsign(SysConst.off);
			}
			if(model.getIsCc()==null){
				model.setIsCc(SysConst.off);
			}
			if(model.getIsDisplayOpinion()==null){
				model.setIsDisplayOpinion(SysConst.off);
			}
			if(model.getIsForward()==null){
				model.setIsForward(SysConst.off);
			}
			if(model.getIsPrint()==null){
				model.setIsPrint(SysConst.off);
			}
			if(model.getIsTalk()==null){
				model.setIsTalk(SysConst.off);
			}
			if(model.getIsTrans()==null){
				model.setIsTrans(SysConst.off);
			}
			if(model.getIsWait()==null){
				model.setIsWait(SysConst.off);
			}
			if(model.getIsLog()==null){
				model.setIsLog(SysConst.off);
			}
			if(model.getIsShowLog()==null){
				model.setIsShowLog(SysConst.off);
			}
			// Calls the DAO's save directly, so the copy is always an insert.
			processStepMapDAO.save(model);
		}
	}
	/**
	 * 初始化步骤MapModel动作
	 * @param model
	 * @return
	 */
	public ProcessStepMap initializeMapModel(ProcessStepMap model){
		//step标题=节点名称,不改变
		if(model.getStepTitle()==null){
			// The title is looked up only when none is set, so an existing title is kept. The cast
			// to RepositoryServiceImpl is needed because getDeployedProcessDefinition belongs to
			// the engine's implementation class, not to the RepositoryService interface.
			RepositoryService repositoryService = processEngine.getRepositoryService();
			ProcessDefinitionEntity pde = (ProcessDefinitionEntity)((RepositoryServiceImpl)repositoryService).getDeployedProcessDefinition(model.getActDefId());
			ActivityImpl activity = pde.findActivity(model.getActStepId());
			// If the step id is not found in the definition, or the activity has no name property,
			// the title stays null.
			if (activity!=null && activity.getProperty("name")!=null){
				model.setStepTitle(activity.getProperty("name").toString());
			}
		}
		//step标题结束
		model.setIsTrans(SysConst.on);//转交
		model.setIsAddOpinion(SysConst.on);//添加意见
		model.setIsCc(SysConst.on);//协办
		model.setIsDisplayOpinion(SysConst.on);//展示意见
		model.setIsAddsign(SysConst.off);//加签
		model.setIsOffline(SysConst.off);//脱机办理
		model.setIsWait(SysConst.off);//催办
		model.setIsOffline(SysConst.off);//脱机办理
		model.setIsForward(SysConst.off); //知会
		model.setIsPrint(SysConst.off); //打印
		model.setIsSigns(SysConst.off); //手写签名
		model.setIsTalk(SysConst.off); //讨论
		model.setStepMax(SysConst.off);//最高权限
		model.setIsBack(SysConst.off);//退回
		model.setIsLog(SysConst.off);//显示日志
		model.setIsShowLog(SysConst.off);//显示日志
		model.setIsBackSrc(SysConst.off);//退回源节点
		model.setIsBackDiy(SysConst.off);//退回指定节点
		model.setIsReback(SysConst.off);//被退回节点返回
		model.setIsBackToBack(SysConst.off);//是否允许多人回退
		model.setSendSysmsg(SysConst.on);
		model.setSendIm(SysConst.off);
		model.setSendEmail(SysConst.off);
		model.setSendSms(SysConst.off);
		model.setSendWeixin(SysConst.off);//微信推送
		
		
		
		model.setStepType(SysConst.off);//默认为处理步骤  （0：处理步骤，1：传阅步骤，）
		// Persists through saveStepDefMap: a model without an id is inserted, and one with an id
		// is updated.
		saveStepDefMap(model);
		
		return model;
		
	}
	/**
	 * 删除流程步骤属性初始化表ModelDo
	 * @param prcDefId
	 * @param actdefId 流程定义id 
	 * @param actStepId 步骤id 
	 */
	public void removeMapModel(Long prcDefId, String actdefId, String actStepId){
		// The lookup goes through getProcessDefMapModel, so defaults are filled in before the
		// delete. The delete happens only when a record is found.
		ProcessStepMap model = getProcessDefMapModel(prcDefId,actdefId,actStepId);
		if(model!=null){
			processStepMapDAO.delete(model);
		}
	}
	public ProcessStepMapDAO getProcessStepMapDAO() {
		return processStepMapDAO;
	}
	public void setProcessStepMapDAO(ProcessStepMapDAO processStepMapDAO) {
		this.processStepMapDAO = processStepMapDAO;
	}
	public ProcessEngine getProcessEngine() {
		return processEngine;
	}
	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	
	
	
}
