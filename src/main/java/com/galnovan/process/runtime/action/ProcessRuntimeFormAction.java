/*
 * Renders and saves the main form of one task. Both execute and save call load first. load
 * resolves the task from Activiti history by taskId and overwrites actDefId and instanceId with
 * the task's own values. It then finds the process model and the step's forms and task status, and
 * builds the fields list from the form map and the step's field rights. save reads the fields that
 * load left behind, stores the posted modifiable values, and loads again so the page shows what
 * was stored.
 */
package com.galnovan.process.runtime.action;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.apache.struts2.ServletActionContext;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.iform.model.SysEngineIformMap;
import com.galnovan.core.engine.iform.service.IFormService;
import com.galnovan.core.engine.iform.service.SysEngineIFormMapService;
import com.galnovan.core.engine.iform.service.SysEngineIFormService;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.model.ProcessStepFormMap;
import com.galnovan.process.definition.step.service.ProcessStepFormMapService;
import com.galnovan.process.runtime.model.ProcessTaskStatus;
import com.galnovan.process.runtime.service.ProcessRuntimeExcuteService;
import com.opensymphony.xwork2.ActionSupport;

/**
 * The form page of a task (loadProcessFormPage.action?actDefId=..&instanceId=..&excutionId=..&taskId=..):
 * the main form bound to the task's step, with the instance's data, each field as the step's field
 * rights say (modify: an input; read-only: text; hidden: left out). The form is modifiable only while
 * the task is open, for its assignee, when the step's form is set modifiable. save stores the
 * modifiable fields as the instance's form data.
 */
public class ProcessRuntimeFormAction extends ActionSupport {
	/**
	 * Injected through the setters below before any action method runs; load uses every one of
	 * these services.
	 */
	private ProcessRuntimeExcuteService processRuntimeExcuteService;
	private ProcessStepFormMapService processStepFormMapService;
	private SysEngineIFormService sysEngineIFormService;
	private SysEngineIFormMapService sysEngineIFormMapService;
	private IFormService iformService;
	private HistoryService historyService;

	private String actDefId;
	private String instanceId;
	/**
	 * Only stored and returned; nothing in this class reads it.
	 */
	private String excutionId;
	private String taskId;
	/**
	 * Set by load only when the step's form is an iform form; save writes the data under this
	 * form.
	 */
	private Long formId;
	private String formTitle;
	/** The shown fields: title, name, value (text), modify (an input or text); null without a form. */
	private List<HashMap<String, Object>> fields;
	/**
	 * Stays false after a load that stops early.
	 */
	private boolean modify;
	private String tipsInfo;

	public String execute() {
		load();
		return SUCCESS;
	}

	/** Stores the posted values of the modifiable fields (an empty value as none), then shows the form again. */
	public String save() {
		// load must run first so that fields, formId and instanceId describe the task; with no
		// task or no iform form fields stays null and nothing is stored.
		load();
		HashMap<String, Object> data = new HashMap<String, Object>();
		if (fields != null) {
			for (HashMap<String, Object> field : fields) {
				String value = ServletActionContext.getRequest().getParameter((String) field.get("name"));
				// A modifiable field that is absent from the request keeps its stored value, while
				// one posted empty is cleared: name AMOUNT posted as "" puts AMOUNT to null.
				if (Boolean.TRUE.equals(field.get("modify")) && value != null) {
					data.put((String) field.get("name"), value.length() == 0 ? null : value);
				}
			}
		}
		// With nothing to store there is no write and no success text.
		if (!data.isEmpty()) {
			iformService.saveMainFormData(formId, Long.valueOf(instanceId), EngineConstants.SYS_INSTANCE_TYPE_PROCESS, data);
			tipsInfo = "保存成功";
			// Reloads so the shown values are read back from storage after the write.
			load();
		}
		return SUCCESS;
	}

