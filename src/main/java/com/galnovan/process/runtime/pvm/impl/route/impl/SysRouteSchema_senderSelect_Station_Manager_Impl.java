/*
 * Finds the holders of a given station for a reference user, who is either the process starter or
 * the current user depending on the second route parameter. Station instances are collected from
 * the user's own memberships of that station and from the station's instances attached to the
 * user's department, its parent departments and any part-time departments. Each collected instance
 * contributes its owners only while the current time lies between its start and end dates. Both
 * services come from the Spring context lazily on first use, and the HTML methods render the
 * result or an empty string.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.ibm.icu.util.Calendar;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgStationIns;
import com.galnovan.core.organization.model.OrgStationInsItem;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.model.OrgUserMap;
import com.galnovan.core.organization.service.OrgDepartmentService;
import com.galnovan.core.organization.service.OrgStationService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;
import com.galnovan.process.runtime.pvm.impl.task.PvmProcessTaskEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.activiti.engine.task.Task;

/**
 * 固定岗位方式，路由到固定岗位
 */
public class SysRouteSchema_senderSelect_Station_Manager_Impl extends SysRouteSchemaAbst {

	
	/**
	 * Fetched from Spring by bean name the first time a part-time department is met, then reused
	 * by this instance.
	 */
	private OrgDepartmentService orgDepartmentService;
	
	/**
	 * Fetched lazily before any station query; getUserListForStationInsId depends on getRouteUser
	 * having set it first.
	 */
	private OrgStationService orgStationService;
	
	
	public SysRouteSchema_senderSelect_Station_Manager_Impl(UserContext uc,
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
		String userId="";
		
		// The second route parameter picks the reference user: "owner" gives the process starter,
		// "currentUser" the logged-in user, and any other value leaves the id empty.
		if(psr.getRouteParam2()!=null&&psr.getRouteParam2().equals("owner")){			
			userId=PvmProcessTaskEngine.getInstance().getTaskCreateUser(this.getTask().getProcessInstanceId());
		}else if(psr.getRouteParam2()!=null&&psr.getRouteParam2().equals("currentUser")){
			userId= UserContextUtil.getInstance().getCurrentUserId();			
		}
		UserContext uc = UserContextUtil.getInstance().getUserContext(userId);
		// Without "owner" or "currentUser" as second parameter there is no user whose stations
		// and departments could be looked up, so nobody is offered.
		if(uc==null){
			return new ArrayList<OrgUser>();
		}
		//获取工作组实例id
		List<Long> stationInsList=new ArrayList<Long>();
		
		if(orgStationService==null){
			SpringBeanUtil.getInstance();
			orgStationService=(OrgStationService)SpringBeanUtil.getBean("orgStationService");
		}		
		List<OrgUser> userList=new ArrayList<OrgUser>();
		if(psr!=null){
			if(psr.getRouteParam()!=null){
				// The first route parameter must be the numeric station id; a non-numeric value
				// throws NumberFormatException.
				Long stationId=Long.parseLong(psr.getRouteParam());
				//根据用户id获取工作组组员信息
				List<OrgStationInsItem> userosii=orgStationService.getOrgStationDAO().getOrgStationInsByUserId(stationId, userId);
				if(userosii!=null&&userosii.size()>0){
					for(OrgStationInsItem osii:userosii){
						// Instance ids are kept unique so each instance is read once per pass;
						// users are not de-duplicated, so someone owning two instances appears
						// twice.
						if(!stationInsList.contains(osii.getStationInsId())){
							stationInsList.add(osii.getStationInsId());
						}
					}
					for(Long stationInsId:stationInsList){
						userList=this.getUserListForStationInsId(stationInsId,userList);
					}
				}			
				
				
				// The user's own department is appended after the parent departments; when the
				// context has no parent list, a new list is created.
				List<OrgDepartment> odlist=uc.get_parentDeptList();
				OrgDepartment dept=uc.get_deptModel();
				if(odlist==null){
					odlist=new ArrayList<OrgDepartment>();
				}
				odlist.add(dept);	
				//存在兼职的情况
				List<OrgUserMap> userMapList=uc.get_userMapList();
				if(userMapList!=null&&userMapList.size()>0){
					for(OrgUserMap oum:userMapList){
						String departmentId=oum.getDepartmentid();
						if(departmentId!=null&&!departmentId.equals("")){
							if(orgDepartmentService==null){
								SpringBeanUtil.getInstance();
								orgDepartmentService=(OrgDepartmentService)SpringBeanUtil.getBean("orgDepartmentService");
							}	
							// Part-time department ids are parsed as longs, and each department is
							// added only if the list does not already contain one equal to it.
							OrgDepartment od = orgDepartmentService.getBoData(Long.parseLong(departmentId));
							if(!odlist.contains(od)){
								odlist.add(od);
							}
						}
					}
				}
				
				
				List<OrgStationInsItem> list = orgStationService
						.getOrgStationDAO().getOrgStationInsByDepartment(
								stationId, odlist);
				for (OrgStationInsItem osii : list) {
					if (!stationInsList.contains(osii.getStationInsId())) {
						stationInsList.add(osii.getStationInsId());
					}
				}
				Date boDate = Calendar.getInstance().getTime();
				// The list is restarted here and refilled from every collected instance,
				// membership-based and department-based alike, so the earlier fill does not double
				// the membership owners.
				userList=new ArrayList<OrgUser>();
				for(Long stationInsId:stationInsList){
					userList=getUserListForStationInsId(stationInsId,userList);
				}
			}
		}
		return userList;
	}
	
	/**
	 * Appends the current owners of one station instance to the given list and returns that same
	 * list.
	 */
	private List<OrgUser> getUserListForStationInsId(Long stationInsId,List<OrgUser> userList){
		Date currentDate=Calendar.getInstance().getTime();
		OrgStationIns osi=orgStationService.getOrgStationDAO().getStationInsModel(stationInsId);
		if(osi!=null){
			Date startDate=osi.getStartDate();
			Date endDate=osi.getEndDate();
			//是否已开始？
			boolean flag=startDate.before(currentDate);
			//是否过期了？
			boolean flag2=endDate.before(currentDate);
			if(flag&&!flag2){
				String owners=osi.getOwners();
				//查询用户
				String[] owener=owners.split(",");
				for(String uid:owener){
					//根据人员id获取人员信息
					String userid=UserContextUtil.getInstance().getUserId(uid);
					if(userid!=null){
						OrgUser orguser=UserContextUtil.getInstance().getOrgUserInfo(userid);
						if(orguser!=null){
							userList.add(orguser);
						}
					}					
				}										
			}
		}
		
		
		return userList;
	}
}
