/*
 * Lets the signed-in assignee act on an Activiti user task by reading and editing the parsed
 * process definition that the engine holds in memory. openProcess reads the outgoing transitions
 * of the task's current activity, looks through exclusive gateways to the flows behind them, and
 * renders a link button for each one plus buttons for jump, delegate, add signer and reject. doCmd
 * completes the task along the chosen flow. Reject, jump and add signer instead attach a temporary
 * conditional transition to the current activity. They then complete the task with a process
 * variable named TransitionImpl that holds that transition's id, and completeBy detaches the
 * transition again. The actions first load the task by taskId and return ERROR when it does not
 * exist.
 */
package com.galnovan.process.management.action;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.ProcessEngineImpl;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.ExclusiveGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.NoneEndEventActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.ParallelGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.el.ExpressionManager;
import org.activiti.engine.impl.el.UelExpressionCondition;
import org.activiti.engine.impl.form.DefaultTaskFormHandler;
import org.activiti.engine.impl.form.TaskFormHandler;
import org.activiti.engine.impl.history.handler.ActivityInstanceEndHandler;
import org.activiti.engine.impl.history.handler.ActivityInstanceStartHandler;
import org.activiti.engine.impl.history.handler.UserTaskAssignmentHandler;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.delegate.ActivityBehavior;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.activiti.engine.impl.task.TaskDefinition;
import org.activiti.engine.task.Task;
import org.apache.struts2.ServletActionContext;

public class ManagementAction extends ActionSupport {
	
	/**
	 * Engine services, set through their setters; the actions query tasks and executions through
	 * these.
	 */
	private TaskService taskService;
	private RepositoryService repositoryService;
	private RuntimeService runtimeService;
	
	/**
	 * Request parameter naming the task every action loads; it is also written into each generated
	 * link and script call.
	 */
	private String taskId;
	/**
	 * Request parameter read by doCmd: it becomes the TransitionImpl variable when the step has
	 * several flows, or the exclusivegateway variable when the single flow leads into an exclusive
	 * gateway.
	 */
	private String cmd;
	private String cmdName;
	
