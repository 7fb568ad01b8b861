/*
 * Sets form 1 as the main, editable form of the sample's draft step, hides one field and makes
 * another read-only, then starts the process and opens and saves the task's form page. The page's
 * field list follows these rights, the save stores only editable fields as the instance's data,
 * and another user gets the page read-only. The second test adds a step summary and checks the
 * desk's link to a task that was just launched.
 */
package com.galnovan.process.runtime;

import java.util.HashMap;
import java.util.List;

import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.action.ProcessStepFormAction;
import com.galnovan.process.launchcenter.action.LaunchCenterAction;
import com.galnovan.process.runtime.action.ProcessRuntimeFormAction;
import com.galnovan.sdk.ProcessAPI;
import com.opensymphony.xwork2.ActionProxy;

/** The task's form page (loadProcessFormPage): the step's main form under its field rights, saved as the instance's data. */
public class ProcessFormPageTest extends ProcessTestCase {
	/**
	 * Runs the action and returns it without checking the result code, because tests read its
	 * properties instead.
	 */
	private Object action(String uri, String... params) throws Exception {
		ActionProxy p = proxy(uri, params);
		p.execute();
		return p.getAction();
	}

	/** The shown fields by name: true for an input, false for text. */
	private HashMap<String, Object> shown(ProcessRuntimeFormAction page) {
		// A later field with the same name overwrites an earlier one; hidden fields are absent, so
		// containsKey tells them apart.
		HashMap<String, Object> shown = new HashMap<String, Object>();
		for (HashMap<String, Object> field : page.getFields()) {
			shown.put((String) field.get("name"), field.get("modify"));
		}
		return shown;
	}

	public void testFormUnderStepRightsSaved() throws Exception {
		ProcessDefDeploy deploy = deploySample("formpage");
		// k holds the three key pairs shared by the step-form actions, and k[3] is the deployment
		// id.
		String[] k = { "actDefId", deploy.getActDefId(), "prcDefId", String.valueOf(deploy.getId()), "actStepDefId", "usertask1" };
		write("/sysFlowDef_stepFormSet!save.action", "model.actDefId", deploy.getActDefId(), "model.prcDefId", k[3], "model.actStepId",
				"usertask1", "model.bindType", "0", "model.formid", "1", "model.formname", "请假申请单", "model.isDef", "1", "model.isModify", "1");
		// Page 2 of the load action is expected to list the binding just saved first; its id, not
		// form 1, keys the field rights.
		String stepFormId = String.valueOf(((ProcessStepFormAction) action("/sysFlowDef_stepFormSet!load.action", k[0], k[1], k[2], k[3], k[4], k[5], "pageindex", "2")).getFormList().get(0).getId());
		// fieldItem joins the form id and the field name with a pipe.
		action("/sysFlowDef_stepFormMap!setHiddenStatus.action", k[0], k[1], k[2], k[3], k[4], k[5], "formId", stepFormId, "fieldItem", "1|REASON");
		action("/sysFlowDef_stepFormMap!setReadOnlyStatus.action", k[0], k[1], k[2], k[3], k[4], k[5], "formId", stepFormId, "fieldItem", "1|DAYS");
		login("ZHANGSAN");
		String taskId = ((LaunchCenterAction) action("/launchCenter!startProcess.action", "actProcDefId", deploy.getActDefId())).getTaskId();

		ProcessRuntimeFormAction page = (ProcessRuntimeFormAction) action("/loadProcessFormPage.action", "taskId", taskId);
		assertEquals("请假申请单", page.getFormTitle());
		HashMap<String, Object> shown = shown(page);
		// STARTDATE stays an input, DAYS is read-only text, USERNAME is shown as text, and the
		// hidden REASON and the unlisted USERID are absent.
		assertEquals(Boolean.TRUE, shown.get("STARTDATE"));
		assertEquals(Boolean.FALSE, shown.get("DAYS"));
		assertEquals(Boolean.FALSE, shown.get("USERNAME"));
		assertFalse(shown.containsKey("REASON") || shown.containsKey("USERID"));

		// DAYS and REASON are posted anyway; the save drops fields the step does not let the user
		// edit.
		page = (ProcessRuntimeFormAction) action("/loadProcessFormPage!save.action", "taskId", taskId, "STARTDATE", "2026-01-05", "DAYS", "9", "REASON", "x");
		HashMap data = ProcessAPI.getInstance().getFromData(Long.valueOf(page.getInstanceId()), EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
		// Compared by prefix because the stored value may carry a time part.
		assertTrue(String.valueOf(data.get("STARTDATE")).startsWith("2026-01-05"));
		assertNull(data.get("DAYS"));
		assertNull(data.get("REASON"));
		List<HashMap<String, Object>> fields = page.getFields();
		// The reloaded field list carries the saved value.
		assertTrue(fields.toString(), fields.toString().contains("2026-01-05"));

		login("LISI");
		assertFalse("only the task's assignee edits", ((ProcessRuntimeFormAction) action("/loadProcessFormPage.action", "taskId", taskId)).isModify());
	}

	/** A task just launched has no form data yet: the desk still links it (by its title) to its form page. */
	public void testLaunchedTaskOpensFromDesk() throws Exception {
		ProcessDefDeploy deploy = deploySample("formdesk");
		write("/sysFlowDef_stepFormSet!save.action", "model.actDefId", deploy.getActDefId(), "model.prcDefId", String.valueOf(deploy.getId()),
				"model.actStepId", "usertask1", "model.bindType", "0", "model.formid", "1", "model.formname", "请假申请单", "model.isDef", "1");
		// Adds a summary field to the step; the task has no form data yet, so the desk link shows
		// its title instead.
		write("/processStepSummary!save.action", "actDefId", deploy.getActDefId(), "prcDefId", String.valueOf(deploy.getId()), "actStepDefId",
				"usertask1", "fieldNames", "[{formid:1,metadataid:1,fieldName:'REASON',fieldTitle:'事由'}]");
		login("ZHANGSAN");
		String taskId = ((LaunchCenterAction) action("/launchCenter!startProcess.action", "actProcDefId", deploy.getActDefId())).getTaskId();
		String desk = ((com.galnovan.process.desk.batch.action.ProcessDeskBatchHandleAction) action("/processDeskBatchHandle!index.action")).getContent();
		// The link calls openProcess with the definition id, two numeric ids and the task id,
		// wrapping non-empty text.
		assertTrue(desk, desk.matches("(?s).*openProcess\\('" + deploy.getActDefId() + "',\\d+,\\d+," + taskId + "\\)\">[^<]+</a>.*"));
	}
}
