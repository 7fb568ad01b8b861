package com.galnovan.process.runtime.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.ExclusiveGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.NoneEndEventActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.ParallelGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.ReceiveTaskActivityBehavior;
import org.activiti.engine.impl.bpmn.helper.ClassDelegate;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.delegate.ActivityBehavior;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.task.Task;

import com.galnovan.core.constant.SysConst;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.definition.step.model.ProcessStepSysjump;
import com.galnovan.process.definition.step.model.ProcessStepTrigger;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.definition.step.service.ProcessStepSysjumpService;
import com.galnovan.process.definition.step.service.ProcessStepTriggerService;
import com.galnovan.process.runtime.constant.SendPageTypeConstant;
import com.galnovan.process.runtime.pvm.impl.execute.PvmDefExecuteEngine;
import com.galnovan.process.runtime.pvm.impl.route.PvmRouteEngine;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;
import com.galnovan.process.runtime.pvm.impl.route.impl.SysRouteSchema_senderSelect_User_Impl;
import com.galnovan.process.runtime.pvm.impl.system.PvmSystemJumpEngine;
import com.galnovan.process.runtime.pvm.impl.trigger.PvmStepTriggerEngine;
import com.galnovan.process.runtime.pvm.impl.variable.RouteModel;
import com.galnovan.process.runtime.pvm.impl.variable.SendPageModel;
import com.galnovan.process.runtime.pvm.impl.variable.SysJumpParams;
import com.galnovan.process.runtime.util.ProcessRemindUtil;
import com.galnovan.process.tools.processopinion.dao.ProcessOpinionDAO;

/**
 * Prepares the pages of handling a task: where a send goes and whom the step's routing rules
 * offer (executeHandle), the same for a manual jump, where a back goes and to whom (executeBack),
 * and the reminder channels a step offers. The moves themselves are ProcessRuntimeSendService's.
 */
public class ProcessRuntimeOperateService {
	private ProcessEngine processEngine;
	private TaskService taskService;
	private HistoryService historyService;
	private ProcessStepMapService processStepMapService;
	private ProcessStepTriggerService processStepTriggerService;
	private ProcessOpinionDAO processOpinionDAO;
	private ProcessStepSysjumpService processStepSysjumpService;
	private ProcessRemindUtil processRemindUtil;

	/**
	 * The send page of a task: the first flow out of its step decides the page: a step (its
	 * routing rules' receivers), a gateway (one receiver list a branch, valued "stepId|user"), the
	 * end (archive), a service task or a receive task; each further flow's page is in its
	 * otherRoutes. A system jump of the step (getSysJumpRouteModel) comes before all of these.
	 * Null when the task is not found.
	 */
	public RouteModel executeHandle(String actDefId, Long prcDefId, String actStepId, String taskId, HashMap formData) {
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if (task == null) {
			return null;
		}
		ActivityImpl step = getDefinition(actDefId).findActivity(actStepId);
		List<PvmTransition> out = step == null ? null : step.getOutgoingTransitions();
		if (out == null || out.isEmpty()) {
			return null;
		}
		RouteModel jump = getSysJumpRouteModel(actDefId, prcDefId, actStepId, (ActivityImpl) out.get(0).getDestination(), task, formData);
		if (jump != null) {
			return jump;
		}
		RouteModel model = buildRouteModel(actDefId, prcDefId, actStepId, (ActivityImpl) out.get(0).getDestination(), task);
		for (int i = 1; i < out.size(); i++) {
			model.getOtherRoutes().add(buildRouteModel(actDefId, prcDefId, actStepId, (ActivityImpl) out.get(i).getDestination(), task));
		}
		return model;
	}

