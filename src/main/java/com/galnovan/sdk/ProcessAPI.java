package com.galnovan.sdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.springframework.jdbc.core.JdbcTemplate;

import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.iform.service.IFormService;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.runtime.util.ProcessTransitionUtil;

/**
 * Processes as other modules and triggers use them: the form data of an instance, the default form
 * of a definition, starting an instance.
 */
public class ProcessAPI {
	private static final ProcessAPI instance = new ProcessAPI();

	public static ProcessAPI getInstance() {
		return instance;
	}

	private IFormService forms() {
		return (IFormService) SpringBeanUtil.getBean("iformService");
	}

	private ProcessEngine engine() {
		return (ProcessEngine) SpringBeanUtil.getBean("processEngine");
	}

	/** The id of the instance's main form, or null when no form holds data for it. */
	public Long getFormIdByInstanceId(Long instanceId, String instanceType) {
		return forms().getFormId(instanceId, instanceType);
	}

	/** The data of the instance's main form; an empty map when there is none. */
	public HashMap getFromData(Long instanceId, String instanceType) {
		return forms().getFormData(instanceId, instanceType);
	}

	/** The data of that form for the instance; an empty map when it holds none. */
	public HashMap getFromData(Long instanceId, Long formId, String instanceType) {
		return forms().getMainFormData(formId, instanceId, instanceType);
	}

	/** The instance's rows of a sub-form, by the sub-form's table (its key). */
	public List<HashMap> getFromSubData(long instanceId, String subTableKey) {
		return forms().getSubFormData(instanceId, subTableKey);
	}

	/**
	 * Adds the rows to the instance's rows of a sub-form (by its table), after removing the old ones
	 * when replace is set. The process (actDefId) is not needed to find them.
	 */
	public void saveFormDatas(String actDefId, Long instanceId, String subTableKey, List<HashMap> rows, boolean replace) {
		forms().saveSubFormData(instanceId, subTableKey, rows, replace);
	}

	/** The Activiti id of the latest definition of the process key, or null when none is deployed. */
	public String getProcessActDefId(String processKey) {
		ProcessDefinition def = engine().getRepositoryService().createProcessDefinitionQuery()
				.processDefinitionKey(processKey).latestVersion().singleResult();
		return def == null ? null : def.getId();
	}

	/**
	 * The default form of the definition: the form of its first step (after the start) marked
	 * default, else the first in order; null when that step has none.
	 */
	public Long getProcessDefaultFormId(String actDefId) {
		String stepId = firstStep(actDefId).getId();
		List<Long> ids = new JdbcTemplate((DataSource) SpringBeanUtil.getBean("dataSource")).queryForList(
				"SELECT FORMID FROM PROCESS_STEP_FORM WHERE ACT_DEF_ID = ? AND ACT_STEP_ID = ? AND FORMID IS NOT NULL"
						+ " ORDER BY CASE WHEN IS_DEF = 1 THEN 0 ELSE 1 END, ORDER_INDEX, ID", Long.class, actDefId, stepId);
		return ids.isEmpty() ? null : ids.get(0);
	}

	/**
	 * Starts an instance of the definition for the user (its creator and first handler) with the
	 * title, stores formData into the form formId, then sends the first task on to the step
	 * targetStepId for the receivers (user ids). Without a target step or receivers the first task
	 * stays with the user. formNo is the instance's form number, null for none.
	 */
	public void startProcessInstance(String actDefId, String targetStepId, String[] receivers, Long formId, String userId,
			String formNo, HashMap formData, String title) {
		ProcessEngine engine = engine();
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("assignee", userId);
		vars.put("PROCESS_TASK_OWNER", userId);
		vars.put("PROCESS_TASK_TITLE", title);
		vars.put("PROCESS_TASK_PRIORITY", "0");
		if (formNo != null) {
			vars.put("PROCESS_TASK_FORMNO", formNo);
		}
		ProcessInstance pi = engine.getRuntimeService().startProcessInstanceById(actDefId, vars);
		if (formId != null) {
			forms().saveMainFormData(formId, Long.valueOf(pi.getId()), EngineConstants.SYS_INSTANCE_TYPE_PROCESS, formData);
		}
		if (targetStepId == null || receivers == null || receivers.length == 0) {
			return;
		}
		Task first = engine.getTaskService().createTaskQuery().processInstanceId(pi.getId()).singleResult();
		Map<String, Object> send = new HashMap<String, Object>();
		send.put("assignee", receivers.length == 1 ? receivers[0] : receivers);
		for (PvmTransition transition : firstStep(actDefId).getOutgoingTransitions()) {
			if (transition.getDestination().getId().equals(targetStepId)) {
				ProcessTransitionUtil.buildTaskTransitionVarParam(send, transition.getId());
				send.put("PROCESS_EXCUTION_PROCESS_STEP_NAME", transition.getDestination().getProperty("name"));
			}
		}
		engine.getTaskService().complete(first.getId(), send);
	}

	/** The step that the definition's start event leads to. */
	private ActivityImpl firstStep(String actDefId) {
		RepositoryService rs = engine().getRepositoryService();
		ProcessDefinitionEntity def = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rs).getDeployedProcessDefinition(actDefId);
		return (ActivityImpl) def.getInitial().getOutgoingTransitions().get(0).getDestination();
	}
}
