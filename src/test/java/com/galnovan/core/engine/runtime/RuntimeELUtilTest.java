/*
 * Checks macro expansion of rule text against a user context, instance id and task parameters, and
 * checks that the licence count admits zero processes here.
 */
package com.galnovan.core.engine.runtime;

import java.util.Calendar;
import java.util.HashMap;

import junit.framework.TestCase;

import com.galnovan.core.engine.runtime.el.ExpressionParamsModel;
import com.galnovan.core.engine.runtime.tools.RuntimeELUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;

/** Macros of rules and route SQL, and the licence. */
public class RuntimeELUtilTest extends TestCase {
	public void testMacrosAreExpandedAndOtherPercentWordsKept() {
		OrgUser user = new OrgUser();
		user.setUserid("ZHANGSAN");
		user.setDepartmentname("人事部");
		ExpressionParamsModel model = new ExpressionParamsModel();
		model.setContext(new UserContext(user, null, null, null, null));
		model.setInstanceid(5L);
		HashMap params = new HashMap();
		params.put("DAYS", new String[] { "3" });
		model.setTaskParam(params);
		// Each %word% naming a user field, the year, the instance id or a task parameter is
		// replaced, matched without regard to case, so %days% takes the first value of DAYS, 3;
		// %abc% inside the LIKE pattern names nothing and is kept. The year is read at run time so
		// the expectation matches any year.
		assertEquals("ZHANGSAN 人事部 " + Calendar.getInstance().get(Calendar.YEAR) + " 5 3 LIKE '%abc%'",
				RuntimeELUtil.getInstance().convertMacrosValue("%userid% %DepartmentName% %year% %instanceid% %days% LIKE '%abc%'", model));
	}

	/**
	 * With no licence loaded the admitted process count is 0.
	 */
	public void testNoLicenceAdmitsNoProcess() {
		assertEquals(0, CheckInfo.getInstance().getProcessnum());
	}
}
