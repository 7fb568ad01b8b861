/*
 * Manages the manual-jump rules of a workflow step and builds the choices for a rule's jump
 * target. Rules are saved, copied, reordered and deleted through the DAO. Listing the rules adds a
 * display name to each one. The name comes from a map of four built-in strategy codes plus
 * user-task activity ids mapped to names, read from the deployed Activiti definition.
 * getMJStepListHTML renders an HTML select with the user tasks at the current step's level,
 * followed by the four strategies. The engine, DAO and step map service are set through setters
 * before use.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.process.definition.step.dao.ProcessStepManualJumpDAO;
import com.galnovan.process.definition.step.model.ProcessStepManualJump;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.util.ProcessDefinitionStepUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 节点手工跳转策略Service
 */
public class ProcessStepManualJumpService{
	
	private static final Log log = LogFactory.getLog(ProcessStepManualJumpService.class);
	/**
	 * Collaborators set from outside through the setters below.
	 */
	private ProcessStepManualJumpDAO processStepManualJumpDAO;
	private ProcessEngine processEngine;
	private ProcessStepMapService processStepMapService;
	
	/**
	 * 保存Model
	 * @param model
	 * @return
	 */
	public boolean saveManualJumpItem(ProcessStepManualJump model){
		// A null model returns false without touching the DAO.
		boolean flag=false;
		if(model!=null){
			if(model!=null&&model.getId()!=null){
				flag=processStepManualJumpDAO.update(model);
			}else{
				// New rules take the current maximum order index as it is, or 0 when the DAO
				// returns null; a maximum of 5 gives the new rule 5.
				Long orderindex= processStepManualJumpDAO.getMaxOrderIndex();
				if(orderindex!=null){
					model.setOrderIndex(orderindex);
				}else{
					model.setOrderIndex(new Long(0));
				}
				flag=processStepManualJumpDAO.save(model);
			}
		}
		return flag;
	}
	
	
	
	/**
	  * 获得ProcessStepManualJump对象列表
	  * @param actDefId 工作流定义唯一标示
	  * @param prcDefId 工作流定义id
	  * @param actStepDefId 工作流定义步骤唯一标示
	  * @return List
	  */
	public List<ProcessStepManualJump> getProcessStepManualJumpList(String actDefId,Long prcDefId, String actStepDefId){
		List<ProcessStepManualJump> list=processStepManualJumpDAO.getProcessStepManualJumpList(actDefId, prcDefId, actStepDefId);
		   // Keys are strategy codes or activity ids, so a rule's mjType looks up its label in one
		   // map.
		   Map mtMap=initManualTypeList( actDefId, prcDefId, actStepDefId );
		   for(ProcessStepManualJump model:list){
			  if(model!=null&model.getMjType()!=null){
				  // A type with no entry in the map leaves mjTypeName_t unset.
				  if(mtMap.get(model.getMjType())!=null)
					model.setMjTypeName_t(mtMap.get(model.getMjType()).toString()); 
			  }
		   }
		return list;
	}
	
	
	/**
	  * 复制ProcessStepManualJump对象列表
	  * @param prcDefId 工作流定义id
	  * @param actDefId 工作流定义唯一标示
	  * @param actStepDefId 工作流定义步骤唯一标示
	  * @param targetActDefId 目标工作流定义唯一标示
	  * @param targetPrcDefId 目标工作流定义id
	  */
	public void copyProcessStepManualJumpList(Long prcDefId, String actDefId, String actStepDefId,String targetActDefId,Long targetPrcDefId ){
		// Copies are made like step forms: the id is cleared and the definition ids switched,
		// while actStepId and the order index keep their source values.
		List<ProcessStepManualJump> list=processStepManualJumpDAO.getProcessStepManualJumpList(actDefId, prcDefId, actStepDefId);
		for(ProcessStepManualJump model:list){
			model.setId(null);
			model.setActDefId(targetActDefId);;
			model.setPrcDefId(targetPrcDefId);
			processStepManualJumpDAO.save(model);
		}
	}
	 
	
	
	
	/**
	 * 根据id获得Model实体.
	 * @param id
	 * @return
	 */
	public ProcessStepManualJump getProcessStepManualJumpModel(Long id){
		ProcessStepManualJump model=processStepManualJumpDAO.getProcessStepManualJumpModel(id);
		return model;
	}
	
