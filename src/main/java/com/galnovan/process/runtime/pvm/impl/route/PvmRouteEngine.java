/*
 * Chooses the handling users and the user-selection page for a process step by walking the step's
 * configured routes. Both public lookups fetch the route list from ProcessStepRouteService and
 * skip routes whose purview excludes the current user. They then build a route schema object
 * through SysRouteFactory. The user lookup stops at the first route whose schema builds, and the
 * page lookup stops at the first non-empty page. The route service is a static reference shared by
 * all calls, filled when the singleton is created and again lazily if it is still null.
 */
package com.galnovan.process.runtime.pvm.impl.route;

import com.galnovan.commons.util.PurviewCommonUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.definition.step.service.ProcessStepRouteService;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;

public class PvmRouteEngine {
	
	private static PvmRouteEngine instance;
	
	private static ProcessStepRouteService processStepRouteService;
	
	private static Object lock = new Object();
	
	
	public PvmRouteEngine(){
	
	}
	public static PvmRouteEngine getInstance(){
		if(instance==null){
			synchronized (lock) {
				if(instance == null){
					instance = new PvmRouteEngine();
					processStepRouteService = (ProcessStepRouteService)SpringBeanUtil.getBean("processStepRouteService");
				}
			}
		}
		return instance;
	}
	
	public List<OrgUser> getHandleUser(String actDefId,Long prcDefId,String activityId,Task task){
		if(processStepRouteService==null){
			processStepRouteService = (ProcessStepRouteService)SpringBeanUtil.getBean("processStepRouteService");
		}
		List<ProcessStepRoute> list = processStepRouteService.getRouteList(actDefId, prcDefId, activityId);
		List<OrgUser> handleUserlist = new ArrayList<OrgUser>();
		// With no logged-in user the ADMIN context is used, so purview checks and route
		// construction run as that user.
		UserContext context = UserContextUtil.getInstance().getCurrentUserContext();
		if(context==null){
			context = UserContextUtil.getInstance().getUserContext("ADMIN");
		}
		for(ProcessStepRoute model:list){
			//判断路由关系的 权限是否编制
			boolean flag = true;
			if(model!=null){
				String purview = model.getRoutePurview();
				// A null or empty purview puts no limit on the route; otherwise the current user's
				// ID must be inside it.
				if(purview!=null&&!purview.equals("")){
					flag = PurviewCommonUtil.getInstance().checkUserInPurview(context.get_userModel().getUserid(), purview);
				}else{
					flag = true;
				}
			}
			if(!flag){
				continue;
			}
			SysRouteSchemaInterface route = SysRouteFactory.getRouteInstance(context, model,task); 
			if(route==null){
				continue;
			}
			// Only the first route that builds a schema supplies users, even if its list is empty,
			// and later routes are ignored. With no such route the empty list created above is
			// returned.
			handleUserlist = route.getRouteUser();
			//过滤 不可用用户
			handleUserlist = UserContextUtil.getInstance().filterDisabledUsers(handleUserlist);
			break;
		}
		return handleUserlist;
	}
	
	public String getHandlePage(String actDefId,Long prcDefId,String activityId,Task task){
		String userSelectPage = "";
		if(processStepRouteService==null){
			processStepRouteService = (ProcessStepRouteService)SpringBeanUtil.getBean("processStepRouteService");
		}
		List<ProcessStepRoute> list = processStepRouteService.getRouteList(actDefId, prcDefId, activityId);
		UserContext context = UserContextUtil.getInstance().getCurrentUserContext();
		new Long(1L);
		Long routeType = new Long(0L);
		for(ProcessStepRoute model:list){
			//判断路由关系的 权限是否编制
			boolean flag = true;
			if(model!=null){
				String purview = model.getRoutePurview();
				if(purview!=null&&!purview.equals("")){
					flag = PurviewCommonUtil.getInstance().checkUserInPurview(context.get_userModel().getUserid(), purview);
				}else{
					flag = true;
				}
			}
			if(!flag){
				continue;
			}
			SysRouteSchemaAbst route = (SysRouteSchemaAbst)SysRouteFactory.getRouteInstance(context, model,task);
			if(route==null){
				continue;
			}
			//判断路由类型
			String handlePage = null;
			routeType = model.getRouteType();
			// Route type 0 takes the options HTML; any other type takes the fixed-user HTML.
			if(model.getRouteType().equals(new Long(0L))){
				//获取选择用户 -根据选择
				handlePage = route.getOptionsRouteUserHTML();
			}else{
				//获取固定用户 -根据固定
				handlePage = route.getFixedRouteUserHTML();
			}
			if(handlePage!=null&&!"".equals(handlePage)){
				userSelectPage = handlePage;
				break;
			}
		}
		// When no route gave a page, the base schema is used with the opposite mapping. routeType
		// was last set by the final route that reached the type check, or is 0 if none did. It
		// picks the fixed HTML for 0 and the options HTML otherwise. Example: with no routes at
		// all, routeType stays 0, so the base fixed-user page is returned.
		if(userSelectPage!=null&&userSelectPage.equals("")){
			SysRouteSchemaInterface route = SysRouteFactory.getBaseRouteSchema();
			if(routeType.equals(new Long(0L))){
				userSelectPage = route.getFixedRouteUserHTML();
			}else{
				userSelectPage = route.getOptionsRouteUserHTML();
			}
		}
		return userSelectPage;
	}
	/**
	 * 获取指定路由环节的用户处理类型
	 * @param actDefId 流程ActID
	 * @param activityId 路由环节ID
	 * @param taskId 任务ID
	 * @return
	 */
	public int getHandleType(String actDefId,String activityId,String taskId){
		return 0;
	}
}
