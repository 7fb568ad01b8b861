/*
 * Struts2 action that edits four ProcessDefActionset records for one process definition, held in
 * model1 to model4 with the kinds addSign, formView, joinSign and notice. load reads them through
 * ProcessDefActionService or, when none exist, creates all four with zero flags and saves them at
 * once. save writes whichever of the four models are bound from the request.
 */
package com.galnovan.process.definition.flow.action;

import com.galnovan.process.definition.flow.model.ProcessDefActionset;
import com.galnovan.process.definition.flow.service.ProcessDefActionService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class ProcessDefActionAction extends ActionSupport {
	private ProcessDefActionService processDefActionService;
	private ProcessDefActionset model1;
	private ProcessDefActionset model2;
	private ProcessDefActionset model3;
	private ProcessDefActionset model4;
	private long prcDefId;
	private String actdefId;
	private String tipsInfo;

	public String load() {
		// Only an empty actdefId returns the tips view, with text asking for node setup and
		// publishing first; a null actdefId falls through to the service query.
		if (actdefId != null && actdefId.equals("")) {
			tipsInfo = "由于流程模型未定义，请先进行流程节点设置，发布流程后，设置流程全局属性";
			return "tips";
		}
		List<ProcessDefActionset> list = processDefActionService.load(prcDefId, actdefId);

		// With no stored rows, four defaults are built and saved at once, so the next load finds
		// them. Otherwise the first four list elements are mapped by position to model1 through
		// model4.
		if (list.size() == 0) {
			model1 = new ProcessDefActionset(actdefId, prcDefId, "addSign", 0l, 0l, 0l, 0l);
			model2 = new ProcessDefActionset(actdefId, prcDefId, "formView", 0l, 0l, 0l, 0l);
			model3 = new ProcessDefActionset(actdefId, prcDefId, "joinSign", 0l, 0l, 0l, 0l);
			model4 = new ProcessDefActionset(actdefId, prcDefId, "notice", 0l, 0l, 0l, 0l);
			save();
		} else {
			model1 = list.get(0);
			model2 = list.get(1);
			model3 = list.get(2);
			model4 = list.get(3);
		}
		
		return "success";
	}

	public String save() {
		saveModel(model1);
		saveModel(model2);
		saveModel(model3);
		saveModel(model4);
		return "success";
	}

	/**
	 * Null models are skipped. A model without an id is inserted; a model with an id is updated
	 * only when getBoData finds the stored record, so edits to a record that no longer exists are
	 * dropped without notice.
	 */
	public void saveModel(ProcessDefActionset model) {
		if (model != null) {
			if (model.getId() == null) {
				processDefActionService.save(model);
			} else {
				Object p = processDefActionService.getBoData(model.getId());
				if (p != null) {
					processDefActionService.update(model);
				}
			}
		}
	}

	public ProcessDefActionService getProcessDefActionService() {
		return processDefActionService;
	}

	public void setProcessDefActionService(ProcessDefActionService processDefActionService) {
		this.processDefActionService = processDefActionService;
	}

	public long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public String getActdefId() {
		return actdefId;
	}

	public void setActdefId(String actdefId) {
		this.actdefId = actdefId;
	}

	public ProcessDefActionset getModel1() {
		return model1;
	}

	public void setModel1(ProcessDefActionset model1) {
		this.model1 = model1;
	}

	public ProcessDefActionset getModel2() {
		return model2;
	}

	public void setModel2(ProcessDefActionset model2) {
		this.model2 = model2;
	}

	public ProcessDefActionset getModel3() {
		return model3;
	}

	public void setModel3(ProcessDefActionset model3) {
		this.model3 = model3;
	}

	public ProcessDefActionset getModel4() {
		return model4;
	}

	public void setModel4(ProcessDefActionset model4) {
		this.model4 = model4;
	}

	public String getTipsInfo() {
		return tipsInfo;
	}

	public void setTipsInfo(String tipsInfo) {
		this.tipsInfo = tipsInfo;
	}

}
