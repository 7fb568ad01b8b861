/*
 * Carries out runtime actions on Activiti process instances: sending a task on to the next step,
 * starting an instance, advancing receive tasks, archiving, sending back, copying, archive
 * notices, forwarding and adding a signer. Most actions read the deployed ProcessDefinitionEntity
 * through RepositoryServiceImpl, collect task variables in a map, then complete, signal, delegate
 * or jump the task, and finally send reminders through processRemindUtil. Configured triggers run
 * synchronously first, and a false result stops the action with an error code. Results are string
 * codes such as "success" or "ERROR-10014" rather than exceptions. Several methods reset the
 * taskService field from processEngine, while runtimeService must be injected.
 */
package com.galnovan.process.runtime.service;

import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.constant.SysConst;
import com.galnovan.core.engine.iform.dao.SysEngineIFormDAO;
import com.galnovan.core.engine.trigger.ReceiveTriggerAPI;
import com.galnovan.core.engine.trigger.TriggerAPI;
import com.galnovan.core.engine.trigger.model.BaseTriggerModel;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.flow.model.ProcessDefTrigger;
import com.galnovan.process.definition.flow.service.ProcessDefMapService;
import com.galnovan.process.definition.flow.service.ProcessDefParamService;
import com.galnovan.process.definition.flow.service.ProcessDefTriggerService;
import com.galnovan.process.definition.step.dao.ProcessStepFormDAO;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.model.ProcessStepTrigger;
import com.galnovan.process.definition.step.service.ProcessStepFormMapService;
import com.galnovan.process.definition.step.service.ProcessStepFormService;
import com.galnovan.process.definition.step.service.ProcessStepManualJumpService;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.definition.step.service.ProcessStepSysjumpService;
import com.galnovan.process.definition.step.service.ProcessStepTriggerService;
import com.galnovan.process.runtime.constant.BackTypeConstant;
import com.galnovan.process.runtime.constant.ProcessTaskConstant;
import com.galnovan.process.runtime.dao.ProcessRuntimeCcDAO;
import com.galnovan.process.runtime.dao.ProcessRuntimeForwardDAO;
import com.galnovan.process.runtime.model.ProcessRuCc;
import com.galnovan.process.runtime.model.ProcessRuForward;
import com.galnovan.process.runtime.pvm.impl.execute.PvmDefExecuteEngine;
import com.galnovan.process.runtime.pvm.impl.route.PvmRouteEngine;
import com.galnovan.process.runtime.pvm.impl.task.PvmProcessTaskEngine;
import com.galnovan.process.runtime.util.ProcessRemindUtil;
import com.galnovan.process.runtime.util.ProcessTransitionUtil;
import com.galnovan.process.tools.EntrustAPI;
import com.galnovan.process.tools.processopinion.service.ProcessOpinionService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.delegate.Expression;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.ExclusiveGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.NoneEndEventActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.NoneStartEventActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.ParallelGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.ReceiveTaskActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.el.FixedValue;
import org.activiti.engine.impl.el.UelExpressionCondition;
import org.activiti.engine.impl.history.handler.UserTaskAssignmentHandler;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.delegate.ActivityBehavior;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.activiti.engine.impl.task.TaskDefinition;
import org.activiti.engine.runtime.Execution;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 流程执行操作执行Service 此类所有方法都没有事务支持 所以使用时候必须注意使用编程事务或声明事务
 */
public class ProcessRuntimeSendService {

	private static final Log log = LogFactory.getLog(ProcessRuntimeSendService.class);
	
	/**
	 * Engine from which the repository, task, runtime and history services are fetched on each
	 * call; it must be set before any method runs, since every action starts from it.
	 */
	private ProcessEngine processEngine;
	/**
	 * Replaced by processEngine.getTaskService() inside executeSend, executeService,
	 * executeReceiveTask, executeBack, executeForward and executeAddSign. executeArchives,
	 * excuteCC and excuteArchiveNoticeMsg use it as it stands, so they need it injected or set by
	 * an earlier call.
	 */
	private TaskService taskService;
	private RepositoryService repositoryService;
	/**
	 * Used to read and write execution variables and to signal executions; unlike taskService it
	 * is never refilled from processEngine, so it has to be injected.
	 */
	private RuntimeService runtimeService;
	private ProcessStepFormDAO processStepFormDAO;
	private SysEngineIFormDAO sysEngineIFormDAO;
	private ProcessRuntimeForwardDAO processRuntimeForwardDAO;
	private ProcessRuntimeCcDAO processRuntimeCcDAO;

	private ProcessDefMapService processDefMapService;
	private ProcessDefParamService processDefParamService;
	private ProcessDefTriggerService processDefTriggerService;
	private ProcessStepFormService processStepFormService;
	private ProcessStepFormMapService processStepFormMapService;
	private ProcessStepManualJumpService processStepManualJumpService;
	private ProcessStepMapService processStepMapService;
	private ProcessStepSysjumpService processStepSysjumpService;
	private ProcessStepTriggerService processStepTriggerService;

	/**
	 * Sends every reminder of this class (pending task, back, copy, archive, forward and
	 * add-signer); there is no getter, only the setter.
	 */
	private ProcessRemindUtil processRemindUtil;
	private ProcessRuntimeSignsService processRuntimeSignsService;
	/**
	 * Has no setter; executeReceiveTask fetches the "processOpinionService" Spring bean the first
	 * time it finds this field null.
	 */
	private ProcessOpinionService processOpinionService;
	/**
	 * 流程执行 1、表达式条件分支网关时，必须指定网关id。 2、并发网关在执行前，需要判断out线的个别数，
	 * 必须在收件人数量中参数中间使用,进行分割。 3、目前流程执行不支持checkbox类型，如需要使用checkbox类型收件人，至少需要
	 * JS将数据转为一维数组或使用,进行拼装。
	 * 
	 * @param actDefId
	 * @param prcDefId
	 * @param actStepId
	 * @param instanceId
	 * @param excutionId
	 * @param taskId
	 * @param targetStepId
	 * @param receiveUser
	 * @param param
	 * @return
	 */
	public String executeSend(String actDefId, Long prcDefId, String actStepId,
			Long instanceId, Long excutionId, String taskId,
			String targetStepId, String[] receiveUser, Map param) {
		// Ends as "success", "ERROR-10014" when an address cannot be checked or resolved, or
		// "ERROR-10017" when a parallel gateway gets fewer receivers than it has outgoing flows.
		// The reminder loop at the end can still set ERROR-10014 after the task has been
		// completed.
		String returnMsg = "success";
		boolean isError = false;
		String priority = "";
		RepositoryService rps = processEngine.getRepositoryService();
		setTaskService(processEngine.getTaskService());

		// actStepId must name an activity of this deployed definition, because its outgoing
		// transitions are read with no null check.
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps)
				.getDeployedProcessDefinition(actDefId);

		ActivityImpl activityImpl = pde.findActivity(actStepId);
		List<PvmTransition> transitionList = activityImpl
				.getOutgoingTransitions();

