package com.galnovan.core.engine.runtime.el;

import java.util.HashMap;

import com.galnovan.core.organization.context.UserContext;

/**
 * What the macros of a rule or of a route's SQL are expanded from (see RuntimeELUtil): the user,
 * the process instance and the parameters of the handling page.
 */
public class ExpressionParamsModel {
	private UserContext context;
	private Long instanceid;
	private HashMap taskParam;

	public UserContext getContext() {
		return context;
	}

	public void setContext(UserContext context) {
		this.context = context;
	}

	public Long getInstanceid() {
		return instanceid;
	}

	public void setInstanceid(Long instanceid) {
		this.instanceid = instanceid;
	}

	public HashMap getTaskParam() {
		return taskParam;
	}

	public void setTaskParam(HashMap taskParam) {
		this.taskParam = taskParam;
	}
}
