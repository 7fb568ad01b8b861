/*
 * Wraps a user context and an Activiti task for a system-jump trigger, and derives IDs from the
 * task each time a getter runs, storing each result in its matching field.
 */
package com.galnovan.process.runtime.pvm.impl.system;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.process.runtime.pvm.interceptor.ProcessSystemJumpTriggerInterface;

import java.util.List;

import org.activiti.engine.task.Task;

/**
 * 系统自动运行任务
 */
public class SysJumpTriggerEvent implements ProcessSystemJumpTriggerInterface {
	private UserContext me;
	private Task task;
	private Long taskId;
	private Long instanceId;
	private Long excutionId;
	private String actDefId;
	private String actStepId;
	private String owner;
	public SysJumpTriggerEvent(UserContext me,
			Task task) {
		super();
		this.me = me;
		this.task = task;
	}
	@Override
	public String getNextStepId() {
		//获得下一步骤ID
		return null;
	}

	@Override
	public List<UserContext> getNextUserList() {
		// 获得相关的执行人
		return null;
	}
	@Override
	public List<UserContext> getCCUserList() {
		//获得抄送人列表
		return null;
	}
	public UserContext getContext() {
		return me;
	}
	public Task getTask() {
		return task;
	}
	/**
	 * Parses the task's string ID with Long.parseLong, so an ID that is not numeric throws
	 * NumberFormatException.
	 */
	public Long getTaskId() {
		if(task!=null)
			taskId = Long.parseLong(task.getId());
		return taskId;
	}
	public Long getInstanceId() {
		if(task!=null)
			instanceId = Long.parseLong(task.getProcessInstanceId());
		return instanceId;
	}
	public Long getExcutionId() {
		if(task!=null)
			excutionId = Long.parseLong(task.getExecutionId());
		return excutionId;
	}
	public String getActDefId() {
		if(task!=null)
			actDefId = task.getProcessDefinitionId();
		return actDefId;
	}
	public String getActStepId() {
		if(task!=null)
			actStepId = task.getTaskDefinitionKey();
		return actStepId;
	}
	/**
	 * The task is set only in the constructor, so with a null task these fields are never assigned
	 * and every task-based getter returns null.
	 */
	public String getOwner() {
		if(task!=null)
			owner = task.getOwner();
		return owner;
	}	
}
