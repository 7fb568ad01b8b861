/*
 * XWork action that edits the triggers attached to one process step. The framework fills the
 * fields from request parameters through the setters and then runs one action method, and the
 * result view can read the outcome through the getters. add and edit prepare the trigger-type map
 * and a model for the form. load and loadReceiveTask fill modelList, the step toolbar and the
 * deployment title. save and delItem are void and write a plain "ok" text reply instead of
 * returning a result name.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepTrigger;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.galnovan.process.definition.step.service.ProcessStepTriggerService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepTriggerAction extends ActionSupport {
	private static final Logger logger = LoggerFactory
			.getLogger(ProcessStepSysjumpAction.class);
	private ProcessStepTriggerService processStepTriggerService;
	private ProcessStepService processStepService;
	private String stepToolbar;
	private ProcessStepTrigger model;
	/**
	 * prcDefId, actDefId and actStepDefId together name the step; add and edit refuse to run
	 * unless all three are present.
	 */
	private Long prcDefId;
	/**
	 * Only passed on to the toolbar builders in load and loadReceiveTask.
	 */
	private Long pageindex;
	private Long id;
	private String actDefId;
	private String actStepDefId;
	/**
	 * Selects the toolbar mode: null or "tab" builds a toolbar, and any other value leaves it as
	 * an empty string.
	 */
	private String edittype;
	private String title;
	private List<ProcessStepTrigger> modelList;
	private Map trigerTypeList;

	public String add() {
		// Returns the "error" result unless all three step identifiers came with the request, and
		// in that case no service is called.
		if (actDefId == null || prcDefId == null || actStepDefId == null) {
			return "error";
		}
		this.setTrigerTypeList(processStepTriggerService
				.initTriggerTypeList());
		this.setModel(processStepTriggerService.initStepTriggerModel(actDefId,
				prcDefId, actStepDefId));
		return "success";
	}

	public String load() {
		// A missing edittype is treated as "tab", so the toolbar is built by default.
		if (edittype == null) {
			edittype = "tab";
			this.setEdittype(edittype);
		}
		if (edittype.equals("tab")) {
			String tool = processStepService.getToolBarList(pageindex, prcDefId,
					actDefId, actStepDefId);
			this.setStepToolbar(tool);
		} else {
			this.setStepToolbar("");
		}
		List<ProcessStepTrigger> triggerTmpList = processStepTriggerService
				.getProcessStepTriggerList(actDefId, prcDefId, actStepDefId);
		this.setModelList(triggerTmpList);

		// title is set only when a deployment is found for actDefId; otherwise no method here
		// assigns it, because it has no setter.
		ProcessDefDeploy deploy = processStepService.getProcessDeploymentDAO()
				.getDeployModelByActDefId(actDefId);
		if (deploy != null) {
			this.title = deploy.getTitle();
		}
		return "success";
	}
	
	/**
	 * Same steps as load, except that the toolbar text comes from getReceiveTaskToolBarList.
	 */
	public String loadReceiveTask() {
		if (edittype == null) {
			edittype = "tab";
			this.setEdittype(edittype);
		}
		if (edittype.equals("tab")) {
			String tool = processStepService.getReceiveTaskToolBarList(pageindex, prcDefId,
					actDefId, actStepDefId);
			this.setStepToolbar(tool);
		} else {
			this.setStepToolbar("");
		}
		List<ProcessStepTrigger> triggerTmpList = processStepTriggerService
				.getProcessStepTriggerList(actDefId, prcDefId, actStepDefId);
		this.setModelList(triggerTmpList);

		ProcessDefDeploy deploy = processStepService.getProcessDeploymentDAO()
				.getDeployModelByActDefId(actDefId);
		if (deploy != null) {
			this.title = deploy.getTitle();
		}
		return "success";
	}

	public String edit() {
		if (actDefId == null || prcDefId == null || actStepDefId == null) {
			return "error";
		}
		this.setTrigerTypeList(processStepTriggerService
				.initTriggerTypeList());
		// With an id the stored trigger is loaded for editing; without one a blank model for the
		// step is built, just as add does.
		if (id != null) {
			model = processStepTriggerService.getProcessStepTriggerModel(id);
		} else {
			model = processStepTriggerService.initStepTriggerModel(actDefId, prcDefId,
					actStepDefId);
		}

		return "success";
	}

	public void save() {
		ProcessStepTrigger model = this.getModel();
		// The trigger is stored only when the submitted model carries all three step identifiers,
		// and the reply is "ok" in both cases.
		if (model.getActDefId() != null && model.getPrcDefId() != null
				&& model.getActStepId() != null) {
			processStepTriggerService.saveTriggerItem(model);
		}
		ResponseUtil.writeTextUTF8("ok");
	}

	public void delItem() {
		// Deletes only when an id was sent, and the reply is "ok" in both cases.
		if (id != null) {
			processStepTriggerService.deleteItem(id);
		}
		ResponseUtil.writeTextUTF8("ok");
	}

	public ProcessStepTriggerService getProcessStepTriggerService() {
		return processStepTriggerService;
	}

	public void setProcessStepTriggerService(
			ProcessStepTriggerService processStepTriggerService) {
		this.processStepTriggerService = processStepTriggerService;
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

	public ProcessStepTrigger getModel() {
		return model;
	}

	public void setModel(ProcessStepTrigger model) {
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

	public List<ProcessStepTrigger> getModelList() {
		return modelList;
	}

	public void setModelList(List<ProcessStepTrigger> modelList) {
		this.modelList = modelList;
	}

	public Map getTrigerTypeList() {
		return trigerTypeList;
	}

	public void setTrigerTypeList(Map trigerTypeList) {
		this.trigerTypeList = trigerTypeList;
	}

	public String getTitle() {
		return title;
	}
}
