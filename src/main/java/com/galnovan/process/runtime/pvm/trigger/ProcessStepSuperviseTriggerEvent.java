/*
 * Carries the user context and parameter map for a step supervise trigger. It reads task,
 * instance, execution, activity definition and step ids from the map by the key constants, and
 * hands back the ProcessStepSupervise object stored under SUPERVISE_EXECUTE_MODEL. The getters
 * need no ordering: each consults the map afresh, and the id getters remember the last value
 * found. execute performs no work and returns false.
 */
package com.galnovan.process.runtime.pvm.trigger;

import com.galnovan.core.engine.trigger.interceptor.TriggerEventInterface;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.process.definition.step.model.ProcessStepSupervise;

import java.util.HashMap;

public class ProcessStepSuperviseTriggerEvent implements TriggerEventInterface {

	private UserContext me;
	private HashMap parameters;

	private Long taskId;
	private Long instanceId;
	private Long excutionId;
	private String actDefId;
	private String actStepId;
	private String owner;

	public static final String PROCESS_PARAMETER_INSTANCEID = "PROCESS_PARAMETER_INSTANCEID";

	public static final String PROCESS_PARAMETER_TASKID = "PROCESS_PARAMETER_TASKID";

	public static final String PROCESS_PARAMETER_EXECUTEID = "PROCESS_PARAMETER_EXECUTEID";

	public static final String PROCESS_PARAMETER_ACTDEFID = "PROCESS_PARAMETER_ACTDEFID";
	
	public static final String PROCESS_PARAMETER_ACTDEFSTEPID = "PROCESS_PARAMETER_ACTDEFSTEPID";
	
	public static final String SUPERVISE_EXECUTE_MODEL = "SUPERVISE_EXECUTE_MODEL";

	
	public ProcessStepSuperviseTriggerEvent(UserContext uc, HashMap hash) {
		super();
		me = uc;
		parameters = hash;
	}

	public boolean execute() {
		
		return false;
	}

	/* getter method */
	
	public Long getTaskId() {
		// Numeric ids are parsed from toString, so a stored Long 7 or String "7" both yield 7; a
		// key that disappears after one successful read still returns the earlier value.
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
			actDefId = parameters.get(PROCESS_PARAMETER_ACTDEFID).toString();
		}
		return actDefId;
	}
	
	public String getActStepId() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_ACTDEFSTEPID) != null) {
			actStepId = parameters.get(PROCESS_PARAMETER_ACTDEFSTEPID).toString();
		}
		return actStepId;
	}

	/**
	 * Unlike the id getters this keeps no field: it returns null whenever the map or key is
	 * absent, and throws ClassCastException if the stored object is not a ProcessStepSupervise.
	 */
	public ProcessStepSupervise getSuperviseModel(){
		ProcessStepSupervise supervise=null;
		if(parameters!=null&&parameters.get(SUPERVISE_EXECUTE_MODEL)!=null){
			supervise = (ProcessStepSupervise) parameters.get(SUPERVISE_EXECUTE_MODEL);
		}
		return supervise;
		
	}
	
	public UserContext getUserContext(){
		return me;
	}
}
