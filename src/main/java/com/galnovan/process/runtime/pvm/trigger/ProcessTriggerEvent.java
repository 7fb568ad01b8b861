/*
 * Holds the user context and parameter map for a process-level trigger. It gives typed access to
 * the instance, task, execution and activity definition ids, the forwarding receiver and the form
 * data map, each read from the map under the key constants. Getters reread the map on each call
 * and keep the last value found, so no call order is needed. execute performs no action and
 * returns false.
 */
package com.galnovan.process.runtime.pvm.trigger;

import com.galnovan.core.engine.trigger.interceptor.TriggerEventInterface;
import com.galnovan.core.organization.context.UserContext;

import java.util.HashMap;

public class ProcessTriggerEvent implements TriggerEventInterface {

	private UserContext me;

	private HashMap parameters;

	private Long instanceId;
	private Long taskId;
	private Long excutionId;
	private String actDefId;
	private String receiveUser;
	private String owner;
	private HashMap params;

	public static final String PROCESS_PARAMETER_INSTANCEID = "PROCESS_PARAMETER_INSTANCEID";

	public static final String PROCESS_PARAMETER_TASKID = "PROCESS_PARAMETER_TASKID";

	public static final String PROCESS_PARAMETER_EXECUTEID = "PROCESS_PARAMETER_EXECUTEID";

	public static final String PROCESS_PARAMETER_ACTDEFID = "PROCESS_PARAMETER_ACTDEFID";

	/**
	 * The stored key string is FORWARD_RECEIVE_USER, without the PROCESS_PARAMETER_ prefix the
	 * other keys carry, so producers must use this constant rather than build the name from that
	 * pattern.
	 */
	public static final String PROCESS_PARAMETER_FORWARD_RECEIVE_USER = "FORWARD_RECEIVE_USER";

	public static final String PROCESS_PARAMETER_REBACK_TYPE = "REBACK_TYPE";
	
	public static final String PROCESS_PARAMETER_OTHERPARAM = "PROCESS_PARAMETER_OTHERPARAM";

	public static final String PROCESS_PARAMETER_FORMDATA = "PROCESS_PARAMETER_FORMDATA";
	
	public ProcessTriggerEvent(UserContext uc, HashMap hash) {
		super();
		me = uc;
		parameters = hash;
	}

	public boolean execute() {

		return false;
	}
	
	public UserContext getContext(){
		return me;
	}
	
	public Long getInstanceId() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_INSTANCEID) != null) {
			// Accepts any value whose text parses as a long, e.g. a String "15" gives 15L; other
			// text throws NumberFormatException.
			instanceId = Long.parseLong(parameters.get(PROCESS_PARAMETER_INSTANCEID).toString());
		}
		return instanceId;
	}

	public Long getTaskId() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_TASKID) != null) {
			taskId = Long.parseLong(parameters.get(PROCESS_PARAMETER_TASKID).toString());
		}
		return taskId;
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
	
	public String getReceiveUser() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_FORWARD_RECEIVE_USER) != null) {
			receiveUser = parameters.get(PROCESS_PARAMETER_FORWARD_RECEIVE_USER).toString();
		}
		return receiveUser;
	}

	public String getOwner() {
		return owner;
	}
	
	/**
	 * Reads the form-data key, so params is the HashMap stored under PROCESS_PARAMETER_FORMDATA; a
	 * value that is not a HashMap throws ClassCastException.
	 */
	public HashMap getParams() {
		if (parameters != null && parameters.get(PROCESS_PARAMETER_FORMDATA) != null) {
			params = (HashMap) parameters.get(PROCESS_PARAMETER_FORMDATA);
		}
		return params;
	}

}
