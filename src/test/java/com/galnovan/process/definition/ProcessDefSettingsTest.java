/*
 * Each test deploys its own copy of the sample process in setUp. The test then drives the
 * definition's settings actions through action, which checks the result name and returns the
 * action object so its model can be read. The pages covered are base info, the process map with
 * its load views, action switches, triggers, summary fields and the cache refresh. Some tests also
 * read the JSP a page forwarded to, to check what that view shows or posts back.
 */
package com.galnovan.process.definition;

import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.flow.action.ProcessDefAction;
import com.galnovan.process.definition.flow.action.ProcessDefActionAction;
import com.galnovan.process.definition.flow.action.ProcessDefMapAction;
import com.galnovan.process.definition.flow.action.ProcessDefTriggerAction;
import com.opensymphony.xwork2.ActionProxy;

/** Jobs 8, 9, 11–13 and 62: the process-level settings of a deployed definition, and the cache refresh. */
public class ProcessDefSettingsTest extends ProcessTestCase {
	private ProcessDefDeploy model;
	private String prcDefId;

	protected void setUp() throws Exception {
		super.setUp();
		// The process key is set followed by the length of the test method's name, so
		// testBaseInfoAndGlobalSettings gets set29; deploySample leaves ADMIN signed in.
		model = deploySample("set" + getName().length());
		// The deployment row's id as text, posted by most actions next to the engine's actDefId.
		prcDefId = String.valueOf(model.getId());
	}

	private Object action(String result, String uri, String... params) throws Exception {
		ActionProxy proxy = proxy(uri, params);
		assertEquals(result, proxy.execute());
		return proxy.getAction();
	}

	public void testBaseInfoAndGlobalSettings() throws Exception {
		action("success", "/processDef!index.action", "prcDefId", prcDefId, "actdefId", model.getActDefId());
		// Without prcDefId, index gives the error result.
		action("error", "/processDef!index.action", "actdefId", model.getActDefId());
		// Load needs only prcDefId; with an empty actdefId it still loads and fills in the name of
		// group 1.
		ProcessDefAction def = (ProcessDefAction) action("load", "/processDef!load.action", "prcDefId", prcDefId, "actdefId", "");
		assertEquals("行政办公", def.getGroupname());
		def = (ProcessDefAction) action("load", "/processDef!save.action", "model.id", prcDefId, "model.title", "新标题",
				"model.groupid", "9", "model.prcKey", model.getPrcKey(), "model.actDefId", model.getActDefId(), "model.status", "1");
		// After save retitles the definition, load reads back the new title.
		assertEquals("新标题", ((ProcessDefAction) action("load", "/processDef!load.action", "prcDefId", prcDefId, "actdefId",
				model.getActDefId())).getModel().getTitle());

		ProcessDefMapAction map = (ProcessDefMapAction) action("load", "/processDefMap!load.action", "prcDefId", prcDefId, "actdefId",
				model.getActDefId());
		// Before any save, the map page shows defaults whose model has no id.
		assertNull("defaults are not saved", map.getModel().getId());
		action("save", "/processDefMap!save.action", "model.prcDefId", prcDefId, "model.actDefId", model.getActDefId(),
				"model.defMemo", "${PROCESS_NAME}", "model.isTalk", "1");
		// The type parameter picks the result and view: abstract and help load the saved model, no
		// type with an empty actdefId gives tips, and no prcDefId gives error.
		map = (ProcessDefMapAction) action("abstract", "/processDefMap!load.action", "prcDefId", prcDefId, "actdefId",
				model.getActDefId(), "type", "abstract");
		assertEquals("${PROCESS_NAME}", map.getModel().getDefMemo());
		action("help", "/processDefMap!load.action", "prcDefId", prcDefId, "actdefId", model.getActDefId(), "type", "help");
		action("tips", "/processDefMap!load.action", "prcDefId", prcDefId, "actdefId", "");
		action("error", "/processDefMap!load.action", "actdefId", model.getActDefId());
	}

