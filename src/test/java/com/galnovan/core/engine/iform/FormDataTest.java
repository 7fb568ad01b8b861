/*
 * Runs in a Struts test case's Spring context and writes form data for two unused instance ids
 * through ProcessAPI and the form services. It checks that main-form saves for one instance merge
 * into a single bound row and come back keyed by upper-case column. It also checks that sub-form
 * rows can be appended, paged, replaced and cleared, and that an unknown table is refused.
 */
package com.galnovan.core.engine.iform;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.struts2.StrutsSpringTestCase;

import com.galnovan.core.engine.iform.dao.IFormDataDAO;
import com.galnovan.core.engine.iform.dao.SysEngineFormBindDAO;
import com.galnovan.core.engine.iform.model.SysEngineFormBind;
import com.galnovan.core.engine.iform.service.IFormService;
import com.galnovan.core.engine.iform.service.SysEngineSubformService;
import com.galnovan.core.engine.iform.util.Page;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataMapDAO;
import com.galnovan.sdk.ProcessAPI;

/** Form data of an instance on the seeded leave form (1) and its sub-form SUBFORM_GZJJQD: written, read back, removed. */
public class FormDataTest extends StrutsSpringTestCase {
	/**
	 * The instance type passed to every form call; data is stored and found by instance id
	 * together with this type.
	 */
	private static final String PROCESS = "process";
	private final ProcessAPI api = ProcessAPI.getInstance();

	/**
	 * Builds a map from alternating key and value arguments, so data("A", "1", "B", "2") gives
	 * {A=1, B=2}. An odd count throws ArrayIndexOutOfBoundsException at pairs[i + 1], and a
	 * non-String key throws ClassCastException.
	 */
	private static HashMap<String, Object> data(Object... pairs) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
		return map;
	}

	public void testMainFormWrittenReadBackAndRemoved() {
		IFormService forms = (IFormService) applicationContext.getBean("iformService");
		Long instance = 990001L;
		forms.saveMainFormData(1L, instance, PROCESS, data("username", "张三", "DAYS", "2.5", "REASON", "探亲", "BOGUS", "x"));
		// This save carries only REASON, so the checks below show that it replaces that value
		// while USERNAME and DAYS from the first save remain.
		forms.saveMainFormData(1L, instance, PROCESS, data("REASON", "看病"));

		HashMap form = api.getFromData(instance, PROCESS);
		// The key was saved as "username" but is read back as USERNAME, and BOGUS, which has no
		// column, is dropped.
		assertEquals("张三", form.get("USERNAME"));
		// DAYS was saved as the string "2.5" but comes back as a Number.
		assertEquals(2.5, ((Number) form.get("DAYS")).doubleValue());
		assertEquals("看病", form.get("REASON"));
		assertFalse(form.containsKey("BOGUS"));
		// Reading through the explicit form id 1 gives the same map, while form 2 has nothing for
		// this instance.
		assertEquals(form, api.getFromData(instance, 1L, PROCESS));
		assertTrue(api.getFromData(instance, 2L, PROCESS).isEmpty());
		assertEquals(Long.valueOf(1), api.getFormIdByInstanceId(instance, PROCESS));

		// the route schema FormInput reads a bound row by its data id ("LOCAL": the form's own table)
		List<SysEngineFormBind> binds = ((SysEngineFormBindDAO) applicationContext.getBean("iformBindDAO")).getListOfInstancId(instance, PROCESS);
		// Only one bind row exists, so the second save reused the first one's bind.
		assertEquals(1, binds.size());
		HashMap row = ((IFormDataDAO) applicationContext.getBean("iformDataDAO")).getFormData(
				((SysEngineMetadataMapDAO) applicationContext.getBean("sysEngineMetadataMapDAO")).getDataList(1L), "LOCAL", binds.get(0).getDataid());
		assertEquals("张三", row.get("USERNAME"));

		// A sub-form row is added here only so the later checks can show that removeFormData
		// clears sub-form rows as well.
		api.saveFormDatas(null, instance, "SUBFORM_GZJJQD", Arrays.asList(data("TASKTITLE", "报销审批", "TASKID", "11")), false);
		forms.removeFormData(instance, PROCESS);
		assertTrue(api.getFromData(instance, PROCESS).isEmpty());
		assertNull(api.getFormIdByInstanceId(instance, PROCESS));
		assertTrue(api.getFromSubData(instance, "SUBFORM_GZJJQD").isEmpty());
	}

	public void testSubFormRowsAddedReplacedAndPaged() {
		Long instance = 990002L;
		// The key is written in lower case and read below in upper case, and the three rows are
		// still found.
		api.saveFormDatas(null, instance, "subform_gzjjqd",
				Arrays.asList(data("TASKTITLE", "A"), data("TASKTITLE", "B"), data("TASKTITLE", "C", "ISENTRUST", "否")), false);
		List<HashMap> rows = api.getFromSubData(instance, "SUBFORM_GZJJQD");
		assertEquals(3, rows.size());
		assertEquals("否", rows.get(2).get("ISENTRUST"));

		Page page = new Page();
		page.setPageSize(2);
		// With 3 rows and a page size of 2 there are 2 pages: page 2 holds C only, and A from page
		// 1 must not appear.
		page.setCurPageNo(2);
		String json = ((SysEngineSubformService) applicationContext.getBean("sysEngineSubformService"))
				.getSubFormDataJson(2L, "SUBFORM_GZJJQD", instance, page);
		assertTrue(json, json.contains("\"totalPages\":2") && json.contains("\"TASKTITLE\":\"C\"") && !json.contains("\"TASKTITLE\":\"A\""));

		// With replace set, the three earlier rows are removed before D is added, which leaves
		// exactly one row.
		api.saveFormDatas(null, instance, "SUBFORM_GZJJQD", Arrays.asList(data("TASKTITLE", "D")), true);
		assertEquals("D", api.getFromSubData(instance, "SUBFORM_GZJJQD").get(0).get("TASKTITLE"));
		assertEquals(1, api.getFromSubData(instance, "SUBFORM_GZJJQD").size());

		// Reading an undefined table just gives an empty list, but writing to one throws
		// IllegalArgumentException.
		assertTrue(api.getFromSubData(instance, "NO_SUCH_TABLE").isEmpty());
		try {
			api.saveFormDatas(null, instance, "NO_SUCH_TABLE", Arrays.asList(data("A", "1")), false);
			fail("an undefined table is refused");
		} catch (IllegalArgumentException expected) {
		}
	}
}