	private void load() {
		// A missing taskId or an unknown task leaves every output unset, so the page shows no
		// form.
		HistoricTaskInstance task = taskId == null ? null : historyService.createHistoricTaskInstanceQuery().taskId(taskId).singleResult();
		if (task == null) {
			return;
		}
		actDefId = task.getProcessDefinitionId();
		instanceId = task.getProcessInstanceId();
		String actStepId = task.getTaskDefinitionKey();
		// Precondition: a process model must exist for actDefId, since its id is read at once.
		ProcessDefDeploy deploy = processRuntimeExcuteService.getProcessDeploymentService().getProcessDeploymentDAO()
				.getDeployModelByActDefId(actDefId);
		List<ProcessStepForm> formlist = processRuntimeExcuteService.getStepFromList(actDefId, deploy.getId(), actStepId);
		ProcessTaskStatus status = processRuntimeExcuteService.getTaskStatusInfo(formlist, instanceId, deploy.getId(), actStepId,
				new Long(0L), taskId);
		// Only an iform form is shown; any other form type, or no form, ends load here with fields
		// unset.
		if (status.getFormid() == null || !ProcessTaskStatus.PROCESS_FORM_TYPE_IFORM.equals(status.getFormtype())) {
			return;
		}
		formId = status.getFormid();
		formTitle = sysEngineIFormService.getModel(formId).getIformTitle();
		HashMap data = iformService.getMainFormData(formId, Long.valueOf(instanceId), EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
		modify = false;
		fields = new ArrayList<HashMap<String, Object>>();
		for (SysEngineIformMap map : sysEngineIFormMapService.getMapList(formId)) {
			// the form's own hidden and read-only fields take no rights (as the field rights page shows)
			String type = map.getDisplayType() == null ? "" : map.getDisplayType();
			// For example, displayType "Readonly" yields the read-only right with no rights
			// lookup, and a null displayType becomes "", which asks isFieldStatus.
			Long right = type.equals("Hidden") ? ProcessStepFormMap.PRC_STEP_FORM_STATUS_HIDDEN
					: type.equals("Readonly") || type.equals("processFormNo") ? ProcessStepFormMap.PRC_STEP_FORM_STATUS_READONLY
					: processStepFormMapService.isFieldStatus(actDefId, deploy.getId(), actStepId, status.getProcessStepForm().getId(),
							formId, map.getFieldName());
			// Hidden fields never enter fields, so save can never take a value for them.
			if (ProcessStepFormMap.PRC_STEP_FORM_STATUS_HIDDEN.equals(right)) {
				continue;
			}
			// The form data is keyed by the upper-case field name: field amount_x is read as
			// AMOUNT_X.
			Object value = data.get(map.getFieldName().toUpperCase());
			HashMap<String, Object> field = new HashMap<String, Object>();
			field.put("title", map.getFieldTitle());
			field.put("name", map.getFieldName());
			// Dates go through UtilDate.dateFormat, null becomes "", and anything else becomes its
			// toString text.
			field.put("value", value instanceof Date ? UtilDate.dateFormat((Date) value) : value == null ? "" : value.toString());
			// All three must hold: the task status allows changes, the current user owns the task,
			// and the field's right is modify; a read-only right gives text even to the assignee.
			field.put("modify", status.isModify() && status.isTaskOwner() && ProcessStepFormMap.PRC_STEP_FORM_STATUS_MODIFY.equals(right));
			// The page-level flag is true as soon as any shown field is an input.
			modify = modify || Boolean.TRUE.equals(field.get("modify"));
			fields.add(field);
		}
	}

	public void setProcessRuntimeExcuteService(ProcessRuntimeExcuteService processRuntimeExcuteService) {
		this.processRuntimeExcuteService = processRuntimeExcuteService;
	}

	public void setProcessStepFormMapService(ProcessStepFormMapService processStepFormMapService) {
		this.processStepFormMapService = processStepFormMapService;
	}

	public void setSysEngineIFormService(SysEngineIFormService sysEngineIFormService) {
		this.sysEngineIFormService = sysEngineIFormService;
	}

	public void setSysEngineIFormMapService(SysEngineIFormMapService sysEngineIFormMapService) {
		this.sysEngineIFormMapService = sysEngineIFormMapService;
	}

	public void setIformService(IFormService iformService) {
		this.iformService = iformService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getExcutionId() {
		return excutionId;
	}

	public void setExcutionId(String excutionId) {
		this.excutionId = excutionId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getFormTitle() {
		return formTitle;
	}

	public List<HashMap<String, Object>> getFields() {
		return fields;
	}

	public boolean isModify() {
		return modify;
	}

	public String getTipsInfo() {
		return tipsInfo;
	}
}
