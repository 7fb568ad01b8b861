package com.galnovan.core.engine.trigger;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.galnovan.commons.ClassReflect;
import com.galnovan.core.engine.trigger.interceptor.TriggerEventInterface;
import com.galnovan.core.engine.trigger.model.BaseTriggerModel;
import com.galnovan.core.organization.context.UserContext;

/**
 * Runs the trigger class that a trigger setting names (BaseTriggerModel.getClassName()): the class
 * is built with its (UserContext, HashMap) constructor and its execute() decides whether the action
 * that fired it goes on.
 */
public class TriggerAPI {
	private static final Logger log = LoggerFactory.getLogger(TriggerAPI.class);
	private static final TriggerAPI instance = new TriggerAPI();
	private static final String PROCESS_PARAMETER_INSTANCEID = "PROCESS_PARAMETER_INSTANCEID";

	protected TriggerAPI() {
	}

	public static TriggerAPI getInstance() {
		return instance;
	}

	/**
	 * Runs the trigger for the instance, whose id goes into the parameters when they have none.
	 * "synchronous" answers what execute() answered, and false when the class can't be found, built
	 * or run; any other mode runs it on a thread of its own and answers true.
	 */
	public boolean excuteEvent(final BaseTriggerModel model, final UserContext uc, String mode, HashMap params, Long instanceId) {
		final HashMap parameters = params == null ? new HashMap() : params;
		if (!parameters.containsKey(PROCESS_PARAMETER_INSTANCEID)) {
			parameters.put(PROCESS_PARAMETER_INSTANCEID, instanceId);
		}
		if (!"synchronous".equals(mode)) {
			new Thread(() -> run(model, uc, parameters)).start();
			return true;
		}
		return run(model, uc, parameters);
	}

	private boolean run(BaseTriggerModel model, UserContext uc, HashMap params) {
		try {
			return execute(build(model, uc, params));
		} catch (Exception e) {
			log.error("trigger " + model.getTiggerType() + " " + model.getClassName() + " failed", e);
			return false;
		}
	}

	/** Runs a built trigger. */
	protected boolean execute(Object trigger) {
		return ((TriggerEventInterface) trigger).execute();
	}

	/** A new instance of the model's trigger class for the user and parameters. */
	protected Object build(BaseTriggerModel model, UserContext uc, HashMap params) throws Exception {
		return ClassReflect.getConstructor(model.getClassName(), new Class[] { UserContext.class, HashMap.class })
				.newInstance(uc, params);
	}
}
