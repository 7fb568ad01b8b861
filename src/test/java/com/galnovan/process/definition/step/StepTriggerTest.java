/*
 * Exercises three kinds of per-step settings on the "steptrigger" sample: supervisors with delay
 * times, Java triggers keyed by event type, and the script trigger that two different action names
 * read and write. Saves go through write() with model.* fields built by step(). Loads, edits,
 * moves and deletes go through action() with the key arrays of StepTestCase. Within each test the
 * later calls depend on rows saved earlier, and the receive-task URLs reuse the same action
 * classes for receivetask1 on their own toolbar tab.
 */
package com.galnovan.process.definition.step;

import java.util.List;

import com.galnovan.process.definition.step.action.ProcessStepScriptTriggerAction;
import com.galnovan.process.definition.step.service.ProcessStepScriptTriggerService;
import com.galnovan.process.definition.step.action.ProcessStepSuperviseAction;
import com.galnovan.process.definition.step.action.ProcessStepTriggerAction;
import com.galnovan.process.definition.step.action.StepJsTriggerAction;
import com.galnovan.process.definition.step.model.ProcessStepSupervise;
import com.galnovan.process.definition.step.model.ProcessStepTrigger;
import com.galnovan.process.definition.step.service.ProcessStepTriggerService;

/** Jobs 22–24: supervisors and timed handling, Java triggers and the script trigger of a step. */
public class StepTriggerTest extends StepTestCase {
	/**
	 * A key of its own, so this class gets a deployment separate from the other step tests.
	 */
	protected String processKey() {
		return "steptrigger";
	}

	/**
	 * Prefixes the step keys with model.* so that the save actions bind them to the record. The
	 * step id goes to model.actStepId, unlike keys(), which uses actStepDefId.
	 */
	private String[] step(String stepId, String... params) {
		String[] k = { "model.actDefId", model.getActDefId(), "model.prcDefId", prcDefId, "model.actStepId", stepId };
		String[] r = new String[k.length + params.length];
		System.arraycopy(k, 0, r, 0, k.length);
		System.arraycopy(params, 0, r, k.length, params.length);
		return r;
	}

	@SuppressWarnings("unchecked")
	public void testSupervisorsAndTimedHandling() throws Exception {
		// openAddSupervise needs all three step keys and answers error when only actDefId is sent.
		action("loadform", "/sysFlowDef_stepSupervise!openAddSupervise.action", keys("usertask1"));
		action("error", "/sysFlowDef_stepSupervise!openAddSupervise.action", "actDefId", model.getActDefId());
		// Two supervisors with different types and delays, 30 and 60, so the move and the loads
		// below can tell them apart by delay.
		assertEquals("ok", write("/sysFlowDef_stepSupervise!save.action", step("usertask1", "model.srType", "1", "model.daleyTime", "30")));
		assertEquals("ok", write("/sysFlowDef_stepSupervise!save.action", step("usertask1", "model.srType", "2", "model.daleyTime", "60")));
		// A save without actDefId, prcDefId and step gives "error" instead of "ok".
		assertEquals("error", write("/sysFlowDef_stepSupervise!save.action", "model.srType", "1"));
		// The list is in save order, so index 1 is the delay-60 supervisor that is moved, edited
		// and deleted below.
		List<ProcessStepSupervise> list = ((ProcessStepSuperviseAction) action("load", "/sysFlowDef_stepSupervise!load.action",
				keys("usertask1", "pageindex", "6"))).getSuperviseList();
		assertEquals(2, list.size());
		String second = String.valueOf(list.get(1).getId());
		// Moving the second supervisor up puts it at index 0, which the check of its delay of 60
		// confirms.
		action("success", "/sysFlowDef_stepSupervise!moveUp.action", keys("usertask1", "id", second));
		list = ((ProcessStepSuperviseAction) action("load", "/sysFlowDef_stepSupervise!load.action", keys("usertask1", "pageindex", "6"))).getSuperviseList();
		assertEquals(Long.valueOf(60), list.get(0).getDaleyTime());
		// loadform by id returns the same record that the list shows.
		assertEquals(Long.valueOf(60), ((ProcessStepSuperviseAction) action("loadform", "/sysFlowDef_stepSupervise!loadform.action",
				keys("usertask1", "id", second))).getModel().getDaleyTime());
		// showAuthority takes only the id, not the step keys.
		action("authority", "/sysFlowDef_stepSupervise!showAuthority.action", "id", second);
		// Deleting the moved supervisor leaves the delay-30 one.
		action("delete", "/sysFlowDef_stepSupervise!delItem.action", keys("usertask1", "id", second));
		assertEquals(1, ((ProcessStepSuperviseAction) action("load", "/sysFlowDef_stepSupervise!load.action", keys("usertask1", "pageindex", "6")))
				.getSuperviseList().size());

		// The receive task's timed-handling page uses the same action class. Its toolbar marks
		// that tab as selected, and the list is empty because nothing was saved for receivetask1.
		ProcessStepSuperviseAction timed = action("load", "/sysFlowDef_receiveTaskStepSupervise!loadReceiveTask.action", keys("receivetask1", "pageindex", "1"));
		assertTrue(timed.getStepToolbar().contains("class='selected'>定时办理设置"));
		assertTrue(timed.getSuperviseList().isEmpty());
	}

