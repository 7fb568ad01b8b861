package com.galnovan.process.runtime.service;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.db.DBUtil;
import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.iform.service.IFormService;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.SecurityUtil;
import com.galnovan.eaglesearch.model.IndexFormDataModel;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.definition.step.util.ProcessDefinitionStepUtil;
import com.galnovan.process.runtime.dao.ProcessRuntimeCcDAO;
import com.galnovan.process.runtime.model.ActiveProcessModel;
import com.galnovan.process.runtime.model.MonitorModel;
import com.galnovan.process.runtime.model.ProcessRuCc;
import com.galnovan.process.runtime.model.ProcessRuOffline;
import com.galnovan.process.runtime.model.ReceiveModel;
import com.galnovan.process.runtime.pvm.diagram.ProcessDiagramGenerator;
import com.galnovan.process.runtime.pvm.impl.execute.RebackProcessInstanceCmd;
import com.galnovan.process.tools.processopinion.service.ProcessOpinionService;
import com.galnovan.sdk.SysLogAPI;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.delegate.ActivityBehavior;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.SimpleHTMLEncoder;

/**
 * Its only mutable state is the set of injected service references, two of which are reassigned
 * from processEngine inside getProcessJumpList and delProcessInstance, so those calls change what
 * later calls on this instance use.
 */
public class ProcessRuntimeMonitorService {
	private ProcessStepMapService processStepMapService;
	private ProcessEngine processEngine;
	private TaskService taskService; // 任务管理
	private RepositoryService repositoryService; // REP流程管理
	private RuntimeService runtimeService; // RE运行时
	private IFormService iformService; // 流程表单服务
	private HistoryService historyService;
	private ProcessRuntimeCcDAO processRuntimeCcDAO;
	private ProcessRuntimeOffLineService processRuntimeOffLineService; // 离线流程
	private ProcessRuntimeSendService processRuntimeSendService;
	private ProcessOpinionService processOpinionService;

	Highlighter highlighter = null;

	/**
	 * Prepares the reactivation form for an instance. It queries the instance's historic tasks and
	 * builds a select named actStepDefId with one option per distinct task definition key that has
	 * a step-map row; the option value is the row's step id and the label is its title. For
	 * history keys A, B, A, the options are A and B only.
	 */
	public ActiveProcessModel getReActiveModel(String actDefId, String instanceId, String executionId) {
		ActiveProcessModel apm = new ActiveProcessModel();
		List<HistoricTaskInstance> list = historyService.createHistoricTaskInstanceQuery()
				.processDefinitionId(actDefId).processInstanceId(instanceId).list();

		List<String> tmpList = new ArrayList<String>();
		List<ProcessStepMap> processStepMapList = new ArrayList<ProcessStepMap>();
		String task_title = "";
		// 创建下拉列表
		StringBuffer selectHtml = new StringBuffer();
		selectHtml.append("<select id=\"actStepDefId\" name=\"actStepDefId\">");
		for (HistoricTaskInstance hti : list) {
			// This is assigned before the duplicate check, so the title kept is that of the last
			// task in query order, even when that task's step was already seen; with no history it
			// stays an empty string.
			task_title = hti.getDescription(); // 这里是流程节点对应任务的代办标题
			String actStepDefId = hti.getTaskDefinitionKey();
			// tmpList records every key already handled, whether or not it produced an option, so
			// each key reaches the step-map service only once.
			if (tmpList.contains(actStepDefId)) {
				continue;
			} else {
				tmpList.add(actStepDefId);
			}

			// Steps without a map row are left out of the dropdown entirely, even though they
			// appear in the instance's history.
			ProcessStepMap psm = processStepMapService.getProcessDefMapModel(null, actDefId, actStepDefId);
			if (psm != null) {
				selectHtml.append("<option value=\"").append(psm.getActStepId()).append("\">")
						.append(psm.getStepTitle()).append("</option>");
				processStepMapList.add(psm);
			}
		}
		selectHtml.append("</select>");

		apm.setTaskTitle(task_title);
		apm.setSelectHtml(selectHtml.toString());
		apm.setActDefId(actDefId);
		apm.setInstanceId(instanceId);
		apm.setExecutionId(executionId);
		return apm;
	}