	/**
	 * The send page a system jump of the step decides, null when none does: the step's rule-based
	 * jumps in their order, the first whose purview admits the user and whose rule holds on the
	 * instance's data (isJump: its target step; isNextuser: its users are the receivers; isRemind:
	 * its msgUsers are reminded through its channels); else the step's SYSTEM_JUMP Java trigger
	 * (its next step and users). Without a target the page goes to the given next step.
	 */
	private RouteModel getSysJumpRouteModel(String actDefId, Long prcDefId, String actStepId, ActivityImpl next, Task task, HashMap formData) {
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		String targetStepId = null;
		List<OrgUser> users = null;
		ProcessStepSysjump rule = null;
		for (ProcessStepSysjump sj : processStepSysjumpService.getProcessStepSysjumpList(actDefId, prcDefId, actStepId)) {
			if (PvmSystemJumpEngine.getInstance().checkSysJumpPurview(sj, uc)
					&& PvmSystemJumpEngine.getInstance().filterSysJumpRule(sj, prcDefId, task, formData)) {
				rule = sj;
				break;
			}
		}
		if (rule != null) {
			if (SysConst.on.equals(rule.getIsJump())) {
				targetStepId = rule.getTargetStep();
			}
			if (SysConst.on.equals(rule.getIsNextuser())) {
				ProcessStepRoute route = new ProcessStepRoute();
				route.setRouteParam(rule.getNextUser());
				users = new SysRouteSchema_senderSelect_User_Impl(uc, route, task).getRouteUser();
			}
			if (SysConst.on.equals(rule.getIsRemind()) && rule.getMsgUsers() != null) {
				remindSysJump(uc, rule, task);
			}
		} else {
			ProcessStepTrigger trigger = processStepTriggerService.getProcessStepTriggerModel(actDefId, prcDefId, actStepId, "SYSTEM_JUMP");
			if (trigger != null) {
				SysJumpParams params = PvmStepTriggerEngine.getInstance().getSysJumpTrigger(uc, trigger, task);
				targetStepId = params.getNextStepId();
				users = params.getNextUserList() == null ? null : new ArrayList<OrgUser>(params.getNextUserList().values());
			}
		}
		ActivityImpl target = targetStepId == null ? null : getDefinition(actDefId).findActivity(targetStepId);
		if (target == null && (users == null || users.isEmpty())) {
			return null;
		}
		RouteModel model = buildRouteModel(actDefId, prcDefId, actStepId, target != null ? target : next, task);
		if (users != null && !users.isEmpty() && SendPageTypeConstant.SP_TYPE_TEXT_HANDLE.equals(model.getSendPageCode())) {
			model.setAddressHTML(SysRouteUtil.getAddressHTML(users, SysRouteUtil.ROUTE_TYPE_FIXED, null));
		}
		return model;
	}

	/** Reminds the rule's msgUsers (comma-separated addresses) of the task through the rule's channels. */
	private void remindSysJump(UserContext uc, ProcessStepSysjump rule, Task task) {
		List<String> types = new ArrayList<String>();
		if (SysConst.on.equals(rule.getMsgSysmsg())) types.add("_sysmsg");
		if (SysConst.on.equals(rule.getMsgEmail())) types.add("_email");
		if (SysConst.on.equals(rule.getMsgIm())) types.add("_im");
		if (SysConst.on.equals(rule.getMsgSms())) types.add("_sms");
		HashMap param = new HashMap();
		param.put("remindType", types.toArray(new String[0]));
		param.put("receiveUser", rule.getMsgUsers().split(","));
		param.put("title", task.getDescription());
		param.put("actDefId", task.getProcessDefinitionId());
		param.put("instanceId", task.getProcessInstanceId());
		param.put("excutionId", task.getExecutionId());
		param.put("taskId", task.getId());
		processRemindUtil.sendRemindMsg(uc, param, null);
	}

	/** The send page of a manual jump to the target step; null when task or step is not found. */
	public RouteModel executeManualJump(String actDefId, Long prcDefId, String actStepId, String taskId,
			String targetStepId, String mjId, HashMap formData) {
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		ActivityImpl target = getDefinition(actDefId).findActivity(targetStepId);
		if (task == null || target == null) {
			return null;
		}
		RouteModel model = buildRouteModel(actDefId, prcDefId, actStepId, target, task);
		if (model.getAction() == null) {
			model.setAction("任务跳转");
		}
		return model;
	}

