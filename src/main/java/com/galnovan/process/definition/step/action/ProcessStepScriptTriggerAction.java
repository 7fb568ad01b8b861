/*
 * Edits the script trigger stored for one process step, named by actDefId, actStepDefId and
 * prcDefId. load and edit build the step toolbar the same way, then put either a stored trigger or
 * a new unsaved one into model for the page. save decides from the model's id whether to insert or
 * update. Every method returns SUCCESS.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepJstrigger;
import com.galnovan.process.definition.step.service.ProcessStepScriptTriggerService;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.opensymphony.xwork2.ActionSupport;

public class ProcessStepScriptTriggerAction extends ActionSupport{
	
	private ProcessStepScriptTriggerService processStepScriptTriggerService;
	
	private ProcessStepService processStepService;
	
	private ProcessStepJstrigger model;
	
	/**
	 * This is a primitive, so it is 0 when no value was set; edit treats 0 as a request for a new
	 * trigger.
	 */
	private long editId;
	
	private String actDefId;
	
	private String actStepDefId;
	
	/**
	 * Also a primitive, so an unset value reaches the service lookups and new triggers as 0.
	 */
	private long prcDefId;
	
	private String edittype;
	
	private String stepToolbar;
	
	private String title;
	
	private Long pageindex;
	
	public String load() {
		if (this.edittype==null)
			this.setEdittype("tab");
		if (this.edittype.equals("tab")){
			this.setStepToolbar(this.processStepService.getToolBarList(this.pageindex, this.prcDefId,this.actDefId,actStepDefId));
		}else{
			this.setStepToolbar("");
		}	
		// When no trigger is stored for the step, an unsaved one is built from the step keys so
		// the page always has a model.
		this.model = this.processStepScriptTriggerService.getModel(this.actDefId, this.actStepDefId, this.prcDefId);
		if (this.model==null){
			this.model = new ProcessStepJstrigger(this.actDefId, this.actStepDefId, new Long(this.prcDefId),null,null);
		}
		ProcessDefDeploy deploy = this.processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		if (deploy!=null){
			this.title = deploy.getTitle();
		}
		return SUCCESS;
	}
	
	public String save(){
		// A model without an id is saved as new. With an id, it is updated only if that row still
		// exists; otherwise nothing is written and SUCCESS is still returned.
		if (this.model.getId()==null){
			this.processStepScriptTriggerService.save(this.model);
		}else{
			if (this.processStepScriptTriggerService.isModelExist(this.model.getId())){
				this.processStepScriptTriggerService.update(this.model);
			}
		}		
		return SUCCESS;
	}
	
	public String edit() {
		if (this.edittype==null)
			this.setEdittype("tab");
		if (this.edittype.equals("tab")){
			this.setStepToolbar(this.processStepService.getToolBarList(this.pageindex, this.prcDefId,this.actDefId,actStepDefId));
		}else{
			this.setStepToolbar("");
		}
		// editId 0 gives a fresh trigger; any other value is looked up by id, and model is
		// whatever the service returns. Unlike load, edit does not set title.
		if (this.editId==0){
			this.model = new ProcessStepJstrigger(this.actDefId, this.actStepDefId, new Long(this.prcDefId),null,null);
		}else{
			this.model = this.processStepScriptTriggerService.getModel(this.editId);
		}		
		return SUCCESS;
	}
	
	public ProcessStepJstrigger getModel() {
		return model;
	}

	public void setModel(ProcessStepJstrigger model) {
		this.model = model;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public long getEditId() {
		return editId;
	}

	public void setEditId(long editId) {
		this.editId = editId;
	}
	
	public ProcessStepScriptTriggerService getProcessStepScriptTriggerService() {
		return processStepScriptTriggerService;
	}

	public void setProcessStepScriptTriggerService(
			ProcessStepScriptTriggerService processStepScriptTriggerService) {
		this.processStepScriptTriggerService = processStepScriptTriggerService;
	}

	public ProcessStepService getProcessStepService() {
		return processStepService;
	}

	public void setProcessStepService(ProcessStepService processStepService) {
		this.processStepService = processStepService;
	}

	public String getActStepDefId() {
		return actStepDefId;
	}

	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}

	public String getEdittype() {
		return edittype;
	}

	public void setEdittype(String edittype) {
		this.edittype = edittype;
	}

	public String getStepToolbar() {
		return stepToolbar;
	}

	public void setStepToolbar(String stepToolbar) {
		this.stepToolbar = stepToolbar;
	}

	public Long getPageindex() {
		return pageindex;
	}

	public void setPageindex(Long pageindex) {
		this.pageindex = pageindex;
	}

	public String getTitle() {
		return title;
	}

	
	
}
