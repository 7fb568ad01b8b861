package com.galnovan.process.runtime.pvm.impl.route;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

import com.galnovan.core.organization.model.OrgUser;

/**
 * The receiver picker of a route: one checkbox "receiveUser" per user, valued with the user's
 * address "userid[username]". Fixed receivers are ticked and can't be unticked; optional ones are
 * left for the sender to tick.
 */
public class SysRouteUtil {
	public static final String ROUTE_TYPE_FIXED = "fixed";
	public static final String ROUTE_TYPE_OPTION = "option";

	/** On a mobile device each receiver takes a line of its own. */
	public static String getAddressHTML(List<OrgUser> users, String routeType, String deviceType) {
		StringBuilder html = new StringBuilder();
		boolean fixed = ROUTE_TYPE_FIXED.equals(routeType);
		for (OrgUser user : users) {
			String name = StringEscapeUtils.escapeHtml4(user.getUsername());
			html.append("<label><input type=\"checkbox\" name=\"receiveUser\" value=\"")
					.append(StringEscapeUtils.escapeHtml4(user.getUserid())).append("[").append(name).append("]\"")
					.append(fixed ? " checked=\"checked\" onclick=\"return false;\"" : "").append("/>").append(name)
					.append("</label>").append("mobile".equals(deviceType) ? "<br/>" : " ").append("\n");
		}
		return html.toString();
	}
}
