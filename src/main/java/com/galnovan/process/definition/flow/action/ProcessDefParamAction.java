/*
 * Struts2 action for the list of ProcessDefParam entries of one process definition. load prepares
 * a model carrying the two ids and fetches the existing entries; save and delete act on the bound
 * model through ProcessDefParamService and its DAO, then copy its ids back onto the action for the
 * "success" result.
 */
package com.galnovan.process.definition.flow.action;

import com.galnovan.process.definition.flow.model.ProcessDefParam;
import com.galnovan.process.definition.flow.service.ProcessDefParamService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessDefParamAction extends ActionSupport {
	private static final Logger logger = LoggerFactory.getLogger(ProcessDefParamAction.class);
	private ProcessDefParamService processDefParamService;
	private ProcessDefParam model;
	private Long id;
	private Long prcDefId;
	private String actdefId;
	private String tipsInfo;
	private List<ProcessDefParam> list;

	public String load() {
		// An empty actdefId returns the tips view, with text asking for node setup and publishing
		// first; a null actdefId continues.
		if (actdefId != null && actdefId.equals("")) {
			tipsInfo = "由于流程模型未定义，请先进行流程节点设置，发布流程后，设置流程全局属性";
			return "tips";
		}
		// A model bound from the request is kept; otherwise a new one is made so the view always
		// has a model to fill.
		if (model == null) {
			model = new ProcessDefParam();
		}
		// The list is fetched only when both ids are present; otherwise it stays unset.
		if (actdefId != null && prcDefId != null) {
			model.setActDefId(actdefId);
			model.setPrcDefId(prcDefId);
			this.setList(processDefParamService.getProcessDefParamDAO().getList(actdefId, prcDefId));
		}

		return "load";
	}

	public String save() {
		ProcessDefParam model = this.getModel();
		// Only a model that carries both ids is saved, and those ids are then copied onto the
		// action's own fields.
		if (model.getActDefId() != null && model.getPrcDefId() != null) {
			processDefParamService.save(model);
			this.setActdefId(model.getActDefId());
			this.setPrcDefId(model.getPrcDefId());
		}
		return "success";
	}

	public String delete() {
		ProcessDefParam model = this.getModel();
		if (model.getActDefId() != null && model.getPrcDefId() != null) {
			// Deletion goes to the DAO directly rather than through a service method, using the
			// same two-id check as save.
			processDefParamService.getProcessDefParamDAO().delete(model);
			this.setActdefId(model.getActDefId());
			this.setPrcDefId(model.getPrcDefId());
		}
		return "success";
	}

	public ProcessDefParamService getProcessDefParamService() {
		return processDefParamService;
	}

	public void setProcessDefParamService(ProcessDefParamService processDefParamService) {
		this.processDefParamService = processDefParamService;
	}

	public ProcessDefParam getModel() {
		return model;
	}

	public void setModel(ProcessDefParam model) {
		this.model = model;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public String getActdefId() {
		return actdefId;
	}

	public void setActdefId(String actdefId) {
		this.actdefId = actdefId;
	}

	public List<ProcessDefParam> getList() {
		return list;
	}

	public void setList(List<ProcessDefParam> list) {
		this.list = list;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTipsInfo() {
		return tipsInfo;
	}

	public void setTipsInfo(String tipsInfo) {
		this.tipsInfo = tipsInfo;
	}

}
