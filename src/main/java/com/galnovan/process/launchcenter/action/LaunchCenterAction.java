/*
 * Backs a process launch page. index groups the launchable process definitions by engine group
 * name into procMap and stores that map in the session. It has LaunchcenterUtil render the map
 * into three HTML column strings, exposed as procList1 to procList3. startProcess starts a process
 * instance for the logged-in user from actProcDefId, passing owner, form number and title
 * variables. It then records the new instance's current task id before returning OPENROCESS.
 * Services reach the action through the setters.
 */
package com.galnovan.process.launchcenter.action;

import com.galnovan.app.login.control.LoginContext;
import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.core.engine.group.service.SysEngineGroupService;
import com.galnovan.process.deployment.model.SysProcessDefinition;
import com.galnovan.process.deployment.service.SysProcessDefinitionService;
import com.galnovan.process.launchcenter.util.LaunchcenterUtil;
import com.galnovan.process.runtime.pvm.impl.task.PvmProcessTaskEngine;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.apache.struts2.ServletActionContext;

public class LaunchCenterAction extends ActionSupport {
	private RepositoryService repositoryService;
	private SysProcessDefinitionService sysProcDefService;
	private SysEngineGroupService sysEngineGroupService;
	private TaskService taskService;
	private HashMap<String, List<SysProcessDefinition>> procMap;
	private RuntimeService runtimeService;
	private String procList1;
	private String procList2;
	private String procList3;
	private String actProcDefId;
	private String processAction;
	private String taskId;
	/**
	 * Builds procMap from the launchable definitions and fills the three column strings for the
	 * view; always returns SUCCESS.
	 */
	public String index(){
		List<SysProcessDefinition> sysProcList = this.sysProcDefService.getLaunchableProcessList();
		procMap = new HashMap<String, List<SysProcessDefinition>>();
		SysEngineGroup lastGroup = null;
		List<SysProcessDefinition> lastProcList = new ArrayList<SysProcessDefinition>();
		// consecutive definitions of the same group are collected under that group's name
		for(SysProcessDefinition sysProc:sysProcList){
			SysEngineGroup group = this.sysEngineGroupService.getSysEngineGroupModel(sysProc.getGroupId()+"");
			if(lastGroup==null){
				lastGroup = group;
				lastProcList.add(sysProc);
			}else{
				// Only consecutive runs are merged. If a group reappears after another group, put
				// replaces the earlier list under the same name. For example, groups A, A, B, A
				// end with A mapped to a one-element list, so definitions must arrive ordered by
				// group for each group to keep all its members.
				if(group.getId().equals(lastGroup.getId())){
					lastProcList.add(sysProc);
				}else{
					procMap.put(lastGroup.getGroupname(), lastProcList);
					lastGroup = group;
					lastProcList = new ArrayList<SysProcessDefinition>();
					lastProcList.add(sysProc);
				}
			}
		}
		// Flushes the final run. With an empty definition list lastGroup stays null, procMap stays
		// empty and the three columns hold only empty lists.
		if(lastGroup!=null){
			procMap.put(lastGroup.getGroupname(), lastProcList);
		}
		HttpServletRequest request =ServletActionContext.getRequest();
		request.getSession().setAttribute("procMap", procMap);
		// HashMap iteration order, not the order of sysProcList, decides which column each group
		// lands in.
		Iterator it = procMap.entrySet().iterator();
		String[] columns = LaunchcenterUtil.getInstance().setHtmlListData(it);
		procList1 = columns[0];
		procList2 = columns[1];
		procList3 = columns[2];
		return SUCCESS;
	}
	public String startProcess(){
		// With no actProcDefId nothing is started, taskId keeps whatever it already held, and the
		// same result string is returned.
		if(actProcDefId!=null&&!actProcDefId.equals("")){
			this.sysProcDefService.getSysProcessDefinitionByActProcId(actProcDefId);
			// The LOGINCONTEXT session entry must be present; its uid serves as assignee and as
			// both owner variables.
			LoginContext lc = (LoginContext)ActionContext.getContext().getSession().get("LOGINCONTEXT");
			
			Map<String, Object> assigneeMappingTable = new HashMap<String, Object>();  
	        assigneeMappingTable.put("assignee", lc.getUid());
	        // The starter and the title (naming the starter), as the runtime reads them later
	        String formNo = PvmProcessTaskEngine.getInstance().buildProcessIntanceFormNo(actProcDefId, lc.getUid());
	        assigneeMappingTable.put("PROCESS_TASK_OWNER", lc.getUid());
	        assigneeMappingTable.put("PROCESS_INSTANCE_OWNER", lc.getUid());
	        assigneeMappingTable.put("PROCESS_TASK_FORMNO", formNo);
	        assigneeMappingTable.put("PROCESS_TASK_TITLE", PvmProcessTaskEngine.getInstance().buildProcessTaskTitle(actProcDefId, lc.getUid(), formNo, new HashMap()));
			// Passing the map here sets these values as process variables when the instance
			// starts, before its first task is created.
			ProcessInstance procInstance = this.runtimeService.startProcessInstanceById(actProcDefId,assigneeMappingTable);
			// singleResult yields null when the instance has no active task, and it fails when
			// more than one task is active.
			Task task = taskService.createTaskQuery().processInstanceId(procInstance.getProcessInstanceId()).singleResult();//新启动流程实例的当前任务
			this.setTaskId(task != null ? task.getId() : null);
		}
		return "OPENROCESS";
	}
	
	/**
	 * Accessors for the injected services and for the values that index and startProcess produce.
	 */
	public SysProcessDefinitionService getSysProcDefService() {
		return sysProcDefService;
	}

	public void setSysProcDefService(SysProcessDefinitionService sysProcDefService) {
		this.sysProcDefService = sysProcDefService;
	}

	public SysEngineGroupService getSysEngineGroupService() {
		return sysEngineGroupService;
	}

	public void setSysEngineGroupService(SysEngineGroupService sysEngineGroupService) {
		this.sysEngineGroupService = sysEngineGroupService;
	}

	public HashMap<String, List<SysProcessDefinition>> getProcMap() {
		return procMap;
	}

	public void setProcMap(HashMap<String, List<SysProcessDefinition>> procMap) {
		this.procMap = procMap;
	}

	public String getProcList1() {
		return procList1;
	}

	public void setProcList1(String procList1) {
		this.procList1 = procList1;
	}

	public String getProcList2() {
		return procList2;
	}

	public void setProcList2(String procList2) {
		this.procList2 = procList2;
	}

	public String getProcList3() {
		return procList3;
	}

	public void setProcList3(String procList3) {
		this.procList3 = procList3;
	}
	public RuntimeService getRuntimeService() {
		return runtimeService;
	}
	public void setRuntimeService(RuntimeService runtimeService) {
		this.runtimeService = runtimeService;
	}
	public String getActProcDefId() {
		return actProcDefId;
	}
	public void setActProcDefId(String actProcDefId) {
		this.actProcDefId = actProcDefId;
	}
	public String getProcessAction() {
		return processAction;
	}
	public void setProcessAction(String processAction) {
		this.processAction = processAction;
	}
	public RepositoryService getRepositoryService() {
		return repositoryService;
	}
	public void setRepositoryService(RepositoryService repositoryService) {
		this.repositoryService = repositoryService;
	}
	public TaskService getTaskService() {
		return taskService;
	}
	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}
	/**
	 * Set by startProcess; null when the new instance has no active task.
	 */
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	
	
}
