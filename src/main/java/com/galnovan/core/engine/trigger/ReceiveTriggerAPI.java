package com.galnovan.core.engine.trigger;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.galnovan.core.engine.trigger.interceptor.TriggerReceiveEventInterface;
import com.galnovan.core.engine.trigger.model.BaseTriggerModel;
import com.galnovan.core.organization.context.UserContext;

/**
 * Runs the triggers of receive steps (TriggerReceiveEventInterface) the way TriggerAPI runs the
 * others, and asks them who handles the next step.
 */
public class ReceiveTriggerAPI extends TriggerAPI {
	private static final Logger log = LoggerFactory.getLogger(ReceiveTriggerAPI.class);
	private static final ReceiveTriggerAPI instance = new ReceiveTriggerAPI();

	public static ReceiveTriggerAPI getInstance() {
		return instance;
	}

	protected boolean execute(Object trigger) {
		return ((TriggerReceiveEventInterface) trigger).execute();
	}

	/** The next handler that a newly built trigger names (without running it), or null when it can't be built. */
	public String getNextUserEvent(BaseTriggerModel model, UserContext uc, String mode, HashMap params, long instanceId) {
		try {
			return ((TriggerReceiveEventInterface) build(model, uc, params)).getNextUserId();
		} catch (Exception e) {
			log.error("trigger " + model.getClassName() + " failed", e);
			return null;
		}
	}
}
