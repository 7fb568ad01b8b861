/*
 * Wraps the user context and raw parameter map given for a step-receive trigger. It offers typed
 * views of the process instance, execution, activity definition and step ids, read from that map
 * under the public key constants. Each id getter rereads the map when called, so the getters can
 * be called in any order. execute does nothing and reports false, and the next user id is held
 * apart from the map through its setter.
 */
package com.galnovan.process.runtime.pvm.trigger;

import com.galnovan.core.engine.trigger.interceptor.TriggerReceiveEventInterface;
import com.galnovan.core.organization.context.UserContext;

import java.util.HashMap;

public class ProcessStepReceiveTriggerEvent implements TriggerReceiveEventInterface {

	private UserContext me;
	private HashMap parameters;

	private Long instanceId;
	private Long excutionId;
	private String actDefId;
	private String actStepId;
	private String owner;
	private String nextUserId; //处理人id

	public static final String PROCESS_PARAMETER_INSTANCEID = "PROCESS_PARAMETER_INSTANCEID";

	public static final String PROCESS_PARAMETER_EXECUTEID = "PROCESS_PARAMETER_EXECUTEID";

	public static final String PROCESS_PARAMETER_ACTDEFID = "PROCESS_PARAMETER_ACTDEFID";
	
	public static final String PROCESS_PARAMETER_ACTDEFSTEPID = "PROCESS_PARAMETER_ACTDEFSTEPID";

	public static final String PROCESS_PARAMETER_NEXT_USERID = "PROCESS_PARAMETER_NEXT_USERID";


	
	public ProcessStepReceiveTriggerEvent(UserContext uc, HashMap hash) {
		super();
		me = uc;
		parameters = hash;
	}

	public boolean execute() {
		
		return false;
	}

	/* getter method */
	

	public Long getInstanceId() {
		// A key found here overwrites the cached field; a missing key or null map leaves whatever
		// an earlier call stored, null at first. The value's text must parse as a long, e.g. "42"
		// or 42L, or NumberFormatException escapes.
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


	public String getNextUserId() {
		return nextUserId;
	}

	public void setNextUserId(String nextUserId) {
		this.nextUserId = nextUserId;
	}

	public UserContext getUserContext(){
		return me;
	}
}
