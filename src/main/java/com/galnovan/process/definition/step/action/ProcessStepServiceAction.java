/*
 * Edits the service task attached to one process step. index loads it for the page together with
 * tab HTML from ProcessStepServiceService, and save stores the posted model. The step is named by
 * prcDefId, actDefId and actStepDefId, which come in through the setters and are written onto the
 * model so that a save lands on the same step.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.definition.step.model.ProcessStepServiceTask;
import com.galnovan.process.definition.step.service.ProcessStepServiceService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepServiceAction extends ActionSupport {
	private static final Logger logger = LoggerFactory
			.getLogger(ProcessStepServiceAction.class);
	private ProcessStepServiceService processStepServiceService;
	private ProcessStepServiceTask model;
	private String stepToolbar;
	private Long pageindex;
	private String edittype;
	private Long id;
	private String actDefId;
	private Long prcDefId;
	private String actStepDefId;
	private String title;
	/**
	 * Holds the tab HTML that index fetches from the service.
	 */
	private String selectHtml;
	
	public String index(){	
		// The tab HTML comes from the service. The step's stored row, or else a blank model, carries
		// the three step keys (and its id) so that save receives them back.
		this.selectHtml = this.processStepServiceService.getTabHtml();
		List<ProcessStepServiceTask> list = this.processStepServiceService.getProcessStepServiceDAO().getList(this.prcDefId, this.actDefId, this.actStepDefId);
		// getList must not return null, because isEmpty is called on it. If several rows match,
		// only the first is shown and edited, and the keys held by the action then overwrite those
		// of that row.
		model  = list.isEmpty() ? new ProcessStepServiceTask() : list.get(0);
		model.setActDefId(this.actDefId);
		model.setActStepId(this.actStepDefId);
		model.setPrcDefId(this.prcDefId);	
		return SUCCESS;
		
	}
	/**
	 * model must be non-null. It is stored only when it carries all three step keys, but "success"
	 * is written in every case; afterwards the action's keys are taken from the model.
	 */
	public void save(){
		if (this.model.getActDefId()!=null&& this.model.getPrcDefId()!=null&& this.model.getActStepId()!=null){
			this.processStepServiceService.save(this.model);
			this.setActDefId(model.getActDefId());			
			this.setPrcDefId(model.getPrcDefId());			
			this.setActStepDefId(model.getActStepId());	
		}
		ResponseUtil.writeTextUTF8("success");
	}

	public String getStepToolbar() {
		return stepToolbar;
	}

	public ProcessStepServiceService getProcessStepServiceService() {
		return processStepServiceService;
	}

	public void setProcessStepServiceService(
			ProcessStepServiceService processStepServiceService) {
		this.processStepServiceService = processStepServiceService;
	}

	public void setStepToolbar(String stepToolbar) {
		this.stepToolbar = stepToolbar;
	}

	public ProcessStepServiceTask getModel() {
		return model;
	}

	public void setModel(ProcessStepServiceTask model) {
		this.model = model;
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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getEdittype() {
		return edittype;
	}

	public void setEdittype(String edittype) {
		this.edittype = edittype;
	}
	public String getSelectHtml() {
		return selectHtml;
	}
	public void setSelectHtml(String selectHtml) {
		this.selectHtml = selectHtml;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
