/*
 * Handles the editing of a process step's offline items. load prepares the list page for one step,
 * add and loadform prepare a blank or stored item for the form, and save, moveUp, moveDown and
 * delItem change items through ProcessStepOffLineService. The step is named by actDefId,
 * actStepDefId and prcDefId, which are read and written through the public setters and getters, as
 * are the form's model and the list. Methods returning a String give XWork a result name (SUCCESS
 * or ERROR), while the void ones answer with a short text written through ResponseUtil.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepOffline;
import com.galnovan.process.definition.step.service.ProcessStepOffLineService;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepOffLineAction extends ActionSupport {
	private static final Logger logger = LoggerFactory
			.getLogger(ProcessStepOffLineAction.class);
	private ProcessStepOffLineService processStepOffLineService;
	private ProcessStepService processStepService;
	private ProcessStepOffline model;
	private Long prcDefId;
	private Long pageindex;
	private Long id;
	private String actDefId;
	private String title;
	private String actStepDefId;
	private String edittype;
	private String stepToolbar;
	private List<String> actionType;
	private List<String> msgType;
	private List<ProcessStepOffline> list;

	public String getTitle() {
		return title;
	}

	/**
	 * Builds the step page. A missing edittype becomes "tab", and only "tab" asks
	 * ProcessStepService for the toolbar HTML; any other value leaves the toolbar empty. The list
	 * comes from the DAO for the act definition and step. The model is a fresh item carrying the
	 * three step keys. title is filled only when a deployment matches actDefId, and otherwise
	 * stays null.
	 */
	public String load() {
		if (edittype == null)
			setEdittype("tab");
		if (edittype.equals("tab")) {
			setStepToolbar(processStepService.getToolBarList(pageindex,
					prcDefId, actDefId, actStepDefId));
		} else {
			setStepToolbar("");
		}
		model = new ProcessStepOffline();
		list = processStepOffLineService.getProcessStepOffLineDAO()
				.getProcessStepList(actDefId, actStepDefId);
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		ProcessDefDeploy deploy = processStepService
				.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		if (deploy != null) {
			title = deploy.getTitle();
		}
		return SUCCESS;
	}

	public String add() {
		model = new ProcessStepOffline();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		// New items start with isCheck at 0. The three step keys are copied from the action's
		// fields so that save stores the item under the same step.
		model.setIsCheck(new Long(0));
		return SUCCESS;
	}

	/**
	 * Without an id there is nothing to load, so ERROR is returned; with one, model is whatever
	 * the DAO returns for that id.
	 */
	public String loadform() {
		if (id != null) {
			model = processStepOffLineService.getProcessStepOffLineDAO()
					.getModel(id);
			return SUCCESS;
		}
		return ERROR;
	}

	/**
	 * Writes "ok" only when model is present and the service's save returns true; a missing model
	 * or a false result both give "error". The saved model's keys are then copied back onto the
	 * action's own fields.
	 */
	public void save() {
		boolean bool = false;
		if (model != null) {
			bool = processStepOffLineService.save(model);
			setActDefId(model.getActDefId());
			setPrcDefId(model.getPrcDefId());
			setActStepDefId(model.getActStepId());
		}
		if (bool) {
			ResponseUtil.write("ok");
		} else {
			ResponseUtil.write("error");
		}
	}

	/**
	 * All four values must be present, or "error" is written and nothing moves. Only actDefId,
	 * actStepDefId and id are handed to the service.
	 */
	public void moveUp() {
		String msg = "";
		if (actDefId == null || prcDefId == null || actStepDefId == null
				|| id == null) {
			msg = "error";
		} else {
			processStepOffLineService.moveUp(actDefId, actStepDefId, id);
			msg = "success";
		}
		ResponseUtil.write(msg);
	}

	/**
	 * Uses the same guard as moveUp, but here prcDefId is passed to the service as well.
	 */
	public void moveDown() {
		String msg = "";
		if (actDefId == null || prcDefId == null || actStepDefId == null
				|| id == null) {
			msg = "error";
		} else {
			processStepOffLineService.moveDown(actDefId, prcDefId,
					actStepDefId, id);
			msg = "success";
		}
		ResponseUtil.write(msg);
	}

	public void delItem() {
		String msg = "";
		if (id == null) {
			msg = "error";
		} else {
			processStepOffLineService.deleteItem(id);
			msg = "success";
		}
		ResponseUtil.write(msg);
	}

	public ProcessStepOffLineService getProcessStepOffLineService() {
		return processStepOffLineService;
	}

	public void setProcessStepOffLineService(
			ProcessStepOffLineService processStepOffLineService) {
		this.processStepOffLineService = processStepOffLineService;
	}

	public ProcessStepService getProcessStepService() {
		return processStepService;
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

	public void setProcessStepService(ProcessStepService processStepService) {
		this.processStepService = processStepService;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<String> getActionType() {
		return actionType;
	}

	public void setActionType(List<String> actionType) {
		this.actionType = actionType;
	}

	public List<String> getMsgType() {
		return msgType;
	}

	public void setMsgType(List<String> msgType) {
		this.msgType = msgType;
	}

	public ProcessStepOffline getModel() {
		return model;
	}

	public void setModel(ProcessStepOffline model) {
		this.model = model;
	}

	public List<ProcessStepOffline> getList() {
		return list;
	}

	public void setList(List<ProcessStepOffline> list) {
		this.list = list;
	}
}
