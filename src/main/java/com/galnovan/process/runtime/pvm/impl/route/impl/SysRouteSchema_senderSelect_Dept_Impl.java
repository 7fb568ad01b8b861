/*
 * Offers as route targets the users of each department listed in the route parameter. Only direct
 * members are taken, not sub-departments, and only users whose userstate is 0. Both HTML methods
 * render what getRouteUser returns and fall back to an empty string. Titles for stored ids are
 * produced by the multi-department schema.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.service.OrgUserService;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;

public class SysRouteSchema_senderSelect_Dept_Impl extends SysRouteSchemaAbst {
	public SysRouteSchema_senderSelect_Dept_Impl(UserContext uc,ProcessStepRoute psr,Task task){
		super(uc, psr, task);
	}

	/**
	 * Names the departments of comma-separated ids for the route edit form, as 多部门 does.
	 */
	public String getRouteSetTitle(String ids) {
		// The helper instance is built with a null context, route and task, and is used here only
		// for its title lookup.
		return new SysRouteSchema_senderSelect_MultiDept_Impl(null, null, null).getRouteSetTitle(ids);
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
		OrgUserService orgUserService 
			= (OrgUserService) SpringBeanUtil.getBean("orgUserService");
		ProcessStepRoute psr = getProcessStepRoute();
		List<OrgUser> userList = new ArrayList<OrgUser>();
		if(psr!=null){
			String temp = psr.getRouteParam();
			if(temp!=null){
				// Tokens are space-separated department ids. A token that fails to parse, or a
				// department whose lookup throws, is silently skipped and the rest still run.
				String enumeratorToks[] = temp.split(" ");
	            for(int i = 0; i < enumeratorToks.length; i++){
	            	if("".equals(enumeratorToks[i].trim())){
	            		continue;
	            	}
	                Long deptid = Long.valueOf(0);
	                try{
	                    deptid = Long.parseLong(enumeratorToks[i].trim());
	                    
	                    List<OrgUser> list = orgUserService
	                    .getDeptAllUserList(deptid);
	                    for(OrgUser orguser : list){
	                    	if(orguser!=null&&orguser.getUserstate()==0){
	                    		userList.add(orguser);
	                    	}
	                    }
	                }catch(Exception e){
	                }
	            }
	            // Users in more than one listed department appear once per department, in the
	            // order the ids were given.
	            return userList;
			}else{
				return userList;
			}
		}
		return userList;
	}
}
