/*
 * Drives two launch-center actions through Struts proxies after deploying a sample process. It
 * checks that the process appears in their generated HTML and group lists, and that starting it
 * yields a draft task assigned to and owned by the signed-in user. The other tests cover the
 * recent-launches view, filtered by starter and by day, and saving, applying and resetting a
 * per-user column layout. Each test deploys its own sample under a distinct key and signs in
 * before calling actions, because the actions read the current user.
 */
package com.galnovan.process.desk;

import java.util.Date;
import java.util.List;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;

import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.deployment.model.SysProcessDefinition;
import com.galnovan.process.desk.create.ProcessDeskLaunchCenterAction;
import com.galnovan.process.desk.create.service.ProcessDescLaunchCenterService;
import com.galnovan.process.launchcenter.action.LaunchCenterAction;
import com.galnovan.process.runtime.pvm.impl.task.PvmProcessTaskEngine;
import com.galnovan.sdk.ProcessAPI;
import com.opensymphony.xwork2.ActionProxy;

/** Jobs 31, 32 and 63: both launch centers list the sample process and start it; recent launches; the layout. */
public class LaunchCenterTest extends ProcessTestCase {

	/**
	 * Runs the action at the URI with the given name/value parameter pairs and fails unless it
	 * returns the expected result code. It hands back the action object so tests can read the
	 * properties it filled.
	 */
	private Object action(String uri, String expected, String... params) throws Exception {
		ActionProxy p = proxy(uri, params);
		assertEquals(expected, p.execute());
		return p.getAction();
	}

	public void testListAndStart() throws Exception {
		ProcessDefDeploy deploy = deploySample("desklaunch");
		login("ZHANGSAN");

		// The desk launch center renders each startable process as a startProcess call with the
		// Activiti definition id in double quotes; the other launch center below uses single
		// quotes.
		ProcessDeskLaunchCenterAction desk = (ProcessDeskLaunchCenterAction) action("/processDeskLaunchCenter!index.action", "success");
		assertTrue(desk.getProcessDeskLaunchCenterHTML().contains("startProcess(\"" + deploy.getActDefId() + "\""));
		// The list is printed as the failure message, so a miss shows what group 1 did hold.
		desk = (ProcessDeskLaunchCenterAction) action("/processDeskLaunchCenter!showGroupCenter.action", "success", "groupId", "1");
		assertTrue(desk.getProcessList().toString(), titles(desk.getProcessList()).contains(deploy.getTitle()));

		LaunchCenterAction launch = (LaunchCenterAction) action("/launchCenter!index.action", "success");
		assertTrue((launch.getProcList1() + launch.getProcList2() + launch.getProcList3()).contains("startProcess('" + deploy.getActDefId() + "'"));
		// The map is keyed by group name and the sample is expected under this group; if the group
		// were missing, the loop would throw a NullPointerException instead of failing the
		// assertion.
		List<SysProcessDefinition> group = launch.getProcMap().get("行政办公");
		boolean listed = false; // the deployed model, not SYS_PROCESS_DEF
		// Matches on the definition id with |=, so every entry is checked and any single match
		// makes the result true.
		for (SysProcessDefinition def : group) listed |= deploy.getActDefId().equals(def.getActProcDefId());
		assertTrue(listed);
		// OPENROCESS is the result code the action returns after a start, and its spelling must
		// match the action's.
		launch = (LaunchCenterAction) action("/launchCenter!startProcess.action", "OPENROCESS", "actProcDefId", deploy.getActDefId());
		// The returned task id is looked up in the engine to check what the start wrote on the
		// task itself.
		Task task = ((TaskService) applicationContext.getBean("taskService")).createTaskQuery().taskId(launch.getTaskId()).singleResult();
		assertEquals("ZHANGSAN", task.getAssignee());
		assertEquals("ZHANGSAN", task.getOwner()); // the starter, read by recent launches and %createUser%
		// The engine's own record of the instance creator must agree with the task owner.
		assertEquals("ZHANGSAN", PvmProcessTaskEngine.getInstance().getTaskCreateUser(task.getProcessInstanceId()));
		assertEquals("usertask1", task.getTaskDefinitionKey());
		// Without actProcDefId no process starts, so the action sets no task id.
		assertNull(((LaunchCenterAction) action("/launchCenter!startProcess.action", "OPENROCESS")).getTaskId());
	}

