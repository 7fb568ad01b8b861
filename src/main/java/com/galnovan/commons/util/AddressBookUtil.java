/*
 * Renders an address code as HTML. SecurityUtil expands the code into models, and each model
 * becomes one labelled span whose text is HTML-escaped.
 */
package com.galnovan.commons.util;

import com.galnovan.core.organization.model.OrgCompany;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgRole;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.security.SecurityUtil;
import com.galnovan.core.security.purview.model.SecurityModel;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Shows an address code to a person.
 */
public class AddressBookUtil {
	/** One HTML span per company, department, role and user that the code names. */
	public static String showAuthority(String purview) {
		StringBuilder html = new StringBuilder();
		for (SecurityModel item : SecurityUtil.getInstance().getUserList(purview)) {
			Object m = item.getModel();
			// Types are tested in the order company, department, role. Anything else is cast to
			// OrgUser, so a model of another type throws ClassCastException.
			String name = m instanceof OrgCompany ? "公司：" + ((OrgCompany) m).getCompanyname()
					: m instanceof OrgDepartment ? "部门：" + ((OrgDepartment) m).getDepartmentname()
					: m instanceof OrgRole ? "角色：" + ((OrgRole) m).getRolename()
					: "人员：" + ((OrgUser) m).getUsername();
			// Only the label is escaped, so a name containing < or & shows as text instead of
			// being read as markup.
			html.append("<span class=\"purview\">").append(StringEscapeUtils.escapeHtml4(name)).append("</span>");
		}
		// A code that yields no items gives an empty string.
		return html.toString();
	}
}
