package com.galnovan.process.runtime.pvm.impl.route.impl;

import java.util.ArrayList;
import java.util.List;

import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;

/**
 * The route schema of a step without a route: nobody is proposed.
 */
public class SysRouteSchemaNoneImpl extends SysRouteSchemaAbst {
	public String getFixedRouteUserHTML() {
		return "";
	}

	public String getOptionsRouteUserHTML() {
		return "";
	}

	public List<OrgUser> getRouteUser() {
		return new ArrayList<OrgUser>();
	}
}
