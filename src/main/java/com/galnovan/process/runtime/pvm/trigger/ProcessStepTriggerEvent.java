/*
 * Exposes the parameters of a process step trigger: task, instance, execution, process definition,
 * activity and step ids, form data, form id and the backing table name, all read from the
 * constructor's map under the key constants. Id getters parse and cache the latest value found in
 * the map. getTableName prefers an explicit table name and otherwise resolves it from the form id
 * through the form service and the metadata DAO, both looked up as Spring beans on first need.
 * execute does nothing and returns false.
 */
package com.galnovan.process.runtime.pvm.trigger;

import com.galnovan.core.engine.iform.model.SysEngineIform;
import com.galnovan.core.engine.iform.service.SysEngineIFormService;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataDAO;
import com.galnovan.core.engine.metadata.model.SysEngineMetadata;
import com.galnovan.core.engine.trigger.interceptor.TriggerEventInterface;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.util.SpringBeanUtil;

import java.util.HashMap;

public class ProcessStepTriggerEvent implements TriggerEventInterface {

	private UserContext me;
	private HashMap parameters;
	private HashMap formData;
	private Long taskId;
	private Long instanceId;
	private Long excutionId;
	private String actDefId;
	private String actStepId;
	private String owner;
	/**
	 * 表单 tablename(针对 老式表单)
	 */
	private String tableName;

	private Long proDefId;

	/**
	 * 针对信息化表单 formId
	 */
	private Long formId;

	/**
	 * Static, so the DAO fetched by one event instance is reused by every later instance; the form
	 * service below is per instance and is looked up again for each new event.
	 */
	private static SysEngineMetadataDAO sysEngineMetadataDAO;
	private SysEngineIFormService sysEngineIFormService;

	public static final String PROCESS_PARAMETER_INSTANCEID = "PROCESS_PARAMETER_INSTANCEID";

	public static final String PROCESS_PARAMETER_TASKID = "PROCESS_PARAMETER_TASKID";

	public static final String PROCESS_PARAMETER_EXECUTEID = "PROCESS_PARAMETER_EXECUTEID";

	public static final String PROCESS_PARAMETER_ACTDEFID = "PROCESS_PARAMETER_ACTDEFID";
	
	public static final String PROCESS_PARAMETER_PRODEFID = "PROCESS_PARAMETER_PRODEFID";

	public static final String PROCESS_PARAMETER_ACTDEFSTEPID = "PROCESS_PARAMETER_ACTDEFSTEPID";

	public static final String PROCESS_PARAMETER_FORMID = "PROCESS_PARAMETER_FORMID";

	public static final String PROCESS_PARAMETER_TABLENAME = "PROCESS_PARAMETER_TABLENAME";

	public static final String PROCESS_PARAMETER_FORMDATA = "PROCESS_PARAMETER_FORMDATA";

	public ProcessStepTriggerEvent(UserContext uc, HashMap hash) {
		super();
		me = uc;
		parameters = hash;
	}

	public boolean execute() {

		return false;
	}

	/* getter method */

	public Long getTaskId() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_TASKID) != null) {
			taskId = Long.parseLong(parameters.get(PROCESS_PARAMETER_TASKID).toString());
		}
		return taskId;
	}

	public Long getInstanceId() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_INSTANCEID) != null) {
			instanceId = Long.parseLong(parameters.get(PROCESS_PARAMETER_INSTANCEID).toString());
		}
		return instanceId;
	}

	public Long getExcutionId() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_EXECUTEID) != null) {
			excutionId = Long.parseLong(parameters.get(PROCESS_PARAMETER_EXECUTEID).toString());
		}
		return excutionId;
	}

	public String getActDefId() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_ACTDEFID) != null) {
			actDefId = (String) parameters.get(PROCESS_PARAMETER_ACTDEFID).toString();
		}
		return actDefId;
	}

	public String getActStepId() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_ACTDEFSTEPID) != null) {
			actStepId = (String) parameters.get(PROCESS_PARAMETER_ACTDEFSTEPID).toString();
		}
		return actStepId;
	}

	public HashMap getFormData() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_FORMDATA) != null) {
			// The stored value must itself be a HashMap; any other map type causes a
			// ClassCastException.
			formData = (HashMap) parameters.get(PROCESS_PARAMETER_FORMDATA);
		}
		return formData;
	}

	public String getTableName() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_TABLENAME) != null) {
			// Cast rather than toString, so a table name value that is not a String throws
			// ClassCastException.
			tableName = (String) parameters.get(PROCESS_PARAMETER_TABLENAME);
		} else {
			// Fallback path: form id to form model to metadata id to metadata entity name; any
			// null link along the way leaves tableName at its previous value, null on a first
			// call.
			if (getFormId() != null) {
				if (sysEngineIFormService == null) {
					SpringBeanUtil.getInstance();
					sysEngineIFormService = (SysEngineIFormService) SpringBeanUtil.getBean("sysEngineIFormService");
				}
				// getFormId rereads the map here, so it returns the same value as the check above
				// unless the map changed in between.
				SysEngineIform formModel = sysEngineIFormService.getModel(getFormId());
				if (formModel != null) {
					if (sysEngineMetadataDAO == null) {
						SpringBeanUtil.getInstance();
						sysEngineMetadataDAO = (SysEngineMetadataDAO) SpringBeanUtil.getBean("sysEngineMetadataDAO");
					}
					SysEngineMetadata metadata = sysEngineMetadataDAO.getModel(formModel.getMetadataid());
					if (metadata != null) {
						tableName = metadata.getEntityname();
					}
				}

			}
		}
		return tableName;
	}

	public Long getFormId() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_FORMID) != null) {
			formId = Long.parseLong(parameters.get(PROCESS_PARAMETER_FORMID).toString());
		}
		return formId;
	}

	public UserContext getUserContext() {
		return me;
	}

	/**
	 * Same parse-and-cache rule as the other id getters; a non-numeric value throws
	 * NumberFormatException.
	 */
	public Long getProDefId() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_PRODEFID) != null) {
			proDefId = Long.parseLong(parameters.get(PROCESS_PARAMETER_PRODEFID).toString());
		}
		return proDefId;
	}
}
