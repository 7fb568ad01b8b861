package com.galnovan.core.engine.runtime.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.core.engine.runtime.el.ExpressionParamsModel;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;

/**
 * Expands the macros of the rule editor (%date%, %userid%, ...) in a rule or in a route's SQL.
 */
public class RuntimeELUtil {
	private static final RuntimeELUtil instance = new RuntimeELUtil();
	private static final Pattern MACRO = Pattern.compile("%(\\w+)%");

	public static RuntimeELUtil getInstance() {
		return instance;
	}

	/**
	 * The text with each macro replaced by its value as text: the time macros (date, year, month,
	 * week 1-7 from Monday, day, quarter, datetime), the user's (userid, username, usertype,
	 * departmentid, departmentname, companyid, companyname, roleid, bossid, ismanager, email),
	 * instanceid, and the page parameters by name. Any other %word% (e.g. of a LIKE pattern) stays.
	 */
	public String convertMacrosValue(String text, ExpressionParamsModel model) {
		if (text == null || text.indexOf('%') < 0) {
			return text;
		}
		Map<String, Object> values = values(model);
		Matcher m = MACRO.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String name = m.group(1).toLowerCase();
			String value = values.containsKey(name) ? ObjectUtil.getString(values.get(name)) : m.group();
			m.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private Map<String, Object> values(ExpressionParamsModel model) {
		Map<String, Object> values = new HashMap<String, Object>();
		if (model.getTaskParam() != null) {
			for (Object key : model.getTaskParam().keySet()) {
				Object value = model.getTaskParam().get(key);
				values.put(String.valueOf(key).toLowerCase(), value instanceof String[] ? ((String[]) value)[0] : value);
			}
		}
		Calendar now = Calendar.getInstance();
		values.put("date", new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()));
		values.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now.getTime()));
		values.put("year", now.get(Calendar.YEAR));
		values.put("month", now.get(Calendar.MONTH) + 1);
		values.put("week", (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		values.put("day", now.get(Calendar.DAY_OF_MONTH));
		values.put("quarter", now.get(Calendar.MONTH) / 3 + 1);
		values.put("instanceid", model.getInstanceid());
		UserContext uc = model.getContext();
		if (uc != null) {
			OrgUser user = uc.get_userModel();
			values.put("userid", user.getUserid());
			values.put("username", user.getUsername());
			values.put("usertype", user.getUsertype());
			values.put("departmentid", user.getDepartmentid());
			values.put("departmentname", user.getDepartmentname());
			values.put("roleid", user.getOrgroleid());
			values.put("bossid", user.getBossid());
			values.put("ismanager", user.getIsmanager());
			values.put("email", user.getEmail());
			if (uc.get_companyModel() != null) {
				values.put("companyid", uc.get_companyModel().getId());
				values.put("companyname", uc.get_companyModel().getCompanyname());
			}
		}
		return values;
	}
}
