/*
 * Tests three kinds of jump settings on usertask1 of the model keyed stepjump. Manual jumps name a
 * target step or the end. Offline sub-tasks are plain titled entries. Rule-based jumps pair an
 * expression with a target step. For each kind the test saves, loads, reorders and deletes
 * entries. Calls that lack the model and step ids answer error. The rule editor is then opened on
 * an encoded expression, and its trees list the fields of the form bound to the step.
 */
package com.galnovan.process.definition.step;

import java.util.List;

import com.galnovan.process.definition.step.action.ProcessStepManualJumpAction;
import com.galnovan.process.definition.step.action.ProcessStepOffLineAction;
import com.galnovan.process.definition.step.action.ProcessStepSysjumpAction;
import com.galnovan.process.definition.step.model.ProcessStepOffline;
import com.galnovan.process.definition.step.model.ProcessStepSysjump;
import com.galnovan.process.tools.ruleEditer.action.RuleEditerAction;

/** Jobs 19–21: manual jumps, offline sub-tasks and rule-based jumps of a step, with the rule editor. */
public class StepJumpTest extends StepTestCase {
	protected String processKey() {
		return "stepjump";
	}

	/**
	 * Puts the definition, model and step fields first and appends the caller's fields, so each
	 * save names only its own settings.
	 */
	private String[] step(String... params) {
		String[] k = { "model.actDefId", model.getActDefId(), "model.prcDefId", prcDefId, "model.actStepId", "usertask1" };
		String[] r = new String[k.length + params.length];
		System.arraycopy(k, 0, r, 0, k.length);
		System.arraycopy(params, 0, r, k.length, params.length);
		return r;
	}

	public void testManualJumps() throws Exception {
		ProcessStepManualJumpAction add = action("loadform", "/sysFlowDef_stepManualJump!openAddManualJump.action", keys("usertask1"));
		assertTrue(add.getMjTypeListHtm().contains("value=\"usertask2\">※审批"));
		// The target options list the other steps but never the step being edited.
		assertFalse("no jump to itself", add.getMjTypeListHtm().contains("value=\"usertask1\""));
		// The actionType and msgType values are stored with the jump and come back as lists when
		// it is edited.
		assertEquals("ok", write("/sysFlowDef_stepManualJump!save.action", step("model.mjName", "送审批", "model.mjType", "usertask2",
				"actionType", "isRemind", "msgType", "msgSysmsg")));
		// MJ_END is saved as a target in place of a step id.
		assertEquals("ok", write("/sysFlowDef_stepManualJump!save.action", step("model.mjName", "结束", "model.mjType", "MJ_END")));
		// A save without the model and step fields reports error.
		assertEquals("error", write("/sysFlowDef_stepManualJump!save.action", "model.mjName", "无步骤"));
		List<?> list = ((ProcessStepManualJumpAction) action("load", "/sysFlowDef_stepManualJump!load.action", keys("usertask1", "pageindex", "3")))
				.getManualJumpList();
		assertEquals(2, list.size());
		// The first jump's id is read from a fresh load because the list above is typed as raw
		// objects.
		String first = String.valueOf(((ProcessStepManualJumpAction) action("load", "/sysFlowDef_stepManualJump!load.action",
				keys("usertask1", "pageindex", "3"))).getManualJumpList().get(0).getId());

		ProcessStepManualJumpAction edit = action("loadform", "/sysFlowDef_stepManualJump!loadform.action", keys("usertask1", "id", first));
		assertEquals("[isRemind]", edit.getActionType().toString());
		assertEquals("[msgSysmsg]", edit.getMsgType().toString());
		// In edit mode the stored target is preselected in the options.
		assertTrue(edit.getMjTypeListHtm().contains("selected=\"selected\" value=\"usertask2\""));
		// Loading a jump by id alone, without the step keys, gives error.
		action("error", "/sysFlowDef_stepManualJump!loadform.action", "id", first);
		action("success", "/sysFlowDef_stepManualJump!moveDown.action", keys("usertask1", "id", first));
		edit = action("load", "/sysFlowDef_stepManualJump!load.action", keys("usertask1", "pageindex", "3"));
		// After moving the first jump down, the end jump is listed first.
		assertEquals("结束", edit.getManualJumpList().get(0).getMjName());
		action("delete", "/sysFlowDef_stepManualJump!delItem.action", keys("usertask1", "id", first));
		assertEquals(1, ((ProcessStepManualJumpAction) action("load", "/sysFlowDef_stepManualJump!load.action", keys("usertask1", "pageindex", "3")))
				.getManualJumpList().size());
	}

