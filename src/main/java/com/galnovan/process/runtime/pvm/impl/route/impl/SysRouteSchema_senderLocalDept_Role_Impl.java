/*
 * Lists the users who hold any of the route's roles in the current user's department, and shows
 * them as fixed or optional address HTML. getRouteSetTitle turns stored role ids into role names
 * for display. Both HTML methods call getRouteUser and return an empty string when it finds no
 * one. getRouteUser takes users linked to the department and role directly, then adds users from
 * the department-role mapping records. It keeps only the first entry for each user id.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.dao.OrgRoleDAO;
import com.galnovan.core.organization.model.OrgRole;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.model.OrgUserMap;
import com.galnovan.core.organization.service.OrgUserService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.activiti.engine.task.Task;

public class SysRouteSchema_senderLocalDept_Role_Impl extends SysRouteSchemaAbst {
	private OrgRoleDAO orgRoleDAO;
	public SysRouteSchema_senderLocalDept_Role_Impl(UserContext uc,ProcessStepRoute psr,Task task){
		super(uc, psr, task);
	}
	/**
	 * Looks up each comma-separated role id and joins the names it finds. Blank ids and ids with
	 * no role are skipped. For example, "3,,9" with only role 3 present gives that role's name
	 * alone. An empty idsText splits to one empty token, so the result is "". idsText must be
	 * non-null.
	 */
	public String getRouteSetTitle(String idsText) {
		StringBuffer title = new StringBuffer();
		String[] ids = idsText.split(",");
		// The role DAO is fetched from Spring on first use and kept in the field for later calls
		// on this instance.
		if(orgRoleDAO==null){
			SpringBeanUtil.getInstance();
			orgRoleDAO = (OrgRoleDAO)SpringBeanUtil.getBean("orgRoleDAO");
		}
		for(String id : ids){
			if(id==null||id.equals(""))
				continue;
			OrgRole model = orgRoleDAO.getBoData(id);
			if(model!=null){
				title.append(model.getRolename()).append(",");
			}
		}
		// drop the trailing separator
		String s = title.length()>0 ? title.toString().substring(0, title.length()-1) : "";
		return s;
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
		// The department comes from the current user context held by UserContextUtil, not from the
		// context passed to the constructor.
		Long deptId =  UserContextUtil.getInstance().getCurrentUserContext()._deptModel.getId();
		ProcessStepRoute psr = getProcessStepRoute();
		SpringBeanUtil.getInstance();
		OrgUserService orgUserService 
			= (OrgUserService) SpringBeanUtil.getBean("orgUserService");
		List<OrgUser> userList = new ArrayList<OrgUser>();
		// user ids already added, to avoid duplicates
		HashMap map = new HashMap();
		if (psr != null) {
			String temp = psr.getRouteParam();
			if (temp != null) {
				// The route parameter is a comma-separated list of role ids. For example, "5,7"
				// queries roles 5 and 7 together in one call per source.
				String[] roleIds = temp.split(",");
				List<OrgUser> list = orgUserService.getUserListByDeptRole(deptId, roleIds);
				for(OrgUser model : list){
					if(!map.containsKey(model.getUserid())){
						userList.add(model);
						map.put(model.getUserid(), model);
					}
				}
				// The second source gives mapping records that carry only a user id. Each id not
				// yet seen is loaded as a full user model before it is added, so users from the
				// first query keep their place and their object.
				List<OrgUserMap> maplist = orgUserService.getUserMapListByDeptRole(deptId, roleIds);
				for(OrgUserMap model : maplist){
					if(!map.containsKey(model.getUserid())){
						OrgUser orgUser  = orgUserService.getUserModel(model.getUserid());
						userList.add(orgUser);
						map.put(model.getUserid(), orgUser);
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
