/*
 * Signs in through /login.action and then checks the organisation lookups against the seeded data.
 * Those are the signed-in user context, addresses of the form USERID[name], purview codes such as
 * DEPT:{id}ROLE:{id}USER:{id}, and department and role queries on OrgUserService. login sets the
 * userid request parameter before building the proxy so the action sees it. Later assertions read
 * the session and the current-user helper that the sign-in filled.
 */
package com.galnovan.core.organization;

import java.util.Arrays;
import java.util.Map;

import org.apache.struts2.StrutsSpringTestCase;

import com.galnovan.app.login.control.LoginContext;
import com.galnovan.app.persion.model.SysPersonConfig;
import com.galnovan.commons.util.PurviewCommonUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.service.OrgUserService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.SecurityUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;

/** Sign-in over the seeded organisation, and the user, address and purview rules that jobs rest on. */
public class SignInTest extends StrutsSpringTestCase {
	private final UserContextUtil util = UserContextUtil.getInstance();

	private String login(String userid) throws Exception {
		request.setParameter("userid", userid);
		ActionProxy proxy = getActionProxy("/login.action");
		return proxy.execute();
	}

	public void testSignInKeepsTheUserInTheSession() throws Exception {
		assertEquals("success", login("lisi"));
		Map<String, Object> session = ActionContext.getContext().getSession();
		// The id is sent in lower case and stored upper-cased in the LoginContext under
		// LOGINCONTEXT.
		assertEquals("LISI", ((LoginContext) session.get("LOGINCONTEXT")).getUid());
		UserContext uc = util.getCurrentUserContext();
		assertEquals("LISI", util.getCurrentUserId());
		assertEquals("人事部", uc.get_deptModel().getDepartmentname());
		assertEquals("总部", uc.get_parentDeptList().get(0).getDepartmentname());
		assertEquals("1", uc.get_companyModel().getId());
		// LISI's own department 人事部 sits under 总部 in company 1, and the first entry of the user
		// map list is a second post in department 3, which the purview checks below rely on.
		assertEquals("3", uc.get_userMapList().get(0).getDepartmentid());
		assertEquals("pc", util.getCurrentUserLoginDeviceType());

		SysPersonConfig config = new SysPersonConfig();
		config.setValue("1,2");
		// A personal config set under a key is read back by the same key.
		util.setCurrentUserConfig("SIGNIN_TEST_CONFIG", config);
		assertEquals("1,2", util.getCurrentUserConfig("SIGNIN_TEST_CONFIG").getValue());
	}

	public void testUnknownUserIsRefused() throws Exception {
		// An unknown id gives the input result, no current user context and at least one action
		// error.
		assertEquals("input", login("NOBODY"));
		assertNull(util.getCurrentUserContext());
		assertFalse(((com.opensymphony.xwork2.ActionSupport) ActionContext.getContext().getActionInvocation().getAction())
				.getActionErrors().isEmpty());
	}

	public void testAddresses() {
		// A lower-case id and an id with a bracketed display name both resolve to the upper-case
		// id, and the full address appends the display name; an unknown id resolves to null.
		assertEquals("ZHANGSAN", util.getUserId("zhangsan[张三]"));
		assertEquals("ZHANGSAN[张三]", util.getFullUserAddress("zhangsan"));
		assertNull(util.getUserId("NOBODY"));
		assertTrue(util.checkAddress(new String[] { "LISI", "WANGWU[王五]" }));
		// checkAddress fails as soon as one entry does not resolve.
		assertFalse(util.checkAddress(new String[] { "LISI", "NOBODY" }));
		// Of SUNQI and ZHOUBA, one is dropped as disabled.
		assertEquals(1, util.filterDisabledUsers(Arrays.asList(util.getOrgUserInfo("SUNQI"), util.getOrgUserInfo("ZHOUBA"))).size());
	}

	public void testPurviewAndSecurity() {
		PurviewCommonUtil purview = PurviewCommonUtil.getInstance();
		// LISI is inside DEPT:{1} through a parent department, and inside DEPT:{3} and ROLE:{3}
		// through a part-time post. USER:{...} ids compare without case, so zhaoliu matches
		// ZHAOLIU.
		assertTrue("parent department", purview.checkUserInPurview("LISI", "DEPT:{1}"));
		assertTrue("part-time department", purview.checkUserInPurview("LISI", "DEPT:{3}"));
		assertTrue("part-time role", purview.checkUserInPurview("LISI", "ROLE:{3}"));
		assertFalse(purview.checkUserInPurview("LISI", "ROLE:{2}USER:{ZHAOLIU}"));
		assertTrue(purview.checkUserInPurview("ZHAOLIU", "ROLE:{2}USER:{zhaoliu}"));
		assertTrue(purview.checkUserInPurview("WANGWU", "COM:{1}"));
		// DEPT:{4} lists only SUNQI, while DEPT:{2} also takes in members of its sub-departments.
		assertEquals(Arrays.asList("SUNQI"), purview.getUserListFromAddressCode("DEPT:{4}"));
		assertTrue("sub-department", purview.getUserListFromAddressCode("DEPT:{2}").contains("SUNQI"));
		assertTrue("part-time member", purview.getUserListFromAddressCode("DEPT:{3}").contains("LISI"));

		SecurityUtil security = SecurityUtil.getInstance();
		// ADMIN passes any code, and an empty code admits anyone.
		assertTrue("administrator", security.checkUserSecurity("ADMIN", "USER:{LISI}"));
		assertFalse(security.checkUserSecurity("ZHAOLIU", "USER:{LISI}"));
		assertTrue("empty code", security.checkUserSecurity("ZHAOLIU", ""));
		// The ROLE:{99} part adds no entry, so the list holds the DEPT entry alone.
		assertEquals("DEPT", security.getUserList("DEPT:{2}ROLE:{99}").get(0).getType());
		assertEquals(1, security.getUserList("DEPT:{2}ROLE:{99}").size());
	}

	public void testUsersOfDepartmentsAndRoles() {
		OrgUserService service = (OrgUserService) applicationContext.getBean("orgUserService");
		assertEquals("ZHANGSAN", service.getDetpManager(2L).get(0).getUserid());
		assertEquals(1, service.getDetpManager(2L).size());
		// The role id " 3", with a leading space, still matches role 3. The map-list query finds
		// LISI's post in department 3 but nothing in department 2.
		assertEquals("LISI", service.getUserListByDeptRole(2L, new String[] { " 3" }).get(0).getUserid());
		assertEquals("LISI", service.getUserMapListByDeptRole(3L, new String[] { "3" }).get(0).getUserid());
		assertTrue(service.getUserMapListByDeptRole(2L, new String[] { "3" }).isEmpty());
	}
}
