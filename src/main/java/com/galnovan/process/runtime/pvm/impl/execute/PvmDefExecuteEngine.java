package com.galnovan.process.runtime.pvm.impl.execute;

import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.impl.bpmn.behavior.ExclusiveGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.NoneStartEventActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.runtime.constant.ProcessTaskConstant;

/**
 * Moves a task of a running instance to any step (jump, back) without a flow of the definition:
 * the task ends with the action as its reason and the execution starts the target step, whose
 * task listener reads the receivers from the variable "assignee".
 */
public class PvmDefExecuteEngine {
	private static final PvmDefExecuteEngine instance = new PvmDefExecuteEngine();

	public static PvmDefExecuteEngine getInstance() {
		return instance;
	}

	/** Whether the instance runs more than one task at once (parallel branches). */
	public boolean checkActivityIsParallel(Long instanceId) {
		return instanceId != null && engine().getTaskService().createTaskQuery().processInstanceId(instanceId.toString()).count() > 1;
	}

	/** Whether the step before this one is a step of its own and not the draft step. */
	public boolean isBackPrevious(ActivityImpl activity) {
		ActivityImpl previous = getPreviousStep(activity);
		return previous != null && previous.getActivityBehavior() instanceof UserTaskActivityBehavior && !isTopStep(previous);
	}

	/**
	 * The step a flow leads from into this one, looking through exclusive gateways; a parallel
	 * gateway or a start event is returned as it is; null when nothing leads in.
	 */
	public ActivityImpl getPreviousStep(ActivityImpl activity) {
		for (PvmTransition in : activity.getIncomingTransitions()) {
			ActivityImpl source = (ActivityImpl) in.getSource();
			if (source.getActivityBehavior() instanceof ExclusiveGatewayActivityBehavior) {
				return getPreviousStep(source);
			}
			return source;
		}
		return null;
	}

	/** Whether the start event leads straight into this step (the draft step). */
	public boolean isTopStep(ActivityImpl activity) {
		for (PvmTransition in : activity.getIncomingTransitions()) {
			if (((ActivityImpl) in.getSource()).getActivityBehavior() instanceof NoneStartEventActivityBehavior) {
				return true;
			}
		}
		return false;
	}

	/** Moves the task to the target step for the given receivers (user ids or addresses). */
	public void executeJump(String taskId, ActivityImpl current, ActivityImpl target, String[] receiveUser,
			Map<String, Object> varParam) {
		Map<String, Object> vars = new HashMap<String, Object>();
		if (varParam != null) {
			vars.putAll(varParam);
		}
		String[] users = UserContextUtil.getInstance().getUserId(receiveUser);
		vars.put(ProcessTaskConstant.PROCESS_TASK_ASSIGNEE, users.length == 1 ? users[0] : users);
		if (!vars.containsKey(ProcessTaskConstant.PROCESS_STEP_NAME)) {
			vars.put(ProcessTaskConstant.PROCESS_STEP_NAME, target.getProperty("name"));
		}
		vars.put(ProcessTaskConstant.PROCESS_TASK_OWNER, UserContextUtil.getInstance().getCurrentUserId());
		engine().getManagementService().executeCommand(new JumpCmd(taskId, target, vars, "跳转"));
	}

	/**
	 * Sends the task back to the step for one receiver; false when the task is not found. The
	 * back type (to the applicant or to the sender) has already picked the step and receiver.
	 */
	public boolean executeBack(String taskId, ActivityImpl current, ActivityImpl backNode, String receiveUser,
			String action, String priority, Long backType) {
		if (engine().getTaskService().createTaskQuery().taskId(taskId).count() == 0) {
			return false;
		}
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put(ProcessTaskConstant.PROCESS_TASK_ASSIGNEE, UserContextUtil.getInstance().getUserId(receiveUser));
		vars.put(ProcessTaskConstant.PROCESS_STEP_NAME, backNode.getProperty("name"));
		vars.put(ProcessTaskConstant.PROCESS_TASK_OWNER, UserContextUtil.getInstance().getCurrentUserId());
		if (priority != null) {
			vars.put(ProcessTaskConstant.PROCESS_TASK_PRIORITY, priority);
		}
		engine().getManagementService().executeCommand(new JumpCmd(taskId, backNode, vars, action == null ? "驳回" : action));
		return true;
	}

	private static ProcessEngine engine() {
		return (ProcessEngine) SpringBeanUtil.getBean("processEngine");
	}

	/** Ends the task and its step in history, sets the variables and starts the target step. */
	private static class JumpCmd implements Command<Void> {
		private final String taskId;
		private final ActivityImpl target;
		private final Map<String, Object> vars;
		private final String reason;

		JumpCmd(String taskId, ActivityImpl target, Map<String, Object> vars, String reason) {
			this.taskId = taskId;
			this.target = target;
			this.vars = vars;
			this.reason = reason;
		}

		public Void execute(CommandContext commandContext) {
			TaskEntity task = commandContext.getTaskEntityManager().findTaskById(taskId);
			ExecutionEntity execution = task.getExecution();
			// a receiver list left by an earlier parallel send would win over "assignee"
			execution.removeVariable(target.getId());
			execution.setVariables(vars);
			commandContext.getTaskEntityManager().deleteTask(task, reason, false);
			commandContext.getHistoryManager().recordActivityEnd(execution);
			execution.executeActivity(target);
			return null;
		}
	}
}
