/*
 * Struts2 action for the process archives desk: doSearch asks ProcessDeskArchivesService for
 * historic Activiti tasks matching an owner and search key, stores them in list, and the view
 * reads them through getList. The service must be injected through its setter before doSearch
 * runs, and each action method returns SUCCESS.
 */
package com.galnovan.process.desk.archives.action;

import com.galnovan.process.desk.archives.service.ProcessDeskArchivesService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.activiti.engine.history.HistoricTaskInstance;

public class ProcessDeskArchivesAction extends ActionSupport{
	
	
	private ProcessDeskArchivesService processDeskArchivesService;
	
	private String owner;
	
	private String searchKey;
	
	private List<HistoricTaskInstance> list;
	
	private String actDefId;
	
	private String actStepId;
	
	private Long instanceId;//实例ID
	
	private String processTitle;//流程标题
	
	public String index(){
		return SUCCESS;
	}

	public String doSearch(){
		// Either parameter alone is enough to search, so the service may get the other as null;
		// with neither, list keeps its previous value.
		if(owner!=null||searchKey!=null){
			this.list = this.processDeskArchivesService.doSearch(owner, searchKey);
		}
		return SUCCESS;
	}
	
	public String rebackSel(){
		if(actDefId!=null&&actStepId!=null){
			
		}
		return SUCCESS;
	}
	
	public void doReback(){
		
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setProcessDeskArchivesService(
			ProcessDeskArchivesService processDeskArchivesService) {
		this.processDeskArchivesService = processDeskArchivesService;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public List<HistoricTaskInstance> getList() {
		return list;
	}

	public void setList(List<HistoricTaskInstance> list) {
		this.list = list;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}

	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}

	
}
