/*
 * Holds the context a route trigger needs when a process step hands off work: the acting user, the
 * ids of the current Activiti task, its execution, instance and definition, and the outgoing step
 * route. The constructor copies these once from the task and the route, so subclasses read them
 * through getters instead of querying the engine. PvmStepTriggerEngine.getRouteSchemaUser creates
 * subclasses by reflection through the three-argument constructor and then asks them for the route
 * users.
 */
package com.galnovan.process.runtime.pvm.impl.trigger;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.interceptor.ProcessRouteTriggerInterface;

import org.activiti.engine.task.Task;

/**
 * 流程转出触发类，主要用于处理流程流转中的各程中的路由追踪
 */
public abstract class ProcessRouteTriggerAbst implements
		ProcessRouteTriggerInterface {

	 private UserContext userContext;  //处理人上下文信息
	 private String parentTaskId; //父taskId
	 private String taskId;         //taskId
	 private String instanceId;     //instanceId
	 private String excutionId;     //excutionId
	 private String actDefId;	    //流程活动定义ID
	 private String actStepId;      //流程步骤ID
	 /**
	  * Kept alongside actStepId, which is copied from it, so subclasses can read the other route
	  * settings.
	  */
	 private ProcessStepRoute model; //步骤转出模型
	 
	 /**
	  * Both task and psr must be non-null, since every id is read from them at once; parentTaskId
	  * is null for a task that has no parent.
	  */
	 public ProcessRouteTriggerAbst(UserContext uc, ProcessStepRoute psr,Task task){
		  this.setUserContext(uc);
		  this.setTaskId(task.getId());
		  this.setInstanceId(task.getProcessInstanceId());
		  this.setExcutionId(task.getExecutionId());
		  this.setActDefId(task.getProcessDefinitionId());
		  this.setParentTaskId(task.getParentTaskId());
		  this.setActStepId(psr.getActStepId());
		  this.setModel(psr);
	 }
	 
	public UserContext getUserContext() {
		return userContext;
	}

	public void setUserContext(UserContext userContext) {
		this.userContext = userContext;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getExcutionId() {
		return excutionId;
	}

	public void setExcutionId(String excutionId) {
		this.excutionId = excutionId;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActStepId() {
		return actStepId;
	}

	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}
	public String getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(String parentTaskId) {
		this.parentTaskId = parentTaskId;
	}
	public ProcessStepRoute getModel() {
		return model;
	}

	public void setModel(ProcessStepRoute model) {
		this.model = model;
	}

}
