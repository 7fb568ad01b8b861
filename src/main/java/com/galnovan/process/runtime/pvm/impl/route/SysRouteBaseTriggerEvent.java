/*
 * Route trigger event that carries the user context, step route and Activiti task it was built
 * with, and exposes IDs read from that task. Each ID getter reads the task on every call, parsing
 * numeric IDs with Long.parseLong, and caches the value in a field. With a null task it returns
 * the cached value, which is null unless it was set earlier.
 */
package com.galnovan.process.runtime.pvm.impl.route;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.interceptor.ProcessRouteTriggerInterface;

import java.util.List;

import org.activiti.engine.task.Task;

/**
 * 系统 路由触发器
 *
 */
public class SysRouteBaseTriggerEvent implements ProcessRouteTriggerInterface {
	public UserContext me;
	public ProcessStepRoute psr;
	public Task task;
	private Long taskId;
	private Long instanceId;
	private Long excutionId;
	private String actDefId;
	private String actStepId;
	private String owner;
	public SysRouteBaseTriggerEvent(UserContext me,ProcessStepRoute psr,Task task){
		this.me = me;
		this.psr = psr;
		this.task = task;
		
	}
	@Override
	public List<UserContext> getRouteUser() {
		
		return null;
	}
	
	public UserContext getContext(){
		return this.me;
	}
	
	public ProcessStepRoute getProcessStepRouteModel(){
		return psr;
	}
	public Task getTask(){
		return this.task;
	}
	public Long getTaskId(){
		if(task!=null){
			// Activiti task IDs are strings; a non-numeric ID makes parseLong throw
			// NumberFormatException.
			taskId = Long.parseLong(task.getId());
		}
		return taskId;
	}
	public Long getInstanceId(){
		if(task!=null){
			instanceId = Long.parseLong(task.getProcessInstanceId());
		}
		return instanceId;
	}
	public Long getExcutionId(){
		if(task!=null){
			excutionId = Long.parseLong(task.getExecutionId());
		}
		return excutionId;
	}
	public String getActDefId(){
		if(task!=null){
			actDefId = task.getProcessDefinitionId();
		}
		return actDefId;
	}
	public String getActStepId(){
		if(task!=null){
			actStepId = task.getTaskDefinitionKey();
		}
		return actStepId;
	}
	public String getOwner(){
		if(task!=null){
			owner = task.getOwner();
		}
		return owner;
	}
}
