/*
 * Asks MultiAddressBookService for the JSON of each tree level and parses it with json-lib. A
 * company opens to its top departments. A department opens to its sub-departments followed by its
 * active users, each user carrying an icon path.
 */
package com.galnovan.plugs.addressbook;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts2.StrutsSpringTestCase;

import com.galnovan.plugs.addressbook.service.MultiAddressBookService;

/** The address-book tree of the user picker over the seeded organisation. */
public class MultiAddressBookServiceTest extends StrutsSpringTestCase {

	public void testCompanyOpensToTopDepartmentsAndDepartmentToSubDepartmentsAndActiveUsers() {
		MultiAddressBookService service = (MultiAddressBookService) applicationContext.getBean("multiAddressBookService");
		// Company 1 has a single top node, 总部, of type dept.
		JSONArray company = JSONArray.fromObject(service.getCompanyNodeJson("1", "com", false));
		assertEquals(1, company.size());
		assertEquals("总部", company.getJSONObject(0).getString("name"));
		assertEquals("dept", company.getJSONObject(0).getString("nodeType"));

		JSONArray top = JSONArray.fromObject(service.getDeptAndUserJson(1L, null));
		// Department 1 lists sub-departments 2 and 3 before its user ADMIN, whose icon differs
		// from the plain user.png that SUNQI gets below.
		assertEquals(3, top.size());
		assertEquals("2", top.getJSONObject(0).getString("id"));
		assertEquals("3", top.getJSONObject(1).getString("id"));
		JSONObject admin = top.getJSONObject(2);
		assertEquals("ADMIN", admin.getString("userId"));
		assertEquals("iwork_img/user_business_boss.png", admin.getString("icon"));

		// ZHOUBA (userstate 1) is left out
		JSONArray group = JSONArray.fromObject(service.getDeptAndUserJson(4L, null));
		assertEquals(1, group.size());
		assertEquals("SUNQI", group.getJSONObject(0).getString("id"));
		assertEquals("iwork_img/user.png", group.getJSONObject(0).getString("icon"));
		// A null department gives no node.
		assertNull(service.buildTreeDeptNode(null));
	}
}
