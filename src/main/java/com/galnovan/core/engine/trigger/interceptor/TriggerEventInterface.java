package com.galnovan.core.engine.trigger.interceptor;

/**
 * A trigger class that TriggerAPI runs: built with a (UserContext, HashMap) constructor, the map
 * holding the PROCESS_PARAMETER_* values of the event.
 */
public interface TriggerEventInterface {
	/** Runs the trigger; false stops the action that fired it. */
	boolean execute();
}
