/*
 * Tests three kinds of per-step settings on the model keyed stepbutton. Custom buttons are saved,
 * listed, reordered and deleted through the sysFlowDef_stepDIYBtn and defButton actions, and both
 * act on one shared list. Summary fields are chosen from the form bound to the step. Service-task
 * settings are stored once per model and step. The model, its id and the request helpers come from
 * StepTestCase, and keys adds the step to the request.
 */
package com.galnovan.process.definition.step;

import java.util.List;

import com.galnovan.process.definition.step.action.ProcessStepDIYBtnAction;
import com.galnovan.process.definition.step.action.ProcessStepServiceAction;
import com.galnovan.process.definition.step.action.ProcessStepSummaryAction;
import com.galnovan.process.definition.step.dao.ProcessStepServiceDAO;
import com.galnovan.process.definition.step.model.ProcessStepDefbutton;
import com.galnovan.process.definition.step.model.ProcessStepServiceTask;

/** Jobs 25–27: custom buttons under both names, summary fields and service-task settings of a step. */
public class StepButtonSummaryServiceTest extends StepTestCase {
	/**
	 * Each step test class returns its own key, so their models stay apart.
	 */
	protected String processKey() {
		return "stepbutton";
	}

	/**
	 * Lists usertask1's buttons through the load action with page index 9 and returns the action's
	 * list.
	 */
	private List<ProcessStepDefbutton> buttons() throws Exception {
		return ((ProcessStepDIYBtnAction) action("success", "/sysFlowDef_stepDIYBtn_load!load.action", keys("usertask1", "pageindex", "9"))).getList();
	}

	public void testCustomButtonsUnderBothNames() throws Exception {
		// Opening the add form leaves the model null, so the form starts blank.
		assertNull(((ProcessStepDIYBtnAction) action("success", "/sysFlowDef_stepDIYBtn!add.action", keys("usertask1"))).getModel());
		// Holds the definition, step and model fields shared by both save calls. The pairs are
		// spread into each call one by one.
		String[] k = { "model.actDefId", model.getActDefId(), "model.actStepId", "usertask1", "model.proDefId", prcDefId };
		assertEquals("ok", write("/sysFlowDef_stepDIYBtn!save.action", k[0], k[1], k[2], k[3], k[4], k[5], "model.buttonName", "打印"));
		// A save under the defButton name lands in the same list as the one above, so the list
		// below holds both buttons.
		assertEquals("ok", write("/defButton!save.action", k[0], k[1], k[2], k[3], k[4], k[5], "model.buttonName", "导出"));
		List<ProcessStepDefbutton> list = buttons();
		assertEquals("a button saved on the grid shows on the tab", 2, list.size());
		// The list keeps save order, so the button saved first comes first.
		assertEquals("打印", list.get(0).getButtonName());
		String print = String.valueOf(list.get(0).getId()), export = String.valueOf(list.get(1).getId());

		String grid = write("/defButton!getDefButtonTable.action", keys("usertask1", "page.curPageNo", "1", "page.pageSize", "10"));
		// The grid answers JSON with the total count and an edit call that takes each row's id.
		assertTrue(grid, grid.startsWith("{") && grid.contains("\"totalRecords\":2") && grid.contains("editDefButton(" + print + ")"));
		// Moving the first button down swaps the two. Moving export, now first, down under the
		// other name swaps them back.
		assertEquals("ok", write("/sysFlowDef_stepDIYBtn!moveDown.action", "id", print));
		assertEquals("导出", buttons().get(0).getButtonName());
		assertEquals("ok", write("/defButton!moveDown.action", "id", export));
		assertEquals("打印", buttons().get(0).getButtonName());
		assertEquals("导出", ((ProcessStepDIYBtnAction) action("success", "/sysFlowDef_stepDIYBtn!edit.action", "id", export)).getModel().getButtonName());
		// The rights page of a button fills its select HTML.
		assertNotNull(((ProcessStepDIYBtnAction) action("success", "/sysFlowDef_stepDIYBtn!showAuthority.action", "id", export)).getSelectHtml());
		assertEquals("ok", write("/defButton!del.action", "id", export));
		assertEquals(1, buttons().size());
		// Deleting through either name removes from the same list, so it ends empty.
		assertEquals("ok", write("/sysFlowDef_stepDIYBtn!del.action", "id", print));
		assertTrue(buttons().isEmpty());
	}

	/**
	 * The second save happens after the cache is refreshed. Both buttons must still be listed,
	 * which shows the refreshed list is not kept at the first save.
	 */
	public void testButtonsListedWholeAfterCacheRefresh() throws Exception {
		String[] k = { "model.actDefId", model.getActDefId(), "model.actStepId", "usertask2", "model.proDefId", prcDefId };
		assertEquals("ok", write("/sysFlowDef_stepDIYBtn!save.action", k[0], k[1], k[2], k[3], k[4], k[5], "model.buttonName", "甲"));
		write("/cacheRefresh.action");
		assertEquals("ok", write("/sysFlowDef_stepDIYBtn!save.action", k[0], k[1], k[2], k[3], k[4], k[5], "model.buttonName", "乙"));
		assertEquals(2, ((ProcessStepDIYBtnAction) action("success", "/sysFlowDef_stepDIYBtn_load!load.action", keys("usertask2", "pageindex", "9"))).getList().size());
	}