	public void testJavaTriggers() throws Exception {
		// The add page carries the map of trigger types, keyed by event code, that edit and list
		// pages use for display names.
		ProcessStepTriggerAction add = action("success", "/sysFlowDef_stepTrigger!add.action", keys("usertask1"));
		assertEquals("(E-01) 流程任务-选择办理人前", add.getTrigerTypeList().get("TRAN_BEFOR"));
		action("error", "/sysFlowDef_stepTrigger!add.action", "actDefId", model.getActDefId());
		// Loading before any trigger exists still gives success, so an empty list is not an error.
		action("success", "/sysFlowDef_stepTrigger!load.action", keys("usertask1", "pageindex", "7")); // no trigger yet
		// A trigger whose eventParam names a class that exists; the service lookup below finds it
		// by actDefId, numeric prcDefId, step and event type.
		assertEquals("ok", write("/sysFlowDef_stepTrigger!save.action", step("usertask1", "model.trigerType", "0", "model.eventType", "TRAN_BEFOR",
				"model.eventParam", "com.galnovan.process.runtime.pvm.impl.trigger.PvmStepTriggerEngine")));
		assertNotNull(((ProcessStepTriggerService) applicationContext.getBean("processStepTriggerService"))
				.getProcessStepTriggerModel(model.getActDefId(), Long.valueOf(prcDefId), "usertask1", "TRAN_BEFOR"));
		// Saving accepts a class name that cannot be found. The check comes only when the list is
		// loaded, as the status field: 1 for an existing class, 0 for a missing one.
		assertEquals("ok", write("/sysFlowDef_stepTrigger!save.action", step("usertask1", "model.trigerType", "0", "model.eventType", "FORM_LOAD",
				"model.eventParam", "com.example.Missing")));
		List<ProcessStepTrigger> list = ((ProcessStepTriggerAction) action("success", "/sysFlowDef_stepTrigger!load.action",
				keys("usertask1", "pageindex", "7"))).getModelList();
		assertEquals(2, list.size());
		// The loop does not assume an order: each trigger's expected status comes from its own
		// eventParam prefix.
		for (ProcessStepTrigger t : list) {
			assertEquals("status tells whether the class exists", t.getEventParam().startsWith("com.example") ? 0L : 1L, t.getStatus().longValue());
		}
		// The missing-class trigger is picked by its prefix for the same reason.
		ProcessStepTrigger missing = list.get(0).getEventParam().startsWith("com.example") ? list.get(0) : list.get(1);
		// The display name is filled in from the trigger-type map for the FORM_LOAD code.
		assertEquals("(E-04) 流程表单加载前", missing.getEventTypeName_t());
		assertEquals("FORM_LOAD", ((ProcessStepTriggerAction) action("success", "/sysFlowDef_stepTrigger!edit.action",
				keys("usertask1", "id", String.valueOf(missing.getId())))).getModel().getEventType());
		// delItem is posted with the id alone and answers "ok" as text.
		assertEquals("ok", write("/sysFlowDef_stepTrigger!delItem.action", "id", String.valueOf(missing.getId())));
		assertEquals(1, ((ProcessStepTriggerAction) action("success", "/sysFlowDef_stepTrigger!load.action", keys("usertask1", "pageindex", "7")))
				.getModelList().size());

		// The receive task stores triggers through its own save URL, with an event type of its
		// own.
		assertEquals("ok", write("/sysFlowDef_receiveTaskStepTrigger!save.action", step("receivetask1", "model.trigerType", "0",
				"model.eventType", "TASK_RECEIVE_IN", "model.eventParam", "com.example.Receive")));
		// Its load page marks the trigger tab as selected and lists the trigger just saved.
		ProcessStepTriggerAction receive = action("success", "/sysFlowDef_receiveTaskStepTrigger!loadReceiveTask.action", keys("receivetask1", "pageindex", "2"));
		assertTrue(receive.getStepToolbar().contains("class='selected'>触发器设置"));
		assertEquals("TASK_RECEIVE_IN", receive.getModelList().get(0).getEventType());
	}

