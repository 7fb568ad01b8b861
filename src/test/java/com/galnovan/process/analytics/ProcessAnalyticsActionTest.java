/*
 * Deploys the sample process and starts two instances through ProcessAPI, then completes one task
 * with the Activiti TaskService so the statistics have data. It then opens the analytics actions
 * and checks the toolbar, table HTML and chart data each one fills. page runs an action through
 * the shared proxy helper, requires success and returns the action object so its getters can be
 * read.
 */
package com.galnovan.process.analytics;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.TaskService;

import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.analytics.action.ProcessAnalyticsAction;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.sdk.ProcessAPI;
import com.opensymphony.xwork2.ActionProxy;

/** Statistics pages over instances of the sample, and the route design page. */
public class ProcessAnalyticsActionTest extends ProcessTestCase {

	private ProcessAnalyticsAction page(String uri, String... params) throws Exception {
		ActionProxy p = proxy(uri, params);
		assertEquals("success", p.execute());
		return (ProcessAnalyticsAction) p.getAction();
	}

	public void testStatistics() throws Exception {
		ProcessDefDeploy deploy = deploySample("analyticsflow");
		// The first instance is sent to usertask2 with LISI as handler, and the second uses the
		// defaults.
		ProcessAPI.getInstance().startProcessInstance(deploy.getActDefId(), "usertask2", new String[] { "LISI" }, null, "ADMIN", null, new HashMap(), "统计一");
		ProcessAPI.getInstance().startProcessInstance(deploy.getActDefId(), null, null, null, "ADMIN", null, new HashMap(), "统计二");
		TaskService tasks = (TaskService) applicationContext.getBean("taskService");
		Map<String, Object> end = new HashMap<String, Object>();
		end.put("exclusivegateway_select", "flow6");
		// The gateway's outgoing flow is picked through the variable exclusivegateway_select;
		// singleResult needs exactly one task of LISI in this definition.
		tasks.complete(tasks.createTaskQuery().processDefinitionId(deploy.getActDefId()).taskAssignee("LISI").singleResult().getId(), end);

		// The index toolbar marks its own tab as selected, matched with the exact spacing the
		// toolbar writes.
		assertTrue(page("/process_analytics_index.action").getToolbar().contains("home_navigation_tab_selected\"  ><a href=\"process_analytics_index.action\""));
		ProcessAnalyticsAction a = page("/process_analytics_process.action", "type", "process");
		assertTrue(a.getTableHtml(), a.getTableHtml().contains(deploy.getTitle()));
		// Process statistics list the deployment's title in the table and give chart data as a
		// JSON array.
		assertTrue(a.getData(), a.getData().startsWith("["));
		assertNotNull(a.getData2());
		assertNotNull(page("/process_analytics_org.action", "type", "org").getData());
		assertNotNull(page("/process_analytics_user.action", "type", "user").getData());
		assertNotNull(page("/processAnalytics!processTimer.action").getData());
		a = page("/processAnalytics!processItemChart.action", "actDefId", deploy.getActDefId());
		// The per-step chart for the definition names the step 审批 and fills no second data set.
		assertTrue(a.getTableHtml(), a.getTableHtml().contains("审批"));
		assertNull(a.getData2());
		String page = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/views/analytics/processAnalytics.jsp")), "UTF-8");
		assertTrue(page.contains("function showProcessChart(actDefId, title)"));
		int rows = page.indexOf("value=\"tableHtml\"");
		// The JSP must define showProcessChart and place the tableHtml property inside a table,
		// found as <table before it and </table> after it.
		assertTrue(page.lastIndexOf("<table", rows) >= 0 && page.indexOf("</table>", rows) > rows);
		// Without actDefId the step chart leaves the table null.
		assertNull(page("/processAnalytics!processItemChart.action").getTableHtml());
		// The top list and route design pages only need to succeed.
		assertEquals("success", run("/processAnalytics!processTOP.action"));
		assertEquals("success", run("/processRouteDesign!index.action"));
		assertEquals("success", run("/processRouteDesign!add.action"));
	}
}