	public void testActionSwitchesTriggersAndSummaryFields() throws Exception {
		ProcessDefActionAction switches = (ProcessDefActionAction) action("success", "/processDefAction!load.action", "prcDefId",
				prcDefId, "actdefId", model.getActDefId());
		// Load fills several switch models. The first is the addSign setting; the fourth is
		// updated by its id with isOpinion 1 and read back as the Long 1.
		assertEquals("addSign", switches.getModel1().getSettingType());
		action("success", "/processDefAction!save.action", "model4.id", String.valueOf(switches.getModel4().getId()),
				"model4.prcDefId", prcDefId, "model4.actDefId", model.getActDefId(), "model4.settingType", "notice", "model4.isOpinion", "1");
		assertEquals(Long.valueOf(1), ((ProcessDefActionAction) action("success", "/processDefAction!load.action", "prcDefId",
				prcDefId, "actdefId", model.getActDefId())).getModel4().getIsOpinion());

		action("success", "/processDefTrigger!save.action", "model.prcDefId", prcDefId, "model.actDefId", model.getActDefId(),
				"model.trigerType", "0", "model.eventType", "processForward", "model.eventParam", "com.example.T");
		ProcessDefTriggerAction triggers = (ProcessDefTriggerAction) action("load", "/processDefTrigger!load.action", "prcDefId",
				prcDefId, "actdefId", model.getActDefId());
		// A trigger saved with the class name com.example.T is listed by load and gone after
		// delete by its id.
		assertEquals("com.example.T", triggers.getList().get(0).getEventParam());
		action("success", "/processDefTrigger!delete.action", "model.id", String.valueOf(triggers.getList().get(0).getId()),
				"model.prcDefId", prcDefId, "model.actDefId", model.getActDefId());
		assertTrue(((ProcessDefTriggerAction) action("load", "/processDefTrigger!load.action", "prcDefId", prcDefId, "actdefId",
				model.getActDefId())).getList().isEmpty());

		// The name and value pairs are passed whole where nothing follows, and spread out where
		// more pairs follow; the empty actStepDefId addresses the process-level summary fields.
		String[] ids = { "prcDefId", prcDefId, "actDefId", model.getActDefId(), "actStepDefId", "" };
		assertEquals("success", write("/processSummary!save.action", ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], "fieldNames",
				"[{formid:1,metadataid:1,fieldName:'A',fieldTitle:'甲'},{formid:1,metadataid:1,fieldName:'B',fieldTitle:'乙'}]"));
		String json = write("/processSummary!showjson.action", ids);
		// The lazy DOTALL regex takes the first ID in the listing, the first row; one moveDown
		// must then place 甲 after 乙.
		String first = json.replaceAll("(?s).*?\"ID\":(\\d+).*", "$1");
		assertEquals("ok", write("/processSummary!moveDown.action", ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], "id", first));
		assertTrue("moved on the first try", write("/processSummary!showjson.action", ids).indexOf("\"甲\"") > write(
				"/processSummary!showjson.action", ids).indexOf("\"乙\""));
		// moveUp sent with only the row id answers error.
		assertEquals("error", write("/processSummary!moveUp.action", "id", first));
		assertEquals("[]", write("/processSummary!showFieldJson.action", ids));
	}

	/** The view the last page action forwarded to, as text. */
	private String view() throws Exception {
		// Reads the forwarded URL the mock response recorded, as a file under src/main/webapp
		// relative to the working directory.
		return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/webapp" + response.getForwardedUrl())), "UTF-8");
	}

	public void testTitlePatternIsShownAndKeptByTheViews() throws Exception {
		String[] ids = { "prcDefId", prcDefId, "actdefId", model.getActDefId() };
		action("load", "/processDefMap!load.action", ids);
		assertTrue("标题规则 edits defTitle", view().contains("{'defTitle','标题规则'}"));
		// A title pattern mixing ${...} and %...% must come back unchanged in the abstract and
		// help views, and each of those views must post defTitle back so that saving from it keeps
		// the pattern.
		action("save", "/processDefMap!save.action", "model.prcDefId", prcDefId, "model.actDefId", model.getActDefId(), "model.defTitle", "${PROCESS_NAME}-%TITLE%",
				"model.isCcenter", "1");
		for (String type : new String[] { "abstract", "help" }) {
			ProcessDefMapAction map = (ProcessDefMapAction) action(type, "/processDefMap!load.action", ids[0], ids[1], ids[2], ids[3], "type", type);
			assertEquals("${PROCESS_NAME}-%TITLE%", map.getModel().getDefTitle());
			assertTrue(type + " view posts defTitle back", view().contains("'defTitle'"));
		}
	}

	public void testEditedSummaryFieldStaysListed() throws Exception {
		String[] ids = { "prcDefId", prcDefId, "actDefId", model.getActDefId(), "actStepDefId", "" };
		write("/processSummary!save.action", ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], "fieldNames", "[{formid:1,metadataid:1,fieldName:'A',fieldTitle:'甲'}]");
		action("success", "/processSummary!index.action", ids);
		assertTrue("the grid's showItem links have their function", view().contains("function showItem("));
		String id = write("/processSummary!showjson.action", ids).replaceAll("(?s).*?\"ID\":(\\d+).*", "$1");
		action("success", "/processSummary!showItem.action", "id", id);
		// The item view of a row saved with an empty step id must not post an actStepId field.
		assertFalse("no empty step id is posted for a process-level row", view().contains("'actStepId'"));
		// Update retitles the row to 丙, and the row is still listed with that title after the
		// caches are refreshed.
		assertEquals("success", write("/processSummary!update.action", "model.id", id, "model.prcDefId", prcDefId, "model.actDefId", model.getActDefId(),
				"model.fieldName", "A", "model.formid", "1", "model.metadataid", "1", "model.orderIndex", "1", "model.fieldTitle", "丙"));
		assertTrue(write("/processSummary!showjson.action", ids).contains("丙"));
		write("/cacheRefresh.action");
		assertTrue(write("/processSummary!showjson.action", ids).contains("丙"));
	}

	public void testCacheRefreshEmptiesTheCaches() throws Exception {
		String refreshed = write("/cacheRefresh.action");
		// The refresh answer names each cache it handled, including ProcessDeployCache and the
		// route reload, and afterwards the definition is no longer held in ProcessDeployCache.
		assertTrue(refreshed.contains("ProcessDeployCache"));
		assertTrue(refreshed.contains("SysRouteFactory#reloadRoute"));
		assertNull(com.galnovan.process.definition.deployment.cache.ProcessDeployCache.getInstance().getModel(model.getActDefId()));
	}
}