	/**
	 * HTML of the command buttons, built by openProcess for the OPENPROCESS view.
	 */
	private String cmdListHtml;
	/**
	 * In doCmd a non-empty value means "complete now with this next assignee"; an empty or null
	 * value means "look up the next user and report it".
	 */
	private String nextUser;
	private String hasUser;
	/**
	 * 获得向上流向的处于用户节点的流向
	 */
	private List<PvmTransition> getOutgoingUserTasks(List<PvmTransition> flows){
		// Result order follows the input order, and gateway expansions are spliced in where the
		// gateway's flow stood. For example, step → exclusive gateway → user tasks A and B yields
		// [gateway→A, gateway→B]. Flows to any other kind of activity, such as a service task, are
		// dropped.
		List<PvmTransition> outgointToUserTaskFlows = new ArrayList<PvmTransition>();
		// A null input gives null, which getOutgoingCmdsHtml treats as having no flow buttons.
		if(flows == null){
			return null;
		}
		for(PvmTransition flow : flows){
			ActivityImpl dest = (ActivityImpl)flow.getDestination();
			ActivityBehavior actBehavior = dest.getActivityBehavior();
			
			
			// The flow into an exclusive gateway is not kept itself; the recursive call replaces
			// it with the gateway's own outgoing flows, so chains of gateways flatten as well.
			if(actBehavior instanceof ExclusiveGatewayActivityBehavior){
				List<PvmTransition> exFlowList = dest.getOutgoingTransitions();
				
				outgointToUserTaskFlows.addAll(getOutgoingUserTasks(exFlowList));
				//如果是接合流，该接合流为可选项，也作为流向添加到结果集中
			}else if(actBehavior instanceof ParallelGatewayActivityBehavior){
				outgointToUserTaskFlows.add(flow);
			}else if(actBehavior instanceof NoneEndEventActivityBehavior){
				//如果无结束事件也作为流向添加到结果集中
				outgointToUserTaskFlows.add(flow);
			}else if(actBehavior instanceof UserTaskActivityBehavior){
				
				outgointToUserTaskFlows.add(flow);
			}
		}
		return outgointToUserTaskFlows;
	}
	/**
	 * 生成处理选项按钮的HTML
	 */
	private String getOutgoingCmdsHtml(Task task,List<PvmTransition> flows){
		// The flow buttons come first, then jump (only on the root execution), then delegate, add
		// signer and reject, which are always present.
		StringBuffer sb = new StringBuffer();
		//简单流程，发送给下一步。默认处理
		if (flows != null) {
			for (PvmTransition flow : flows) {
				// 如果路线的目标类型是UserTask,代表正常情况流向
				String flowId = flow.getId();
				// The transition's name property is the button label.
				String flowName = (String) flow.getProperty("name");
				
				// True only when the flow ends at a user task, telling the page script whether a
				// next user has to be chosen; flows ending at gateways or end events give false.
				boolean hasUser = ((ActivityImpl) flow.getDestination())
						.getActivityBehavior() instanceof UserTaskActivityBehavior;
				// Each flow button calls the page's doCmd script with the task id, the transition
				// id and the hasUser flag.
				sb.append("<a id=\"btnEp\" class=\"easyui-linkbutton\" icon=\"icon-ok\"" +
						" href=\"javascript:doCmd('"+taskId+"','"+flowId+"','"+hasUser+"');\" >" +
						flowName+"</a><br>");
			}
		}
		String executionId = task.getExecutionId();
		String instanceId = task.getProcessInstanceId();
		// In Activiti the process instance is itself the root execution, so the ids match only
		// when the task does not run on a child execution such as a parallel branch; only then is
		// the jump link offered.
		if(executionId.equals(instanceId)){
			sb.append("<a id=\"btnEp\" class=\"easyui-linkbutton\" icon=\"icon-ok\"" +
					" href=\"processManagement!dojump.action?taskId="+taskId+"&target=SQ002" +
							"\">跳转"+"</a><br>");
		}
		
		// Delegate, add-signer and reject links go straight to their actions with the task id in
		// the query string.
		sb.append("<a id=\"btnEp\" class=\"easyui-linkbutton\" icon=\"icon-ok\"" +
				" href=\"processManagement!doEntrust.action?taskId="+taskId+"&target=SQ002" +
						"\">委托"+"</a><br>");
		
		sb.append("<a id=\"btnEp\" class=\"easyui-linkbutton\" icon=\"icon-ok\"" +
				" href=\"processManagement!doAddSign.action?taskId="+taskId+"&target=SQ002" +
						"\">加签"+"</a><br>");
		
		sb.append("<a id=\"btnEp\" class=\"easyui-linkbutton\" icon=\"icon-ok\"" +
				" href=\"processManagement!doback.action?taskId="+taskId+"&target=SQ002" +
						"\">驳回"+"</a><br>");
		return sb.toString();
	}
	
	
	/**
	 * 进入处理选项框
	 * @return
	 */
	public String openProcess(){
		// Loads the task without an assignee check, since this only builds the menu.
		Task task =  this.taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task==null){
			return ERROR;
		}
		// Raw outgoing flows of the current activity, then flattened past exclusive gateways, then
		// rendered; the view reads the result through getCmdListHtml.
		List<PvmTransition> flows = getOutgoingFlows(task);
		flows = getOutgoingUserTasks(flows);
		cmdListHtml  = getOutgoingCmdsHtml(task,flows);
		return "OPENPROCESS";
	}
	
	public String doback(){
		Task task =  this.taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task==null||!isAssignee(task)){
			return ERROR;
		}
		
		 // The execution gives the id of the activity the task sits in.
		 ExecutionEntity exe = (ExecutionEntity)this.runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
		 
		 // The engine bean is fetched to reach RepositoryServiceImpl, whose
		 // getDeployedProcessDefinition returns the parsed definition with its live activity and
		 // transition objects.
		 ProcessEngine pe =(ProcessEngine )SpringBeanUtil.getBean("processEngine");
		 RepositoryService rps = pe.getRepositoryService();
		 ProcessDefinitionEntity pde= (ProcessDefinitionEntity)((RepositoryServiceImpl)rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
		 ActivityImpl ai = pde.findActivity(exe.getActivityId());
		 List<PvmTransition> sourceTransition = ai.getIncomingTransitions();
		 String uuid="";
		 // Rejects only when the step has exactly one way in. With none or several incoming
		 // transitions nothing is completed, and the view is still returned.
		 if(sourceTransition.size()==1){
			 TransitionImpl transitionImpl = (TransitionImpl)sourceTransition.get(0); 
			 ActivityImpl sq001Node = transitionImpl.getSource();
			 // The previous activity must be a user task. If it is, for example, a start event or
			 // gateway, nothing happens.
			 if(sq001Node.getActivityBehavior() instanceof UserTaskActivityBehavior){
				 // 临时建立一条指向上一节点的条件流向，用流程变量选中它完成任务后再移除
				 uuid = UUID.randomUUID().toString();
				 TransitionImpl transition = ai.createOutgoingTransition(uuid);	
				 transition.setDestination(sq001Node);
				 // The condition holds only when the variable TransitionImpl equals this uuid, and
				 // the variable map below sets exactly that. For example, uuid "ab12" gives
				 // ${TransitionImpl == "ab12"}.
				 String cmd = "${TransitionImpl == \""+uuid+"\"}";
					UelExpressionCondition condition = new UelExpressionCondition(cmd);
					transition.setProperty("conditionText", cmd);
					transition.setProperty("condition", condition);
					Map<String, Object> taskVarTable = new HashMap<String, Object>();
					
					taskVarTable.put("TransitionImpl", uuid);
					completeBy(ai, transition, taskVarTable);
					exe.setActivity(ai);
			 }
		 }
		return "OPENPROCESS";
	}
	public String doEntrust(){
		Task task =  this.taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task==null||!isAssignee(task)){
			return ERROR;
		}
		// Delegation always goes to the fixed user id "admin". Activiti's delegateTask keeps the
		// current assignee as owner and marks the task as pending delegation.
		String userId = "admin";
		this.taskService.delegateTask(taskId, userId);
		return "OPENPROCESS";
	}
	
	public String dojump(){
		Task task =  this.taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task==null||!isAssignee(task)){
			return ERROR;
		}
		
		 ExecutionEntity exe = (ExecutionEntity)this.runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
		 
		 ProcessEngine pe =(ProcessEngine )SpringBeanUtil.getBean("processEngine");
		 RepositoryService rps = pe.getRepositoryService();
		 ProcessDefinitionEntity pde= (ProcessDefinitionEntity)((RepositoryServiceImpl)rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
		 ActivityImpl ai = pde.findActivity(exe.getActivityId());
		 //1-当前的节点分出去一个流向门
		 ActivityImpl sq001Node = pde.findActivity("usertask1");
			String uuid = UUID.randomUUID().toString();
			TransitionImpl transition = ai.createOutgoingTransition(uuid);	
			transition.setDestination(sq001Node);
			// Same single-match condition as in doback, keyed on a fresh uuid.
			String cmd = "${TransitionImpl == \""+uuid+"\"}";
			UelExpressionCondition condition = new UelExpressionCondition(cmd);
			transition.setProperty("conditionText", cmd);
			transition.setProperty("condition", condition);
			Map<String, Object> taskVarTable = new HashMap<String, Object>();
			taskVarTable.put("TransitionImpl", uuid);
			completeBy(ai, transition, taskVarTable);
			exe.setActivity(ai);
			return "OPENPROCESS";
	}
	
	/**
	 * Completes the task through the temporary transition alone: stock Activiti also takes every
	 * flow of the step without a condition, so the step's own flows stand aside meanwhile; the
	 * temporary transition is removed whatever happens.
	 */
	private void completeBy(ActivityImpl ai, TransitionImpl transition, Map<String, Object> taskVarTable){
		// A copy is taken because getOutgoingTransitions returns the activity's live list, which
		// is edited in place below.
		List<PvmTransition> own = new ArrayList<PvmTransition>(ai.getOutgoingTransitions());
		own.remove(transition);
		// Only the temporary transition is left, so completion can follow no other flow.
		ai.getOutgoingTransitions().removeAll(own);
		try {
			// The complete call runs while the definition is trimmed, and any exception still
			// reaches the finally block.
			this.taskService.complete(taskId,taskVarTable);
		} finally {
			// The temporary transition was appended last when it was created, so removing it and
			// appending the step's own flows back restores the original order.
			ai.getOutgoingTransitions().remove(transition);
			// setDestination also listed the transition among the target's incoming flows;
			// removing it keeps doback's single-incoming check true to the model.
			transition.getDestination().getIncomingTransitions().remove(transition);
			ai.getOutgoingTransitions().addAll(own);
		}
	}
	
	public String doAddSign2(){
		Task task =  this.taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task==null){
			return ERROR;
		}
		 ExecutionEntity exe = (ExecutionEntity)this.runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
		 ProcessEngine pe =(ProcessEngine )SpringBeanUtil.getBean("processEngine");
		 RepositoryService rps = pe.getRepositoryService();
		 ProcessDefinitionEntity pde= (ProcessDefinitionEntity)((RepositoryServiceImpl)rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
		 // Writes each activity's id and name to standard output; nothing is changed or completed.
		 List<ActivityImpl> activityList = pde.getActivities();
		 
		 for(ActivityImpl a:activityList ){
			 System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>【"+a.getId()+a.getProperty("name")+"】");
		 }
		return "OPENPROCESS";
	}
	/**
	 * 加签
	 * 
	 * 
	 * @return
	 */
	public String doAddSign(){
		Task task =  this.taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task==null||!isAssignee(task)){
			return ERROR;
		}
		 ExecutionEntity exe = (ExecutionEntity)this.runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
		 ProcessEngine pe =(ProcessEngine )SpringBeanUtil.getBean("processEngine");
		 RepositoryService rps = pe.getRepositoryService();
		 ProcessDefinitionEntity pde= (ProcessDefinitionEntity)((RepositoryServiceImpl)rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
		 ActivityImpl ai = pde.findActivity(exe.getActivityId());
		 
		 // Uses an existing activity with the fixed id "999999" as the signer step; the cast below
		 // requires it to be a user task.
		 ActivityImpl activity = pde.findActivity("999999");
		 activity.setProperty("assignee", "user5");
			
			
			activity.setAsync(false);
			// This task definition belongs to the shared definition, so the changes below apply to
			// that activity for everyone until changed again.
			TaskDefinition taskDefinition =((UserTaskActivityBehavior)activity.getActivityBehavior()).getTaskDefinition();
			ExpressionManager em = ((ProcessEngineImpl) pe).getProcessEngineConfiguration().getExpressionManager();
			
			// The signer step's assignee becomes the fixed value "user5".
			taskDefinition.setAssigneeExpression(em.createExpression("user5"));
			
			UserTaskAssignmentHandler assignmentHandler = new UserTaskAssignmentHandler();
			// The listener is added before completion and taken off again afterwards, so repeated
			// calls do not stack assignment handlers.
			taskDefinition.addTaskListener("assignment", assignmentHandler);
			// A fresh behavior wraps the same task definition and replaces the activity's previous
			// behavior.
			UserTaskActivityBehavior activityBehavior = new UserTaskActivityBehavior(activity.getId(), taskDefinition);
			
			activity.setActivityBehavior(activityBehavior);
			
		
		 
		 TransitionImpl backTransition = null;
		 String uuid2="";
		 // The signer's way back reuses the step's first outgoing transition, or a new one when
		 // there is none. Its id becomes the value its condition waits for.
		 List<PvmTransition> list= activity.getOutgoingTransitions();
		 if(list==null||list.size()==0){
			 uuid2 = UUID.randomUUID().toString();
				backTransition = activity.createOutgoingTransition(uuid2);
		 }else
		 {
			 backTransition = (TransitionImpl)list.get(0);
			 uuid2 = backTransition.getId();
		 }
		 String backCMD = "${TransitionImpl == \""+uuid2+"\"}";
			UelExpressionCondition condition = new UelExpressionCondition(backCMD);
			backTransition.setProperty("conditionText", backCMD);
			backTransition.setProperty("condition", condition);
			// The way back ends at the current step. When the signer later runs doCmd with this as
			// its only flow, TransitionImpl is set to this id, the condition matches, and the task
			// returns here.
			backTransition.setDestination(ai);
			// setDestination lists the way back among the step's incoming flows, where back reads them
			ai.getIncomingTransitions().remove(backTransition);
			// This name is the button label openProcess shows to the signer.
			backTransition.setProperty("name", "加签完毕");
		 
		 
		 
		 
		 
			
			String uuid = UUID.randomUUID().toString();
			// The forward transition from the current step to the signer step is temporary and is
			// removed by completeBy.
			TransitionImpl transition = ai.createOutgoingTransition(uuid);	
			transition.setDestination(activity);
			
			String cmd = "${TransitionImpl == \""+uuid+"\"}";
			UelExpressionCondition condition1 = new UelExpressionCondition(cmd);
			transition.setProperty("conditionText", cmd);
			transition.setProperty("condition", condition1);
			Map<String, Object> taskVarTable = new HashMap<String, Object>();
			taskVarTable.put("TransitionImpl", uuid);
			completeBy(ai, transition, taskVarTable);
			// Removes the assignment handler added above once the signer task exists.
			taskDefinition.getTaskListeners().get("assignment").remove(assignmentHandler);
			exe.setActivity(ai);
			
			
			return "OPENPROCESS";
	}
	public String doAddSign1(){
		Task task =  this.taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task==null||!isAssignee(task)){
			return ERROR;
		}
		
		 ExecutionEntity exe = (ExecutionEntity)this.runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
		 
		 ProcessEngine pe =(ProcessEngine )SpringBeanUtil.getBean("processEngine");
		 RepositoryService rps = pe.getRepositoryService();
		 ProcessDefinitionEntity pde= (ProcessDefinitionEntity)((RepositoryServiceImpl)rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
		 ActivityImpl ai = pde.findActivity(exe.getActivityId());
		 String uuid = UUID.randomUUID().toString();
			// Each call creates a new user task activity with a random id. It remains in the
			// definition object, together with its way back.
			ActivityImpl activity = pde.createActivity(uuid);
			String name = "加签操作";
			activity.setProperty("name", name);
			activity.setProperty("documentation", "");
			activity.setProperty("default", "");
			activity.setProperty("type", "userTask");
			activity.setProperty("assignee", "user5");
			activity.setProperty("line", 99);
			
			activity.setAsync(false);
			// History listeners on start and end let the engine record the activity instance as it
			// would for a parsed user task.
			activity.addExecutionListener("start", new ActivityInstanceStartHandler(), 0);
			activity.addExecutionListener("end", new ActivityInstanceEndHandler());
			
			TaskFormHandler taskFormHandler = new DefaultTaskFormHandler();
			TaskDefinition taskDefinition = new TaskDefinition(taskFormHandler);
			taskDefinition.setKey(uuid);

			// Registers the task definition under its key in the definition's task-definition map,
			// next to those built by the parser.
			pde.getTaskDefinitions().put(uuid, taskDefinition);
			ExpressionManager em = ((ProcessEngineImpl) pe).getProcessEngineConfiguration().getExpressionManager();
			taskDefinition.setNameExpression(em.createExpression(name));
			taskDefinition.setAssigneeExpression(em.createExpression("user5"));
			taskDefinition.addTaskListener("assignment", new UserTaskAssignmentHandler());
			UserTaskActivityBehavior activityBehavior = new UserTaskActivityBehavior(activity.getId(), taskDefinition);
			activity.setActivityBehavior(activityBehavior);
			
			String uuid2 = UUID.randomUUID().toString();
			
			// The way back is keyed on its own uuid, as in doAddSign.
			TransitionImpl backTransition = activity.createOutgoingTransition(uuid2);	
			String backCMD = "${TransitionImpl == \""+uuid2+"\"}";
			UelExpressionCondition condition = new UelExpressionCondition(backCMD);
			backTransition.setProperty("conditionText", backCMD);
			backTransition.setProperty("condition", condition);
			backTransition.setDestination(ai);
			// setDestination lists the way back among the step's incoming flows, where back reads them
			ai.getIncomingTransitions().remove(backTransition);
			
			
			String uuid3 = UUID.randomUUID().toString();
			// A third uuid keys the temporary forward transition used to complete the current
			// task.
			TransitionImpl transition = ai.createOutgoingTransition(uuid3);	
			transition.setDestination(activity);
			
			String cmd = "${TransitionImpl == \""+uuid3+"\"}";
			UelExpressionCondition condition1 = new UelExpressionCondition(cmd);
			transition.setProperty("conditionText", cmd);
			transition.setProperty("condition", condition1);
			Map<String, Object> taskVarTable = new HashMap<String, Object>();
			taskVarTable.put("TransitionImpl", uuid3);
			completeBy(ai, transition, taskVarTable);
			exe.setActivity(ai);
			
			
			return "OPENPROCESS";
	}
	public String doCmd(){
		Task task =  this.taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task==null||!isAssignee(task)){
			return ERROR;
		}
		// The live outgoing transitions of the current activity, before any gateway expansion.
		List<PvmTransition> flows = getOutgoingFlows(task);
		
		// A given next user means the page has finished choosing, so the task is completed now.
		if(nextUser!=null&&!nextUser.equals("")){
			Map<String, Object> taskVarTable = new HashMap<String, Object>();
			// Passed as the process variable assignee together with the routing variables.
			taskVarTable.put("assignee", nextUser);

			// With one flow, TransitionImpl is set to its id, matching conditions of the form
			// ${TransitionImpl == "id"} such as the ways back built by the add-signer actions.
			if (flows.size() == 1) {
				TransitionImpl transition = (TransitionImpl) flows
						.get(0);

				taskVarTable.put("TransitionImpl", transition.getId());

				ActivityImpl activity = transition.getDestination();
				ActivityBehavior actBehavior = activity.getActivityBehavior();
				// When that single flow enters an exclusive gateway with outgoing flows, the
				// page's cmd value goes into the variable exclusivegateway for the gateway's
				// conditions.
				if (actBehavior instanceof ExclusiveGatewayActivityBehavior) {

					List<PvmTransition> outgoingTransitions = activity
							.getOutgoingTransitions();

					if (outgoingTransitions.size() > 0) {

						taskVarTable.put("exclusivegateway", cmd);

					}

				}
			} else if (flows.size() > 1) {
				// With several flows the page's cmd value is the chosen route; with none, only
				// assignee is passed.
				taskVarTable.put("TransitionImpl", cmd);
			}

			this.taskService.complete(taskId, taskVarTable);
			
			// The request attribute param tells the page the outcome: "complete" here, otherwise
			// the next user.
			HttpServletRequest request=ServletActionContext.getRequest(); 
			request.setAttribute("param","complete");
			return "param";
		}
		// Without a next user, the action only reports whom to send to. getNextTaskUser gives
		// null, so the page receives "nouser".
		nextUser =  getNextTaskUser();
		
		if(nextUser==null||nextUser.equals("")){
			nextUser = "nouser";
		}
		
		HttpServletRequest request=ServletActionContext.getRequest(); 
		request.setAttribute("param",nextUser);
		
		return "param";
	}
	
	/**
	 * Whether the signed-in user is the task's assignee: only they may complete, delegate, jump,
	 * reject or add a signer to it here.
	 */
	private boolean isAssignee(Task task){
		// False when nobody is signed in or the task has no assignee, because a null id never
		// equals anything here.
		String userId = UserContextUtil.getInstance().getCurrentUserId();
		return userId != null && userId.equals(task.getAssignee());
	}
	
	/**
	 * Returns the activity's live transition list, not a copy, so callers see temporary
	 * transitions while they exist. Returns null when the execution's activity is not found in the
	 * definition.
	 */
	private List<PvmTransition> getOutgoingFlows(Task task){
		List<PvmTransition> out = null;
		
		ExecutionEntity exe = (ExecutionEntity)this.runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
		 ProcessEngine pe =(ProcessEngine )SpringBeanUtil.getBean("processEngine");
		 RepositoryService rps = pe.getRepositoryService();
		 RepositoryServiceImpl rpsImpl = (RepositoryServiceImpl)rps;
		 ProcessDefinitionEntity pde= (ProcessDefinitionEntity)((RepositoryServiceImpl)rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
		 ActivityImpl activityImpl = pde.findActivity(exe.getActivityId());
		 if(activityImpl!=null){
			 out  = pde.findActivity(exe.getActivityId()).getOutgoingTransitions();
		 }
		 return out;
	}
	
	/**
	 * Always returns null, so doCmd's lookup step answers "nouser".
	 */
	public String getNextTaskUser(){
		return null;
	}
	

	/**
	 * The setters below receive the injected services and the request parameters; the getters
	 * expose results to the view.
	 */
	public TaskService getTaskService() {
		return taskService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public RepositoryService getRepositoryService() {
		return repositoryService;
	}

	public void setRepositoryService(RepositoryService repositoryService) {
		this.repositoryService = repositoryService;
	}

	public RuntimeService getRuntimeService() {
		return runtimeService;
	}

	public void setRuntimeService(RuntimeService runtimeService) {
		this.runtimeService = runtimeService;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getCmdListHtml() {
		return cmdListHtml;
	}

	public void setCmdListHtml(String cmdListHtml) {
		this.cmdListHtml = cmdListHtml;
	}

	public String getCmdName() {
		return cmdName;
	}

	public void setCmdName(String cmdName) {
		this.cmdName = cmdName;
	}

	public String getNextUser() {
		return nextUser;
	}

	public void setNextUser(String nextUser) {
		this.nextUser = nextUser;
	}

	public String isHasUser() {
		return hasUser;
	}

	public void setHasUser(String hasUser) {
		this.hasUser = hasUser;
	}

	

}
