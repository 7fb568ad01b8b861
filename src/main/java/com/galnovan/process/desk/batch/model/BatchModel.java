/*
 * Plain holder that groups a process step mapping, its step form, the deployed process definition
 * and a list of Activiti tasks so they can be passed around together. It has no logic beyond
 * getters and setters, and nothing is set at construction, so each getter returns null until its
 * setter has been called.
 */
package com.galnovan.process.desk.batch.model;

import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.model.ProcessStepMap;

import java.util.List;

import org.activiti.engine.task.Task;

public class BatchModel {
	
	private ProcessStepMap processStepMap;
	
	private ProcessStepForm processStepForm;
	
	private ProcessDefDeploy processDefDeploy;
	
	/**
	 * Keeps the exact list reference given to the setter.
	 */
	private List<Task> taskList;

	public ProcessStepMap getProcessStepMap() {
		return processStepMap;
	}

	public void setProcessStepMap(ProcessStepMap processStepMap) {
		this.processStepMap = processStepMap;
	}

	public ProcessDefDeploy getProcessDefDeploy() {
		return processDefDeploy;
	}

	public void setProcessDefDeploy(ProcessDefDeploy processDefDeploy) {
		this.processDefDeploy = processDefDeploy;
	}

	public List<Task> getTaskList() {
		return taskList;
	}

	public void setTaskList(List<Task> taskList) {
		this.taskList = taskList;
	}

	public ProcessStepForm getProcessStepForm() {
		return processStepForm;
	}

	public void setProcessStepForm(ProcessStepForm processStepForm) {
		this.processStepForm = processStepForm;
	}
	
}