	/**
	 * Reopens an instance at target_step_id with a new task assigned to target_user_id. Only a
	 * super manager passes the guard; any other caller gets "error" and nothing is touched. On
	 * success the result is "success".
	 */
	public String reActiveProcess(String actDefId, String instanceId, String taskTitle, String executionId,
			String target_step_id, String target_user_id) {
		boolean flag = SecurityUtil.isSuperManager();
		String msg = "error";
		if (flag) {
			String task_name = "";
			// The task name comes from the step map when it has a row for the target step,
			// otherwise from the deployed diagram's activity name property; if neither knows the
			// step, the name stays empty.
			ProcessStepMap psm = processStepMapService.getProcessDefMapModel(null, actDefId, target_step_id);
			if (psm == null) {
				RepositoryService rps = processEngine.getRepositoryService();
				ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps)
						.getDeployedProcessDefinition(actDefId);
				ActivityImpl activityImpl = pde.findActivity(target_step_id);
				if (activityImpl != null) {
					task_name = (String) activityImpl.getProperty("name");
				}
			} else {
				task_name = psm.getStepTitle();
			}

			// 构建任务
			TaskEntity task = (TaskEntity) taskService.newTask();

			task.setProcessInstanceId(instanceId);
			// The owner is the manager doing the reactivation, while the assignee is the user
			// picked for the reopened step.
			task.setOwner(UserContextUtil.getInstance().getCurrentUserId());
			task.setName(task_name);
			task.setDescription(taskTitle);
			task.setAssignee(target_user_id);
			task.setProcessDefinitionId(actDefId);
			task.setExecutionId(executionId);
			task.setTaskDefinitionKey(target_step_id);

			// The restore itself runs as an engine command through the management service, taking
			// the definition, target step, instance and the prepared task.
			processEngine.getManagementService().executeCommand(new RebackProcessInstanceCmd(actDefId, target_step_id, instanceId, task));

			// 修改流程实例中的任务标题或者说流程标题
			processEngine.getRuntimeService().setVariable(executionId, "PROCESS_TASK_TITLE", taskTitle);
			processEngine.getRuntimeService().setVariable(executionId,
					"PROCESS_EXCUTION_PROCESS_STEP_NAME", task_name);

			HistoricProcessInstance hpi = processEngine.getHistoryService().createHistoricProcessInstanceQuery()
					.processInstanceId(instanceId).singleResult();
			if (hpi != null) {
				// Clearing end time, duration and end activity makes the instance's history row
				// look unfinished again, so the finished() count in getRuntimeProcessParam, which
				// looks at the end time, stops counting it.
				DBUtil.executeUpdate("update process_hi_procinst set end_time_ = null ,duration_ = null, end_act_id_ = null where  proc_inst_id_  ="
						+ hpi.getId());
			}
			// Records the reactivation as an opinion entry. Both ids are parsed as longs here, so
			// a non-numeric instanceId or executionId throws NumberFormatException only after the
			// engine and database changes above have been made.
			processOpinionService.sendAction("归档激活", actDefId, null, target_step_id, Long.parseLong(instanceId), "0",
					Long.parseLong(executionId), "归档-->" + task_name);
			msg = "success";
		}
		return msg;
	}

	/**
	 * Lists each receive task still waiting. It takes the unfinished historic activities of type
	 * receiveTask and keeps only those whose process instance still exists in the runtime tables.
	 */
	public List<ReceiveModel> showReceiveList() {
		List<ReceiveModel> receiveList = new ArrayList<ReceiveModel>();
		List<HistoricActivityInstance> list = processEngine.getHistoryService()
				.createHistoricActivityInstanceQuery().unfinished().activityType("receiveTask").list();
		for (HistoricActivityInstance instance : list) {
			ProcessInstance nowPi = processEngine.getRuntimeService().createProcessInstanceQuery()
					.processInstanceId(instance.getProcessInstanceId()).singleResult();
			if (nowPi == null) {
				//如果nowPi为null,并非接受任务差错
				continue;
			}
			ReceiveModel model = new ReceiveModel();
			model.setActDefId(instance.getProcessDefinitionId());
			model.setExcutionId(instance.getExecutionId());
			model.setInstanceId(instance.getProcessInstanceId());
			// The title comes from the PROCESS_TASK_TITLE execution variable, the same one
			// reActiveProcess writes; when the variable is missing, the model's title stays unset.
			Object obj = processEngine.getRuntimeService().getVariable(instance.getExecutionId(),
					"PROCESS_TASK_TITLE");
			if (obj != null) {
				model.setTitle(obj.toString());
			}
			model.setActStepId(instance.getActivityId());
			model.setStartTime(instance.getStartTime());
			receiveList.add(model);
		}
		return receiveList;
	}

	/**
	 * Fires the receive task an execution is waiting on. It passes the activity id in a one-entry
	 * map under actStepDefId and returns true only when the send service answers "success". An
	 * unknown execution id makes singleResult return null, and the getActivityId call then throws
	 * NullPointerException.
	 */
	public boolean doReceive(Long excution_id) {

		// the step is the execution's current activity
		return "success".equals(processRuntimeSendService.executeReceiveTask(excution_id, null, null, null, java.util.Collections.singletonMap("actStepDefId",
				processEngine.getRuntimeService().createExecutionQuery().executionId(excution_id.toString()).singleResult().getActivityId())));
	}

	/**
	 * Three plain counts for a dashboard: open tasks in the runtime, finished instances in
	 * history, and all historic tasks, open or closed. Each long is narrowed with intValue, so a
	 * count above Integer.MAX_VALUE wraps to a negative number.
	 */
	public MonitorModel getRuntimeProcessParam() {
		Long todoNum = taskService.createTaskQuery().count();
		Long finishNum = historyService.createHistoricProcessInstanceQuery().finished().count();
		Long taskNum = historyService.createHistoricTaskInstanceQuery().count();

		MonitorModel model = new MonitorModel();
		model.setTodoNum(todoNum.intValue());
		model.setFinishNum(finishNum.intValue());
		model.setTaskNum(taskNum.intValue());
		return model;
	}

	/**
	 * Renders the instance's diagram as a PNG stream. It passes ProcessDiagramGenerator every step
	 * that ever had a task, taken from history with duplicates kept, and the distinct steps that
	 * hold an open task now.
	 */
	public InputStream getProcessMonitorPage(String actDefId, String processInstanceId) {
		StringBuffer markFlagPrt = new StringBuffer();// 流程跟踪图文字符串
		RepositoryService rps = processEngine.getRepositoryService();
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps)
				.getDeployedProcessDefinition(actDefId);

		List<HistoricTaskInstance> list = this.historyService.createHistoricTaskInstanceQuery()
				.processInstanceId(processInstanceId).list();
		List<String> activeStepList = new ArrayList<String>();
		for (HistoricTaskInstance instance : list) {
			activeStepList.add(instance.getTaskDefinitionKey());
		}
		List<Task> taskList = taskService.createTaskQuery().processDefinitionId(actDefId)
				.processInstanceId(processInstanceId).list();
		// This stays null when the instance has no open task, for example once it has finished, so
		// the generator then receives null rather than an empty list for the current steps.
		List<String> actStepId = null;

		if (taskList != null && taskList.size() > 0) {
			actStepId = new ArrayList<String>();
		}
		for (Task task : taskList) {
			if (!actStepId.contains(task.getTaskDefinitionKey())) {
				actStepId.add(task.getTaskDefinitionKey());
			}
		}

		InputStream inputStream = ProcessDiagramGenerator.generatePngDiagram(pde, activeStepList, actStepId);
		return inputStream;
	}

	// 漂浮DV彩显
	public String getMornitorHotMap(String actDefId, long prcDefId, long instanceid) {
		// Builds HTML area tags for an image map over the diagram, one for each user-task activity
		// except id 999999. The coords are left, top, right, bottom: an activity at x=100, y=40,
		// 120 wide and 60 high gives y=100 and coords 100,40,220,100.
		StringBuffer area = new StringBuffer();
		RepositoryService rps = processEngine.getRepositoryService();
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps)
				.getDeployedProcessDefinition(actDefId);
		List<ActivityImpl> activitiList = pde.getActivities();
		for (ActivityImpl activityImpl : activitiList) {
			String id = activityImpl.getId();
			ActivityBehavior actBehavior = activityImpl.getActivityBehavior();

			if (actBehavior instanceof UserTaskActivityBehavior && !id.equals("999999")) {
				int width = activityImpl.getWidth();
				int height = activityImpl.getHeight();
				int x = activityImpl.getX();
				int y = activityImpl.getY() + height;
				// Only the bottom edge is clamped and the top is derived afterwards, so an
				// activity at y=-80 that is 60 high gets bottom 0 and top -60.
				if (y <= 0) {
					y = 0;
				}
				// Both href and rel point at showProcessingLog.action with the definition, step
				// and instance ids, the same three values showProcessingLog takes.
				area.append("<area shape=\"rect\" id=\"")
						.append(id)
						.append("\" class=\"acss\" style=\"background-color:red; border:1px solid #FF0000\" alt=\"\" coords=\"")
						.append(x).append(",").append(y - height).append(",").append(x + width).append(",").append(y)
						.append("\" onclick=\"showPopWin('").append(id)
						.append("');\" href='showProcessingLog.action?actDefId=").append(actDefId)
						.append("&actStepDefId=").append(id).append("&instanceId=").append(instanceid)
						.append("' rel='showProcessingLog.action?actDefId=").append(actDefId)
						.append("&actStepDefId=").append(id).append("&instanceId=").append(instanceid).append("'/>")
						.append("\n");
			}

		}
		return area.toString();
	}

	// 显示某个流程实例的办理过程
	public String showProcessingLog(String actDefId, String actStepId, String processInstanceId) {
		// Builds a table with one block for each historic task of the instance whose task
		// definition key equals actStepId. A block shows the assignee as user/department, the
		// receive time, the finish time or an in-progress marker, the priority, and the latest
		// offline state. When no task matches, one notice row is written instead.
		StringBuffer html = new StringBuffer();

		html.append("<table width=\"95%\" style=\"margin:5px;background-color:#efefef\">");
		int count = 0;
		List<HistoricTaskInstance> list = historyService.createHistoricTaskInstanceQuery()
				.processDefinitionId(actDefId).processInstanceId(processInstanceId).list();
		for (HistoricTaskInstance model : list) {
			// A step visited twice yields two blocks in query order; count only decides whether
			// the empty notice is added at the end.
			if (model.getTaskDefinitionKey().equals(actStepId)) {
				count++;
				if (model.getAssignee() != null) {
					String user = model.getAssignee();
					UserContext uc = UserContextUtil.getInstance().getUserContext(user);
					// An assignee unknown to UserContextUtil produces no assignee row, while the
					// time rows for that task are still written.
					if (uc != null) {
						html.append("<tr>");
						html.append("<td class=\"showWinTitle\">办理人：");
						html.append("</td>");
						html.append("<td  class=\"showWinDate\">");
						html.append(uc.get_userModel().getUsername()).append("/")
								.append(uc.get_deptModel().getDepartmentname());
						html.append("</td>");
						html.append("</tr>");
					}
				}
				if (model.getStartTime() != null) {
					html.append("<tr>");
					html.append("<td class=\"showWinTitle\">接收时间：");
					html.append("</td>");
					html.append("<td  class=\"showWinDate\">");
					html.append(UtilDate.datetimeFormat(model.getStartTime()));
					html.append("</td>");
					html.append("</tr>");
				}
				if (model.getEndTime() != null) {
					html.append("<tr>");
					html.append("<td class=\"showWinTitle\">办理时间：");
					html.append("</td>");
					html.append("<td  class=\"showWinDate\">");
					html.append(UtilDate.datetimeFormat(model.getEndTime()));
					html.append("</td>");
					html.append("</tr>");
				} else {
					html.append("<tr>");
					html.append("<td class=\"showWinTitle\">办理时间：");
					html.append("</td>");
					html.append("<td  class=\"showWinDate\">");
					html.append("办理中...");
					html.append("</td>");
					html.append("</tr>");
				}
				// Any priority of 0 or above is shown; only negative values suppress the row.
				if (model.getPriority() > -1) {
					html.append("<tr>");
					html.append("<td class=\"showWinTitle\">优先级：");
					html.append("</td>");
					html.append("<td  class=\"showWinDate\">");
					html.append(model.getPriority());
					html.append("</td>");
					html.append("</tr>");
				}
				// The offline lookup takes the task, instance and execution ids as longs, so all
				// three engine ids must be numeric strings, or NumberFormatException is thrown.
				ProcessRuOffline prto = processRuntimeOffLineService.getLastOffLineItem(actDefId, actStepId, Long
						.parseLong(model.getId()), Long.parseLong(processInstanceId), Long.parseLong(model
						.getExecutionId()));
				if (prto != null) {
					html.append("<tr>");
					html.append("<td class=\"showWinTitle\">当前任务状态：");
					html.append("</td>");
					html.append("<td  class=\"showWinDate\">");
					html.append(prto.getOlName());
					html.append("</td>");
					html.append("</tr>");
				}
			}
		}
		if (count == 0) {
			html.append("<tr>");
			html.append("<td style=\"font-size:12px;padding:10px;\"><img src='iwork_img/nondynamic.gif' border='0'>未发现当前节点处理记录");
			html.append("</td>");
			html.append("</tr>");
		}
		html.append("</table>");

		return html.toString();
	}

	// 表单列表
	public List<IndexFormDataModel> dosearchList(String owner, String target_user, String title) {
		// Searches open tasks by owner, title substring and assignee, with the given filters
		// combined by AND. A null or empty argument adds no filter, and when no filter is given at
		// all the method returns null instead of running a query.
		boolean isFilter = false;
		List<IndexFormDataModel> list = null;
		TaskQuery tq = taskService.createTaskQuery();
		if (owner != null && !"".equals(owner)) {
			tq.taskOwner(owner);
			isFilter = true;
		}
		if (title != null && !"".equals(title)) {
			// The title uses LIKE with % on both sides, so "plan" matches "Q3 plan draft"; % or _
			// inside the title also act as wildcards.
			tq.taskDescriptionLike("%" + title + "%");
			isFilter = true;
		}
		if (target_user != null && !"".equals(target_user)) {
			tq.taskAssignee(target_user);
			isFilter = true;
		}
		if (isFilter) {
			List<Task> taskList = tq.list();
			list = new ArrayList<IndexFormDataModel>();
			UserContextUtil.getInstance();
			for (Task task : taskList) {
				IndexFormDataModel model = new IndexFormDataModel();
				if (task.getId() == null) {
					continue;
				}
				model.setTaskId(task.getId());
				if (task.getOwner() != null) {
					String fullUserAddress = UserContextUtil.getInstance().getFullUserAddress(task.getOwner());
					if (fullUserAddress != null) {
						model.setOwner(fullUserAddress);
					}
				}
				if (task.getName() != null) {
					model.setStepName(task.getName());
				}
				// A task without an assignee shows every open task of the same instance instead of
				// its own step. For tasks A, assigned to u1, and B, unassigned, stepName becomes
				// "A<br>B<br>" and assignee becomes u1's name followed by "<br>", so the two
				// columns can differ in length.
				if (task.getAssignee() == null) {
					List<Task> current_tasklist = taskService.createTaskQuery().processDefinitionId(
							task.getProcessDefinitionId()).processInstanceId(task.getProcessInstanceId()).list();
					StringBuffer user = new StringBuffer();
					StringBuffer step = new StringBuffer();
					for (Task item_task : current_tasklist) {
						String assignee = item_task.getAssignee();
						if (assignee != null) {
							String username = UserContextUtil.getInstance().getUserName(assignee);
							user.append(username).append("<br>");
						}
						step.append(item_task.getName()).append("<br>");
					}
					model.setStepName(step.toString());
					model.setAssignee(user.toString());
				} else {
					String fullUserAddress = UserContextUtil.getInstance().getFullUserAddress(task.getAssignee());
					if (fullUserAddress != null) {
						model.setAssignee(fullUserAddress);
					}
				}
				if (task.getProcessInstanceId() != null) {
					model.setInstanceId(task.getProcessInstanceId());
					model.setId(task.getProcessInstanceId());
				}
				if (task.getExecutionId() != null) {
					model.setExcuteId(task.getExecutionId());
				}
				if (task.getProcessDefinitionId() != null) {
					model.setActDefId(task.getProcessDefinitionId());
				}
				if (task.getTaskDefinitionKey() != null) {
					model.setActDefStepId(task.getTaskDefinitionKey());
				}
				// Tasks without a description are dropped here, after their model has been filled,
				// so they never reach the returned list.
				if (task.getDescription() == null) {
					continue;// 如果task_description标题为null就不显示了
				}
				String tasktitle = task.getDescription();
				model.setType("TODO");
				if (tasktitle != null) {
					StringBuffer url = new StringBuffer();
					// The link opens the process form with the task's ids; only the title text is
					// HTML-escaped, with Lucene's SimpleHTMLEncoder.
					url.append("<a target=\"_blank\" href=\"loadProcessFormPage.action?actDefId=")
							.append(model.getActDefId()).append("&instanceId=").append(model.getInstanceId()).append(
									"&excutionId=").append(model.getExcuteId()).append("&taskId=").append(
									model.getTaskId()).append("").append("\" >").append(SimpleHTMLEncoder.htmlEncode(tasktitle)).append("</a>");
					model.setTitle(url.toString());
				}
				list.add(model);
			}
			return list;
		}
		return list;
	}

	// 获得可跳转的同层级节点列表
	public List<LinkedHashMap> getProcessJumpList(String actDefId, String actStepDefId) {
		// Lists the steps an instance may jump to from actStepDefId: user-task activities on the
		// same level as the current one, as ProcessDefinitionStepUtil computes levels, excluding
		// the current step itself and id 999999. Each entry is a LinkedHashMap with targetStepId
		// and targetStepName, and the name comes from the step map when a row exists, otherwise
		// from the diagram's name property.
		List jumplist = new ArrayList();
		// 获取激活节点
		// 获取当前节点所在层级的所有节点
		repositoryService = processEngine.getRepositoryService();
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(actDefId);
		List<ActivityImpl> step_list = pde.getActivities();
		ActivityImpl current_activity = pde.findActivity(actStepDefId);
		ProcessDefinitionStepUtil pdsutil = ProcessDefinitionStepUtil.getInstance();
		Long level =pdsutil.getProcessLevel(current_activity);
		List<ActivityImpl> list = pdsutil.getFixedLevelStepList(actDefId, step_list, level);
		for (ActivityImpl activity : list) {
			// 需要判断是否是个人任务
			if (activity.getActivityBehavior() instanceof UserTaskActivityBehavior
					&& !activity.getId().equals(actStepDefId) && !activity.getId().equals("999999")) {
				// 先去map表中获取，存在就以map中的标题为准
				LinkedHashMap hash = new LinkedHashMap();
				ProcessStepMap processStepMap = processStepMapService.getProcessDefMapModel(null, actDefId, activity
						.getId());
				if (processStepMap != null) {
					hash.put("targetStepId", activity.getId());
					hash.put("targetStepName", processStepMap.getStepTitle());
					jumplist.add(hash);
				} else {
					hash.put("targetStepId", activity.getId());
					hash.put("targetStepName", activity.getProperty("name"));
					jumplist.add(hash);

				}
			}
		}
		return jumplist;
	}

	/**
	 * Deletes the whole instance behind a task. It removes the form data, every historic task of
	 * that definition and instance, and then the runtime instance with a fixed reason, and finally
	 * logs the operation. When no task has that id, it returns false and changes nothing.
	 */
	public boolean delProcessInstance(String task_id) {
		boolean flag = false;
		// This overwrites the injected taskService field with the engine's own service, while the
		// local historyService shadows the field of the same name.
		taskService = processEngine.getTaskService();
		HistoryService historyService = processEngine.getHistoryService();
		Task task = taskService.createTaskQuery().taskId(task_id).singleResult();

		if (task != null) {
			String instanceid = task.getProcessInstanceId();
			// Form data is removed first, keyed by the instance id parsed as a long, so a
			// non-numeric id throws before any history or runtime data is touched.
			iformService.removeFormData(Long.parseLong(instanceid), EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
			// 删除当前TASK所有相关的历史记录
			List<HistoricTaskInstance> hislist = historyService.createHistoricTaskInstanceQuery()
					.processDefinitionId(task.getProcessDefinitionId()).processInstanceId(instanceid).list();
			for (HistoricTaskInstance item : hislist) {
				historyService.deleteHistoricTaskInstance(item.getId());
			}
			// the instance's deletion below removes its tasks; stock Activiti refuses to delete a task of a running process
			runtimeService.deleteProcessInstance(task.getProcessInstanceId(), "管理员删除");
			SysLogAPI.getInstance().addOperationLog("delProcessInstance", task_id,
					"1", instanceid, task.getDescription());
			flag= true;
		}
		return flag;
	}

	/**
	 * Renders the carbon-copy table for an instance, but only when the step has no map row or its
	 * isCc flag is 1; in every other case it returns an empty string. Each row shows the step
	 * title, the cc user, the target user, the age since sending and the read state.
	 */
	public String getProcessInstanceCCList(String actDefId, long prcDefId,String actStepId,long instanceid){
		StringBuffer ccList = new StringBuffer();
		// 节点未配置或者是抄送节点时才显示CC列表
		ProcessStepMap model = processStepMapService.getProcessDefMapModel(prcDefId, actDefId, actStepId);
		if(model==null || model.getIsCc().equals(new Long(1L))){
		  ccList.append("<div  class=\"opinion_toolbar\">").append("\n");
		  ccList.append("<div  style='height:20px;border-left:5px solid #FFCC66;padding-left:10px;' id=\"infotitle\">[抄送/会签]记录<font color=\"red\"><s:property value='info' escape='false'/></font></div>").append("\n");
		  ccList.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">").append("\n");
		  ccList.append("<tr>").append("\n");
		  ccList.append("<td  class='opinion_title' align='left'>任务名称</td>").append("\n");
		  ccList.append("<td class='opinion_title' style='width:100px'>抄送人</td>").append("\n");
		  ccList.append("<td class='opinion_title' style='width:100px'>接收人</td>").append("\n");
		  ccList.append("<td class='opinion_title' style='width:100px'>发送时间</td>").append("\n");
		  ccList.append("<td class='opinion_title' style='width:100px'>读取时间</td>").append("\n");
		  ccList.append("</tr>").append("\n");
		  List<ProcessRuCc> list = processRuntimeCcDAO.getUserCCList(actDefId, Long.valueOf(instanceid));
		  // An empty result gets a single placeholder row spanning all five columns, so the table
		  // never renders with only its header.
		  if(list==null||list.size()==0){
			  ccList.append("<tr>").append("\n");
			  ccList.append("<td  class='opinion_title' style='text-align:left' colspan=\"5\">[空]</td>").append("\n");
			  ccList.append("</tr>").append("\n");
			}
		  for(ProcessRuCc cc: list){
			 String title ="";
			 ProcessStepMap ruMap = processStepMapService.getProcessDefMapModel(
						prcDefId, actDefId, cc.getActStepId());
			if (ruMap != null) {
					title = ruMap.getStepTitle();
				} else {// 当前所有不在正常流程设计中
					// Steps without a map row fall back to fixed labels, with one label reserved
					// for id 999999 and a generic one for every other id.
					if ("999999".equals(cc.getActStepId())) {
						title = "加签";
					} else {
						title = "节点标题未定义";
					}
				}
			  ccList.append("<tr>").append("\n");
			  ccList.append("<td class='opinion_step'  align='left'>").append(title).append("</td>").append("\n");
			  ccList.append("<td  class='opinion_item' >");
			  // A null user id prints a placeholder, while a non-null id unknown to
			  // UserContextUtil leaves the cell empty.
			  if(cc.getCcUser()!=null){
				  UserContext uc = UserContextUtil.getInstance().getUserContext(cc.getCcUser());
				  	if(uc!=null){
				  		ccList.append(uc.get_userModel().getUsername()).append("&nbsp;");
				  		}
				  }else{
					  ccList.append("[未知]").append("&nbsp;");
					  }
			  ccList.append("</td>").append("\n");
			  ccList.append("<td class='opinion_item' >");
			  if(cc.getTargetUser()!=null){
				  UserContext uc = UserContextUtil.getInstance().getUserContext(cc.getTargetUser());
				  	if(uc!=null){
				  		ccList.append(uc.get_userModel().getUsername()).append("&nbsp;");
				  		}
				  }else{
					  ccList.append("[未知]").append("&nbsp;");
					  }
			  ccList.append("&nbsp;</td>").append("\n");
			  // The send time is shown as a relative age from UtilDate.getDaysBeforeNow rather
			  // than as a timestamp.
			  ccList.append("<td class='opinion_item' >").append(UtilDate.getDaysBeforeNow(cc.getCcTime())).append("</td>").append("\n");

				// A read record shows its age and carries the full timestamp as the hover title;
				// an unread one gets a different cell class and a fixed text.
				if (cc.getReadtime()!=null) {
					ccList.append("<td class='opinion_item' >");
					ccList.append("<span title=\"").append(UtilDate.datetimeFormat(cc.getReadtime())).append("\">")
							.append(UtilDate.getDaysBeforeNow(cc.getReadtime())).append("\n");
					ccList.append("</span></td>").append("\n");
				}else{
					ccList.append("<td class='opinion_content' >");
					ccList.append("未读");
					ccList.append("</td>").append("\n");
					}
		 
		  ccList.append("</tr>").append("\n");
		  }
		  ccList.append("</table>").append("\n");
		  ccList.append("</div>").append("\n");
	}
	return ccList.toString();
	}

	public ProcessEngine getProcessEngine() {
		return processEngine;
	}

	/**
	 * Setting the engine alone is not enough: several methods read taskService, historyService and
	 * runtimeService directly from their fields, so each of them must be injected as well.
	 */
	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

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

	public HistoryService getHistoryService() {
		return historyService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public ProcessRuntimeOffLineService getProcessRuntimeOffLineService() {
		return processRuntimeOffLineService;
	}

	/**
	 * The offline service is read only by showProcessingLog, for the last state of each task.
	 */
	public void setProcessRuntimeOffLineService(ProcessRuntimeOffLineService processRuntimeOffLineService) {
		this.processRuntimeOffLineService = processRuntimeOffLineService;
	}


	public void setProcessStepMapService(ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

	/**
	 * The form service is called only by delProcessInstance, to remove an instance's form data.
	 */
	public void setIformService(IFormService iformService) {
		this.iformService = iformService;
	}

	/**
	 * The cc DAO is read only by getProcessInstanceCCList.
	 */
	public void setProcessRuntimeCcDAO(ProcessRuntimeCcDAO processRuntimeCcDAO) {
		this.processRuntimeCcDAO = processRuntimeCcDAO;
	}

	/**
	 * The send service is called only by doReceive, to fire a waiting receive task.
	 */
	public void setProcessRuntimeSendService(
			ProcessRuntimeSendService processRuntimeSendService) {
		this.processRuntimeSendService = processRuntimeSendService;
	}

	/**
	 * The opinion service is called only by reActiveProcess, to record the reactivation.
	 */
	public void setProcessOpinionService(ProcessOpinionService processOpinionService) {
		this.processOpinionService = processOpinionService;
	}


}
