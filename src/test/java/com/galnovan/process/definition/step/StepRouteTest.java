/*
 * Checks a step's routing rules against the route schema configuration, first through the schema
 * list that SysRouteFactory reads and then through the route actions that open, save, reorder,
 * load and delete routes of the sample's first user task. StepTestCase deploys the "steproute"
 * sample and supplies its ids. The steps of the second test must run in order, because the later
 * loads, moves and deletes use the ids of routes saved earlier in the same method.
 */
package com.galnovan.process.definition.step;

import java.util.List;

import com.galnovan.process.definition.step.action.ProcessStepRouteAction;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.ConfigRouteModel;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteFactory;

/** Job 16: the routing rules of a step, over the route schemas of WEB-INF/ibpm-route-config.xml. */
public class StepRouteTest extends StepTestCase {
	/**
	 * StepTestCase compares this key with the last one it deployed, so a test class with a new key
	 * gets a fresh deployment in setUp.
	 */
	protected String processKey() {
		return "steproute";
	}

	@SuppressWarnings("unchecked")
	public void testRouteConfigListsEverySchema() throws Exception {
		// The list comes back sorted so that index i holds key i+1, which the loop checks for all
		// 17 entries. In the two-argument assertNotNull the message comes first, so getCons is the
		// value that must be non-null and the class name only labels a failure.
		List<ConfigRouteModel> schemas = SysRouteFactory.get_routeSortList();
		assertEquals(17, schemas.size());
		for (int i = 0; i < schemas.size(); i++) {
			assertEquals(Long.valueOf(i + 1), schemas.get(i).getKey());
			assertNotNull(schemas.get(i).getImplementsClass(), schemas.get(i).getCons());
		}
		// Schemas 4 and 8 are the ones the second test saves as its department route and its role
		// route.
		assertEquals("指定部门", SysRouteFactory.getRouteModel(4L).getTitle());
		assertEquals("指定角色", SysRouteFactory.getRouteModel(8L).getTitle());
		assertTrue(SysRouteFactory.getRouteModel(10L).getImplementsClass().endsWith("Step_Impl"));
		assertTrue(SysRouteFactory.getRouteModel(16L).getImplementsClass().endsWith("Station_Manager_Impl"));
		// getRouteInstance builds the schema 16 implementation for this route with its other two
		// arguments null, so no task or context is involved in the empty result.
		ProcessStepRoute station = new ProcessStepRoute();
		station.setRouteSchema(16L);
		station.setRouteParam("1");
		assertTrue("no second parameter, nobody offered", SysRouteFactory.getRouteInstance(null, station, null).getRouteUser().isEmpty());
	}

	public void testAddSwitchSaveReorderDelete() throws Exception {
		// openAddRoute starts a blank form that offers every schema, and the model's schema
		// defaults to 0, which is not one of the keys 1 to 17.
		ProcessStepRouteAction form = action("loadform", "/sysFlowDef_stepRoute!openAddRoute.action", keys("usertask1"));
		assertEquals(17, form.getRouteSchemalist().size());
		assertEquals(Long.valueOf(0), form.getModel().getRouteSchema());
		// Choosing schema 10 fills the activity list the form picks a step from, and that list has
		// five entries for this sample.
		form = action("loadform", "/sysFlowDef_stepRoute!selectRoute.action", keys("usertask1", "model.routeSchema", "10"));
		assertEquals(5, form.getActivityList().size());
		form = action("loadform", "/sysFlowDef_stepRoute!selectRoute.action", keys("usertask1", "model.routeSchema", "16", "model.routeParam", "1"));
		assertEquals("审批岗", form.getTitle());
		// Without the step keys from keys(), selectRoute answers error rather than loadform.
		action("error", "/sysFlowDef_stepRoute!selectRoute.action", "model.routeSchema", "10");

		// The save actions bind model.* fields and take model.actStepId, while the loading actions
		// take the actStepDefId that keys() posts.
		String[] step = { "model.actDefId", model.getActDefId(), "model.prcDefId", prcDefId, "model.actStepId", "usertask1" };
		// Role route: routeParam "2,3" holds two ids, and the load below shows each one by its
		// title followed by the id in brackets and a full-width space.
		assertEquals("ok", write("/sysFlowDef_stepRoute!save.action", step[0], step[1], step[2], step[3], step[4], step[5],
				"model.routeType", "1", "model.routeSchema", "8", "model.routeParam", "2,3"));
		write("/cacheRefresh.action"); // a save after a refresh must not leave a one-route list cached
		// A department route with a single id; the load lists it second because routes come back
		// in save order until they are moved.
		assertEquals("ok", write("/sysFlowDef_stepRoute!save.action", step[0], step[1], step[2], step[3], step[4], step[5],
				"model.routeType", "0", "model.routeSchema", "4", "model.routeParam", "2"));
		List<ProcessStepRoute> routes = ((ProcessStepRouteAction) action("load", "/sysFlowDef_stepRoute!load.action", keys("usertask1"))).getRouteList();
		assertEquals(2, routes.size());
		assertEquals("部门经理[2]　职员[3]　", routes.get(0).getRouteMemo());
		assertEquals("指定角色", routes.get(0).getConfigRouteModel().getTitle());
		assertEquals("人事部[2]　", routes.get(1).getRouteMemo());
		// Both ids are kept as strings to pass as the "id" parameter of the calls below.
		String roles = String.valueOf(routes.get(0).getId()), dept = String.valueOf(routes.get(1).getId());

		// moveUp on the second route swaps it with the first, so the next load lists the
		// department route at index 0.
		action("success", "/sysFlowDef_stepRoute!moveUp.action", keys("usertask1", "id", dept));
		routes = ((ProcessStepRouteAction) action("load", "/sysFlowDef_stepRoute!load.action", keys("usertask1"))).getRouteList();
		assertEquals(dept, String.valueOf(routes.get(0).getId()));
		// For a role route, loadform joins the role titles with a comma after each one, so the two
		// roles "2,3" give a trailing comma.
		form = action("loadform", "/sysFlowDef_stepRoute!loadform.action", keys("usertask1", "id", roles));
		assertEquals("部门经理,职员,", form.getTitle());
		assertEquals("人事部", ((ProcessStepRouteAction) action("loadform", "/sysFlowDef_stepRoute!loadform.action", keys("usertask1", "id", dept))).getRouteParamTitle());
		// Without an id, loadform has no route to show and answers error.
		action("error", "/sysFlowDef_stepRoute!loadform.action", keys("usertask1"));
		action("authority", "/sysFlowDef_stepRoute!showAuthority.action", "id", roles);
		// Deleting the department route leaves only the role route for the step.
		action("delete", "/sysFlowDef_stepRoute!delItem.action", keys("usertask1", "id", dept));
		assertEquals(1, ((ProcessStepRouteAction) action("load", "/sysFlowDef_stepRoute!load.action", keys("usertask1"))).getRouteList().size());
	}
}