	/**
	 * 初始化Model
	 * @param actDefId
	 * @param prcDefId
	 * @param actStepDefId
	 * @return
	 */
	public ProcessStepManualJump initStepManualJumpModel(String actDefId,Long prcDefId,String actStepDefId){
		ProcessStepManualJump model=new ProcessStepManualJump();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		return model;
	}
	
	/**
	 * 根据id删除Model.
	 * @param id
	 * @return deleteflag
	 */
	public boolean deleteItem(Long id){
		boolean flag=false;
		// The record is looked up by id and the result is handed to the DAO's delete.
		ProcessStepManualJump model=processStepManualJumpDAO.getProcessStepManualJumpModel(id);
		flag=processStepManualJumpDAO.delete(model);
		return flag;
	}
	

	/**
	 * 初始化所有跳转类型(默认策略及流程中的人工任务节点)
	 * @param actDefId 工作流定义唯一标示
	 * @param prcDefId 工作流定义id
	 * @param actStepDefId 工作流定义步骤唯一标示
	 * @return Map
	 */
	public  Map  initManualTypeList(String actDefId,Long prcDefId, String actStepDefId){
		// The four built-in strategies go in first, then every user task of the deployed
		// definition, keyed by activity id with its "name" property as the label.
		Map list = new HashMap();
		list.put("MJ_TRANS","顺序办理");
		list.put("MJ_BACK_SENDER","退回发送人");
		list.put("MJ_END","结束当前流程");
		list.put("MJ_BACK_OWNER","退回申请人");
		RepositoryService rps=processEngine.getRepositoryService();
		try {
			// The cast reaches getDeployedProcessDefinition, so the engine's repository service
			// must be RepositoryServiceImpl.
			ProcessDefinitionEntity pde=(ProcessDefinitionEntity) ((RepositoryServiceImpl)rps).getDeployedProcessDefinition(actDefId);
			List<ActivityImpl> step_list=pde.getActivities();
			for(ActivityImpl activity:step_list){
				// The activity with id "999999" is left out of the map.
				if(activity.getActivityBehavior() instanceof UserTaskActivityBehavior&&!activity.getId().equals("999999")){
					list.put(activity.getId(), activity.getProperty("name"));
				}
			}
		} catch (Exception e) {
		}
	
		return list;
	}
	