	/**
	 * The back page of a task: back type 0 goes to the draft step and its handler, any other to
	 * the step before and whoever handled it last. msgInfo: ERROR-10011 on the draft step,
	 * ERROR-10012 when the step before is a parallel gateway, ERROR-10013 when nobody handled it,
	 * ERROR-10004 when the task is not found.
	 */
	public SendPageModel executeBack(String actDefId, Long prcDefId, String actStepId, String taskId, Long backType) {
		SendPageModel model = new SendPageModel();
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if (task == null) {
			model.setMsgInfo("ERROR-10004");
			return model;
		}
		ProcessDefinitionEntity pde = getDefinition(actDefId);
		ActivityImpl step = pde.findActivity(actStepId);
		PvmDefExecuteEngine engine = PvmDefExecuteEngine.getInstance();
		if (step == null || engine.isTopStep(step)) {
			model.setMsgInfo("ERROR-10011");
			return model;
		}
		ActivityImpl target = new Long(0).equals(backType) ? pde.findActivity(topStepId(pde)) : engine.getPreviousStep(step);
		if (target != null && target.getActivityBehavior() instanceof ParallelGatewayActivityBehavior) {
			model.setMsgInfo("ERROR-10012");
			return model;
		}
		String handler = target == null ? null : getLastHandler(task.getProcessInstanceId(), target.getId());
		OrgUser user = handler == null ? null : UserContextUtil.getInstance().getOrgUserInfo(handler);
		if (user == null) {
			model.setMsgInfo("ERROR-10013");
			return model;
		}
		List<OrgUser> users = new ArrayList<OrgUser>();
		users.add(user);
		model.setTargetStepId(target.getId());
		model.setTargetStepName(getStepTitle(prcDefId, actDefId, target));
		model.setReceiveUser(users);
		model.setAddressHTML(SysRouteUtil.getAddressHTML(users, SysRouteUtil.ROUTE_TYPE_FIXED, null));
		model.setSendPageType(SendPageTypeConstant.SP_TYPE_CHECKLIST_SELECT_ALL);
		ProcessStepMap psm = processStepMapService.getProcessDefMapModel(prcDefId, actDefId, actStepId);
		if (psm != null) {
			model.setIsCC(psm.getIsCc());
			model.setIsOpinion(psm.getIsAddOpinion());
		}
		model.setMsgInfo("success");
		return model;
	}

	/**
	 * The reminder channels the step has switched on, as remindType value -> title (the values
	 * ProcessRemindUtil reads); the system message alone for a step without settings.
	 */
	public HashMap getTaskRemindCheckBox(String actDefId, Long prcDefId, String actStepId) {
		HashMap remind = new LinkedHashMap();
		ProcessStepMap psm = processStepMapService.getProcessDefMapModel(prcDefId, actDefId, actStepId);
		if (psm == null || SysConst.on.equals(psm.getSendSysmsg())) {
			remind.put("_sysmsg", "系统消息");
		}
		if (psm != null) {
			if (SysConst.on.equals(psm.getSendEmail())) {
				remind.put("_email", "邮件");
			}
			if (SysConst.on.equals(psm.getSendIm())) {
				remind.put("_im", "即时通讯");
			}
			if (SysConst.on.equals(psm.getSendSms())) {
				remind.put("_sms", "短信");
			}
			if (SysConst.on.equals(psm.getSendWeixin())) {
				remind.put("_weixin", "微信");
			}
		}
		return remind;
	}

