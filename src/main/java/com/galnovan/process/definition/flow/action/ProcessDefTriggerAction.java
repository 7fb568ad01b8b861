/*
 * Struts action that edits the triggers attached to one activity definition inside a process
 * definition. load prepares a blank trigger bound to the two ids and fetches the existing trigger
 * list through the service's DAO. save and delete act on the submitted model, then copy its ids
 * back into the action fields so the following result has them. The ids, model and list are plain
 * fields filled through the setters.
 */
package com.galnovan.process.definition.flow.action;

import com.galnovan.process.definition.flow.model.ProcessDefTrigger;
import com.galnovan.process.definition.flow.service.ProcessDefTriggerService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessDefTriggerAction extends ActionSupport{
	private static final Logger logger = LoggerFactory
	.getLogger(ProcessDefTriggerAction.class);
	private ProcessDefTriggerService processDefTriggerService;
	private ProcessDefTrigger model;
	private Long prcDefId;
	private String actdefId;
	private List<ProcessDefTrigger> list;
	private String tipsInfo;
	public String load(){
		// An empty actdefId sends the user to the tips view with a message; a null actdefId skips
		// this check and continues.
		if(actdefId!=null&&actdefId.equals("")){
			this.tipsInfo = "由于流程模型未定义，请先进行流程节点设置，发布流程后，设置流程全局属性";
			return "tips";
		}
		if(model==null){
			model = new  ProcessDefTrigger();
		}
		// Only when both ids arrive is the new trigger pre-filled, with trigger type 0, and the
		// list loaded; otherwise the view gets the model without ids and no list.
		if(this.actdefId!=null&&this.prcDefId!=null){
			model.setActDefId(actdefId);
			model.setPrcDefId(prcDefId);
			model.setTrigerType(0l);
			this.setList(processDefTriggerService.getProcessDefTriggerDAO().getList(actdefId, prcDefId));
		}
		return "load";
	}
	public String save(){
		ProcessDefTrigger model = this.getModel();
		// Nothing is saved unless the submitted model carries both ids; either way the result is
		// "success". The model must have been bound, since getModel's result is dereferenced
		// directly.
		if(model.getActDefId()!=null&&model.getPrcDefId()!=null){
			processDefTriggerService.save(model);
			this.setActdefId(model.getActDefId());
			this.setPrcDefId(model.getPrcDefId());
		}
		
		return "success";
	}
	public String delete(){
		ProcessDefTrigger model = this.getModel();
		if(model.getActDefId()!=null&&model.getPrcDefId()!=null){
			processDefTriggerService.getProcessDefTriggerDAO().delete(model);
			this.setActdefId(model.getActDefId());
			this.setPrcDefId(model.getPrcDefId());
		}
		
		return "success";
	}
	
	public ProcessDefTriggerService getProcessDefTriggerService() {
		return processDefTriggerService;
	}
	public void setProcessDefTriggerService(
			ProcessDefTriggerService processDefTriggerService) {
		this.processDefTriggerService = processDefTriggerService;
	}
	public ProcessDefTrigger getModel() {
		return model;
	}
	public void setModel(ProcessDefTrigger model) {
		this.model = model;
	}
	public long getPrcDefId() {
		return prcDefId;
	}
	public void setPrcDefId(long prcDefId) {
		this.prcDefId = prcDefId;
	}
	public String getActdefId() {
		return actdefId;
	}
	public void setActdefId(String actdefId) {
		this.actdefId = actdefId;
	}
	public List<ProcessDefTrigger> getList() {
		return list;
	}
	public void setList(List<ProcessDefTrigger> list) {
		this.list = list;
	}
	/**
	 * Second overload taking a boxed Long beside the primitive one, so a null id can be stored.
	 */
	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}
	public String getTipsInfo() {
		return tipsInfo;
	}
	public void setTipsInfo(String tipsInfo) {
		this.tipsInfo = tipsInfo;
	}
}
