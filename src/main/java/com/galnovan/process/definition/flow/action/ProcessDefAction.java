/*
 * Struts2 action for one deployed process definition, addressed by the prcDefId and actdefId
 * request values. index and tabList only check those values and return SUCCESS or "error". load
 * finds the deployment record and the name of its group for display, while save writes edits back
 * through ProcessDeploymentService and refreshes the group name. Both load and save return "load".
 */
package com.galnovan.process.definition.flow.action;

import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.galnovan.process.definition.flow.service.ProcessDefService;
import com.opensymphony.xwork2.ActionSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessDefAction extends ActionSupport {
	private static final Logger logger = LoggerFactory.getLogger(ProcessDefAction.class);
	private ProcessDefService processDefService;
	private ProcessDeploymentService processDeploymentService;
	private int pageindex = 0;
	private Long prcDefId;
	private String actdefId;
	private String tipsInfo;
	private String groupname;
	private ProcessDefDeploy model;

	public String index() {
		// prcDefId must be non-null and non-zero and actdefId non-null; an empty actdefId still
		// passes.
		if (prcDefId != null && prcDefId != 0 && actdefId != null) {
			return SUCCESS;
		} else {
			return "error";
		}
	}

	public String load() {
		if (prcDefId != null && prcDefId != 0 && actdefId != null) {
			// With an empty actdefId the record can only be found by its numeric id; otherwise the
			// actDefId lookup runs, which goes through ProcessDeployCache.
			if ("".equals(actdefId)) {
				model = processDeploymentService.getProcessDeploymentDAO().getProcessDefDeployModel(prcDefId);
			} else {
				model = processDeploymentService.getProcessDeploymentDAO().getDeployModelByActDefId(actdefId);
			}
			if (model != null) {
				SysEngineGroup groupmodel = processDeploymentService.getSysEngineGroupDAO().getSysEngineGroupModel(model.getGroupid());
				// When no group matches, a placeholder with id -1 and a fixed label stands in, so
				// groupname is always set once a model is found.
				if (groupmodel == null) {
					groupmodel = new SysEngineGroup();
					groupmodel.setId(Long.valueOf(-1));
					groupmodel.setGroupname("未分组");
				}
				groupname = groupmodel.getGroupname();
			}
		}
		return "load";
	}

	public String save() {
		// Only a model that already has an id is written; without one nothing is saved, and the
		// "load" result is still returned.
		if (model != null && model.getId() != null) {
			processDeploymentService.updateDeployInfo(model);
			// The group name is refreshed only when a group id is set and a matching group exists;
			// otherwise groupname keeps its bound value.
			if (model.getGroupid() != null) {
				SysEngineGroup groupmodel = processDeploymentService.getSysEngineGroupDAO().getSysEngineGroupModel(model.getGroupid());
				if (groupmodel != null)
					groupname = groupmodel.getGroupname();
			}
		}
		return "load";
	}

	public String tabList() {
		if (prcDefId != null && prcDefId != 0 && actdefId != null) {
			return SUCCESS;
		} else {
			return "error";
		}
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

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public ProcessDefService getProcessDefService() {
		return processDefService;
	}

	public void setProcessDefService(ProcessDefService processDefService) {
		this.processDefService = processDefService;
	}

	public ProcessDefDeploy getModel() {
		return model;
	}

	public void setModel(ProcessDefDeploy model) {
		this.model = model;
	}

	public ProcessDeploymentService getProcessDeploymentService() {
		return processDeploymentService;
	}

	public void setProcessDeploymentService(ProcessDeploymentService processDeploymentService) {
		this.processDeploymentService = processDeploymentService;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getTipsInfo() {
		return tipsInfo;
	}

	public void setTipsInfo(String tipsInfo) {
		this.tipsInfo = tipsInfo;
	}

	

}