	public void testOfflineSubTasks() throws Exception {
		ProcessStepOffLineAction add = action("success", "/sysFlowDef_stepOffLine!add.action", keys("usertask1"));
		// A new offline task starts with isCheck 0.
		assertEquals(Long.valueOf(0), add.getModel().getIsCheck());
		assertEquals("ok", write("/sysFlowDef_stepOffLine!save.action", step("model.title", "线下审核", "model.isCheck", "1")));
		assertEquals("ok", write("/sysFlowDef_stepOffLine!save.action", step("model.title", "盖章", "model.isCheck", "0")));
		List<ProcessStepOffline> list = ((ProcessStepOffLineAction) action("success", "/sysFlowDef_stepOffLine_load.action",
				keys("usertask1", "pageindex", "4"))).getList();
		assertEquals("线下审核", list.get(0).getTitle());
		String second = String.valueOf(list.get(1).getId());
		// With only the definition and step ids, not the model id, the move is refused. The same
		// move with the full keys succeeds.
		assertEquals("error", write("/sysFlowDef_stepOffLine!moveUp.action", "actDefId", model.getActDefId(), "actStepDefId", "usertask1", "id", second));
		assertEquals("success", write("/sysFlowDef_stepOffLine!moveUp.action", keys("usertask1", "id", second)));
		list = ((ProcessStepOffLineAction) action("success", "/sysFlowDef_stepOffLine_load.action", keys("usertask1", "pageindex", "4"))).getList();
		assertEquals("盖章", list.get(0).getTitle());
		// Unlike the manual jumps, an offline task loads by its id alone.
		assertEquals("盖章", ((ProcessStepOffLineAction) action("success", "/sysFlowDef_stepOffLine!loadform.action", "id", second)).getModel().getTitle());
		action("error", "/sysFlowDef_stepOffLine!loadform.action");
		// A delete without an id reports error.
		assertEquals("error", write("/sysFlowDef_stepOffLine!delItem.action"));
		assertEquals("success", write("/sysFlowDef_stepOffLine!delItem.action", "id", second));
		assertEquals(1, ((ProcessStepOffLineAction) action("success", "/sysFlowDef_stepOffLine_load.action", keys("usertask1", "pageindex", "4")))
				.getList().size());
	}

	public void testRuleJumpsAndRuleEditor() throws Exception {
		ProcessStepSysjumpAction add = action("success", "/sysFlowDef_stepSysJump!add.action", keys("usertask1"));
		assertEquals("the other user tasks and the end", 5, add.getStepList().size());
		// One expression refers to a field of the bound form, and the other to the %userid%
		// variable. Each jump targets a different step.
		assertEquals("ok", write("/sysFlowDef_stepSysJump!save.action", step("model.sjExpression", "${请假申请单.DAYS}>3", "model.targetStep", "usertask2",
				"actionType", "isJump", "msgType", "msgEmail")));
		assertEquals("ok", write("/sysFlowDef_stepSysJump!save.action", step("model.sjExpression", "%userid%=='ADMIN'", "model.targetStep", "endevent1")));
		List<ProcessStepSysjump> list = ((ProcessStepSysjumpAction) action("success", "/sysFlowDef_stepSysJump!load.action",
				keys("usertask1", "pageindex", "5"))).getSysJumpList();
		assertEquals(2, list.size());
		String first = String.valueOf(list.get(0).getId());
		ProcessStepSysjumpAction edit = action("success", "/sysFlowDef_stepSysJump!edit.action", keys("usertask1", "id", first));
		assertEquals("[isJump]", edit.getActionType().toString());
		assertEquals("[msgEmail]", edit.getMsgType().toString());
		// Editing by id alone, without the step keys, gives error.
		action("error", "/sysFlowDef_stepSysJump!edit.action", "id", first);
		assertEquals("ok", write("/sysFlowDef_stepSysJump!moveDown.action", keys("usertask1", "id", first)));
		list = ((ProcessStepSysjumpAction) action("success", "/sysFlowDef_stepSysJump!load.action", keys("usertask1", "pageindex", "5"))).getSysJumpList();
		// After the first rule moves down, the rule that targets the end is listed first.
		assertEquals("endevent1", list.get(0).getTargetStep());
		assertNotNull(((ProcessStepSysjumpAction) action("success", "/sysFlowDef_stepSysJump!showAuthority.action", "id", first)).getSelectHtml());
		assertEquals("ok", write("/sysFlowDef_stepSysJump!delItem.action", "id", first));
		// A delete without an id reports error.
		assertEquals("error", write("/sysFlowDef_stepSysJump!delItem.action"));

		// the rule editor: the expression comes URL-encoded once more, and the trees list the bound form's fields
		assertEquals("ok", write("/sysFlowDef_stepFormSet!save.action", step("model.formid", "1", "model.formname", "请假申请单", "model.bindType", "0",
				"model.isDef", "1", "model.isModify", "1")));
		// The action decodes the parameter back to the plain expression asserted on the next line.
		RuleEditerAction editor = action("success", "/ruleEditer!load.action", keys("usertask1", "sjExpression", "%24%7B%E8%AF%B7%7D%3E3"));
		assertEquals("${请}>3", editor.getSjExpression());
		// Without the step id, the editor gives error.
		action("error", "/ruleEditer!load.action", "actDefId", model.getActDefId(), "prcDefId", prcDefId);
		String trees = write("/ruleEditer!showJsonData.action", keys("usertask1"));
		// The first tree node is the form-field node.
		assertTrue(trees.startsWith("[{\"id\":9,\"text\":\"表单域\""));
		// A form field is offered as the form name and field name inside ${}, in double-quoted
		// JSON. The variable and function entries below use single quotes.
		assertTrue(trees.contains("\"fun\":\"${请假申请单.DAYS}\""));
		assertTrue(trees.contains("{'fun':'%userid%'}"));
		assertTrue(trees.contains("{'fun':'$dayequals([],[])'}"));
	}
}
