/*
 * An Activiti command that brings a finished process instance back at a chosen step. It refuses
 * when an execution still exists under the instance id, and it looks the step up in the deployed
 * definition. It then builds and inserts a fresh root execution under that same id and starts the
 * step on it. The four task fields are copied into execution variables before the step starts, so
 * code run by the step can read them.
 */
package com.galnovan.process.runtime.pvm.impl.execute;

import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.task.Task;

import com.galnovan.process.runtime.constant.ProcessTaskConstant;

/**
 * Reactivates a finished process instance at a step: the instance's execution is made again under
 * its old id and starts the step, whose task listener takes the handler, owner, title and step name
 * of the given task. Fails when the instance still runs.
 */
public class RebackProcessInstanceCmd implements Command<Void> {
	/**
	 * The deployed definition id; actStepId must name an activity of that definition.
	 */
	private final String actDefId;
	private final String actStepId;
	private final String instanceId;
	private final Task task;

	public RebackProcessInstanceCmd(String actDefId, String actStepId, String instanceId, Task task) {
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.instanceId = instanceId;
		this.task = task;
	}

	public Void execute(CommandContext commandContext) {
		// A running instance's root execution carries the instance id itself, so any hit here
		// means the instance is still active.
		if (commandContext.getExecutionEntityManager().findExecutionById(instanceId) != null) {
			throw new IllegalStateException("process instance " + instanceId + " is still running");
		}
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) Context.getProcessEngineConfiguration()
				.getRepositoryService()).getDeployedProcessDefinition(actDefId);
		ActivityImpl step = pde.findActivity(actStepId);
		// An unknown step fails here, before anything is inserted.
		if (step == null) {
			throw new IllegalArgumentException("no step " + actStepId + " in " + actDefId);
		}
		ExecutionEntity execution = new ExecutionEntity();
		execution.setId(instanceId);
		execution.setProcessDefinition(pde);
		// The execution is its own process instance, which makes it the root execution of the
		// revived instance.
		execution.setProcessInstance(execution);
		execution.setActivity(step);
		// Inserted before the variables are set and the step is run, so the execution exists in
		// the command's session when they refer to it.
		execution.insert();
		execution.setVariable(ProcessTaskConstant.PROCESS_TASK_ASSIGNEE, task.getAssignee());
		execution.setVariable(ProcessTaskConstant.PROCESS_TASK_OWNER, task.getOwner());
		execution.setVariable(ProcessTaskConstant.PROCESS_TASK_TITLE, task.getDescription());
		execution.setVariable(ProcessTaskConstant.PROCESS_STEP_NAME, task.getName());
		// Runs after the variables are set, so the step's listeners find them already present.
		execution.executeActivity(step);
		return null;
	}
}
