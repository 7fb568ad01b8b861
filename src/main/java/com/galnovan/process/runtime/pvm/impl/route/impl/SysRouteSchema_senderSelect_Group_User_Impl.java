/*
 * Offers as route targets the person members of the group named by the route parameter.
 * getRouteUser reads the group's sub-items, keeps those whose item type is "per", and resolves
 * each item id to a user. Both HTML methods render the resulting list, or return an empty string
 * when it is empty.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgGroupSub;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.service.OrgGroupService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;

public class SysRouteSchema_senderSelect_Group_User_Impl extends SysRouteSchemaAbst {
	public SysRouteSchema_senderSelect_Group_User_Impl(UserContext uc,ProcessStepRoute psr,Task task){
		super(uc, psr, task);
	}
	
	public String getFixedRouteUserHTML() {
		List<OrgUser> userList = getRouteUser();
		if(userList!=null&&userList.size()>0)
			return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_FIXED, getDeviceType());
		else
			return "";
	}
	public String getOptionsRouteUserHTML() {
		List<OrgUser> userList = getRouteUser();
		if(userList!=null&&userList.size()>0)
			return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_OPTION, getDeviceType());
		else
			return "";
	}

	public List<OrgUser> getRouteUser() {
		SpringBeanUtil.getInstance();
		OrgGroupService orgGroupService 
			= (OrgGroupService) SpringBeanUtil.getBean("orgGroupService");
		ProcessStepRoute psr = getProcessStepRoute();
		List<OrgUser> userList = new ArrayList<OrgUser>();
		if(psr!=null){
			String temp = psr.getRouteParam();
			if(temp!=null){
				// The whole route parameter is passed on as a single group key. It is not split
				// into parts.
				List<OrgGroupSub> list = orgGroupService.getOrgGroupSubDAO().getOrgGroupSubList(temp);
				for(OrgGroupSub sub : list){
					// Items of any other type, or with no type, are ignored.
					if(sub.getItemType()!=null&&sub.getItemType().equals("per")){
						try{
							String userid = sub.getItemId();
	                    	OrgUser orguser 
	                    		= UserContextUtil.getInstance().getOrgUserInfo(userid);
	                    	// An id that resolves to no user, or whose lookup throws, is skipped,
	                    	// and the remaining members are still processed.
	                    	if(orguser!=null){
	                    		userList.add(orguser);
	                    	}
						}catch(Exception e){
						}
					}
				}
				return userList;
			}else{
				return userList;
			}
			
		}
		return userList;
	}
}
