/*
 * Loads the step designer frame and the per-step task settings of the model keyed stepmap. The
 * frame lists the user tasks and builds a tab toolbar whose selected tab follows pageindex. The
 * task-settings page stores default settings on its first load, saves edits, and picks its result
 * view from pageindex. A receive task has its own settings page with its own toolbar.
 */
package com.galnovan.process.definition.step;

import com.galnovan.process.definition.step.action.ProcessStepAction;
import com.galnovan.process.definition.step.action.ProcessStepMapAction;

/** Jobs 14 and 15: the step designer frame, and the task settings of a step (with the receive-task variant). */
public class StepFrameMapTest extends StepTestCase {
	protected String processKey() {
		return "stepmap";
	}

	public void testFrameStepListAndToolbar() throws Exception {
		// The frame's main page only has to succeed.
		action("success", "/processStep!main.action", "actDefId", model.getActDefId(), "prcDefId", prcDefId);
		ProcessStepAction frame = action("success", "/processStep!stepList.action", "actDefId", model.getActDefId(), "prcDefId", prcDefId);
		// Splitting on the token gives one more piece than the number of times it appears, so five
		// matches mean five user-task entries.
		assertEquals("the five user tasks", 5, frame.getStepList().split("activityStepList").length - 1);
		assertFalse(frame.getStepList().contains("receivetask1"));
		// Without the model id, no step list is built.
		assertNull(((ProcessStepAction) action("success", "/processStep!stepList.action", "actDefId", model.getActDefId())).getStepList());

		// pageindex 3 marks the manual-jump tab as selected in the toolbar.
		frame = action("success", "/processStep!stepIndex.action", keys("usertask1", "pageindex", "3"));
		assertEquals(model.getTitle(), frame.getTitle());
		assertTrue(frame.getStepToolbar().contains("sysFlowDefStepDesign3'  class='selected'>人工跳转"));
		assertTrue(frame.getStepToolbar().contains("'sysFlowDef_stepOffLine_load.action')\">线下任务"));
	}

	public void testTaskSettingsSaveAndViews() throws Exception {
		ProcessStepMapAction map = action("load", "/sysFlowDef_stepMap!load.action", "actDefId", model.getActDefId(), "prcDefId", prcDefId);
		// With no step named, the page takes the first user task.
		assertEquals("the first user task by default", "usertask1", map.getActStepDefId());
		assertEquals(model.getTitle() + "-起草", map.getTitle());
		// The first load stores the defaults, so the model already has an id.
		assertNotNull("the defaults are stored on first load", map.getModel().getId());
		assertEquals(Long.valueOf(1), map.getModel().getIsTrans());

		action("save", "/sysFlowDef_stepMap!save.action", "model.id", String.valueOf(map.getModel().getId()), "model.prcDefId", prcDefId,
				"model.actDefId", model.getActDefId(), "model.actStepId", "usertask1", "model.stepTitle", "起草申请", "model.isPrint", "1",
				"model.stepHelp", "先填写请假单", "pageindex", "11");
		// The save redirects back to the load page with the step and pageindex it was given.
		assertTrue(response.getRedirectedUrl().endsWith("actStepDefId=usertask1&pageindex=11"));
		// pageindex picks the view: 11 gives help, 10 gives abstract, and 5 gives error.
		map = action("help", "/sysFlowDef_stepMap!load.action", keys("usertask1", "pageindex", "11"));
		assertEquals("先填写请假单", map.getModel().getStepHelp());
		assertEquals(Long.valueOf(1), map.getModel().getIsPrint());
		assertEquals(model.getTitle() + "-起草申请", map.getTitle());
		action("abstract", "/sysFlowDef_stepMap!load.action", keys("usertask1", "pageindex", "10"));
		action("error", "/sysFlowDef_stepMap!load.action", keys("usertask1", "pageindex", "5"));
		// Without the model id the load gives error.
		action("error", "/sysFlowDef_stepMap!load.action", "actDefId", model.getActDefId(), "actStepDefId", "usertask1");

		// The receive task has its own load action, and its toolbar links to the timed-handling
		// settings.
		map = action("load", "/sysFlowDef_receiveTaskStepMap!loadReceiveTask.action", keys("receivetask1"));
		assertTrue(map.getStepToolbar().contains("sysFlowDef_receiveTaskStepSupervise!loadReceiveTask.action')\">定时办理设置"));
		assertEquals("等待外部", map.getModel().getStepTitle());
	}
}
