/*
 * Offers as route targets the users of the departments named in the route, together with the users
 * of all their sub-departments, at any depth. getRouteUser parses the department ids and collects
 * each department's users. It then hands the same list to getSubDeptUser, which walks the
 * sub-department tree recursively and appends to that list. Only users whose userstate is 0 are
 * taken. The Spring beans are looked up on first use and cached in fields, and both methods share
 * them.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.dao.OrgDepartmentDAO;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.service.OrgUserService;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SysRouteSchema_senderSelect_DeptToSub_Impl extends SysRouteSchemaAbst {
	private static final Log log = LogFactory.getLog(SysRouteSchema_senderSelect_DeptToSub_Impl.class);
	private OrgDepartmentDAO orgDepartmentDAO;
	private OrgUserService orgUserService;
	public SysRouteSchema_senderSelect_DeptToSub_Impl(UserContext uc,ProcessStepRoute psr,Task task){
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
		if(orgUserService==null){
			SpringBeanUtil.getInstance();
			orgUserService = (OrgUserService) SpringBeanUtil.getBean("orgUserService");
		}
		ProcessStepRoute psr = getProcessStepRoute();
		List<OrgUser> userList = new ArrayList<OrgUser>();
		if (psr != null) {
			String temp = psr.getRouteParam();
			if (temp != null) {
				// Department ids are separated by spaces, so doubled spaces give empty tokens,
				// which are skipped. For example, "12  34" yields departments 12 and 34.
				String enumeratorToks[] = temp.split(" ");
				for (int i = 0; i < enumeratorToks.length; i++) {
					if ("".equals(enumeratorToks[i].trim())) {
						continue;
					}
					Long deptid = Long.valueOf(0);
					try {
						deptid = Long.parseLong(enumeratorToks[i].trim());

						List<OrgUser> list = orgUserService
								.getDeptAllUserList(deptid);
						for (OrgUser orguser : list) {
							// Only users of userstate 0 are offered, here and in getSubDeptUser.
							if (orguser != null
									&& orguser.getUserstate() == 0) {
								
								userList.add(orguser);
								
							}
						}

						// getSubDeptUser appends to the same list object and returns it. Users
						// already added stay in the list even if the subtree walk later throws.
						userList = getSubDeptUser(deptid,userList);
					} catch (NumberFormatException e) {
						// not a department id; skipped
					} catch (Exception e) {
						// Any other failure for one department is logged with its id. The loop
						// then goes on to the next token.
						log.error("Failed to load users of department " + deptid, e);
					}
				}
				return userList;
			} else {
				return userList;
			}
		}
		return userList;
	}

	/**
	 * Adds the qualifying users of each direct sub-department of deptId, then recurses into that
	 * sub-department before moving to its next sibling, so users come out in depth-first order. No
	 * record of visited departments is kept, so it expects the sub-department relation to form a
	 * tree. The null checks let it run even if getRouteUser has not set the service.
	 */
	private List<OrgUser> getSubDeptUser(Long deptId,
			List<OrgUser> userList) {
		if(orgDepartmentDAO==null){
			SpringBeanUtil.getInstance();
			orgDepartmentDAO = (OrgDepartmentDAO)SpringBeanUtil.getBean("orgDepartmentDAO");
		}
		if(orgUserService==null){
			SpringBeanUtil.getInstance();
			orgUserService = (OrgUserService) SpringBeanUtil.getBean("orgUserService");
		}
		List<OrgDepartment> list = orgDepartmentDAO.getSubDepartmentList(deptId);
		for(OrgDepartment orgDepartment : list){
			List<OrgUser> subDeptList = orgUserService.getDeptAllUserList(orgDepartment.getId());
			for(OrgUser model : subDeptList){
				if(model != null && model.getUserstate() == 0){
					userList.add(model);
				}
			}
			// The reassignment keeps the returned list, which is the same object that was passed
			// in.
			userList = getSubDeptUser(orgDepartment.getId(),userList);
		}
		return userList;
	}
}
