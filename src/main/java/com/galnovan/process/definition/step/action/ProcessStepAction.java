/*
 * Struts action behind the process step pages: the main page, a header holding the step toolbar
 * and the deployment title, and the step list. Context ids arrive as request parameters bound
 * through the setters. Each method fills fields for the view and returns SUCCESS.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.opensymphony.xwork2.ActionSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepAction extends ActionSupport {
	private static final Logger logger = LoggerFactory
			.getLogger(ProcessStepAction.class);
	private ProcessStepService processStepService;
	private String stepList;
	private Long prcDefId;
	private String actDefId;
	private String actStepDefId;
	private Long pageindex;
	private String stepToolbar;
	private String title;
	/**
	 * 流程步骤主界面
	 * 
	 * @return
	 */
	public String main() {
		prcDefId = this.getPrcDefId();
		actDefId = this.getActDefId();
		return SUCCESS;
	}

	/**
	 * 流程步骤工具栏及标题
	 * 
	 * @return
	 */
	public String stepIndex() {
		// Page index defaults to 0 before the toolbar is built, so the service never receives null
		// here.
		if (pageindex == null) {
			pageindex = new Long(0);
		}
		setStepToolbar(processStepService.getToolBarList(pageindex, prcDefId,
				actDefId, actStepDefId));
		// The title stays unset when no actDefId is given or when no deployment matches it.
		if (actDefId!=null) {
			ProcessDefDeploy deploy =	processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
			if (deploy != null) {
				title=deploy.getTitle();
			}
		}
		return SUCCESS;
	}

	/**
	 * 流程步骤列表
	 * 
	 * @return
	 */
	public String stepList() {
		// Both ids are required. Without them stepList stays null and the view gets no list.
		if (actDefId != null && prcDefId != null) {
			setStepList(processStepService.getDefStepList(actDefId, prcDefId));
		}
		return SUCCESS;
	}

	public ProcessStepService getProcessStepService() {
		return processStepService;
	}

	public void setProcessStepService(ProcessStepService processStepService) {
		this.processStepService = processStepService;
	}

	public String getStepList() {
		return stepList;
	}

	public void setStepList(String stepList) {
		this.stepList = stepList;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public String getActStepDefId() {
		return actStepDefId;
	}

	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}

	public Long getPageindex() {
		return pageindex;
	}

	public void setPageindex(Long pageindex) {
		this.pageindex = pageindex;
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
