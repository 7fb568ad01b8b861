/*
 * Struts2 action for the ProcessDefMap settings of one process definition. load fetches the map by
 * prcDefId and actdefId, or builds a new one and passes it through initializeMapModel, then picks
 * the view from type. save stores the bound model through saveDefMap and copies its ids back onto
 * the action so the "save" result can use them.
 */
package com.galnovan.process.definition.flow.action;

import com.galnovan.process.definition.flow.model.ProcessDefMap;
import com.galnovan.process.definition.flow.service.ProcessDefMapService;
import com.opensymphony.xwork2.ActionSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessDefMapAction extends ActionSupport {
	private static final Logger logger = LoggerFactory.getLogger(ProcessDefMapAction.class);
	private ProcessDefMapService processDefMapService;
	private ProcessDefMap model;
	private String edittype;
	private Long prcDefId;
	private Long pageindex;

	private String actdefId;
	private String type;
	private String tipsInfo;

	public String load() {
		// Three cases: both ids present with a non-empty actdefId loads the map; an empty actdefId
		// gives the tips view; a null value for either id gives "error".
		if (prcDefId != null && actdefId != null && !"".equals(actdefId)) {
			model = processDefMapService.getProcessDefMapModel(prcDefId, actdefId);
			if (model == null) {
				model = new ProcessDefMap();
				model.setPrcDefId(prcDefId);
				model.setActDefId(actdefId);
				// The object returned by initializeMapModel replaces the bare new map, so the view
				// shows the initialized version.
				setModel(processDefMapService.initializeMapModel(model));
			} else {
				// The request ids overwrite those on the loaded map, so the view always carries
				// the ids it was asked for.
				model.setPrcDefId(prcDefId);
				model.setActDefId(actdefId);
			}
			// type "abstract" or "help" selects that view; any other value, null included, gives
			// "load".
			if (type != null && type.equals("abstract")) {
				return "abstract";
			}
			if (type != null && type.equals("help")) {
				return "help";
			}
			return "load";
		}else if(prcDefId != null && actdefId != null && "".equals(actdefId)){
			tipsInfo = "由于流程模型未定义，请先进行流程节点设置，发布流程后，设置流程全局属性";
			return "tips";
		}  else {
			return "error";
		}
	}

	public String save() {
		// Defaults edittype to "tab" when the request gave none, so the result always has a value.
		if (edittype == null) {
			this.setEdittype("tab");
		}
		// Nothing is stored unless the model carries both ids, though "save" is returned either
		// way.
		if (model != null && model.getActDefId() != null && model.getPrcDefId() != null) {
			processDefMapService.saveDefMap(model);
			this.setActdefId(model.getActDefId());
			this.setPrcDefId(model.getPrcDefId());

		}
		return "save";
	}

	public String getEdittype() {
		return edittype;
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

	public void setEdittype(String edittype) {
		this.edittype = edittype;
	}

	public ProcessDefMapService getProcessDefMapService() {
		return processDefMapService;
	}

	public void setProcessDefMapService(ProcessDefMapService processDefMapService) {
		this.processDefMapService = processDefMapService;
	}

	public ProcessDefMap getModel() {
		return model;
	}

	public void setModel(ProcessDefMap model) {
		this.model = model;
	}

	public Long getPageindex() {
		return pageindex;
	}

	public void setPageindex(Long pageindex) {
		this.pageindex = pageindex;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTipsInfo() {
		return tipsInfo;
	}

	public void setTipsInfo(String tipsInfo) {
		this.tipsInfo = tipsInfo;
	}

}