	/** Recent launches: the user's own draft tasks, by day; an empty date means today. */
	public void testRecentLaunches() throws Exception {
		ProcessDefDeploy deploy = deploySample("deskrecent");
		ProcessAPI.getInstance().startProcessInstance(deploy.getActDefId(), null, null, null, "WANGWU", null, null, "最近发起的请假");
		Thread.sleep(1000); // the search compares start times to the second
		login("WANGWU");
		// With no date given, recentlaunch defaults the day to today, which getSpecDate exposes
		// below.
		ProcessDeskLaunchCenterAction desk = (ProcessDeskLaunchCenterAction) action("/processDeskLaunchCenter!recentlaunch.action", "recent");
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(desk.getRecentHTML(), desk.getRecentHTML().contains("最近发起的请假"));
		assertEquals(today, desk.getSpecDate());
		// An empty specDate falls back to today, and the output ends with the @@@@ separator
		// followed by the chosen day.
		assertTrue(write("/processDeskLaunchCenter!itemHTML.action", "specDate", "").endsWith("@@@@" + today));
		assertTrue(write("/processDeskLaunchCenter!specItemHTML.action", "specDate", today).contains("最近发起的请假"));
		// Without a specDate parameter, specItemHTML writes error instead of HTML.
		assertEquals("error", write("/processDeskLaunchCenter!specItemHTML.action"));
		// A day with no launches yields an empty body, without even the separator.
		assertEquals("", write("/processDeskLaunchCenter!itemHTML.action", "specDate", "2000-01-01"));
		login("ZHAOLIU");
		// Another user sees none of this launch, since the list holds only the signed-in user's
		// own drafts.
		assertFalse(((ProcessDeskLaunchCenterAction) action("/processDeskLaunchCenter!recentlaunch.action", "recent")).getRecentHTML().contains("最近发起的请假"));
	}

	/** movePortlet saves the user's layout, which places the groups; resetting deletes it. */
	public void testLayout() throws Exception {
		deploySample("desklayout");
		login("LISI");
		// Before any save the user has no layout, so the reset reports default rather than
		// success.
		assertEquals("default", write("/processDeskLaunchCenter!backTodefaultSort.action"));
		ProcessDescLaunchCenterService service = (ProcessDescLaunchCenterService) applicationContext.getBean("processDescLaunchCenterService");
		// orderlist separates columns with semicolons, each written as col_N: followed by its
		// widgets; here the first two columns hold drag_1 and the other two are empty.
		assertEquals("success", write("/processDeskLaunchCenter!movePortlet.action", "orderlist", "col_0:drag_1;col_1:drag_1;col_2:col_3:"));
		// Calling the service directly with the identical string is also expected to return true.
		assertTrue("unchanged layout", service.movePortlet("col_0:drag_1;col_1:drag_1;col_2:col_3:"));
		ProcessDeskLaunchCenterAction desk = (ProcessDeskLaunchCenterAction) action("/processDeskLaunchCenter!index.action", "success");
		String html = desk.getProcessDeskLaunchCenterHTML();
		// With the saved layout, the group widget's markup must come after the column1 marker,
		// which shows the layout and not the default placed it.
		assertTrue(html, html.indexOf("widget1\"") > html.indexOf("column1"));
		// Resetting deletes the saved layout and reports success; a second reset finds nothing and
		// reports default again.
		assertEquals("success", write("/processDeskLaunchCenter!backTodefaultSort.action"));
		assertEquals("default", write("/processDeskLaunchCenter!backTodefaultSort.action"));
	}

	/**
	 * Appends a semicolon after each title so a contains check on one title works; an empty list
	 * gives an empty string.
	 */
	private static String titles(List<ProcessDefDeploy> list) {
		StringBuilder s = new StringBuilder();
		for (ProcessDefDeploy d : list) s.append(d.getTitle()).append(';');
		return s.toString();
	}
}
