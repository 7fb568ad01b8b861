package com.galnovan.process.definition.step;

import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.opensymphony.xwork2.ActionProxy;

/** The sample process deployed once per test class; K3 keys of its first user task "usertask1". */
public abstract class StepTestCase extends ProcessTestCase {
	private static String deployedKey;
	private static ProcessDefDeploy deployed;
	protected ProcessDefDeploy model;
	protected String prcDefId;

	/** The process key of the test class. */
	protected abstract String processKey();

	protected void setUp() throws Exception {
		super.setUp();
		if (!processKey().equals(deployedKey)) {
			deployed = deploySample(processKey());
			deployedKey = processKey();
		} else {
			login("ADMIN");
		}
		model = deployed;
		prcDefId = String.valueOf(model.getId());
	}

	/** The three step keys of the step, then the given parameters. */
	protected String[] keys(String step, String... params) {
		String[] all = new String[6 + params.length];
		String[] k = { "actDefId", model.getActDefId(), "prcDefId", prcDefId, "actStepDefId", step };
		System.arraycopy(k, 0, all, 0, 6);
		System.arraycopy(params, 0, all, 6, params.length);
		return all;
	}

	/** Runs the action, checks its result name and returns the action. */
	@SuppressWarnings("unchecked")
	protected <T> T action(String result, String uri, String... params) throws Exception {
		ActionProxy proxy = proxy(uri, params);
		assertEquals(result, proxy.execute());
		return (T) proxy.getAction();
	}
}
