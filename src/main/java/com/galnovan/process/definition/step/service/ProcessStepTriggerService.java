/*
 * Maintains event triggers for a process step: each stored ProcessStepTrigger names an event type
 * and, in eventParam, a Java class name. Listing fills a shared label map once, then sets each
 * row's display name from it and its status from whether that class can be loaded. Saving sets
 * status through checkTriggerStatus and then updates or inserts; copy and delete go straight to
 * ProcessStepTriggerDAO, which is set by setter, while bulk removal goes through the listing
 * first.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.process.definition.step.constant.ProcessStepTriggerConstant;
import com.galnovan.process.definition.step.dao.ProcessStepTriggerDAO;
import com.galnovan.process.definition.step.model.ProcessStepTrigger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessStepTriggerService {

	private static final Log log = LogFactory.getLog(ProcessStepSysjumpService.class);
	
	private ProcessStepTriggerDAO processStepTriggerDAO;
	/**
	 * Lazily filled by initTriggerTypeList and shared by every caller of this instance; it is a
	 * raw map, so labels are read back through toString.
	 */
	private Map trigerTypeMap=new HashMap();
	
	/**
	 * A null model returns false; otherwise both branches set status from checkTriggerStatus, and
	 * an existing id chooses update over insert.
	 */
	public boolean saveTriggerItem(ProcessStepTrigger model) {
		boolean flag=false;
		boolean isRun=false;
		if(null!=model){
			if(model!=null&&model.getId()!=null){
				isRun=checkTriggerStatus(model);
				if(isRun){
					model.setStatus(new Long(1));
				}else{
					model.setStatus(new Long(0));
				}
				flag=processStepTriggerDAO.update(model);
			}else{
				isRun=checkTriggerStatus(model);
				if(isRun){
					model.setStatus(new Long(1));
				}else{
					model.setStatus(new Long(0));
				}
				flag = processStepTriggerDAO.save(model);
			}
		}
		return flag;
	}
	
	@SuppressWarnings("unchecked")
	public List<ProcessStepTrigger> getProcessStepTriggerList(String actDefId, Long prcDefId, String actStepDefId) {
		// Must run first so the label lookup below finds entries.
		initTriggerTypeList();
		List<ProcessStepTrigger> list=processStepTriggerDAO.getProcessStepTriggerList(actDefId, prcDefId, actStepDefId);
		for(ProcessStepTrigger model:list){
			if(model!=null && model.getEventType()!=null){
				// Event types missing from the map keep whatever name the row already had.
				if(trigerTypeMap.get(model.getEventType())!=null){
					model.setEventTypeName_t(trigerTypeMap.get(model.getEventType()).toString());
				}
				// Status reflects only whether the class named in eventParam loads through this
				// class's loader: a resolvable name gives 1, a ClassNotFoundException gives 0.
				try {
					Class.forName(model.getEventParam());
					model.setStatus(new Long(1));
				} catch (ClassNotFoundException e) {
					model.setStatus(new Long(0));
				}
			}
		}
		return list;
	}

	/**
	 * The per-event lookup copies eventParam into className and marks tiggerType as "wfsEvent";
	 * the id overload below does neither.
	 */
	public ProcessStepTrigger getProcessStepTriggerModel(String actDefId, Long prcDefId, String actStepDefId, String eventType) {
		ProcessStepTrigger model=processStepTriggerDAO.getProcessStepTriggerModel(actDefId, prcDefId, actStepDefId, eventType);
		if(model!=null){
			model.setClassName(model.getEventParam());
			model.setTiggerType("wfsEvent");
		}
		return model;
	} 
	
	public ProcessStepTrigger getProcessStepTriggerModel(Long id) {
		ProcessStepTrigger model=processStepTriggerDAO.getProcessStepTriggerModel(id);
		return model;
	} 
	
	/**
	 * trigerType starts at 0 on this unsaved model.
	 */
	public ProcessStepTrigger initStepTriggerModel(String actDefId, Long prcDefId, String actStepDefId) {
		ProcessStepTrigger model=new ProcessStepTrigger();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		model.setTrigerType(new Long(0));
		return model;
	}
	
	public boolean deleteItem(Long id) {
		ProcessStepTrigger model=processStepTriggerDAO.getProcessStepTriggerModel(id);
		boolean flag=processStepTriggerDAO.delete(model);
		return flag;
	}
	
	@SuppressWarnings("unchecked")
	public Map initTriggerTypeList(){
		// Fills only while empty, so repeated calls return the same map instance unchanged; it
		// holds 15 event codes mapped to labels numbered E-01 to E-15.
		if(trigerTypeMap.size()<1){
			trigerTypeMap.put("TRAN_BEFOR", "(E-01) 流程任务-选择办理人前");
			trigerTypeMap.put("TRAN_SEND_BEFOR", "(E-02) 流程任务-确认发送动作前");
			trigerTypeMap.put("TRAN_SEND_AFTER", "(E-03) 流程任务-确认发送动作后");
			trigerTypeMap.put("FORM_LOAD", "(E-04) 流程表单加载前");
			trigerTypeMap.put("FORM_LOAD_AFTER", "(E-05) 流程表单加载后");
			trigerTypeMap.put("FORM_SAVE_BEFOR", "(E-06) 流程表单保存前");
			trigerTypeMap.put("FORM_SAVE_AFTER", "(E-07) 流程表单保存后");
			trigerTypeMap.put("TRAN_BACK", "(E-08) 流程任务-执行驳回动作前");
			trigerTypeMap.put("SYSTEM_JUMP", "(E-09)系统规则-执行系统规则跳转任务");
			trigerTypeMap.put("TRAN_SEND_ADDSIGN_BEFOR", "(E-10)表单子表删除前触发");
			trigerTypeMap.put("FORM_REMOVE_AFTER", "(E-11)表单子表删除后触发");
			trigerTypeMap.put("TRAN_BACK_AFTER", "(E-12)任务驳回后触发");
			trigerTypeMap.put("TRAN_BACK_BEFOR", "(E-13)任务驳回前触发");
			
			trigerTypeMap.put("TASK_RECEIVE_IN", "(E-14) 服务节点-任务签入前触发");
			trigerTypeMap.put("TASK_RECEIVE_OUT", "(E-15) 服务节点-任务签出前触发");
		}
		return trigerTypeMap;
	}
	
	public void copyProcessStepTriggerList(Long prcDefId, String actDefId,	String actStepDefId, String targetActDefId, Long targetPrcDefId){
		// Each source row has its id cleared and its definition ids rewritten, keeping its step
		// id, before being saved.
		List<ProcessStepTrigger> list=processStepTriggerDAO.getProcessStepTriggerList(actDefId, prcDefId, actStepDefId);
		for(ProcessStepTrigger model:list) {
			model.setId(null);
			model.setActDefId(targetActDefId);
			model.setPrcDefId(targetPrcDefId);
			processStepTriggerDAO.save(model);
		}
	}

	public void removeList(String actDefId, Long prcDefId,	String actStepDefId) {
		// Goes through the public list method, so the label map is initialised and statuses
		// recomputed before each row is deleted.
		List<ProcessStepTrigger> list=getProcessStepTriggerList(actDefId, prcDefId, actStepDefId);
		for(ProcessStepTrigger model:list) {
			processStepTriggerDAO.delete(model);
		}
	}

	private boolean checkTriggerStatus(ProcessStepTrigger model){
		boolean flag=false;
		if(model!=null){
			if(!model.getTrigerType().equals(ProcessStepTriggerConstant.PROCESS_TRIGGER_TYPE_JAVA)&&!model.getTrigerType().equals(ProcessStepTriggerConstant.PROCESS_TRIGGER_TYPE_WS)){
				model.getTrigerType().equals(ProcessStepTriggerConstant.PROCESS_TRIGGER_TYPE_JS);
			}
		}
		return flag;
	}
	
	public ProcessStepTriggerDAO getProcessStepTriggerDAO() {
		return processStepTriggerDAO;
	}

	public void setProcessStepTriggerDAO(ProcessStepTriggerDAO processStepTriggerDAO) {
		this.processStepTriggerDAO = processStepTriggerDAO;
	}
	
}
