/*
 * Drives TriggerAPI and ReceiveTriggerAPI with two nested trigger classes named in a
 * BaseTriggerModel. The API builds the named class from a user context and a parameter map and
 * calls execute; for receive triggers it also asks for the next user id. The static field received
 * lets a test inspect the map the API handed over, including the instance id the API adds to it.
 */
package com.galnovan.core.engine.trigger;

import java.util.HashMap;

import junit.framework.TestCase;

import com.galnovan.core.engine.trigger.interceptor.TriggerEventInterface;
import com.galnovan.core.engine.trigger.interceptor.TriggerReceiveEventInterface;
import com.galnovan.core.engine.trigger.model.BaseTriggerModel;
import com.galnovan.core.organization.context.UserContext;

/** The trigger APIs build the class a trigger setting names and run it. */
public class TriggerAPITest extends TestCase {
	/**
	 * Static because the API, not the test, creates the Answer instance; each constructor call
	 * overwrites it.
	 */
	static HashMap received;

	/** Lets the action go on when the parameter ANSWER is "yes". */
	public static class Answer implements TriggerEventInterface {
		private final HashMap params;

		public Answer(UserContext uc, HashMap params) {
			this.params = params;
			received = params;
		}

		public boolean execute() {
			// With the constant first, a missing ANSWER gives false instead of a
			// NullPointerException.
			return "yes".equals(params.get("ANSWER"));
		}
	}

	/** Names the parameter NEXT as the next handler. */
	public static class Receive implements TriggerReceiveEventInterface {
		private final HashMap params;

		public Receive(UserContext uc, HashMap params) {
			this.params = params;
		}

		public boolean execute() {
			return true;
		}

		public String getNextUserId() {
			// Null when NEXT is absent.
			return (String) params.get("NEXT");
		}
	}

	private static BaseTriggerModel model(Class<?> type) {
		BaseTriggerModel model = new BaseTriggerModel();
		// With no class, the setting names a class the test expects not to load, for the
		// cannot-run cases.
		model.setClassName(type == null ? "com.galnovan.NoSuchTrigger" : type.getName());
		return model;
	}

	private static HashMap params(String key, Object value) {
		HashMap params = new HashMap();
		params.put(key, value);
		return params;
	}

	public void testTheNamedClassDecides() {
		TriggerAPI api = TriggerAPI.getInstance();
		assertTrue(api.excuteEvent(model(Answer.class), null, "synchronous", params("ANSWER", "yes"), 7L));
		// The instance id passed to excuteEvent reaches the trigger's map as the Long 7 under
		// PROCESS_PARAMETER_INSTANCEID.
		assertEquals(7L, received.get("PROCESS_PARAMETER_INSTANCEID"));
		assertFalse(api.excuteEvent(model(Answer.class), null, "synchronous", params("ANSWER", "no"), 7L));
		// Asynchronous mode returns true even though this trigger answers no, because its result
		// is not waited for.
		assertTrue("not waited for", api.excuteEvent(model(Answer.class), null, "asynchronous", params("ANSWER", "no"), 7L));
	}

	public void testTriggersThatCannotRunStopTheAction() {
		assertFalse(TriggerAPI.getInstance().excuteEvent(model(null), null, "synchronous", null, 7L));
		// ReceiveTriggerAPI runs this same class with null parameters, so the false here comes
		// from TriggerAPI refusing the class, not from the missing map.
		assertFalse(TriggerAPI.getInstance().excuteEvent(model(Receive.class), null, "synchronous", null, 7L));
		assertNull(ReceiveTriggerAPI.getInstance().getNextUserEvent(model(null), null, "synchronous", null, 7L));
	}

	public void testReceiveTriggerNamesTheNextHandler() {
		ReceiveTriggerAPI api = ReceiveTriggerAPI.getInstance();
		// The next handler is whatever NEXT holds, and ReceiveTriggerAPI's excuteEvent returns
		// Receive.execute's true.
		assertEquals("LISI", api.getNextUserEvent(model(Receive.class), null, "synchronous", params("NEXT", "LISI"), 7L));
		assertTrue(api.excuteEvent(model(Receive.class), null, "synchronous", null, 7L));
	}
}