		ObjectUtil.getString(param.get("opinion"));
		// 处理流程会签
		processRuntimeSignsService.finishSigns(actDefId, actStepId, instanceId,
				excutionId, taskId, param);
		// Collects every variable later passed to taskService.complete or to executeJump; each
		// branch of the transition loop adds the assignee and transition keys for the path it
		// chose.
		Map<String, Object> taskVarParam = new HashMap<String, Object>();
		//处理BACK_TO_BACK操作
		Object backUserId = runtimeService.getVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_USERID);
		Object backStepId = runtimeService.getVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_STEPID);
		if(backUserId!=null&&backStepId!=null){
			String backUser = backUserId.toString();
			String backStep = backStepId.toString();
			String currentUserId = UserContextUtil.getInstance().getCurrentUserId();
			if(currentUserId.equals(backUser)&&backStep.equals(actStepId)){
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_USERID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_STEPID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_SRC_USERID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_SRC_STEPID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_SRC_STEPNAME, "");
			}
		}
		// Chooses how the task moves on: true completes the task along a defined transition, false
		// falls through to a direct jump with PvmDefExecuteEngine.executeJump.
		boolean isDeftrans = false;
		// Each outgoing transition is matched by the type of its destination; the first error
		// breaks out of the loop, so later transitions are never examined.
		for (PvmTransition pt : transitionList) {
			// With this target value the loop ends before any transition is examined, isDeftrans
			// stays false, and the method goes straight to the jump path with findActivity on that
			// same id.
			if (targetStepId.equals("999999")) {
				break;
			}
			ActivityImpl nextActivity = (ActivityImpl) pt.getDestination();
			ActivityBehavior actBehavior = nextActivity.getActivityBehavior();
			// For a user-task destination only the transition whose destination id equals
			// targetStepId is used; all others are skipped.
			if (actBehavior instanceof UserTaskActivityBehavior) {
				String temp = nextActivity.getId();
				
				if (!targetStepId.equals(temp)) {
					continue;
				}

				// A single receiver entry is either one address or several joined with commas. The
				// single form stores a String assignee, and the comma form stores a String[] of
				// resolved ids.
				if (receiveUser.length == 1) {// 确定所选通道里只有一个节点
					if (UserContextUtil.getInstance().checkAddress(
							receiveUser[0].toUpperCase())) {// 确定所选的下一跳地址是由人员ID构成
						// An address can pass checkAddress and still resolve to no user id; that
						// case is reported as ERROR-10014 and ends the loop.
						String userid = UserContextUtil.getInstance().getUserId(receiveUser[0].toUpperCase());
						if(userid==null){
							isError = true;
							returnMsg = "ERROR-10014";
							break;
						}else{
							taskVarParam.put("assignee", userid);
							ProcessTransitionUtil.buildTaskTransitionVarParam(taskVarParam, pt.getId());
						}
						
					} else {
						//判断是不是多节点操作
						boolean isMutiAddress = true;
						String[] userids = null;
						// indexOf(",") > 0 requires a comma after the first character: "U1,U2"
						// gives index 2 and splits into two entries, each checked and resolved on
						// its own. An entry that fails the check turns the whole send into
						// ERROR-10014.
						if(receiveUser[0].toUpperCase().indexOf(",")>0){
							String[] tmpReceiveList = receiveUser[0].toUpperCase().split(",");
							if(tmpReceiveList.length>1){
								userids = new String[tmpReceiveList.length];
								int num = 0;
								for(String userid:tmpReceiveList){
									if(UserContextUtil.getInstance().checkAddress(userid.toUpperCase())){
										userids[num] = UserContextUtil.getInstance().getUserId(userid.toUpperCase().trim());
										num++;
									}else{
										isMutiAddress = false;
									}
								}
							}else{
								isMutiAddress = false;
							}
						}else{
							isMutiAddress = false;
						}
						if(!isMutiAddress){
							isError = true;
							returnMsg = "ERROR-10014";
							break;
						}else{
							
							// receiveUser is swapped for the resolved ids, so the reminder loop at
							// the end looks users up by these ids instead of by the comma string.
							receiveUser = userids;
							taskVarParam.put("assignee", userids);
							taskVarParam = ProcessTransitionUtil.buildTaskTransitionVarParam(taskVarParam, pt.getId());
							isDeftrans = true;
						}
					}
					isDeftrans = true;
				} else if (receiveUser.length > 1) {// 如果所选通道中不止一个节点，需判断传入的人员ID数量是否为2个或2个以上
					if (UserContextUtil.getInstance().checkAddress(receiveUser)) {// 判断接收人员的ID是否存在系统中
						String[] userids = UserContextUtil.getInstance().getUserId(receiveUser);
						taskVarParam.put("assignee", userids);
						taskVarParam = ProcessTransitionUtil.buildTaskTransitionVarParam(taskVarParam, pt.getId());
						isDeftrans = true;
					} else {
						isError = true;
						returnMsg = "ERROR-10014";
						break;
					}
				} else {
					// An empty receiver array adds nothing for this transition and goes on to the
					// next one.
					continue;
				}

			} else if (actBehavior instanceof ParallelGatewayActivityBehavior) {
				// A parallel gateway is used only when its own id is targetStepId. receiveUser
				// must then hold at least one "key|address" entry for each outgoing flow of the
				// gateway.
				if (!nextActivity.getId().equals(targetStepId)) {// 确定本次调度的并发为正确的并发通道；
					continue;
				}
				List<PvmTransition> outlist = nextActivity.getOutgoingTransitions();// 确定并发通道有几个OUT值
				int activityCount = outlist.size();
				if (receiveUser.length >= activityCount) {
					// 因为并发是同时触发所以，每一次调度都需要传进来一个map来控制到达并发通道的节点和人员
					HashMap receiveHash = new HashMap();
					
					// Example: a gateway with two outgoing flows and entries {"s1|A","s2|B"}
					// builds {s1:[idA], s2:[idB]}, plus gatewayStepNames1 when param carries a
					// non-empty value for it. Entries with no "|", or with "|" as the first
					// character, are skipped without error.
					for (int i = 0; i < receiveUser.length; i++) {
						String str = receiveUser[i];
						if (str.indexOf("|") > 0) {
							String key = str.substring(0, str.indexOf("|"));
							String address = str.substring(str.indexOf("|") + 1);
							if (!UserContextUtil.getInstance().checkAddress(address)) {
								isError = true;
								returnMsg = "ERROR-10014";
								// This break leaves only the receiver loop; the isError check
								// below then breaks the transition loop.
								break;
							}
							String userid = UserContextUtil.getInstance().getUserId(address);
							if(userid == null){
								isError = true;
								returnMsg = "ERROR-10014";
								break;
							}
							ArrayList list = (ArrayList) receiveHash.get(key);
							if (list == null) {
								list = new ArrayList();
							}
							list.add(userid);
							receiveHash.put(key, list);
							if (param.get("gatewayStepName" + key) != null) {
								if (!"".equals(param.get("gatewayStepName"
										+ key).toString())) {
									Object stepName = param.get("gatewayStepName"
											+ key);
									if (stepName != null) {
										receiveHash.put("gatewayStepName" + key,
												stepName);
									}
								}
							}
						}
					}
					// Each key becomes a task variable. Its value is the ArrayList of user ids or
					// the step-name object; the String type in the Map.Entry cast is erased, so no
					// cast is checked.
					if (!isError) {
						if (receiveHash.size() > 0) {
							Iterator iterator = receiveHash.entrySet()
									.iterator();
							while (iterator.hasNext()) {
								Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
										.next();
								// 这代表需要人员进行跳转的节点属性
								taskVarParam.put(entry.getKey(),
										entry.getValue());
							}
						}
						taskVarParam = ProcessTransitionUtil.buildTaskTransitionVarParam(taskVarParam, pt.getId());
						isDeftrans = true;
					} else {
						break;
					}

				} else {
					isError = true;
					returnMsg = "ERROR-10017";
					break;
				}
			} else if (actBehavior instanceof ExclusiveGatewayActivityBehavior) {
				HashMap receiveHash = new HashMap();
				// 需要能够取到表达式网关的ID
				String exclusivegateway = ObjectUtil.getString(param.get("parallelGateway"));
				if (param != null && exclusivegateway != null&& !"".equals(exclusivegateway)) {
					for (int i = 0; i < receiveUser.length; i++) {
						String str = receiveUser[i];
						if (str.indexOf("|") > 0) {
							String key = str.substring(0, str.indexOf("|"));
							String address = str.substring(str.indexOf("|") + 1);
							if (!UserContextUtil.getInstance().checkAddress(address)) {
								isError = true;
								returnMsg = "ERROR-10014";
								break;
							} else {
								String userid = UserContextUtil.getInstance().getUserId(address);
								if (userid != null) {
									ArrayList list = (ArrayList) receiveHash.get(key);
									if (list == null) {
										list = new ArrayList();
									}
									list.add(userid);
									receiveHash.put(key, list);
									if (param.get("gatewayStepName" + key) != null) {
										if (!"".equals(param.get("gatewayStepName" + key).toString())) {
											Object stepName = param.get("gatewayStepName" + key);
											if (stepName != null) {
												receiveHash.put("gatewayStepName" + key,stepName);
											}
										}
									}
								} else {
									isError = true;
									returnMsg = "ERROR-10014";
									break;
								}
							}
						}
					}
					// At least one "key|address" entry must resolve, so an input with no "|"
					// entries counts as an address error here.
					if (isError || receiveHash.size() < 1) {
						isError = true;
						returnMsg = "ERROR-10014";
						break;
					} else {
						if (receiveHash.size() > 0) {
							Iterator iterator = receiveHash.entrySet().iterator();
							while (iterator.hasNext()) {
								Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
								// 这代表需要人员进行跳转的节点属性
								taskVarParam.put(entry.getKey(),entry.getValue());
							}
						}
						// The chosen transition id and the "parallelGateway" value are handed to
						// the gateway as the variables exclusivegateway and
						// exclusivegateway_select.
						taskVarParam.put("exclusivegateway", pt.getId());
						taskVarParam.put("exclusivegateway_select",exclusivegateway);
						isDeftrans = true;
					}
				}
			}
		}
		if (!isError) {
			if (param != null && param.get("targetStepName") != null) {
				taskVarParam.put("PROCESS_EXCUTION_PROCESS_STEP_NAME", param
						.get("targetStepName"));
			}

			// Priority may arrive as a String[] from a request map or as a plain object: {"2"}
			// gives "2", and any other value gives its toString.
			if (param != null && param.get("Priority") != null) {
				Object tmp = param.get("Priority");
				if (tmp instanceof String[]) {
					priority = ((String[]) tmp)[0];
				} else {
					priority = tmp.toString();
				}
				taskVarParam.put("PROCESS_TASK_PRIORITY", priority);
			}
			if (isDeftrans) {
				// The owner variable falls back to "ADMIN" when no user is logged in, so
				// completion still records an owner.
				String owenrId = UserContextUtil.getInstance().getCurrentUserId();
				if(owenrId==null||"".equals(owenrId)){
					owenrId = "ADMIN";
				}
				taskVarParam.put("PROCESS_EXCUTION_READ_STATUS", ProcessTaskConstant.PROCESS_EXCUTION_UNREAD);//系统寄件未读状态
				taskVarParam.put("PROCESS_TASK_OWNER", owenrId);//任务处理人，优先取当前登录用户ID，否则为ADMIN
				
				taskService.complete(taskId, taskVarParam);
				
			} else {
				// No transition matched, so the task is moved by a direct jump to targetStepId.
				ActivityImpl targetActivityImp = null;
				targetActivityImp = pde.findActivity(targetStepId);

				// The "name" property is written onto the activity of the deployed definition
				// object, not onto this instance, so later readers of that step see the new name.
				if (param != null && param.get("targetStepName") != null) {
					Object stepName = param.get("targetStepName");
					if (stepName instanceof String[]) {
						String[] sn = (String[]) stepName;
						if (sn != null && sn.length > 0) {
							targetActivityImp.setProperty("name", sn[0]);
						} else {
							targetActivityImp.setProperty("name", "");
						}
					} else if (stepName instanceof String) {
						targetActivityImp.setProperty("name", stepName
								.toString());
					}
				}

				// The jump takes place only if the whole receiver array passes checkAddress;
				// otherwise nothing moves and ERROR-10014 is returned.
				if (UserContextUtil.getInstance().checkAddress(receiveUser)) {
					PvmDefExecuteEngine.getInstance().executeJump(taskId,
							activityImpl, targetActivityImp, receiveUser,
							taskVarParam);
				} else {
					returnMsg = "ERROR-10014";
				}

			}
		}

		// 发送提醒
		if (receiveUser != null) {
			for (int i = 0; i < receiveUser.length; i++) {
				String str = receiveUser[i];
				String address = "";
				if (str.indexOf("|") > 0) {
					address = str.substring(str.indexOf("|") + 1);
				} else {
					address = str;
				}

				if(address!=null&&!address.equals("")){
					//根据address查询userid
					String userId = UserContextUtil.getInstance().getUserId(address);
					if(userId==null){
						returnMsg = "ERROR-10014";
					}else{
						List<Task> tasklist = taskService.createTaskQuery().processDefinitionId(actDefId).processInstanceId(instanceId+"").taskAssignee(userId).list();
						Task task = null;
						if(tasklist!=null&&tasklist.size()>0){
							task = tasklist.get(0);
						}
						if(task==null){
							tasklist = taskService.createTaskQuery().taskCandidateUser(userId).processInstanceId(instanceId+"").list();
							if(tasklist!=null&&tasklist.size()>0){
								task = tasklist.get(0);
							}
						}
						
						if(task!=null){
							HashMap parallelMap = new HashMap();
							parallelMap.put("receiveUser", address);
							parallelMap.put("remindType", param.get("remindType"));
							parallelMap.put("actDefId", task.getProcessDefinitionId());
							parallelMap.put("title", task.getDescription());
							parallelMap.put("PROCESS_TASK_PRIORITY", priority);
							parallelMap.put("instanceId", task.getProcessInstanceId());
							parallelMap.put("excutionId", task.getExecutionId());
							parallelMap.put("taskId", task.getId());
							parallelMap.put("opinion", param.get("opinion"));
							// task_count is the user's assigned tasks plus candidate tasks over
							// all instances, not only this one.
							long count = taskService.createTaskQuery().taskAssignee(userId).count();
							count = count+taskService.createTaskQuery().taskCandidateUser(userId).count();
							parallelMap.put("task_count", count);
							processRemindUtil.sendRemindMsg(UserContextUtil.getInstance().getCurrentUserContext(), parallelMap, "待办流程");
						}
						
					}
				}
				
			}
		}
		return returnMsg;
	}

	/**
	 * 获得流程分类的起始节点
	 * 
	 * @param actDefId
	 * @return
	 */
	public String getProcessTopStepId(String actDefId) {
		// Returns the id of the destination of the first outgoing transition of the first none
		// start event, in getActivities order, or "" when the definition has no such start.
		// Example: start -> apply -> approve gives "apply".
		String stepId = "";
		RepositoryService rps = processEngine.getRepositoryService();
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps)
				.getDeployedProcessDefinition(actDefId);
		List<ActivityImpl> list = pde.getActivities();
		boolean flag = false;
		for (ActivityImpl activity : list) {
			if (activity.getActivityBehavior() instanceof NoneStartEventActivityBehavior) {
				List<PvmTransition> startoutlist = activity
						.getOutgoingTransitions();
				for (PvmTransition pt : startoutlist) {
					ActivityImpl ai = (ActivityImpl) pt.getDestination();
					if (ai != null) {
						stepId = ai.getId();
						flag = true;
						break;
					}
				}
			}
			if (flag) {
				break;
			}
		}
		return stepId;
	}

	/**
	 * 启动一个流程发送一个任务
	 * 
	 * @param actDefId
	 * @param userId
	 * @param hash
	 * @return
	 */
	public String startReceiveProcess(String actDefId, String userId,
			HashMap hash) {
		String msg = "";
		boolean isTrigger = true;
		HashMap triggerParams = new HashMap();
		// The first step is looked up before the instance starts, because it selects the
		// TASK_RECEIVE_IN trigger below.
		String topStepId = getProcessTopStepId(actDefId);

		// singleResult expects exactly one execution for the new instance, so a start that forks
		// into several executions would make the query fail.
		ProcessInstance pi = processEngine.getRuntimeService()
				.startProcessInstanceById(actDefId);
		Execution ex1 = processEngine.getRuntimeService()
				.createExecutionQuery().processInstanceId(pi.getId())
				.singleResult();
		// 构造流程实例单号和标题
		String formNo = "";
		if(formNo==null||"".equals(formNo)){
			 // The form number is built from the definition and the starting user, and the task
			 // title below is built from it and from hash.
			 formNo = PvmProcessTaskEngine.getInstance().buildProcessIntanceFormNo(actDefId,userId);
		}
		String title = PvmProcessTaskEngine.getInstance().buildProcessTaskTitle(actDefId, userId, formNo, hash);
		
		processEngine.getRuntimeService().setVariable(ex1.getId(),
				"PROCESS_TASK_FORMNO", formNo);
		processEngine.getRuntimeService().setVariable(ex1.getId(),
				"PROCESS_TASK_TITLE", title);
		processEngine.getRuntimeService().setVariable(ex1.getId(),
				"PROCESS_TASK_OWNER", userId);
		processEngine.getRuntimeService().setVariable(ex1.getId(),
				"PROCESS_TASK_PRIORITY", "0");
		processEngine.getRuntimeService().setVariable(
				ex1.getId(),
				"PROCESS_INSTANCE_CREATEDATE",
				UtilDate.getNowdate());
		// The whole form map is stored as one instance variable beside the number, title, owner,
		// fixed priority "0" and creation date.
		processEngine.getRuntimeService().setVariable(ex1.getId(),
				"PROCESS_TASK_FORMDATA", hash);
		
		//在流程启动时调用事件触发器处理
		BaseTriggerModel triggerModel = processStepTriggerService.getProcessStepTriggerModel(actDefId, null, topStepId,"TASK_RECEIVE_IN");	
		// The instance id is parsed as a long for the trigger call, so the engine's ids must be
		// numeric.
		if(triggerModel!=null){
			triggerParams.put("PROCESS_PARAMETER_ACTDEFID", actDefId);
			isTrigger =  ReceiveTriggerAPI.getInstance().excuteEvent(triggerModel, UserContextUtil.getInstance().getCurrentUserContext(),"synchronous", triggerParams,Long.parseLong(pi.getId()));
		}
		
		// isTrigger starts true here, so only a vetoing TASK_RECEIVE_IN trigger yields
		// error-11123. By this point the instance is already started and its variables set.
		// On success the result is "".
		if(!isTrigger){
			return "error-11123";
		}
		 
		return msg;
	}
	
	/**
	 * 流程调度(点对点传输初始化流程实例)
	 * @param actDefId
	 * @param prcDefId
	 * @param actStepId
	 * @param instanceId
	 * @param excutionId
	 * @param taskId
	 * @param targetStepId
	 * @param receiveUser
	 * @param param
	 * @return
	 */
	public String executeService(String actDefId, Long prcDefId,
			String actStepId, Long instanceId, Long excutionId,
			String taskId, String targetStepId, String[] receiveUser, Map param) {
		// The TASK_RECEIVE_IN trigger is looked up for the target step and marked as a
		// "receiveEvent". A veto returns error-11123 before anything in the instance changes.
		boolean isTrigger = true;
		HashMap triggerParams = new HashMap();
		BaseTriggerModel triggerModel = processStepTriggerService.getProcessStepTriggerModel(actDefId, null, targetStepId,"TASK_RECEIVE_IN");
		if(triggerModel!=null){
			triggerModel.setTiggerType("receiveEvent");
			triggerParams.put("PROCESS_PARAMETER_ACTDEFID", actDefId);
			triggerParams.put("PROCESS_PARAMETER_ACTDEFSTEPID", actStepId);
			triggerParams.put("PROCESS_PARAMETER_INSTANCEID", instanceId);
			triggerParams.put("PROCESS_PARAMETER_EXECUTEID", excutionId);
			triggerParams.put("PROCESS_PARAMETER_FORMDATA", param);
			isTrigger =  ReceiveTriggerAPI.getInstance().excuteEvent(triggerModel, UserContextUtil.getInstance().getCurrentUserContext(),"synchronous", triggerParams,instanceId);
		}
		if(!isTrigger){
			return "error-11123";
		}
		String returnMsg = "success";
		boolean isError = false;
		String priority = "";
		RepositoryService rps = processEngine.getRepositoryService();
		setTaskService(processEngine.getTaskService());

		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps)
				.getDeployedProcessDefinition(actDefId);

		ActivityImpl activityImpl = pde.findActivity(actStepId);
		// As in executeSend, actStepId must exist in the deployed definition because its outgoing
		// transitions are read without a check.
		List<PvmTransition> transitionList = activityImpl
				.getOutgoingTransitions();

		Map<String, Object> taskVarParam = new HashMap<String, Object>();
		//处理BACK_TO_BACK操作
		Object backUserId = runtimeService.getVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_USERID);
		Object backStepId = runtimeService.getVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_STEPID);
		if(backUserId!=null&&backStepId!=null){
			String backUser = backUserId.toString();
			String backStep = backStepId.toString();
			String currentUserId = UserContextUtil.getInstance().getCurrentUserId();
			if(currentUserId.equals(backUser)&&backStep.equals(actStepId)){
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_USERID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_STEPID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_SRC_USERID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_SRC_STEPID, "");
				runtimeService.setVariable(excutionId+"", BackTypeConstant.BACK_TO_BACK_SRC_STEPNAME, "");
			}
		}
		boolean isDeftrans = false;
		// Unlike executeSend, targetStepId and receiveUser do not choose the route. Every outgoing
		// transition that leads to a receive task adds its transition variables to the same map.
		for (PvmTransition pt : transitionList) {
			
			ActivityImpl nextActivity = (ActivityImpl) pt.getDestination();
			ActivityBehavior actBehavior = nextActivity.getActivityBehavior();
			if (actBehavior instanceof ReceiveTaskActivityBehavior) {
				ProcessTransitionUtil.buildTaskTransitionVarParam(taskVarParam, pt.getId());
			}
		}

		// isError is never set in this method, so the task is always completed once the trigger
		// has passed.
		if (!isError) {
			if (param != null && param.get("targetStepName") != null) {
				taskVarParam.put("PROCESS_EXCUTION_PROCESS_STEP_NAME", param
						.get("targetStepName"));
			}

			if (param != null && param.get("Priority") != null) {
				Object tmp = param.get("Priority");
				if (tmp instanceof String[]) {
					priority = ((String[]) tmp)[0];
				} else {
					priority = tmp.toString();
				}
				taskVarParam.put("PROCESS_TASK_PRIORITY", priority);
			}
			
			taskVarParam.put("PROCESS_EXCUTION_READ_STATUS", ProcessTaskConstant.PROCESS_EXCUTION_UNREAD);//系统寄件未读状态
			// The owner is the current user id with no "ADMIN" fallback, unlike executeSend.
			taskVarParam.put("PROCESS_TASK_OWNER", UserContextUtil.getInstance().getCurrentUserId());//任务处理人为当前登录用户ID
			
			taskService.complete(taskId, taskVarParam);

		}
		return returnMsg;
	}
	
	
	/**
	 * 处理接收流程时候数据的切换
	 * @param executionId
	 * @param nextUserId
	 * @param owner
	 * @param priority
	 * @param param
	 * @return
	 */
	public String executeReceiveTask(Long executionId,
				String nextUserId,String owner,String priority, Map param) {
		setTaskService(processEngine.getTaskService());
		// An unknown execution and an execution whose instance is gone both end in the same "not
		// found" message.
		Execution execution = processEngine.getRuntimeService().createExecutionQuery().executionId(executionId.toString()).singleResult();
		ProcessInstance nowPi = execution==null?null:processEngine.getRuntimeService()
				.createProcessInstanceQuery().processInstanceId(execution.getProcessInstanceId()).singleResult();
		if(nowPi==null){
			return "没有发现此任务";
		}
		
		if(execution!=null){
			
			String actDefId = nowPi.getProcessDefinitionId();
			// param must carry "actStepDefId", the receive step being left; its toString has no
			// null check.
			String actStepDefId = param.get("actStepDefId").toString();
			String instanceId = execution.getProcessInstanceId();
			UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
			// With no logged-in user the trigger runs in the context of the "ADMIN" user.
			if(uc==null){
				uc = UserContextUtil.getInstance().getUserContext("ADMIN");
			}
			
			boolean isTrigger = true;
			HashMap triggerParams = new HashMap();
			BaseTriggerModel triggerModel = processStepTriggerService.getProcessStepTriggerModel(actDefId, null, actStepDefId,"TASK_RECEIVE_OUT");
			if(triggerModel!=null){
				triggerParams.put("PROCESS_PARAMETER_ACTDEFID", actDefId);
				triggerParams.put("PROCESS_PARAMETER_ACTDEFSTEPID", actStepDefId);
				triggerParams.put("PROCESS_PARAMETER_INSTANCEID", instanceId);
				triggerParams.put("PROCESS_PARAMETER_EXECUTEID", executionId);
				triggerParams.put("PROCESS_PARAMETER_FORMDATA", param);
				// The TASK_RECEIVE_OUT trigger may name the next user when the caller gave none;
				// its veto then stops the step before any variable is written.
				if(nextUserId==null){
					nextUserId =  ReceiveTriggerAPI.getInstance().getNextUserEvent(triggerModel, uc,"synchronous", triggerParams,Long.parseLong(instanceId));
				}
				
				
				isTrigger =  ReceiveTriggerAPI.getInstance().excuteEvent(triggerModel, uc,"synchronous", triggerParams,Long.parseLong(instanceId));
				if(!isTrigger){
					return "触发器执行失败";
				}
			}
			
			String[] nextUserIds = null;
			String stepType = null;
			String nextStepId = null;
			
			// Without a next user, the first outgoing transition of the receive step that leads to
			// an end event, user task or receive task is chosen, in that list order, and stepType
			// records which kind it was.
			if(nextUserId==null||"".equals(nextUserId)){
				RepositoryService rps = processEngine.getRepositoryService();
				ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps).getDeployedProcessDefinition(actDefId);
				ActivityImpl activityImpl = pde.findActivity(actStepDefId);
				if(activityImpl!=null&&activityImpl.getActivityBehavior() instanceof ReceiveTaskActivityBehavior){
					List<PvmTransition> out_trans = activityImpl.getOutgoingTransitions();
					for(PvmTransition pt:out_trans){
						ActivityImpl targetActivity = (ActivityImpl) pt.getDestination();
						if(targetActivity!=null){
							if(targetActivity.getActivityBehavior() instanceof NoneEndEventActivityBehavior){
								nextStepId = targetActivity.getId();
								stepType = "end";
								break;
							}else if(targetActivity.getActivityBehavior() instanceof UserTaskActivityBehavior){
								nextStepId = targetActivity.getId();
								stepType = "userTask";
								break;
							}else if(targetActivity.getActivityBehavior() instanceof ReceiveTaskActivityBehavior){
								nextStepId = targetActivity.getId();
								stepType = "receiveTask";
								break;
							}
						}
					}
				}
				
				if(nextStepId!=null){
					ProcessStepMap psm = processStepMapService.getProcessDefMapModel(null, actDefId, nextStepId);
					// The new TaskEntity only carries instance, definition, execution and step
					// keys so that PvmRouteEngine can work out the handlers. This method never
					// saves it.
					TaskEntity task = (TaskEntity) taskService.newTask();
					task.setProcessInstanceId(instanceId);
					task.setOwner(owner);
					task.setProcessDefinitionId(actDefId);
					task.setExecutionId(executionId+"");
					task.setTaskDefinitionKey(nextStepId);
					// This fixed id is used only when no step map exists for the next step.
					Long prcDefId = 205L;
					if(psm!=null){
						prcDefId = psm.getPrcDefId();
					}
					
					//获取下一跳的处理人
					List<OrgUser> userlist = PvmRouteEngine.getInstance().getHandleUser(actDefId, prcDefId, nextStepId, task);
					// Each OrgUser's userid fills nextUserIds; a null list leaves it null, which
					// later gives "没有发现办理人".
					if(userlist!=null){
						nextUserIds = new String[userlist.size()];
						for(int i=0;i<userlist.size();i++){
							OrgUser org = userlist.get(i);
							nextUserIds[i]= org.getUserid();
						}
					}
				}
			}
		
			if(processOpinionService==null){
				processOpinionService = (ProcessOpinionService)SpringBeanUtil.getBean("processOpinionService");
			}
			String action = "顺序流转";
			// stepType is set only when the step was found from the definition, so a next user
			// named by the trigger always gets the "顺序流转" action.
			if("end".equals(stepType)){
				action = "归档";
			}
			// An empty user id is treated like none, so the check below still needs either a user
			// or the list of handlers.
			if("".equals(nextUserId)){
				nextUserId = null;
			}
			if(isTrigger&&(nextUserId!=null||nextUserIds!=null)){
				try {
				runtimeService.setVariable(executionId.toString(), "PROCESS_TASK_PRIORITY", priority==null?"0":priority);
				if(nextUserId!=null&&!"".equals(nextUserId)){
					runtimeService.setVariable(executionId.toString(), "assignee",nextUserId);
				}
				// nextUserIds is only filled when nextUserId was empty, so at most one of the two
				// assignee writes happens.
				if(nextUserIds!=null){
					runtimeService.setVariable(executionId.toString(), "assignee",nextUserIds);
				}
				String stepTitle = "";
				if(nextStepId!=null){
					ProcessStepMap psm = processStepMapService.getProcessDefMapModel(null, actDefId, nextStepId);
					if(psm!=null){
						stepTitle = psm.getStepTitle();
					}
				}
				runtimeService.setVariable(executionId.toString(), "PROCESS_EXCUTION_PROCESS_STEP_NAME", stepTitle);
				
				// Signalling moves the execution off the receive step with the variables just set.
				// A failure here returns a message instead of throwing, and nothing is rolled back
				// by this method.
				runtimeService.signal(executionId.toString());
				
				}catch (Exception e) {
					e.printStackTrace();
					return "向下办理失败";
				}
				
				try {

					// The track record is written only after the signal. If it fails, the step has
					// already moved, yet a failure message is returned.
					processOpinionService.sendAction(action, actDefId, null,actStepDefId, Long.valueOf(instanceId), null, executionId, "");
				} catch (Exception e) {
					e.printStackTrace();
					return "添加跟踪记录失败";
				}
			}else{
				return "没有发现办理人";
			}
		}
		return "success";
	}

	/**
	 * 执行归档
	 * @param taskId
	 * @param param
	 * @return
	 */
	public boolean executeArchives(String taskId,Map param){
		boolean flag = false;
		Map<String,Object> taskVarParam = new HashMap<String,Object>();
		// taskId must name an active task, since its fields are read without a null check.
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		
		boolean isTrigger = true;
		ProcessDefTrigger triggermoel = processDefTriggerService.getProcessTriggerModel(task.getProcessDefinitionId(), null, "beforeProgressReturn");	
		if(triggermoel!=null){
			HashMap hash = new HashMap();
			hash.put("PROCESS_PARAMETER_ACTDEFID", task.getProcessDefinitionId());
			hash.put("PROCESS_PARAMETER_INSTANCEID", task.getProcessInstanceId());
			hash.put("PROCESS_PARAMETER_TASKID", taskId);
			hash.put("PROCESS_PARAMETER_EXECUTEID", task.getExecutionId());
			hash.put("PROCESS_PARAMETER_FORMDATA", param);
			// The process-level beforeProgressReturn trigger runs as a "wfEvent" with the form
			// data, and a false result returns false at once.
			triggermoel.setEventType("wfEvent");
			
			isTrigger = TriggerAPI.getInstance().excuteEvent(triggermoel, UserContextUtil.getInstance().getCurrentUserContext(),"synchronous", hash, Long.parseLong(task.getProcessInstanceId()));
		}
		// finishSigns runs only after the trigger result is checked. Counter-signing therefore
		// stays open when the trigger vetoes the archive.
		if(!isTrigger){
			return false;
		}
		processRuntimeSignsService.finishSigns(task.getProcessDefinitionId(), task.getTaskDefinitionKey(), Long.valueOf(Long.parseLong(task.getProcessInstanceId())), Long.valueOf(Long.parseLong(task.getExecutionId())), taskId, param);
		
		ExecutionEntity exe = (ExecutionEntity) runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
		RepositoryService rps = processEngine.getRepositoryService();
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
		// The end step is the destination of the first outgoing transition of the execution's
		// current activity. A step with no outgoing transition cannot be archived, and false is
		// returned.
		ActivityImpl ai = pde.findActivity(exe.getActivityId());
		String endStepId = null;
		List<PvmTransition> targetTransition = ai.getOutgoingTransitions();
		if(targetTransition.size()>0){
			TransitionImpl transitionImpl = (TransitionImpl)targetTransition.get(0);
			ActivityImpl endNode = transitionImpl.getDestination();
			if(endNode!=null){
				endStepId = endNode.getId();
			}
		}
		if(endStepId!=null){
			
			// The end step id is passed as the TransitionImpl variable together with the owner and
			// the ARCHIVES status when the task is completed.
			taskVarParam.put("TransitionImpl", endStepId);
			taskVarParam.put("PROCESS_TASK_OWNER", UserContextUtil.getInstance().getCurrentUserId());	
			taskVarParam.put("PROCESS_TASK_STATUS","ARCHIVES");// 标注归档状态
			taskService.complete(taskId, taskVarParam);
			flag = true;
		}else{
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 执行回退
	 * @param taskId
	 * @param targetStepId
	 * @param receiveUser
	 * @param param
	 * @param action
	 * @param isRemindHistoricUser
	 * @return
	 */
	public String executeBack(String taskId,String targetStepId,String[] receiveUser,Map param,String action,Long isRemindHistoricUser){
		// backType comes from param as a number and defaults to 1; a non-numeric value makes
		// Long.parseLong throw.
		Long backType = null;
		if(param!=null&&param.get("backType")!=null){
			backType = Long.parseLong(ObjectUtil.getString(param.get("backType")));		
		}else{
			backType = new Long("1");
		}
		HashMap<String,Object> taskVarParam = new HashMap<String,Object>();
		String returnMsg = "success";
		setTaskService(processEngine.getTaskService());
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		
		// Only these two action labels have triggers: "加签完毕" runs the process-level
		// processAddSignFinish trigger and "驳回" runs the step-level TRAN_BACK_BEFOR trigger.
		// Either veto gives ERROR-10020, and any other action skips both.
		if(action!=null&&"加签完毕".equals(action)){
			//加签完毕 
			boolean isTrigger = true;
			ProcessDefTrigger triggermoel = processDefTriggerService.getProcessTriggerModel(task.getProcessDefinitionId(), null, "processAddSignFinish");	
			if(triggermoel!=null){
				HashMap hash = new HashMap();
				hash.put("PROCESS_PARAMETER_ACTDEFID", task.getProcessDefinitionId());
				hash.put("PROCESS_PARAMETER_INSTANCEID", task.getProcessInstanceId());
				hash.put("PROCESS_PARAMETER_TASKID", taskId);
				hash.put("PROCESS_PARAMETER_EXECUTEID", task.getExecutionId());
				hash.put("PROCESS_PARAMETER_OTHERPARAM", param);
				isTrigger = TriggerAPI.getInstance().excuteEvent(triggermoel, UserContextUtil.getInstance().getCurrentUserContext(),"synchronous", hash, Long.parseLong(task.getProcessInstanceId()));
				
			}
			if(!isTrigger){
				return "ERROR-10020";
			}
		}else if(action!=null&&"驳回".equals(action)){
			//流程回退前触发器调用
			boolean isTrigger = true;
			ProcessStepTrigger triggerModel = processStepTriggerService.getProcessStepTriggerModel(task.getProcessDefinitionId(), null, task.getTaskDefinitionKey(),"TRAN_BACK_BEFOR");	
			if(triggerModel!=null){
				String formId = ObjectUtil.getString(param.get("formId"));
				HashMap triggerParams = new HashMap();
				UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
				triggerParams.put("PROCESS_PARAMETER_ACTDEFID", task.getProcessDefinitionId());
				triggerParams.put("PROCESS_PARAMETER_ACTDEFSTEPID", task.getTaskDefinitionKey());
				triggerParams.put("PROCESS_PARAMETER_FORMID", formId);
				triggerParams.put("PROCESS_PARAMETER_INSTANCEID", task.getProcessInstanceId());
				triggerParams.put("PROCESS_PARAMETER_TASKID", taskId);
				triggerParams.put("PROCESS_PARAMETER_EXECUTEID", task.getExecutionId());
				triggerParams.put("PROCESS_PARAMETER_FORMDATA", param);			
				isTrigger =  TriggerAPI.getInstance().excuteEvent(triggerModel, uc, "synchronous", triggerParams,Long.parseLong(task.getProcessInstanceId()));
			}
			if(!isTrigger){
				return "ERROR-10020";
			}
		}
		
		String priority = null;
		if(param!=null&&param.get("Priority")!=null){
			Object tmp = param.get("Priority");
			if(tmp instanceof String[]){
				priority = ((String[])tmp)[0];
			}else{
				priority = tmp.toString();
			}
			
		}
		
		ExecutionEntity exe = (ExecutionEntity) runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
		RepositoryService rps = processEngine.getRepositoryService();
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
		// ai is the step the execution is on now; the back engine moves from it to backNode.
		ActivityImpl ai = pde.findActivity(exe.getActivityId());
		ActivityImpl backNode = null;
		// When targetStepId is not a step of the definition, the source of the first incoming
		// transition of the current step is used instead.
		backNode = pde.findActivity(targetStepId);
		if(backNode==null){
			List<PvmTransition> sourceTransition = ai.getIncomingTransitions();
			if(sourceTransition.size()>0){
				TransitionImpl transitionImpl = (TransitionImpl)sourceTransition.get(0);
				backNode = transitionImpl.getSource();
			}
		}
		
		// Only the first receiver, upper-cased, is checked and given to the back engine. A missing
		// back step or an empty receiver list gives ERROR-10007, an unknown address ERROR-10014,
		// and a refused move ERROR-10006.
		if (backNode != null && receiveUser.length>0) {
			if (UserContextUtil.getInstance().checkAddress(receiveUser[0].toUpperCase())) {
				boolean flag = PvmDefExecuteEngine.getInstance().executeBack(taskId, ai, backNode,receiveUser[0].toUpperCase(), action, priority,backType);
				if (flag) {
					// 发送回退提醒和通知
					HashMap parallelMap = new HashMap();
					parallelMap.put("receiveUser", receiveUser[0].toUpperCase());
					if(param!=null&&param.get("remindType")!=null){
						parallelMap.put("remindType", param.get("remindType"));
					}
					parallelMap.put("actDefId", task.getProcessDefinitionId());
					parallelMap.put("title", task.getDescription());
					parallelMap.put("PROCESS_TASK_PRIORITY", priority);
					parallelMap.put("instanceId", task.getProcessInstanceId());
					parallelMap.put("excutionId", task.getExecutionId());
					parallelMap.put("taskId", task.getId());
					Object opinion = null;
					// When param is null both lookups throw, so the opinion falls back to ""; with
					// a param the "opinion" value is used even if it is null.
					try {
						opinion = param.get("opinion");
					} catch (Exception e) {
						try {
							opinion = param.get("reason");	
						} catch (Exception e2) {
							opinion="";
						}
					}
					parallelMap.put("opinion", ObjectUtil.getString(opinion));
					long count = taskService.createTaskQuery().taskAssignee(receiveUser[0].toUpperCase()).count();
					count = count+taskService.createTaskQuery().taskCandidateUser(receiveUser[0].toUpperCase()).count();
					parallelMap.put("task_count", count);
					processRemindUtil.sendRemindMsg(UserContextUtil.getInstance().getCurrentUserContext(), parallelMap,action);
				
					//根据isRemindHistoricUser决定是否向历史办理人发送回退提醒
					if(isRemindHistoricUser!=null&&isRemindHistoricUser.equals(SysConst.on)){
						List<HistoricTaskInstance> list = processEngine.getHistoryService().createHistoricTaskInstanceQuery().processDefinitionId(task.getProcessDefinitionId()).processInstanceId(task.getProcessInstanceId()).list();
						if(list!=null&&list.size()>0){
							ArrayList<String> sendlist = new ArrayList<String>();
							for(HistoricTaskInstance instance:list){
								String assignee = instance.getAssignee();
								if(assignee!=null&&!assignee.equals("")){
									if(!assignee.equals(UserContextUtil.getInstance().getCurrentUserId())){
										boolean flag1 = false;
										for(String user:receiveUser){
											if(user.equals(assignee)){
												flag1 = true;
											}
										}
										if(!sendlist.contains(assignee)){
											sendlist.add(assignee);
										}
									}
								}
							}
							if(sendlist.size()>0){
								String[] receveUser = new String[sendlist.size()];
								for(int i=0;i<sendlist.size();i++){
									receveUser[i]=sendlist.get(i);
								}
								processRemindUtil.sendRemindBackMsg(UserContextUtil.getInstance().getCurrentUserContext(), param,action,receveUser);
							}
						}
					}else{
						processRemindUtil.sendRemindBackMsg(UserContextUtil.getInstance().getCurrentUserContext(), param,action,receiveUser);
					}
					returnMsg = "success";
				} else {
					returnMsg = "ERROR-10006";
				}
			} else {
				returnMsg = "ERROR-10014";
			}
		} else {
			returnMsg = "ERROR-10007";
		}

		return returnMsg;
	}
	
	/**
	 * 执行抄送
	 * @param actDefId
	 * @param taskId
	 * @param instanceId
	 * @param users
	 * @return
	 */
	public String excuteCC(String actDefId,String actStepDefId,String taskId,Long instanceId,Long excutionId,String title,String users,Map param){
		// A missing title is taken from the active task of the execution, and then from the
		// historic task with taskId.
		if(title==null||title.equals("")){
			Task task = taskService.createTaskQuery().executionId(excutionId.toString()).singleResult();
			if(task!=null){
				title = task.getDescription();
			}else{
				HistoricTaskInstance hti = processEngine.getHistoryService().createHistoricTaskInstanceQuery().taskId(taskId).singleResult();
				if(hti!=null){
					title = hti.getDescription();
				}	
			}
			
		}
		// Example: "报销单" becomes "【抄送】报销单", while "【抄送】报销单" has "抄送" at index 1 and keeps its
		// title, so a title already prefixed is not prefixed twice.
		if(title.indexOf("抄送")<=0){
			title = "【抄送】"+title;
		}
		if(users!=null){
			// users is a comma list. Each entry is upper-cased and resolved, and an entry with no
			// user id is skipped without error.
			String[] userlist = users.split(",");
			UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
			for(String str:userlist){
				String usrId = UserContextUtil.getInstance().getUserId(str.toUpperCase());
				if(usrId!=null){
					ProcessRuCc model = new ProcessRuCc();
					model.setActDefId(actDefId);
					model.setActStepId(actStepDefId);
					model.setTargetUser(usrId);
					model.setTitle(title);
					model.setInstanceid(instanceId);
					model.setExcutionid(excutionId);
					// taskId must be numeric because the copy record stores it as a long.
					model.setTaskid(Long.parseLong(taskId));
					model.setCcUser(uc.get_userModel().getUserid());
					model.setCcTime(new Date());
					model.setStatus(ProcessRuCc.CESS_CC_STATUS_CONMIT);
					processRuntimeCcDAO.save(model);
					// The same raw param map is sent as the copy reminder once for each resolved
					// user.
					processRemindUtil.sendRemindCCMsg(UserContextUtil.getInstance().getCurrentUserContext(), param);	
				}
			}
			
			// "success" is returned whether or not users was given or any copy record was written.
			return "success";
		}else{
			return "success";
		}
			
	}
	
	
	/**
	 * 归档通知
	 * @param actDefId
	 * @param actStepDefId
	 * @param taskId
	 * @param instanceId
	 * @param excutionId
	 * @param title
	 * @param users
	 * @param param
	 * @return
	 */
	public String excuteArchiveNoticeMsg(String actDefId,String actStepDefId,String taskId,Long instanceId,Long excutionId,String title,String users,Map param){
		// Unlike excuteCC, there is no history fallback and no "【抄送】" prefix, so the title stays
		// as given or as the active task's description.
		if(title==null||title.equals("")){
			Task task = taskService.createTaskQuery().executionId(excutionId.toString()).singleResult();
			if(task!=null){
				title = task.getDescription();
			}
		}
		if(users!=null){
			String[] userlist = users.split(",");
			UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
			for(String str:userlist){
				String usrId = UserContextUtil.getInstance().getUserId(str.toUpperCase());
				if(usrId!=null){
					ProcessRuCc model = new ProcessRuCc();
					model.setActDefId(actDefId);
					model.setActStepId(actStepDefId);
					model.setTargetUser(usrId);
					model.setTitle(title);
					model.setInstanceid(instanceId);
					model.setExcutionid(excutionId);
					model.setTaskid(Long.parseLong(taskId));
					model.setCcUser(uc.get_userModel().getUserid());
					model.setCcTime(new Date());
					model.setStatus(ProcessRuCc.CESS_CC_STATUS_CONMIT);
					processRuntimeCcDAO.save(model);

					// Each recipient gets its own reminder map. Ids are passed as strings, and
					// remind type, priority and opinion are copied from param only when present.
					HashMap parallelMap = new HashMap();
					parallelMap.put("receiveUser", usrId.toUpperCase());
					if(param!=null&&param.get("remindType")!=null){
						parallelMap.put("remindType", param.get("remindType"));
					}
					parallelMap.put("actDefId",actDefId);
					parallelMap.put("title", title);
					if(param!=null&&param.get("PROCESS_TASK_PRIORITY")!=null){
						parallelMap.put("PROCESS_TASK_PRIORITY", param.get("PROCESS_TASK_PRIORITY"));
					}
					
					if(param!=null&&param.get("opinion")!=null){
						parallelMap.put("opinion", param.get("opinion"));
					}
					
					parallelMap.put("instanceId", ObjectUtil.getString(instanceId));//提醒链接只读字符串
					parallelMap.put("excutionId", ObjectUtil.getString(excutionId));
					parallelMap.put("taskId", ObjectUtil.getString(taskId));
				
					long count = taskService.createTaskQuery().taskAssignee(usrId).count();
					count = count+taskService.createTaskQuery().taskCandidateUser(usrId.toUpperCase()).count();
					parallelMap.put("task_count", count);
					
					processRemindUtil.sendRemindArchiveMsg(UserContextUtil.getInstance().getCurrentUserContext(), parallelMap);
				}
				
			}
			
			
			return "success";
		}else{
			return "success";
		}
	}
	
	/**
	 *  执行转发
	 * @param taskId
	 * @param userId
	 * @param param
	 * @return
	 */
	public String executeForward(String taskId,String userId,Map param){
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		// Checks run in this order: no user gives ERROR-10014, forwarding to oneself gives
		// ERROR-10002, and a missing task or an address that fails the check both give
		// ERROR-10004.
		if(userId==null){
			return "ERROR-10014";
		}
		if(userId.toUpperCase().equals(uc.get_userModel().getUserid())){
			return "ERROR-10002";
		}
		
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task == null){
			return "ERROR-10004";
		}
		boolean isCheck = UserContextUtil.getInstance().checkAddress(userId);
		if(!isCheck){
			return "ERROR-10004";
		}
		
		//看该处理人是否设置了委托，如果设置了委托给了某人则给该人，否则直接给该处理人
		EntrustAPI entrustAPI = EntrustAPI.getInstance();
		// The receiver is whoever the entrust settings return for this definition and user. When
		// that differs from userId, the description is marked as an entrusted forward and logged;
		// otherwise the step name is marked as forwarded.
		String recevieUserId =  entrustAPI.isEntrustUserId(task.getProcessDefinitionId(), userId);
		
		if(!userId.equals(recevieUserId)){
			String title = task.getDescription();
			task.setDescription("["+uc.get_userModel().getUsername()+"发送的转发委托]"+title);
			entrustAPI.addEntrustLog(Long.valueOf(task.getId()), title, userId,recevieUserId);
		}else{
			ProcessStepMap stepMap = 
				processStepMapService.getProcessStepMapDAO().getProcessStepMapModel(null, task.getProcessDefinitionId(), task.getTaskDefinitionKey());
			String title = "";
			if(stepMap!=null){
				title = stepMap.getStepTitle();
			}else{
				title = task.getName();
			}
			task.setName("["+uc.get_userModel().getUsername()+"转发]"+title);
		}
		
		//在调度任务之前调用触发器进行处理
		boolean isTrigger = true;
		ProcessDefTrigger triggermoel = processDefTriggerService.getProcessTriggerModel(task.getProcessDefinitionId(), null, "processForward");	
		// The processForward trigger is told the final receiver. On a veto the renamed task has
		// not been saved, so its edits are dropped.
		if(triggermoel!=null){
			HashMap hash = new HashMap();
			hash.put("PROCESS_PARAMETER_ACTDEFID", task.getProcessDefinitionId());
			hash.put("PROCESS_PARAMETER_INSTANCEID", task.getProcessInstanceId());
			hash.put("PROCESS_PARAMETER_TASKID", taskId);
			hash.put("PROCESS_PARAMETER_EXECUTEID", task.getExecutionId());
			hash.put("FORWARD_RECEIVE_USER", recevieUserId);
			isTrigger = TriggerAPI.getInstance().excuteEvent(triggermoel, UserContextUtil.getInstance().getCurrentUserContext(),"synchronous", hash, Long.parseLong(task.getProcessInstanceId()));
			
		}
		if(!isTrigger){
			return "ERROR-10020";
		}
		ProcessRuForward model = new ProcessRuForward();
		setTaskService(processEngine.getTaskService());
		ExecutionEntity exe = (ExecutionEntity) runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
		model.setActDefId(task.getProcessDefinitionId());
		// The forward record keeps the current step, the current assignee as owner, the receiver
		// and the title as it was after renaming.
		model.setActStepId(exe.getActivityId());
		model.setOwner(task.getAssignee());
		model.setInstanceid(Long.parseLong(task.getProcessInstanceId()));
		model.setExecutionid(Long.parseLong(task.getExecutionId()));
		model.setTaskid(Long.parseLong(taskId));
		model.setFwUser(recevieUserId);
		model.setFwDate(new Date());
		model.setFwTitle(task.getDescription());	
		model.setFwType("USER");
		boolean flag = processRuntimeForwardDAO.save(model);
		// The task edits, the display variables and the delegation happen only after the forward
		// record is saved; a failed save returns ERROR-10014 and leaves the task unchanged.
		if(flag){			
			taskService.saveTask(task);	
			taskService.setVariable(taskId, "PROCESS_TASK_TITLE", task.getDescription());//显示标题为转发后的标题
			taskService.setVariable(taskId, "PROCESS_EXCUTION_PROCESS_STEP_NAME", task.getName());//步骤名称为转发步骤名称
			taskService.setVariable(taskId, "PROCESS_EXCUTION_READ_STATUS", ProcessTaskConstant.PROCESS_EXCUTION_UNREAD);//系统寄件未读状态
			taskService.delegateTask(taskId, recevieUserId.toUpperCase());
			
			processRemindUtil.sendRemindMsg(UserContextUtil.getInstance().getCurrentUserContext(), param,"转发提醒");				
			return "success";
		}else{
			return "ERROR-10014";
		}
		
	}
	
	/**
	 * 执行加签
	 * @param actDefId
	 * @param actStepId
	 * @param taskId
	 * @param targetStepId
	 * @param receiveUser
	 * @param param
	 * @return
	 */
	public String executeAddSign(String actDefId,String actStepId,String taskId,String targetStepId,String receiveUser,Map param){
		String msg = "";
		// receiveUser is one address, checked and resolved upper-cased; adding oneself as signer
		// gives ERROR-10002.
		boolean ischeck = UserContextUtil.getInstance().checkAddress(receiveUser.toUpperCase());
		if(ischeck){
			UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
			String userId = UserContextUtil.getInstance().getUserId(receiveUser.toUpperCase());
			if(userId.equals(uc.get_userModel().getUserid())){
				return "ERROR-10002";
			}
			setTaskService(processEngine.getTaskService());
			RepositoryService rps = processEngine.getRepositoryService();
			Task task = taskService.createTaskQuery().taskId(taskId).singleResult();	
			if(task!=null){
				
				boolean isTrigger = true;
				ProcessDefTrigger triggermoel = processDefTriggerService.getProcessTriggerModel(task.getProcessDefinitionId(), null, "processAddSign");	
				if(triggermoel!=null){
					HashMap hash = new HashMap();
					hash.put("PROCESS_PARAMETER_ACTDEFID", actDefId);
					hash.put("PROCESS_PARAMETER_INSTANCEID", task.getProcessInstanceId());
					hash.put("PROCESS_PARAMETER_TASKID", taskId);
					hash.put("PROCESS_PARAMETER_EXECUTEID", task.getExecutionId());
					hash.put("PROCESS_PARAMETER_OTHERPARAM", param);
					isTrigger = TriggerAPI.getInstance().excuteEvent(triggermoel, UserContextUtil.getInstance().getCurrentUserContext(),"synchronous", hash,Long.parseLong(task.getProcessInstanceId()));	
				}
				if(!isTrigger){
					msg = "ERROR-10020";
					return msg;
				}
				
				ExecutionEntity exe = (ExecutionEntity) runtimeService.createExecutionQuery().executionId(task.getExecutionId()).singleResult();
				ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
				ActivityImpl ai = pde.findActivity(exe.getActivityId());
				// targetStepId must be a user-task step of the deployed definition, since its
				// behavior is cast without a check.
				ActivityImpl activity = pde.findActivity(targetStepId); 
				
				// Adding a signer rewires the deployed definition before completing. The target
				// step gets a fixed assignee, given back once the signer's task is made, and a
				// fresh user-task behavior, and its first outgoing transition is pointed back at
				// the current step. A temporary transition from the current step to the target is
				// then added. Both steps must have UserTaskActivityBehavior, or the casts below
				// throw.
				Object assignee = activity.getProperty("assignee");
				activity.setProperty("assignee", userId);
				activity.setAsync(false);
				TaskDefinition taskDefinition = ((UserTaskActivityBehavior) activity.getActivityBehavior()).getTaskDefinition();
				Expression assigneeExpression = taskDefinition.getAssigneeExpression();
				taskDefinition.setAssigneeExpression(new FixedValue(userId));
				UserTaskAssignmentHandler assignmentHandler = new UserTaskAssignmentHandler();
				taskDefinition.addTaskListener("assignment", assignmentHandler);
				UserTaskActivityBehavior activityBehavior  =  new UserTaskActivityBehavior(activity.getId(), taskDefinition);
				activity.setActivityBehavior(activityBehavior);
				TransitionImpl backTransition = null;
				String uuid2 = "";
				// If the target step has no outgoing transition, one is created with a random id;
				// otherwise its first one is reused under its existing id.
				List<PvmTransition> list = activity.getOutgoingTransitions();	
				if(list == null || list.size() == 0){
					uuid2 = UUID.randomUUID().toString();
					backTransition = activity.createOutgoingTransition(uuid2);
				}else{
					backTransition = (TransitionImpl) list.get(0);
					uuid2 = backTransition.getId();
				}
				

				// Example: for id "abc" the condition is ${TransitionImpl == "abc"}, so the way
				// back is taken only when the TransitionImpl variable equals that id.
				String backCMD = "${TransitionImpl == \""+uuid2+"\"}";
				UelExpressionCondition condition = new UelExpressionCondition(backCMD);
				backTransition.setProperty("conditionText", backCMD);
				backTransition.setProperty("condition", condition);
				
				backTransition.setDestination(ai);
				// setDestination lists the way back among the current step's incoming flows, where back reads them
				ai.getIncomingTransitions().remove(backTransition);
				backTransition.setProperty("name", "加签完毕");
				//新增一条从当前节点到加签节点的临时连线
				String uuid3 = UUID.randomUUID().toString();
				TransitionImpl  transition= ai.createOutgoingTransition(uuid3);
				transition.setDestination(activity);
				
				Map<String,Object> taskVarTable = ProcessTransitionUtil.buildTaskTransitionVarParam(null, uuid3);
				// the steps' assignee listener gives the new task to this variable, over the fixed assignee
				taskVarTable.put("assignee", userId);
				// Priority is read as in executeSend: the first element of a String[], or else the
				// value's toString.
				if(param!=null&&param.get("Priority")!=null){
					String priority = "";
					Object tmp = param.get("Priority");
					if(tmp instanceof String[]){
						priority = ((String[])tmp)[0];
					}else{
						priority = tmp.toString();
					}
					taskVarTable.put("PROCESS_TASK_PRIORITY", priority);
				}
				// Completing with variables that select uuid3 moves the instance to the added
				// signer's step alone: the current step's own flows, which may have no condition,
				// stand aside meanwhile.
				List<PvmTransition> own = new ArrayList<PvmTransition>(ai.getOutgoingTransitions());
				own.remove(transition);
				ai.getOutgoingTransitions().removeAll(own);
				// The finally block undoes the changes even if complete throws. This matters
				// because the deployed definition object is the engine's shared one and is used by
				// every instance of that definition.
				try {
					taskService.complete(taskId,taskVarTable);
				} finally {
					//删掉这个连线
					ai.getOutgoingTransitions().remove(transition);
					activity.getIncomingTransitions().remove(transition);
					ai.getOutgoingTransitions().addAll(own);
					taskDefinition.getTaskListeners().get("assignment").remove(assignmentHandler);
					taskDefinition.setAssigneeExpression(assigneeExpression);
					activity.setProperty("assignee", assignee);
				}
				// The execution entity loaded before completion is set back onto the current step.
				exe.setActivity(ai);
				//发送提醒
				processRemindUtil.sendRemindMsg(UserContextUtil.getInstance().getCurrentUserContext(), param,"加签提醒");	
				msg = "success";
			}else{
				msg = "ERROR-10014";
			}
		}else{
			msg = "ERROR-10014";
		}
		return msg;
	}
	
	
	/**
	 * 重新激活
	 * @param actDefId
	 * @param actStepId
	 * @param taskId
	 * @param instanceId
	 * @param excutionId
	 * @return
	 */
	public String reActivation(String actDefId,String actStepId,String taskId,Long instanceId,Long excutionId){
		return "";
	}
	
	public ProcessEngine getProcessEngine() {
		return processEngine;
	}

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	/**
	 * Also called from inside this class to replace the injected service with the engine's own.
	 */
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

	public ProcessStepFormDAO getProcessStepFormDAO() {
		return processStepFormDAO;
	}

	public void setProcessStepFormDAO(ProcessStepFormDAO processStepFormDAO) {
		this.processStepFormDAO = processStepFormDAO;
	}

	public ProcessDefMapService getProcessDefMapService() {
		return processDefMapService;
	}

	public void setProcessDefMapService(ProcessDefMapService processDefMapService) {
		this.processDefMapService = processDefMapService;
	}

	public ProcessDefParamService getProcessDefParamService() {
		return processDefParamService;
	}

	public void setProcessDefParamService(
			ProcessDefParamService processDefParamService) {
		this.processDefParamService = processDefParamService;
	}

	public ProcessDefTriggerService getProcessDefTriggerService() {
		return processDefTriggerService;
	}

	public void setProcessDefTriggerService(
			ProcessDefTriggerService processDefTriggerService) {
		this.processDefTriggerService = processDefTriggerService;
	}

	public ProcessStepFormService getProcessStepFormService() {
		return processStepFormService;
	}

	public void setProcessStepFormService(
			ProcessStepFormService processStepFormService) {
		this.processStepFormService = processStepFormService;
	}

	public ProcessStepFormMapService getProcessStepFormMapService() {
		return processStepFormMapService;
	}

	public void setProcessStepFormMapService(
			ProcessStepFormMapService processStepFormMapService) {
		this.processStepFormMapService = processStepFormMapService;
	}

	public ProcessStepManualJumpService getProcessStepManualJumpService() {
		return processStepManualJumpService;
	}

	public void setProcessStepManualJumpService(
			ProcessStepManualJumpService processStepManualJumpService) {
		this.processStepManualJumpService = processStepManualJumpService;
	}

	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}

	public void setProcessStepMapService(
			ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

	public ProcessStepSysjumpService getProcessStepSysjumpService() {
		return processStepSysjumpService;
	}

	public void setProcessStepSysjumpService(
			ProcessStepSysjumpService processStepSysjumpService) {
		this.processStepSysjumpService = processStepSysjumpService;
	}

	public ProcessStepTriggerService getProcessStepTriggerService() {
		return processStepTriggerService;
	}

	public void setProcessStepTriggerService(
			ProcessStepTriggerService processStepTriggerService) {
		this.processStepTriggerService = processStepTriggerService;
	}

	public SysEngineIFormDAO getSysEngineIFormDAO() {
		return sysEngineIFormDAO;
	}

	public void setSysEngineIFormDAO(SysEngineIFormDAO sysEngineIFormDAO) {
		this.sysEngineIFormDAO = sysEngineIFormDAO;
	}

	public ProcessRuntimeForwardDAO getProcessRuntimeForwardDAO() {
		return processRuntimeForwardDAO;
	}

	public void setProcessRuntimeForwardDAO(
			ProcessRuntimeForwardDAO processRuntimeForwardDAO) {
		this.processRuntimeForwardDAO = processRuntimeForwardDAO;
	}

	public ProcessRuntimeCcDAO getProcessRuntimeCcDAO() {
		return processRuntimeCcDAO;
	}

	public void setProcessRuntimeCcDAO(ProcessRuntimeCcDAO processRuntimeCcDAO) {
		this.processRuntimeCcDAO = processRuntimeCcDAO;
	}

	public void setProcessRemindUtil(ProcessRemindUtil processRemindUtil) {
		this.processRemindUtil = processRemindUtil;
	}

	public ProcessRuntimeSignsService getProcessRuntimeSignsService() {
		return processRuntimeSignsService;
	}

	public void setProcessRuntimeSignsService(
			ProcessRuntimeSignsService processRuntimeSignsService) {
		this.processRuntimeSignsService = processRuntimeSignsService;
	}
	
}
