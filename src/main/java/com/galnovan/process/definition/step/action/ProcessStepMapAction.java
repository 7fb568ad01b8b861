/*
 * Loads and saves the settings record (ProcessStepMap) of one process step. load and
 * loadReceiveTask share one flow. They default the page index and the step, then fetch the record
 * or have the service initialize a new one. They build a toolbar and a title, and then choose the
 * result page from pageindex. The two methods differ only in which toolbar the service builds.
 * save persists the record bound from the request and always returns "save".
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.opensymphony.xwork2.ActionSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepMapAction extends ActionSupport {
	private static final Logger logger= LoggerFactory.getLogger(ProcessStepMapAction.class);
	
	private ProcessStepMapService processStepMapService;
	private ProcessStepService processStepService;
	private ProcessStepMap model;
	private Long prcDefId;
	private Long pageindex;
	private String actDefId;
	/**
	 * Page title in the form "deployment title-step title"; it is set only when a deployment is
	 * found.
	 */
	private String title;
	
	private String actStepDefId;
	private String edittype;
	private String test1;
	private String test2;
	private String stepToolbar;
	
	
	/**
	 * Result by pageindex: 0 gives "load", 10 gives "abstract", 11 gives "help", and any other
	 * value gives "error". For example, pageindex=5 still runs every lookup and then returns
	 * "error".
	 */
	public String load(){
		
		if(pageindex == null){
			pageindex=new Long(0);
		}
		
		// The missing step defaults to the first activity of actDefId. This happens before the
		// null check, so a request without a step still works when the service finds one.
		if(actStepDefId==null){
			actStepDefId= processStepService.getFirstStepActivityId(actDefId);
		}
		
		if(prcDefId==null|| actDefId ==null || actStepDefId==null ){
			return "error";
		}
		
		
		model=processStepMapService.getProcessDefMapModel(prcDefId, actDefId, actStepDefId);
		
		// The default must be set before the equals call, or a null edittype would throw.
		if(edittype==null){
			setEdittype("tab");
		}
		if(edittype.equals("tab")){
			setStepToolbar(processStepService.getToolBarList(pageindex, prcDefId, actDefId, actStepDefId));
		}else{
			setStepToolbar("");
		}
		
		
		// When no record is stored yet, a new one carrying the three keys is filled in by the
		// service. It is not saved at this point.
		if(model==null){
			model=new ProcessStepMap();
			model.setPrcDefId(prcDefId);
			model.setActDefId(actDefId);
			model.setActStepId(actStepDefId);
			setModel(processStepMapService.initializeMapModel(model));
		}
		
		ProcessDefDeploy deploy= processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		if(deploy!=null){
			// model is non-null here because of the branch above, so getStepTitle can be called
			// safely.
			title=deploy.getTitle()+"-"+model.getStepTitle();
	      }
		
		if(pageindex.longValue() == 0){
			return "load";
		}else if(pageindex.longValue() == 10){
			return "abstract";
		}else if(pageindex.longValue() == 11){
			return "help";
		}else{
			return "error";
		}
		
		
	}
	
	
	/**
	 * Same steps and result mapping as load; only the toolbar comes from
	 * getReceiveTaskToolBarList.
	 */
	public String loadReceiveTask(){
		
		if(pageindex == null){
			pageindex=new Long(0);
		}
		
		if(actStepDefId==null){
			actStepDefId= processStepService.getFirstStepActivityId(actDefId);
		}
		
		if(prcDefId==null|| actDefId ==null || actStepDefId==null ){
			return "error";
		}
		
		
		model=processStepMapService.getProcessDefMapModel(prcDefId, actDefId, actStepDefId);
		
		if(edittype==null){
			setEdittype("tab");
		}
		if(edittype.equals("tab")){
			setStepToolbar(processStepService.getReceiveTaskToolBarList(pageindex, prcDefId, actDefId, actStepDefId));
		}else{
			setStepToolbar("");
		}
		
		
		if(model==null){
			model=new ProcessStepMap();
			model.setPrcDefId(prcDefId);
			model.setActDefId(actDefId);
			model.setActStepId(actStepDefId);
			setModel(processStepMapService.initializeMapModel(model));
		}
		
		ProcessDefDeploy deploy= processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		if(deploy!=null){
			title=deploy.getTitle()+"-"+model.getStepTitle();
	      }
		
		if(pageindex.longValue() == 0){
			return "load";
		}else if(pageindex.longValue() == 10){
			return "abstract";
		}else if(pageindex.longValue() == 11){
			return "help";
		}else{
			return "error";
		}
		
		
	}
	
	
	/**
	 * Persists only when the bound model has all three keys. The keys are copied back to the
	 * action, and "save" is returned either way.
	 */
	public String save(){
		ProcessStepMap model=getModel();
				
		if(model.getActDefId()!=null && model.getPrcDefId()!=null  &&model.getActStepId()!=null ){
			processStepMapService.saveStepDefMap(model);
			setActDefId(model.getActDefId());
			setPrcDefId(model.getPrcDefId());
			setActStepDefId(model.getActStepId());
		}

		return "save";
		
	}
	
	
	/**
	 * These four methods only return "success" and do nothing else.
	 */
	public String loadAbstrace(){
		
	
		
		return "success";
	}
	
	public String saveAbstrace(){
		
		return "success";
	}
	
	public String loadHelp(){
		
		
		
		return "success";
	}
	
	

	public String saveHelp(){
		
		return "success";
	}
	
	
	

	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}

	public void setProcessStepMapService(ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public Long getPageindex() {
		return pageindex;
	}

	public void setPageindex(Long pageindex) {
		this.pageindex = pageindex;
	}


	public String getActDefId() {
		return actDefId;
	}


	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getEdittype() {
		return edittype;
	}

	public void setEdittype(String edittype) {
		this.edittype = edittype;
	}


	public ProcessStepMap getModel() {
		return model;
	}


	public void setModel(ProcessStepMap model) {
		this.model = model;
	}


	public String getActStepDefId() {
		return actStepDefId;
	}


	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}


	public String getTest1() {
		return test1;
	}


	public void setTest1(String test1) {
		this.test1 = test1;
	}


	public String getTest2() {
		return test2;
	}


	public void setTest2(String test2) {
		this.test2 = test2;
	}


	public ProcessStepService getProcessStepService() {
		return processStepService;
	}


	public void setProcessStepService(ProcessStepService processStepService) {
		this.processStepService = processStepService;
	}


	public String getStepToolbar() {
		return stepToolbar;
	}


	public void setStepToolbar(String stepToolbar) {
		this.stepToolbar = stepToolbar;
	}


	public String getTitle() {
		return title;
	}



	
	
	
}
