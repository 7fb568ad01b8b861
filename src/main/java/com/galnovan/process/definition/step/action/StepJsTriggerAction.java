/*
 * XWork action for the one script trigger kept per process step, where the step is named by
 * actDefId, actStepId and prcDefId. load and edit put a model in the model field for the page, and
 * save persists the submitted model. All three methods return SUCCESS.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.process.definition.step.model.ProcessStepJstrigger;
import com.galnovan.process.definition.step.service.StepJsTriggerService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class StepJsTriggerAction extends ActionSupport {
	private StepJsTriggerService stepJsTriggerService;
	private ProcessStepJstrigger model;
	private String actDefId;
	private String actStepId;
	/**
	 * These are primitive longs, so an absent request parameter leaves them at 0, and edit reads
	 * an editId of 0 as a new record.
	 */
	private long prcDefId;
	private long editId;

	public String load() {
		List<ProcessStepJstrigger> list = stepJsTriggerService.load(actDefId,
				actStepId, prcDefId);
		// Only the first stored entry is used. If there is none, a new unsaved model for the step
		// is built with its last two fields null.
		if (list.size() > 0) {
			model = list.get(0);
		} else {
			model = new ProcessStepJstrigger(actDefId, actStepId, prcDefId,
					null, null);
		}
		return SUCCESS;
	}

	public String save() {
		// A null id means insert. An existing id is updated only if that record still exists;
		// otherwise nothing is written.
		if (model.getId() == null) {
			stepJsTriggerService.save(model);
		} else if (stepJsTriggerService.isModelExist(model.getId())) {
			stepJsTriggerService.update(model);
		}
		return SUCCESS;
	}

	public String edit() {
		if (editId == 0) {
			model = new ProcessStepJstrigger(actDefId, actStepId, prcDefId,
					null, null);
		} else {
			model = stepJsTriggerService.getModel(editId);
		}
		return SUCCESS;
	}

	public StepJsTriggerService getStepJsTriggerService() {
		return stepJsTriggerService;
	}

	public void setStepJsTriggerService(
			StepJsTriggerService stepJsTriggerService) {
		this.stepJsTriggerService = stepJsTriggerService;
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

	public String getActStepId() {
		return actStepId;
	}

	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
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

}
