/*
 * Offers as recipients the users that the task engine reports for the step named in the route
 * parameter within the task's process instance. The HTML methods render these users as fixed or
 * selectable addresses, or return an empty string when there are none.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;
import com.galnovan.process.runtime.pvm.impl.task.PvmProcessTaskEngine;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;

/**
 * 固定步骤方式，路由到固定步骤的处理人
 */
public class SysRouteSchema_senderSelect_Step_Impl extends SysRouteSchemaAbst {
	
	
	public SysRouteSchema_senderSelect_Step_Impl(UserContext uc,
			ProcessStepRoute processStepRoute, Task task) {
		super(uc, processStepRoute, task);
	}

	@Override
	public String getFixedRouteUserHTML() {
		List<OrgUser> userList=getRouteUser();
		if(userList!=null&&userList.size()>0){
			return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_FIXED, getDeviceType());
		}
		return "";
	}

	@Override
	public String getOptionsRouteUserHTML() {
		List<OrgUser> userList=getRouteUser();
		if(userList!=null&&userList.size()>0){
			return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_OPTION, getDeviceType());
		}
		return "";
	}

	@Override
	public List<OrgUser> getRouteUser() {
		ProcessStepRoute psr=this.getProcessStepRoute();
		Task task=this.getTask();
		List<OrgUser> userList=new ArrayList<OrgUser>();
		if(psr!=null){
			String temp=psr.getRouteParam();
			// With no route or no parameter the result is an empty list; otherwise the engine's
			// list is passed through unchanged, so its null or empty handling decides what the
			// HTML methods see.
			if(temp!=null){
				userList=PvmProcessTaskEngine.getInstance().getFixedStepTaskUser(temp,task.getProcessInstanceId());
			}
		}
		return userList;
	}


}