	/** The send page for a move from the step to the target (a step, gateway or end). */
	private RouteModel buildRouteModel(String actDefId, Long prcDefId, String actStepId, ActivityImpl target, Task task) {
		RouteModel model = new RouteModel();
		model.setNextStepId(target.getId());
		model.setNextStepName(getStepTitle(prcDefId, actDefId, target));
		model.setTitle(task.getDescription());
		ActivityBehavior behavior = target.getActivityBehavior();
		if (behavior instanceof NoneEndEventActivityBehavior) {
			model.setSendPageCode(SendPageTypeConstant.SP_TYPE_TEXT_ARCHIVES);
			model.setAction("归档");
		} else if (behavior instanceof ClassDelegate) {
			model.setSendPageCode(SendPageTypeConstant.SP_TYPE_TEXT_JAVA_SERVICE);
			// the service task runs on the way: the name and receivers are those of the step it leads to
			ActivityImpl after = (ActivityImpl) target.getOutgoingTransitions().get(0).getDestination();
			model.setNextStepName(getStepTitle(prcDefId, actDefId, after));
			model.setAddressHTML(PvmRouteEngine.getInstance().getHandlePage(actDefId, prcDefId, after.getId(), task));
		} else if (behavior instanceof ReceiveTaskActivityBehavior) {
			model.setSendPageCode(SendPageTypeConstant.SP_TYPE_TEXT_WAIT);
		} else if (behavior instanceof ParallelGatewayActivityBehavior || behavior instanceof ExclusiveGatewayActivityBehavior) {
			// one receiver list a branch; a branch's receivers go as "stepId|user", its step name as
			// gatewayStepName<stepId>; an exclusive gateway's branch is chosen as "parallelGateway"
			// (its flow id), the end or a receive step taking the sender
			boolean exclusive = behavior instanceof ExclusiveGatewayActivityBehavior;
			StringBuilder html = new StringBuilder();
			for (PvmTransition branch : target.getOutgoingTransitions()) {
				ActivityImpl next = (ActivityImpl) branch.getDestination();
				String title = getStepTitle(prcDefId, actDefId, next);
				if (exclusive) {
					html.append("<label><input type=\"radio\" name=\"parallelGateway\" value=\"").append(branch.getId())
							.append("\" onclick=\"chooseBranch(this)\" required=\"required\"/>").append(title).append("</label>");
				}
				html.append("<fieldset class=\"branch\" id=\"").append(branch.getId()).append("\"")
						.append(exclusive ? " disabled=\"disabled\">" : ">").append(exclusive ? "" : title + ": ")
						.append("<input type=\"hidden\" name=\"gatewayStepName").append(next.getId()).append("\" value=\"")
						.append(title).append("\"/>")
						.append(next.getActivityBehavior() instanceof NoneEndEventActivityBehavior
								|| next.getActivityBehavior() instanceof ReceiveTaskActivityBehavior
								? "<input type=\"hidden\" name=\"receiveUser\" value=\"" + next.getId() + "|"
										+ UserContextUtil.getInstance().getCurrentUserId() + "\"/>"
								: PvmRouteEngine.getInstance().getHandlePage(actDefId, prcDefId, next.getId(), task)
										.replace("value=\"", "value=\"" + next.getId() + "|"))
						.append("</fieldset>\n");
			}
			model.setSendPageCode(SendPageTypeConstant.SP_TYPE_TEXT_PARALLELGATEWAY_HANDLE);
			model.setAddressHTML(html.toString());
		} else {
			model.setSendPageCode(SendPageTypeConstant.SP_TYPE_TEXT_HANDLE);
			model.setAddressHTML(PvmRouteEngine.getInstance().getHandlePage(actDefId, prcDefId, target.getId(), task));
		}
		ProcessStepMap psm = processStepMapService.getProcessDefMapModel(prcDefId, actDefId, actStepId);
		if (psm != null) {
			model.setIsCC(psm.getIsCc());
			model.setIsOpinion(psm.getIsAddOpinion());
			model.setIsOpinionAttach(psm.getIsOpinionAttach());
			model.setMaxUser(psm.getStepMax());
		}
		return model;
	}

	/** The title of a step in its settings, else its name in the definition. */
	private String getStepTitle(Long prcDefId, String actDefId, ActivityImpl activity) {
		ProcessStepMap psm = processStepMapService.getProcessDefMapModel(prcDefId, actDefId, activity.getId());
		return psm != null ? psm.getStepTitle() : (String) activity.getProperty("name");
	}

	/** The handler of the step's latest finished task in the instance (its owner if unassigned). */
	private String getLastHandler(String instanceId, String stepId) {
		List<HistoricTaskInstance> list = historyService.createHistoricTaskInstanceQuery().processInstanceId(instanceId)
				.taskDefinitionKey(stepId).finished().orderByHistoricTaskInstanceEndTime().desc().list();
		for (HistoricTaskInstance hti : list) {
			return hti.getAssignee() != null ? hti.getAssignee() : hti.getOwner();
		}
		return null;
	}

	private String topStepId(ProcessDefinitionEntity pde) {
		return pde.getInitial().getOutgoingTransitions().get(0).getDestination().getId();
	}

	private ProcessDefinitionEntity getDefinition(String actDefId) {
		return (ProcessDefinitionEntity) ((RepositoryServiceImpl) processEngine.getRepositoryService())
				.getDeployedProcessDefinition(actDefId);
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public ProcessStepTriggerService getProcessStepTriggerService() {
		return processStepTriggerService;
	}

	public ProcessOpinionDAO getProcessOpinionDAO() {
		return processOpinionDAO;
	}

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public void setProcessStepMapService(ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

	public void setProcessStepTriggerService(ProcessStepTriggerService processStepTriggerService) {
		this.processStepTriggerService = processStepTriggerService;
	}

	public void setProcessOpinionDAO(ProcessOpinionDAO processOpinionDAO) {
		this.processOpinionDAO = processOpinionDAO;
	}

	public void setProcessStepSysjumpService(ProcessStepSysjumpService processStepSysjumpService) {
		this.processStepSysjumpService = processStepSysjumpService;
	}

	public void setProcessRemindUtil(ProcessRemindUtil processRemindUtil) {
		this.processRemindUtil = processRemindUtil;
	}
}
