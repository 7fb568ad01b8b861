/*
 * Groups the ids that place a task in a process, namely the activity definition id, process id,
 * step id and form id, with the route object used at that step.
 */
package com.galnovan.process.runtime.pvm.impl.variable;

import com.galnovan.process.runtime.pvm.interceptor.ProcessRouteInterface;

public class TaskExcution {
    /**
     * Starts as an empty string, not null, so getActDefId returns a non-null value until a null is
     * set.
     */
    private String actDefId="";
    private Long actProId;
    private String actStepId;
    private ProcessRouteInterface processRoute;
    private Long formid;
	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	public Long getActProId() {
		return actProId;
	}
	public void setActProId(Long actProId) {
		this.actProId = actProId;
	}
	public String getActStepId() {
		return actStepId;
	}
	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}
	public ProcessRouteInterface getProcessRoute() {
		return processRoute;
	}
	public void setProcessRoute(ProcessRouteInterface processRoute) {
		this.processRoute = processRoute;
	}
	public Long getFormid() {
		return formid;
	}
	public void setFormid(Long formid) {
		this.formid = formid;
	}

	
}
