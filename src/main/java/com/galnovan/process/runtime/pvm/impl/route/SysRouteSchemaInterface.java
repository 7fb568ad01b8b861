/*
 * Contract each route schema fulfils: fixed-user and options HTML, a title for given IDs, and the
 * route's users.
 */
package com.galnovan.process.runtime.pvm.impl.route;

import com.galnovan.core.organization.model.OrgUser;

import java.util.List;

public interface SysRouteSchemaInterface{
	public String getFixedRouteUserHTML();
	public String getOptionsRouteUserHTML();
	public String getRouteSetTitle(String ids);
	public List<OrgUser> getRouteUser();
}
