package com.galnovan.process.runtime.service;

import java.util.List;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.service.ProcessStepFormService;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.definition.step.service.ProcessStepTriggerService;
import com.galnovan.process.runtime.constant.ProcessTaskConstant;
import com.galnovan.process.runtime.model.ProcessTaskStatus;

/**
 * What handling a task needs to know: the first step of a process, the forms of a step, and the
 * state of a task for the current user.
 */
public class ProcessRuntimeExcuteService {
	private TaskService taskService;
	private ProcessDeploymentService processDeploymentService;
	private ProcessStepMapService processStepMapService;
	private ProcessStepTriggerService processStepTriggerService;
	private ProcessStepFormService processStepFormService;
	private ProcessRuntimeSendService processRuntimeSendService;

	/** The id of the step the start event leads to, or "" when there is none. */
	public String getProcessTopStepId(String actDefId) {
		return processRuntimeSendService.getProcessTopStepId(actDefId);
	}

	/** Whether the task has been read: its read-status variable says so. */
	public boolean checkTaskReadStatus(Task task) {
		Object status = taskService.getVariable(task.getId(), ProcessTaskConstant.PROCESS_TASK_READ_STATUS_KEY);
		return status == null || ProcessTaskConstant.PROCESS_EXCUTION_READ.equals(status);
	}

	/** The forms bound to a step, in their order. */
	public List<ProcessStepForm> getStepFromList(String actDefId, Long prcDefId, String actStepId) {
		return processStepFormService.getProcessStepFormList(actDefId, prcDefId, actStepId);
	}

	/**
	 * The form of the list with the given form id; without one, the default form (isDef 1), else
	 * the first; null for an empty list.
	 */
	public ProcessStepForm getDefProcessStepForm(Long formId, List<ProcessStepForm> formlist) {
		if (formlist == null || formlist.isEmpty()) {
			return null;
		}
		for (ProcessStepForm form : formlist) {
			if (formId != null ? formId.equals(form.getFormid()) : ProcessStepForm.PRO_STEPFORM_TYPE_DEFLUT.equals(form.getIsDef())) {
				return form;
			}
		}
		return formlist.get(0);
	}

	/**
	 * The state of a task for the current user: to do while the task is open, finished when it is
	 * not; the owner is its assignee; the form (formId 0 = the default one) says whether it may be
	 * edited; the step says whether the log is shown.
	 */
	public ProcessTaskStatus getTaskStatusInfo(List<ProcessStepForm> formlist, String instanceId, Long prcDefId,
			String actStepId, Long formId, String taskId) {
		ProcessTaskStatus status = new ProcessTaskStatus();
		Task task = taskId == null ? null : taskService.createTaskQuery().taskId(taskId).singleResult();
		status.setTasktype(task != null ? ProcessTaskStatus.PRO_TASK_STATUS_TRANS : ProcessTaskStatus.PRO_TASK_STATUS_FINISH);
		String userId = UserContextUtil.getInstance().getCurrentUserId();
		status.setTaskOwner(task != null && userId != null && userId.equals(task.getAssignee()));
		ProcessStepForm form = getDefProcessStepForm(formId == null || formId == 0 ? null : formId, formlist);
		if (form != null) {
			status.setProcessStepForm(form);
			status.setFormid(form.getFormid());
			status.setFormtype(ProcessStepForm.FORM_BIND_TYPE_URL.equals(form.getBindType()) ? ProcessTaskStatus.PROCESS_FORM_TYPE_URL
					: ProcessTaskStatus.PROCESS_FORM_TYPE_IFORM);
			status.setModify(task != null && ProcessStepForm.PRO_STEPFORM_TYPE_MODIFY.equals(form.getIsModify()));
		}
		if (task != null) {
			ProcessStepMap step = processStepMapService.getProcessDefMapModel(prcDefId, task.getProcessDefinitionId(), actStepId);
			if (step != null) {
				status.setIsLog(step.getIsLog());
				status.setIsTalk(step.getIsTalk());
			}
		}
		return status;
	}

	public ProcessDeploymentService getProcessDeploymentService() {
		return processDeploymentService;
	}

	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}

	public ProcessStepTriggerService getProcessStepTriggerService() {
		return processStepTriggerService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public void setProcessDeploymentService(ProcessDeploymentService processDeploymentService) {
		this.processDeploymentService = processDeploymentService;
	}

	public void setProcessStepMapService(ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

	public void setProcessStepTriggerService(ProcessStepTriggerService processStepTriggerService) {
		this.processStepTriggerService = processStepTriggerService;
	}

	public void setProcessStepFormService(ProcessStepFormService processStepFormService) {
		this.processStepFormService = processStepFormService;
	}

	public void setProcessRuntimeSendService(ProcessRuntimeSendService processRuntimeSendService) {
		this.processRuntimeSendService = processRuntimeSendService;
	}
}