	 /**
	  * 获取手工跳转节点的下拉选择框
	  * @param actDefId 工作流定义唯一标示
	  * @param prcDefId 工作流定义id
	  * @param actStepDefId 工作流定义步骤定义ID
	  * @param selectVal 工作流定义步骤历史选择值
	  * @return String
	  */
	 public String getMJStepListHTML(String actDefId,Long prcDefId, String actStepDefId,String selectVal){
		// The select's name "model.mjType" ties the choice to the rule's field, and the first
		// option has an empty value as a placeholder.
		StringBuffer html=new StringBuffer();
		html.append("<select  name=\"model.mjType\" id=\"editForm_model_mjType\" style=\"font-size:12px;color:#0000FF;width:200px;\">");
		html.append("<option  value=\"").append("\">").append("※").append("-----请选择跳转节点-----").append("</option>");
		html.append("<optgroup label='").append("--------允许跳转节点--------").append("'> ");
         RepositoryService rps=processEngine.getRepositoryService();
		
		// Unlike initManualTypeList, there is no catch here, so a lookup failure reaches the
		// caller.
		ProcessDefinitionEntity pde=(ProcessDefinitionEntity) ((RepositoryServiceImpl)rps).getDeployedProcessDefinition(actDefId);
		List<ActivityImpl> step_list=pde.getActivities();
		ActivityImpl current_activity=pde.findActivity(actStepDefId);
		ProcessDefinitionStepUtil pdsutil=ProcessDefinitionStepUtil.getInstance();
		// The current step's level is worked out by ProcessDefinitionStepUtil, and only steps at
		// that same level are offered as targets.
		Long level= pdsutil.getProcessLevel(current_activity);
		
		List<ActivityImpl> list= pdsutil.getFixedLevelStepList(actDefId, step_list, level);
		for(ActivityImpl activity:list){
			// The current step itself and the activity "999999" are never offered.
			if(activity.getActivityBehavior() instanceof UserTaskActivityBehavior&&!activity.getId().equals(actStepDefId)&&!activity.getId().equals("999999")){
				String selected="";
				if(activity.getId().equals(selectVal)){
					selected="selected=\"selected\"";
				}
				// The label uses the step map's title when the step has a record, otherwise the
				// activity's "name" property.
				ProcessStepMap processStepMap= processStepMapService.getProcessDefMapModel(prcDefId, actDefId, activity.getId());
				if(processStepMap!=null){
					html.append("<option ").append(selected).append(" value=\"").append(activity.getId()).append("\">").append("※").append(processStepMap.getStepTitle()).append("</option>");
				}else{
					html.append("<option ").append(selected).append(" value=\"").append(activity.getId()).append("\">").append("※").append(activity.getProperty("name")).append("</option>");
				}
			}
		}
		html.append("<optgroup label='").append("--------其他跳转策略--------").append("'> ");
		// Each fixed strategy is marked selected when selectVal equals its code.
		if("MJ_TRANS".equals(selectVal)){
			html.append("<option selected=\"selected\" value=\"").append("MJ_TRANS").append("\">").append("→顺序办理").append("</option>");
		}else{
			html.append("<option value=\"").append("MJ_TRANS").append("\">").append("→顺序办理").append("</option>");
		}
		if("MJ_BACK_SENDER".equals(selectVal)){
			html.append("<option selected=\"selected\" value=\"").append("MJ_BACK_SENDER").append("\">").append("←退回发送人").append("</option>");
		}else{
			html.append("<option value=\"").append("MJ_BACK_SENDER").append("\">").append("←退回发送人").append("</option>");
		}
		if("MJ_BACK_OWNER".equals(selectVal)){
			html.append("<option selected=\"selected\" value=\"").append("MJ_BACK_OWNER").append("\">").append("←退回申请人").append("</option>");
		}else{
			html.append("<option value=\"").append("MJ_BACK_OWNER").append("\">").append("←退回申请人").append("</option>");
		}
		if("MJ_END".equals(selectVal)){
			html.append("<option selected=\"selected\" value=\"").append("MJ_END").append("\">").append("●").append("  结束当前流程").append("</option>");
		}else{
			html.append("<option value=\"").append("MJ_END").append("\">").append("●").append("  结束当前流程").append("</option>");
		}
		
		html.append("</select>");
		 return html.toString();
	 }
	 
	public void moveUp(String actDefId,Long prcDefId, String actStepDefId,Long id){
		// A null id is ignored; the DAO reorders by "up" or "down".
		if(id!=null){
			processStepManualJumpDAO.updateIndex(prcDefId, actDefId, actStepDefId, id, "up");
		}
	}
	public void moveDown(String actDefId,Long prcDefId, String actStepDefId,Long id){
		if(id!=null){
			processStepManualJumpDAO.updateIndex(prcDefId, actDefId, actStepDefId, id, "down");
		}
	}	
	
	/**
	 * 删除List
	 * @param actDefId 工作流定义唯一标示
	 * @param prcDefId 工作流定义id
	 * @param actStepDefId 工作流定义步骤定义ID
	 */
	 public  void removeList(String actDefId,Long prcDefId, String actStepDefId){
		 // Reads the step's rules through the service method, which also loads the deployed
		 // definition for labels, then deletes them one by one.
		 List<ProcessStepManualJump> list=	getProcessStepManualJumpList(actDefId, prcDefId, actStepDefId);
		 for(ProcessStepManualJump model :list ){
			processStepManualJumpDAO.delete(model);
		 }
	 }

	/**
	 * Accessors used to inject the collaborators declared above.
	 */
	public ProcessStepManualJumpDAO getProcessStepManualJumpDAO() {
		return processStepManualJumpDAO;
	}

	public void setProcessStepManualJumpDAO(
			ProcessStepManualJumpDAO processStepManualJumpDAO) {
		this.processStepManualJumpDAO = processStepManualJumpDAO;
	}



	public ProcessEngine getProcessEngine() {
		return processEngine;
	}



	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}



	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}



	public void setProcessStepMapService(ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}
	
	
	
	
}
