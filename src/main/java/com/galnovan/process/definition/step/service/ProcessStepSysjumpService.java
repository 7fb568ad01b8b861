/*
 * Configures system-jump rules for a process step and offers the steps a rule can jump to. Rules
 * are stored through ProcessStepSysjumpDAO; candidate targets are read from the deployed Activiti
 * process definition and matched against stored ProcessStepMap rows from ProcessStepMapDAO. Rules
 * read back through the list and single-item getters have their numeric flags expanded into name
 * lists by loadProcessStepSysjumpParam. The DAOs and the engine are set by setters and must be
 * present before the methods that use them.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.process.definition.step.dao.ProcessStepMapDAO;
import com.galnovan.process.definition.step.dao.ProcessStepSysjumpDAO;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.model.ProcessStepSysjump;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.ExclusiveGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.NoneEndEventActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessStepSysjumpService {

	private static final Log log = LogFactory.getLog(ProcessStepSysjumpService.class);
	
	private ProcessStepSysjumpDAO processStepSysjumpDAO;
	private ProcessStepMapDAO processStepMapDAO;
	private ProcessEngine processEngine;
	
	
	/**
	 * Expects a non-null model. An id selects update; otherwise the row is inserted with the DAO's
	 * maximum order index, or 0 when that is null.
	 */
	public boolean saveSystemJumpItem(ProcessStepSysjump model) {
		boolean flag=false;
		if(model.getId()!=null) {
			flag=processStepSysjumpDAO.update(model);
		}
		else {
			Long orderindex=processStepSysjumpDAO.getMaxOrderIndex();
			if(orderindex!=null) {
				model.setOrderIndex(orderindex);
			}
			else {
				model.setOrderIndex(new Long(0));
			}
			flag=processStepSysjumpDAO.save(model);
		}
		return flag;
	}
	
	
	public List<ProcessStepMap> getProcessStepList(String actDefId, Long prcDefId, String actStepDefId) {
		List<ProcessStepMap> targetStepList = new ArrayList<ProcessStepMap>();
		// 获取业务类
		RepositoryService rps = processEngine.getRepositoryService();
		// The cast to RepositoryServiceImpl is needed because getDeployedProcessDefinition is not
		// on the RepositoryService interface; the entity gives access to the parsed activities.
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl)rps).getDeployedProcessDefinition(actDefId);
		ActivityImpl activityImpl = pde.findActivity(actStepDefId);
		List<ActivityImpl> list = pde.getActivities();
		// A step id not found in the definition, or a step that is neither a user task nor an
		// exclusive gateway, yields an empty list.
		if (activityImpl!=null) {
			// From a user task the candidates are the other user tasks, except the one with id
			// "999999", plus each none end event, in the order getActivities returns them; with
			// user tasks A, B, C and one end event, asking from B gives A, C and the end event.
			if (activityImpl.getActivityBehavior() instanceof UserTaskActivityBehavior) {
				for (ActivityImpl activity : list) {
					if (activity.getActivityBehavior() instanceof UserTaskActivityBehavior) {
						if(!activity.getId().equals("999999") && !activity.getId().equals(actStepDefId)){
							// A stored step-map row wins; only when none exists is a fresh unsaved
							// one built, titled from the activity's name property if it has one.
							ProcessStepMap model=processStepMapDAO.getProcessStepMapModel(prcDefId, actDefId, activity.getId());
							if(model==null){
								model=new ProcessStepMap();
								model.setActDefId(actDefId);
								model.setActStepId(activity.getId());
								model.setPrcDefId(prcDefId);
								if (activity.getProperty("name")!=null) {
									model.setStepTitle(activity.getProperty("name").toString());
								}
							}
							targetStepList.add(model);
						}
					}
					else if (activity.getActivityBehavior() instanceof NoneEndEventActivityBehavior) {
						// End events never consult the step-map DAO and always receive the same
						// fixed title.
						ProcessStepMap model=new ProcessStepMap();
						model.setActDefId(actDefId);
						model.setActStepId(activity.getId());
						model.setPrcDefId(prcDefId);
						model.setStepTitle("结束归档");
						targetStepList.add(model);
					}
				}
			}
			else if (activityImpl.getActivityBehavior() instanceof ExclusiveGatewayActivityBehavior) {
				// From an exclusive gateway only the destinations of its outgoing transitions are
				// offered, so a gateway with three branches yields three entries, resolved against
				// stored step-map rows as for user tasks.
				List<PvmTransition> outlist = activityImpl.getOutgoingTransitions();
				for (PvmTransition pt : outlist) {
					ActivityImpl targetActivity = (ActivityImpl)pt.getDestination();
					ProcessStepMap model=processStepMapDAO.getProcessStepMapModel(prcDefId, actDefId, targetActivity.getId());
					if(model==null){
						model=new ProcessStepMap();
						model.setActDefId(actDefId);
						model.setActStepId(targetActivity.getId());
						model.setPrcDefId(prcDefId);
						if(targetActivity.getProperty("name")!=null){
							model.setStepTitle(targetActivity.getProperty("name").toString());
						}
					}
					targetStepList.add(model);
				}
			}
		}
		return targetStepList;
	}

	public List<ProcessStepSysjump> getProcessStepSysjumpList(String actDefId, Long prcDefId, String actStepDefId) {
		List<ProcessStepSysjump> list=processStepSysjumpDAO.getProcessDefStepSysjumpList(actDefId, prcDefId, actStepDefId);
		// Reassigning the loop variable leaves the list untouched, yet the entries are still
		// enriched because loadProcessStepSysjumpParam mutates and returns the same object.
		for(ProcessStepSysjump model:list) {
			model =loadProcessStepSysjumpParam(model);
		}
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public void copyProcessStepSysjumpList(Long prcDefId,String actDefId,String actStepDefId,String targetActDefId,Long targetPrcDefId){
		// Each source rule has its id cleared and its engine and process definition ids replaced
		// before save, while its step id and order index are kept, so the copies sit on the same
		// step id under the target definition.
		List<ProcessStepSysjump> list=processStepSysjumpDAO.getProcessDefStepSysjumpList(actDefId, prcDefId, actStepDefId);
		for(ProcessStepSysjump model:list) {
			model.setId(null);
			model.setActDefId(targetActDefId);
			model.setPrcDefId(targetPrcDefId);
			processStepSysjumpDAO.save(model);
		}
	}

	public ProcessStepSysjump getProcessStepSysjumpModel(Long id) {
		ProcessStepSysjump model=processStepSysjumpDAO.getProcessStepSysjumpModel(id);
		if(model!=null){
			model=loadProcessStepSysjumpParam(model);
		}
		return model;
	}
	
	@SuppressWarnings("unchecked")
	private ProcessStepSysjump loadProcessStepSysjumpParam(ProcessStepSysjump model) {
		List actionType=new ArrayList();
		List remendType=new ArrayList();
		if(model.getIsJump()!=null && model.getIsJump().longValue()==1L){
			actionType.add("isJump");
		}
		if(model.getIsNextuser()!=null && model.getIsNextuser().longValue()==1L){
			actionType.add("isNextuser");
		}
		if(model.getIsRemind()!=null && model.getIsRemind().longValue()==1L){
			actionType.add("isRemind");
		}
		model.setActionType(actionType);
		
		if(model.getMsgEmail()!=null && model.getMsgEmail().longValue()==1L){
			remendType.add("msgEmail");
		}
		if(model.getMsgIm()!=null && model.getMsgIm().longValue()==1L){
			remendType.add("msgIm");
		}
		if(model.getMsgSms()!=null && model.getMsgSms().longValue()==1L){
			remendType.add("msgSms");
		}
		if(model.getMsgSysmsg()!=null && model.getMsgSysmsg().longValue()==1L){
			remendType.add("msgSysmsg");
		}
		model.setMsgType(remendType);
		return model;
	}
	
	public boolean deleteItem(Long id) {
		ProcessStepSysjump processStepSysjump=processStepSysjumpDAO.getProcessStepSysjumpModel(id);
		boolean flag=processStepSysjumpDAO.delete(processStepSysjump);
		return flag;
	}
	
	
	/**
	 * A null id is a no-op; the DAO's updateIndex takes the process definition id ahead of the
	 * engine definition id.
	 */
	public void moveUp(String actDefId, Long prcDefId, String actStepDefId, Long id) {
		if(id!=null) {
			processStepSysjumpDAO.updateIndex(prcDefId, actDefId, actStepDefId, id, "up");
		}
	}
	
	public void moveDown(String actDefId, Long prcDefId, String actStepDefId, Long id) {
		if(id!=null) {
			processStepSysjumpDAO.updateIndex(prcDefId, actDefId, actStepDefId, id, "down");
		}
	}
	
	/**
	 * Rows are loaded through getProcessStepSysjumpList, so they are expanded before being deleted
	 * one by one.
	 */
	public void removeList(String actDefId, Long prcDefId,	String actStepDefId) {
		List<ProcessStepSysjump> list=getProcessStepSysjumpList(actDefId, prcDefId, actStepDefId);
		for(ProcessStepSysjump model:list) {
			processStepSysjumpDAO.delete(model);
		}
	}


	public ProcessStepSysjumpDAO getProcessStepSysjumpDAO() {
		return processStepSysjumpDAO;
	}


	public void setProcessStepSysjumpDAO(ProcessStepSysjumpDAO processStepSysjumpDAO) {
		this.processStepSysjumpDAO = processStepSysjumpDAO;
	}


	public ProcessEngine getProcessEngine() {
		return processEngine;
	}


	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}


	public ProcessStepMapDAO getProcessStepMapDAO() {
		return processStepMapDAO;
	}


	public void setProcessStepMapDAO(ProcessStepMapDAO processStepMapDAO) {
		this.processStepMapDAO = processStepMapDAO;
	}
}
