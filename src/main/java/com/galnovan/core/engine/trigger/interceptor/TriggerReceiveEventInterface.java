package com.galnovan.core.engine.trigger.interceptor;

/**
 * A trigger class of a receive step that ReceiveTriggerAPI runs: built with a (UserContext,
 * HashMap) constructor like TriggerEventInterface, it can also name who handles the next step.
 */
public interface TriggerReceiveEventInterface {
	/** Runs the trigger; false stops the action that fired it. */
	boolean execute();

	/** The user id of the next step's handler, or null to leave it to the route. */
	String getNextUserId();
}