	public void testSummaryFields() throws Exception {
		String[] k = keys("usertask1");
		// With no form bound to the step yet, the field list is an empty JSON array.
		assertEquals("[]", write("/processStepSummary!showFieldJson.action", k));
		assertEquals("ok", write("/sysFlowDef_stepFormSet!save.action", "model.actDefId", model.getActDefId(), "model.prcDefId", prcDefId,
				"model.actStepId", "usertask1", "model.formid", "1", "model.formname", "请假申请单", "model.bindType", "0", "model.isDef", "1"));
		// The toolbar is built only when the step is named. The call that passes only the
		// definition id gets none.
		assertNotNull(((ProcessStepSummaryAction) action("success", "/process_step_summary.action", keys("usertask1", "pageindex", "10"))).getStepToolbar());
		assertNull(((ProcessStepSummaryAction) action("success", "/process_step_summary.action", "actDefId", model.getActDefId())).getStepToolbar());
		// Before any summary field is saved, the list answers an empty string.
		assertEquals("", write("/processStepSummary!showjson.action", k));
		// The third element has no fieldName, so the save reports error. The two complete elements
		// are still stored, as the add page shows below.
		assertEquals("the element without a field is reported", "error", write("/processStepSummary!save.action", keys("usertask1", "fieldNames",
				"[{formid:1,metadataid:1,fieldName:'DAYS',fieldTitle:'天数'},{formid:1,metadataid:1,fieldName:'REASON',fieldTitle:'事由'},{formid:1}]")));
		// The model id plus one belongs to no stored model, so nothing is listed for it.
		assertEquals("another model's step has none", "", write("/processStepSummary!showjson.action", "actDefId", model.getActDefId(),
				"prcDefId", String.valueOf(model.getId() + 1), "actStepDefId", "usertask1"));
		assertEquals("['DAYS', 'REASON']", ((ProcessStepSummaryAction) action("success", "/processStepSummary!add.action", k)).getFieldsChoosen().toString());
		String json = write("/processStepSummary!showjson.action", k);
		assertTrue(json.contains("\"FORM_TITLE\":\"请假申请单\""));
		// The regex takes the number after the first "ID" in the JSON, which is the DAYS row
		// because it was stored first.
		String days = json.replaceAll("(?s).*?\"ID\":(\\d+).*", "$1");
		assertEquals("ok", write("/processStepSummary!moveBottom.action", keys("usertask1", "id", days)));
		// After moveBottom, DAYS is listed after REASON.
		assertTrue(write("/processStepSummary!showjson.action", k).indexOf("DAYS") > write("/processStepSummary!showjson.action", k).indexOf("REASON"));
		// Without the definition and step ids the move is refused.
		assertEquals("error", write("/processStepSummary!moveTop.action", "id", days));

		ProcessStepSummaryAction item = action("success", "/processStepSummary!showItem.action", "id", days);
		// A summary field saved without a width gets 100.
		assertEquals(Long.valueOf(100), item.getModel().getFieldWidth());
		// The update sends every field back, with the order index taken from the loaded item.
		assertEquals("success", write("/processStepSummary!update.action", "model.id", days, "model.prcDefId", prcDefId, "model.actDefId",
				model.getActDefId(), "model.actStepId", "usertask1", "model.fieldName", "DAYS", "model.fieldTitle", "请假天数", "model.fieldWidth", "80",
				"model.isLink", "0", "model.formid", "1", "model.metadataid", "1", "model.orderIndex", String.valueOf(item.getModel().getOrderIndex())));
		assertTrue(write("/processStepSummary!showjson.action", k).contains("\"请假天数\""));
		assertEquals("success", write("/processStepSummary!delete.action", "ids", days));
		assertFalse(write("/processStepSummary!showjson.action", k).contains("DAYS"));
		// Once a form is bound, the field list offers its fields, such as STARTDATE, instead of
		// the earlier empty array.
		assertTrue(write("/processStepSummary!showFieldJson.action", k).contains("\"fieldname\":\"STARTDATE\""));
	}

	public void testServiceTaskSettings() throws Exception {
		// The index opens on the basic settings tab with the model already filled in with the step
		// id.
		ProcessStepServiceAction index = action("success", "/process_step_service_index.action", keys("receivetask1"));
		assertTrue(index.getSelectHtml().contains("class='selected'>基本设置"));
		assertEquals("receivetask1", index.getModel().getActStepId());
		assertEquals("success", write("/processStepService!save.action", "model.actDefId", model.getActDefId(), "model.prcDefId", prcDefId,
				"model.actStepId", "receivetask1", "model.nextStepId", "endevent1", "model.nextUser", "ADMIN"));
		// This save carries no definition or step ids. The row count and user checked below show
		// that it neither adds nor changes a row.
		assertEquals("success", write("/processStepService!save.action", "model.nextUser", "LISI"));
		List<ProcessStepServiceTask> saved = ((ProcessStepServiceDAO) applicationContext.getBean("processStepServiceDAO"))
				.getList(model.getId(), model.getActDefId(), "receivetask1");
		assertEquals(1, saved.size());
		assertEquals("ADMIN", saved.get(0).getNextUser());
		// Rows are stored per model id, so the next id has none.
		assertTrue("another model's step has none", ((ProcessStepServiceDAO) applicationContext.getBean("processStepServiceDAO"))
				.getList(model.getId() + 1, model.getActDefId(), "receivetask1").isEmpty());
		index = action("success", "/process_step_service_index.action", keys("receivetask1"));
		assertEquals("the stored row is shown", "ADMIN", index.getModel().getNextUser());
		// Passing the stored row's id makes the save update that row in place.
		assertEquals("success", write("/processStepService!save.action", "model.id", String.valueOf(index.getModel().getId()), "model.actDefId",
				model.getActDefId(), "model.prcDefId", prcDefId, "model.actStepId", "receivetask1", "model.nextUser", "LISI"));
		saved = ((ProcessStepServiceDAO) applicationContext.getBean("processStepServiceDAO")).getList(model.getId(), model.getActDefId(), "receivetask1");
		assertEquals("a second save updates the row", 1, saved.size());
		assertEquals("LISI", saved.get(0).getNextUser());
	}
}
