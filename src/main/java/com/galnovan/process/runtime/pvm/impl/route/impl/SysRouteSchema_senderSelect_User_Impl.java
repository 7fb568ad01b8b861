/*
 * Turns a comma-separated route parameter into recipients. Each entry is the macro %userid% for
 * the current user, %createUser% for the process starter, or an address that the user utilities
 * accept. Unlike the other route schemas here, both HTML methods pass the list to the renderer
 * even when it is empty.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;
import com.galnovan.process.runtime.pvm.impl.task.PvmProcessTaskEngine;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;

/**
 * 用户选择方式，路由到固定用户
 */
public class SysRouteSchema_senderSelect_User_Impl extends SysRouteSchemaAbst {
	

	public SysRouteSchema_senderSelect_User_Impl(UserContext uc,
			ProcessStepRoute processStepRoute, Task task) {
		super(uc, processStepRoute, task);
	}

	@Override
	public String getFixedRouteUserHTML() {
		List<OrgUser> userList=getRouteUser();
		return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_FIXED, getDeviceType());
	
	}


	@Override
	public String getOptionsRouteUserHTML() {
		List<OrgUser> userList=getRouteUser();
		return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_OPTION, getDeviceType());
	}
	
	

	@Override
	public List<OrgUser> getRouteUser() {
		ProcessStepRoute psr=this.getProcessStepRoute();
		List<OrgUser> userList=new ArrayList<OrgUser>();
		if(psr!=null){
			String temp=psr.getRouteParam();
			if(temp!=null){
				String[] user=temp.split(",");
				for(int i=0;i<user.length;i++){
					// Blank entries, such as the gap between two adjacent commas, are skipped;
					// e.g. "%userid%,,bob" yields the current user and, if bob is a valid address,
					// bob's user.
					if(!"".equals(user[i].trim())){
						UserContext context=null;
						// The macros are compared against the trimmed token, so a macro with
						// surrounding spaces is still recognised.
						if(user[i].trim().equals("%userid%")){
							context=UserContextUtil.getInstance().getCurrentUserContext();
						}else if(user[i].trim().equals("%createUser%")){
							String userid=PvmProcessTaskEngine.getInstance().getTaskCreateUser(this.getTask().getProcessInstanceId());
							context=UserContextUtil.getInstance().getUserContext(userid);
						}else{
							// Plain entries must pass checkAddress first, and invalid ones are
							// dropped without being reported; they are checked and resolved
							// untrimmed, unlike the macro comparison.
							boolean flag=UserContextUtil.getInstance().checkAddress(user[i]);
							if(flag){
								String targetUserId=UserContextUtil.getInstance().getUserId(user[i]);
								context=UserContextUtil.getInstance().getUserContext(targetUserId);
							}
						}
						// Entries whose user cannot be resolved add nothing, so the list may be
						// empty but is never null.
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
