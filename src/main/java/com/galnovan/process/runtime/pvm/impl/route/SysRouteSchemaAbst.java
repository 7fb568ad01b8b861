/*
 * Abstract base for route schema implementations, holding the user context, step route and task
 * they are built from. The three-argument constructor matches the signature SysRouteFactory
 * resolves by reflection, and it also records the current user's login device type. The ID getters
 * re-read the task on every call, parsing numeric IDs into Long, and fall back to the last cached
 * value when the task is null.
 */
package com.galnovan.process.runtime.pvm.impl.route;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;

import org.activiti.engine.task.Task;

public abstract class SysRouteSchemaAbst implements SysRouteSchemaInterface{
	private UserContext userContext;
	private ProcessStepRoute processStepRoute;
	private Task task;
	private String actDefId;
	private String actStepId;
	private String deviceType;
	private Long instanceId;
	private Long excuteId;
	private Long taskId;

	/**
	 * Default for subclasses that do not override it: null, whatever the ids.
	 */
	public String getRouteSetTitle(String ids){
		return null;
	}
	
	public SysRouteSchemaAbst(){
		
	}
	
    public SysRouteSchemaAbst(UserContext uc,ProcessStepRoute psr,Task task){
    	this.setUserContext(uc);
    	this.setProcessStepRoute(psr);
    	this.setTask(task);
    	// The device type comes from the user logged in at construction time, not from the passed
    	// context, and can be overwritten with setDeviceType.
    	this.deviceType = UserContextUtil.getInstance().getCurrentUserLoginDeviceType();
	}

	public UserContext getUserContext() {
		return userContext;
	}

	public void setUserContext(UserContext userContext) {
		this.userContext = userContext;
	}

	public ProcessStepRoute getProcessStepRoute() {
		return processStepRoute;
	}

	public void setProcessStepRoute(ProcessStepRoute processStepRoute) {
		this.processStepRoute = processStepRoute;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public String getActDefId() {
		if(task!=null){
			actDefId = task.getProcessDefinitionId();
		}
		return actDefId;
	}

	public String getActStepId() {
		if(task!=null){
			actStepId = task.getTaskDefinitionKey();
		}
		return actStepId;
	}
	
	public Long getInstanceId(){
		if(task!=null){
			instanceId = Long.parseLong(task.getProcessInstanceId());
		}
		return instanceId;
	}
	
	public Long getExcuteId(){
		if(task!=null){
			excuteId = Long.parseLong(task.getExecutionId());
		}
		return excuteId;
	}
	
	public Long getTaskId(){
		if(task!=null){
			taskId = Long.parseLong(task.getId());
		}
		return taskId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
