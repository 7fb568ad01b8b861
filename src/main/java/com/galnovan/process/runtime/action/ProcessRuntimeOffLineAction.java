/*
 * Struts2 action that serves a process step's offline items, with request parameters bound into
 * its fields through the setters. showList stores the service's list string for a view to render.
 * showJSON and save return void and write their answer straight to the response. add prefills a
 * model and the tickable items for the form, and save later receives that model and the ticked
 * olids from the request and passes them to the service.
 */
package com.galnovan.process.runtime.action;

import java.util.List;

import net.sf.json.JSONArray;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.runtime.model.ProcessRuOffline;
import com.galnovan.process.runtime.service.ProcessRuntimeOffLineService;
import com.opensymphony.xwork2.ActionSupport;

public class ProcessRuntimeOffLineAction extends ActionSupport {
	private ProcessRuntimeOffLineService processRuntimeOffLineService;
	/**
	 * Holds the service's answer as a string, for the showList view and also for the showJSON
	 * response.
	 */
	private String offlineList;
	private String actDefId;
	private String actStepDefId;
	private Long taskId;
	private Long prcDefId;
	private Long excutionId;
	private Long instanceId;
	private  ProcessRuOffline model;//节点model
	private Long olid;
	/**
	 * Ticked offline item ids as a single string, which save passes to the service without
	 * parsing.
	 */
	private String olids;
	private String olname;
	private String olmemo;
	private List items;//the step's offline items, as showJSON answers them
	
	/**
	 * Both actDefId and instanceId are needed; if either is missing, offlineList keeps whatever it
	 * held and the view still gets SUCCESS.
	 */
	public String showList() {
		if(actDefId!=null && instanceId!=null){
			offlineList=processRuntimeOffLineService.getOffLineList(actDefId, instanceId);
		}
		return SUCCESS;
	}
	/**
	 * Returns no result name, so the JSON written here is the whole response; if any of the five
	 * ids is missing, nothing is written at all.
	 */
	public void showJSON() {
		if(actDefId!=null && actStepDefId!=null && taskId!=null
				&& instanceId!=null && excutionId!=null){
			offlineList=processRuntimeOffLineService.getOffLineJson(actDefId, actStepDefId, taskId, instanceId, excutionId);
			ResponseUtil.write(offlineList);
		}
	}
	
	
	/**
	 * Only prefills a new model from the request ids for the form, with the step's offline items
	 * to tick (showJSON's children); nothing is stored here. Any id not supplied stays null in the
	 * model.
	 */
	public String add() {
		model=new ProcessRuOffline();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setExecutionid(excutionId);
		model.setInstanceid(instanceId);
		model.setTaskid(taskId);
		if(actDefId!=null && actStepDefId!=null && taskId!=null
				&& instanceId!=null && excutionId!=null){
			// Takes the first object of the returned JSON array and then its children array, so an
			// empty array or a first object without a children key makes json-lib throw here.
			items=JSONArray.fromObject(processRuntimeOffLineService.getOffLineJson(actDefId, actStepDefId, taskId, instanceId, excutionId)).getJSONObject(0).getJSONArray("children");
		}
		return SUCCESS;
	}
	public void save() {
		// Only a missing model or missing olids gives "error"; otherwise "success" is written once
		// addOLModel returns without throwing.
		String msg="success";
		if(model!=null && olids!=null){
			processRuntimeOffLineService.addOLModel(model, olids);
		}else{
			msg="error";
		}
		ResponseUtil.write(msg);
	}

	public void remove() {
	}
	
	public String getOfflineList() {
		return offlineList;
	}

	public void setOfflineList(String offlineList) {
		this.offlineList = offlineList;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActStepDefId() {
		return actStepDefId;
	}

	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public Long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}

	public ProcessRuntimeOffLineService getProcessRuntimeOffLineService() {
		return processRuntimeOffLineService;
	}

	public void setProcessRuntimeOffLineService(
			ProcessRuntimeOffLineService processRuntimeOffLineService) {
		this.processRuntimeOffLineService = processRuntimeOffLineService;
	}
	public ProcessRuOffline getModel() {
		return model;
	}
	public void setModel(ProcessRuOffline model) {
		this.model = model;
	}
	public Long getExcutionId() {
		return excutionId;
	}
	public void setExcutionId(Long excutionId) {
		this.excutionId = excutionId;
	}
	public Long getTaskId() {
		return taskId;
	}
	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}
	public Long getOlid() {
		return olid;
	}
	public void setOlid(Long olid) {
		this.olid = olid;
	}
	public String getOlname() {
		return olname;
	}
	public void setOlname(String olname) {
		this.olname = olname;
	}
	public String getOlmemo() {
		return olmemo;
	}
	public void setOlmemo(String olmemo) {
		this.olmemo = olmemo;
	}
	/**
	 * Has no setter, so items comes only from add and is never bound from request parameters.
	 */
	public List getItems() {
		return items;
	}
	public String getOlids() {
		return olids;
	}
	public void setOlids(String olids) {
		this.olids = olids;
	}
	
}
