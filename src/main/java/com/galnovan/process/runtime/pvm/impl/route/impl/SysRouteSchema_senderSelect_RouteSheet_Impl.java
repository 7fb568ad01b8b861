/*
 * Resolves the route's recipients from a space-separated list of user identifiers held in the
 * route parameter, and renders them as fixed or selectable address HTML for the device type. Both
 * HTML methods call getRouteUser afresh on every call and return an empty string when no user
 * resolves.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;

/**
 * 用户选择方式，路由到固定用户
 */
public class SysRouteSchema_senderSelect_RouteSheet_Impl extends SysRouteSchemaAbst {

	public SysRouteSchema_senderSelect_RouteSheet_Impl(UserContext uc,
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
		List<OrgUser> userList=new ArrayList<OrgUser>();
		if(psr!=null){
			String temp=psr.getRouteParam();
			if(temp!=null){
				// Splitting on single spaces means doubled spaces yield empty tokens, which the
				// trim check skips; e.g. "a  b" splits into "a", "" and "b", and only a and b are
				// looked up.
				String[] user=temp.split(" ");
				for(int i=0;i<user.length;i++){
					if(!"".equals(user[i].trim())){
						UserContext context=UserContextUtil.getInstance().getUserContext(user[i]);
						// Identifiers with no user context are dropped without notice, so the list
						// can be shorter than the token count or empty, but never null.
						if(context!=null){
							userList.add(context.get_userModel());
						}
					}
				}
				return userList;
			}
		}
		return userList;
	}
}
