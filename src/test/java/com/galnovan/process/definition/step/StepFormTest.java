/*
 * Binds forms to usertask1 of the model keyed stepform and checks how the bindings behave. The
 * test covers the default flag, the list order, loading a binding, the rights and map pages, and
 * deletion. It then sets hidden and read-only rights on fields of the bound form and reads them
 * back from the rendered field map. A save or load that lacks the model and step ids answers
 * error.
 */
package com.galnovan.process.definition.step;

import com.galnovan.process.definition.step.action.ProcessStepFormAction;
import com.galnovan.process.definition.step.action.ProcessStepFormMapAction;
import com.galnovan.process.definition.step.model.ProcessStepForm;

/** Jobs 17 and 18: the seeded form bound to a step, and the rights on its fields. */
public class StepFormTest extends StepTestCase {
	protected String processKey() {
		return "stepform";
	}

	/**
	 * Puts the fixed model, step, bind-type and isModify fields first and appends the caller's
	 * form fields, so each save only names its own form.
	 */
	private String[] form(String... params) {
		String[] all = { "model.actDefId", model.getActDefId(), "model.prcDefId", prcDefId, "model.actStepId", "usertask1",
				"model.bindType", "0", "model.isModify", "0" };
		String[] r = new String[all.length + params.length];
		System.arraycopy(all, 0, r, 0, all.length);
		System.arraycopy(params, 0, r, all.length, params.length);
		return r;
	}

	public void testBindFormAndSetFieldRights() throws Exception {
		assertTrue(write("/sysFlowDef_stepFormSet!loadformTree.action").contains("\"name\":\"请假申请单\""));
		ProcessStepFormAction add = action("loadform", "/sysFlowDef_stepFormSet!openAddForm.action", keys("usertask1"));
		// A new binding starts with the IFORM bind type.
		assertEquals(ProcessStepForm.FORM_BIND_TYPE_IFORM, add.getModel().getBindType());
		assertEquals("ok", write("/sysFlowDef_stepFormSet!save.action", form("model.formid", "1", "model.formname", "请假申请单", "model.isDef", "1")));
		assertEquals("ok", write("/sysFlowDef_stepFormSet!save.action", form("model.formid", "160", "model.formname", "委托申请单", "model.isDef", "0")));
		// A save without the definition, model and step ids reports error.
		assertEquals("error", write("/sysFlowDef_stepFormSet!save.action", "model.formid", "1", "model.isDef", "0"));
		ProcessStepFormAction list = action("load", "/sysFlowDef_stepFormSet!load.action", keys("usertask1", "pageindex", "2"));
		assertEquals(2, list.getFormList().size());
		// The form saved first is listed first.
		ProcessStepForm leave = list.getFormList().get(0);
		assertEquals("请假申请单", leave.getFormname());
		String id = String.valueOf(leave.getId());
		assertEquals("ok", write("/sysFlowDef_stepFormSet!save.action", "model.actDefId", model.getActDefId(), "model.prcDefId", prcDefId,
				"model.actStepId", "usertask2", "model.bindType", "0", "model.formid", "1", "model.formname", "请假申请单", "model.isDef", "1"));
		write("/cacheRefresh.action"); // the default of another step leaves this step's default
		// The form saved first on usertask1 still carries isDef 1 after another step gets a
		// default.
		assertEquals(Long.valueOf(1), ((ProcessStepFormAction) action("load", "/sysFlowDef_stepFormSet!load.action", keys("usertask1", "pageindex", "2")))
				.getFormList().get(0).getIsDef());

		// moveDown answers with the orderIndex result and swaps the two forms, so the leave form
		// moves to second place.
		action("orderIndex", "/sysFlowDef_stepFormSet!moveDown.action", keys("usertask1", "id", id));
		list = action("load", "/sysFlowDef_stepFormSet!load.action", keys("usertask1", "pageindex", "2"));
		assertEquals(leave.getId(), list.getFormList().get(1).getId());
		assertEquals("请假申请单", ((ProcessStepFormAction) action("loadform", "/sysFlowDef_stepFormSet!loadform.action", keys("usertask1", "id", id)))
				.getModel().getFormname());
		// Loading a binding by id alone, without the step keys, gives error.
		action("error", "/sysFlowDef_stepFormSet!loadform.action", "id", id);
		// The map page defaults to the HIDDEN map type.
		assertEquals("HIDDEN", ((ProcessStepFormAction) action("showFormMap", "/sysFlowDef_stepFormSet!showFormMap.action")).getMapType());
		action("authority", "/sysFlowDef_stepFormSet!showAuthority.action", "id", id);

		String map = ((ProcessStepFormMapAction) action("success", "/sysFlowDef_stepFormMap!load.action", keys("usertask1", "formId", id))).getMaplist();
		assertTrue(map.contains("value=\"1|DAYS\""));
		// Fields hidden on the form itself are not offered in the rights map.
		assertFalse("a hidden field of the form can't be set", map.contains("value=\"1|USERID\""));
		// A repeated fieldItem sets several fields in one call. Each value has the same shape as
		// the checkbox values in the map.
		action("success", "/sysFlowDef_stepFormMap!setHiddenStatus.action", keys("usertask1", "formId", id, "fieldItem", "1|DAYS", "fieldItem", "1|REASON"));
		action("success", "/sysFlowDef_stepFormMap!setReadOnlyStatus.action", keys("usertask1", "formId", id, "fieldItem", "1|DAYS"));
		map = ((ProcessStepFormMapAction) action("success", "/sysFlowDef_stepFormMap!load.action", keys("usertask1", "formId", id))).getMaplist();
		// DAYS was set hidden and then read-only, and it shows read-only, so the later right
		// replaces the earlier one. REASON keeps hidden.
		assertTrue(map.replaceAll("(?s).*1\\|DAYS(.*?)</tr>.*", "$1").contains("只读"));
		assertTrue(map.replaceAll("(?s).*1\\|REASON(.*?)</tr>.*", "$1").contains("隐藏"));
		// Without the step keys, no map is built.
		assertNull(((ProcessStepFormMapAction) action("success", "/sysFlowDef_stepFormMap!load.action", "formId", id)).getMaplist());

		action("delete", "/sysFlowDef_stepFormSet!delItem.action", keys("usertask1", "id", id));
		// The delete leaves one form bound to the step.
		assertEquals(1, ((ProcessStepFormAction) action("load", "/sysFlowDef_stepFormSet!load.action", keys("usertask1", "pageindex", "2"))).getFormList().size());
	}
}