	/**
	 * The step page and the stepJsTrigger page read and write one script-trigger row per step,
	 * found by actDefId, prcDefId and step.
	 */
	public void testScriptTriggerUnderBothNames() throws Exception {
		// Before any save, load returns a blank model with no id rather than failing.
		ProcessStepScriptTriggerAction load = action("success", "/sysFlowDef_stepScriptTrigger_load!load.action", keys("usertask1", "pageindex", "8"));
		assertNull("a blank trigger until one is saved", load.getModel().getId());
		// This save binds model.actStepId, while the load URL takes actStepDefId from keys().
		action("success", "/sysFlowDef_stepScriptTrigger!save.action", "model.actDefId", model.getActDefId(), "model.actStepId", "usertask1",
				"model.prcDefId", prcDefId, "model.initJs", "init();");
		load = action("success", "/sysFlowDef_stepScriptTrigger_load!load.action", keys("usertask1", "pageindex", "8"));
		String id = String.valueOf(load.getModel().getId());
		assertEquals("init();", load.getModel().getInitJs());

		// The other page looks the trigger up by actStepId and returns the row saved above, with
		// the same id.
		StepJsTriggerAction js = action("success", "/stepJsTrigger!load.action", "actDefId", model.getActDefId(), "actStepId", "usertask1", "prcDefId", prcDefId);
		assertEquals(id, String.valueOf(js.getModel().getId()));
		// Posting model.id updates that row, keeping initJs and adding tranJs.
		action("success", "/stepJsTrigger!save.action", "model.id", id, "model.actDefId", model.getActDefId(), "model.actStepId", "usertask1",
				"model.prcDefId", prcDefId, "model.initJs", "init();", "model.tranJs", "check();");
		assertEquals("the tab sees the other page's save", "check();", ((ProcessStepScriptTriggerAction) action("success",
				"/sysFlowDef_stepScriptTrigger_load!load.action", keys("usertask1", "pageindex", "8"))).getModel().getTranJs());
		// Edit on this page finds the row by editId alone.
		assertEquals("check();", ((StepJsTriggerAction) action("success", "/stepJsTrigger!edit.action", "editId", id)).getModel().getTranJs());
		// The step page's edit with only the step keys gives a model without an id.
		assertNull(((ProcessStepScriptTriggerAction) action("success", "/sysFlowDef_stepScriptTrigger!edit.action", keys("usertask1", "pageindex", "8")))
				.getModel().getId());
		((ProcessStepScriptTriggerService) applicationContext.getBean("processStepScriptTriggerService")).remove(model.getActDefId(), model.getId(), "usertask1");
		// After the service removes the row by actDefId, deployment id and step, load is back to a
		// blank model.
		assertNull("a removed trigger is gone", ((ProcessStepScriptTriggerAction) action("success", "/sysFlowDef_stepScriptTrigger_load!load.action",
				keys("usertask1", "pageindex", "8"))).getModel().getId());
	}
}
