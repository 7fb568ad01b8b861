/*
 * Drives a deployed sample process through its runtime services and Struts action URLs. It covers
 * sending, branches, back and jump, forward and CC, archiving, countersigning, offline items, the
 * task console, add-sign and the monitor. A single static deployment, with a routing rule on
 * usertask2, is made on the first setUp and reused by the later tests. Each test starts its own
 * instance through start(), then switches the acting user with login() and checks the open task
 * through only() and the reminder rows through messages().
 */
package com.galnovan.process.runtime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.HistoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

import com.galnovan.app.message.sysmsg.model.SysMessage;
import com.galnovan.process.ProcessTestCase;
import com.opensymphony.xwork2.ActionProxy;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.dao.ProcessStepOffLineDAO;
import com.galnovan.process.definition.step.model.ProcessStepOffline;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.definition.step.service.ProcessStepRouteService;
import com.galnovan.process.management.action.ManagementAction;
import com.galnovan.process.runtime.action.ProcessRuntimeMonitorAction;
import com.galnovan.process.runtime.action.ProcessRuntimeOffLineAction;
import com.galnovan.process.runtime.constant.SendPageTypeConstant;
import com.galnovan.process.runtime.model.ReceiveModel;
import com.galnovan.process.runtime.pvm.impl.execute.PvmDefExecuteEngine;
import com.galnovan.process.runtime.pvm.impl.variable.RouteModel;
import com.galnovan.process.runtime.pvm.impl.variable.SendPageModel;
import com.galnovan.process.runtime.service.ProcessRuntimeOperateService;
import com.galnovan.process.runtime.service.ProcessRuntimeSendService;

/**
 * Running the sample process: send (receivers from a routing rule), branches, back, jump,
 * forward, CC, archive, countersign, offline sub-tasks, the task console and the monitor.
 */
public class ProcessRuntimeTest extends ProcessTestCase {
	/**
	 * Static because JUnit 3 makes a new test object for each test method, so an instance field
	 * would redeploy the sample before every test.
	 */
	private static ProcessDefDeploy deploy;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The deployment and its route rule are saved only once per JVM, so later tests share
		// database state left by earlier ones, such as reminder messages.
		if (deploy == null) {
			deploy = deploySample("runflow");
			ProcessStepRoute route = new ProcessStepRoute();
			route.setActDefId(deploy.getActDefId());
			route.setPrcDefId(deploy.getId());
			route.setActStepId("usertask2");
			// These settings make the send page from usertask1 offer LISI and ZHANGSAN as
			// receivers, which testSendByRouteRuleBackJumpArchive asserts.
			route.setRouteType(1L);
			route.setRouteSchema(4L); // the users of a department
			route.setRouteParam("2");
			((ProcessStepRouteService) applicationContext.getBean("processStepRouteService")).saveStepRoute(route);
		}
		// Every test begins as ADMIN, the owner of the draft task that start() creates.
		login("ADMIN");
	}

	/**
	 * The bean is looked up on each call rather than kept in a field.
	 */
	private TaskService tasks() {
		return (TaskService) applicationContext.getBean("taskService");
	}

	private ProcessRuntimeSendService send() {
		return (ProcessRuntimeSendService) applicationContext.getBean("processRuntimeSendService");
	}

	private ProcessRuntimeOperateService operate() {
		return (ProcessRuntimeOperateService) applicationContext.getBean("processRuntimeOperateService");
	}

	/** A new instance, its draft task with ADMIN. */
	private Task start() {
		// The draft task goes to ADMIN through these variables; the back test later expects ADMIN
		// as the receiver of a return to usertask1.
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("assignee", "ADMIN");
		vars.put("PROCESS_TASK_OWNER", "ADMIN");
		String id = ((RuntimeService) applicationContext.getBean("runtimeService")).startProcessInstanceById(deploy.getActDefId(), vars).getId();
		return only(id);
	}

	private Task only(String instanceId) {
		// Activiti's singleResult gives null when the instance has no open task and throws when it
		// has more than one, so parallel branches are checked with count queries instead.
		return tasks().createTaskQuery().processInstanceId(instanceId).singleResult();
	}

	/**
	 * The target may be a step or a gateway id, and receivers take the forms "USER[name]" or
	 * "step|USER" as the tests show. Long.valueOf requires the engine's numeric string ids.
	 */
	private String send(Task task, String target, String... receivers) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Both reminder kinds are requested, so a successful send adds a reminder row for the
		// receiver.
		param.put("remindType", new String[] { "_sysmsg", "_email" });
		return send().executeSend(deploy.getActDefId(), deploy.getId(), task.getTaskDefinitionKey(), Long.valueOf(task.getProcessInstanceId()),
				Long.valueOf(task.getExecutionId()), task.getId(), target, receivers, param);
	}

	/**
	 * Newest first by id, so get(0) is the latest reminder a user got.
	 */
	private List messages(String receiver) {
		return new HibernateTemplate((SessionFactory) applicationContext.getBean("sessionFactory"))
				.find("from SysMessage where receiver = ? order by id desc", receiver);
	}

	public void testSendByRouteRuleBackJumpArchive() throws Exception {
		Task draft = start();
		assertEquals("起草", draft.getName());
		// Builds the send page for the draft step; the next step and the address HTML come from
		// the flow out of usertask1 and the route rule.
		RouteModel page = operate().executeHandle(deploy.getActDefId(), deploy.getId(), "usertask1", draft.getId(), null);
		assertEquals("usertask2", page.getNextStepId());
		assertEquals(SendPageTypeConstant.SP_TYPE_TEXT_HANDLE, page.getSendPageCode());
		assertTrue(page.getAddressHTML(), page.getAddressHTML().contains("value=\"LISI[") && page.getAddressHTML().contains("value=\"ZHANGSAN["));
		// An unknown task id gives no page at all rather than an error model.
		assertNull(operate().executeHandle(deploy.getActDefId(), deploy.getId(), "usertask1", "999999999", null));

		// Counted before sending because messages from earlier tests remain; the send to LISI must
		// add exactly one.
		int before = messages("LISI").size();
		// A receiver the route rule does not offer is refused with ERROR-10014, and nothing is
		// sent.
		assertEquals("ERROR-10014", send(draft, "usertask2", "NOBODY"));
		assertEquals("success", send(draft, "usertask2", "LISI[李四]"));
		Task approve = only(draft.getProcessInstanceId());
		assertEquals("usertask2", approve.getTaskDefinitionKey());
		assertEquals("LISI", approve.getAssignee());
		assertEquals(before + 1, messages("LISI").size());

		login("LISI");
		// Asking for a back while naming usertask1, a step the task is not at, yields ERROR-10011.
		assertEquals("ERROR-10011", operate().executeBack(deploy.getActDefId(), deploy.getId(), "usertask1", approve.getId(), 0L).getMsgInfo());
		// With the right step, the back page targets usertask1 and proposes ADMIN, the draft's
		// owner, as receiver.
		SendPageModel back = operate().executeBack(deploy.getActDefId(), deploy.getId(), "usertask2", approve.getId(), 0L);
		assertEquals("success", back.getMsgInfo());
		assertEquals("usertask1", back.getTargetStepId());
		assertEquals("ADMIN", back.getReceiveUser().get(0).getUserid());
		// Performs the back with the opinion 驳回, so the instance returns to a fresh draft task for
		// ADMIN.
		assertEquals("success", send().executeBack(approve.getId(), "usertask1", new String[] { "ADMIN" }, new HashMap(), "驳回", null));
		Task again = only(draft.getProcessInstanceId());
		assertEquals("usertask1", again.getTaskDefinitionKey());
		assertEquals("ADMIN", again.getAssignee());

		// usertask3 is no flow out of the draft step: a manual jump
		login("ADMIN");
		assertEquals("usertask3", operate().executeManualJump(deploy.getActDefId(), deploy.getId(), "usertask1", again.getId(), "usertask3", null, null).getNextStepId());
		assertEquals("success", send(again, "usertask3", "WANGWU"));
		Task review = only(draft.getProcessInstanceId());
		assertEquals("usertask3", review.getTaskDefinitionKey());
		assertEquals("WANGWU", review.getAssignee());

		login("WANGWU");
		// At usertask3 the handle page offers archiving instead of a send.
		assertEquals(SendPageTypeConstant.SP_TYPE_TEXT_ARCHIVES, operate().executeHandle(deploy.getActDefId(), deploy.getId(), "usertask3", review.getId(), null).getSendPageCode());
		assertTrue(send().executeArchives(review.getId(), new HashMap()));
		// After archiving no task is left open on the instance.
		assertNull(only(draft.getProcessInstanceId()));
	}

	public void testParallelAndExclusiveBranches() throws Exception {
		Task draft = start();
		assertEquals(SendPageTypeConstant.SP_TYPE_TEXT_HANDLE, operate().executeHandle(deploy.getActDefId(), deploy.getId(), "usertask1", draft.getId(), null).getSendPageCode());
		// A parallel gateway sent with only one of its branches is refused with ERROR-10017; both
		// branches must get a receiver.
		assertEquals("ERROR-10017", send(draft, "parallelgateway1", "usertask4|LISI"));
		assertEquals("success", send(draft, "parallelgateway1", "usertask4|LISI", "usertask5|WANGWU"));
		assertEquals(1, tasks().createTaskQuery().processInstanceId(draft.getProcessInstanceId()).taskAssignee("LISI").taskDefinitionKey("usertask4").count());
		assertEquals(1, tasks().createTaskQuery().processInstanceId(draft.getProcessInstanceId()).taskAssignee("WANGWU").taskDefinitionKey("usertask5").count());
		assertTrue(PvmDefExecuteEngine.getInstance().checkActivityIsParallel(Long.valueOf(draft.getProcessInstanceId())));

		// A second instance is used because the first is now split into two tasks.
		Task other = start();
		assertEquals("success", send(other, "usertask2", "LISI"));
		Task approve = only(other.getProcessInstanceId());
		RouteModel page = operate().executeHandle(deploy.getActDefId(), deploy.getId(), "usertask2", approve.getId(), null);
		assertEquals(SendPageTypeConstant.SP_TYPE_TEXT_PARALLELGATEWAY_HANDLE, page.getSendPageCode());
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("parallelGateway", new String[] { "flow5" }); // as a request parameter
		// Sent to exclusivegateway1 with flow5 chosen; the new task lands at usertask3 for
		// ZHAOLIU. testMonitorReactivateDelete passes the choice as a plain string instead.
		assertEquals("success", send().executeSend(deploy.getActDefId(), deploy.getId(), "usertask2", Long.valueOf(approve.getProcessInstanceId()),
				Long.valueOf(approve.getExecutionId()), approve.getId(), "exclusivegateway1", new String[] { "usertask3|ZHAOLIU" }, param));
		Task review = only(other.getProcessInstanceId());
		assertEquals("usertask3", review.getTaskDefinitionKey());
		assertEquals("ZHAOLIU", review.getAssignee());
	}

	public void testForwardAndCc() throws Exception {
		Task draft = start();
		// The lower-case id is refused with ERROR-10002, while SUNQI is accepted and takes over
		// the draft task.
		assertEquals("ERROR-10002", send().executeForward(draft.getId(), "admin", new HashMap()));
		assertEquals("success", send().executeForward(draft.getId(), "SUNQI", new HashMap()));
		assertEquals("SUNQI", only(draft.getProcessInstanceId()).getAssignee());
		// Both ZHAOLIU and NOBODY are named, yet exactly one CC row is expected for the instance.
		assertEquals("success", send().excuteCC(deploy.getActDefId(), "usertask1", draft.getId(), Long.valueOf(draft.getProcessInstanceId()),
				Long.valueOf(draft.getExecutionId()), "抄送测试", "ZHAOLIU,NOBODY", new HashMap()));
		assertEquals(1, new HibernateTemplate((SessionFactory) applicationContext.getBean("sessionFactory"))
				.find("from ProcessRuCc where instanceid = ?", Long.valueOf(draft.getProcessInstanceId())).size());
	}

	public void testCountersign() throws Exception {
		Task draft = start();
		// Flat name/value pairs handed to proxy(); the ids identify the draft task being
		// countersigned.
		String keys[] = { "actDefId", deploy.getActDefId(), "actStepDefId", "usertask1", "prcDefId", String.valueOf(deploy.getId()),
				"instanceId", draft.getProcessInstanceId(), "excutionId", draft.getExecutionId(), "taskId", draft.getId() };
		ActionProxy dialog = proxy("/processRuntimeSigns!showDialog.action", keys);
		assertEquals("success", dialog.execute());
		assertTrue(((com.galnovan.process.runtime.action.ProcessRuntimeSignsAction) dialog.getAction()).getRemindTypeList().containsKey("_sysmsg"));
		// Countersigning with only NOBODY fails, so the later "success" needs known signers.
		assertEquals("error", write("/processRuntimeSigns!sendSigns.action", with(keys, "userlist", "NOBODY")));
		assertEquals("success", write("/processRuntimeSigns!sendSigns.action", with(keys, "userlist", "WANGWU,ZHAOLIU", "remindType", "_sysmsg")));
		// the reminder's link carries the four ids
		assertTrue(((SysMessage) messages("WANGWU").get(0)).getUrl().endsWith("&instanceId=" + draft.getProcessInstanceId()
				+ "&excutionId=" + draft.getExecutionId() + "&taskId=" + draft.getId()));
		// While signers are still pending, the dialog returns "signsing" instead of "success".
		assertEquals("signsing", run("/processRuntimeSigns!showDialog.action", keys));
		login("WANGWU");
		assertEquals("success", write("/processRuntimeSigns!doSigns.action", with(keys, "opinion", "同意")));
		login("ZHAOLIU");
		assertEquals("success", write("/processRuntimeSigns!doSigns.action", with(keys, "opinion", "同意")));
		login("ADMIN");
		// every signer signed: the countersign is over
		assertEquals("success", run("/processRuntimeSigns!showDialog.action", keys));
		// The countersign's owner has at least one reminder once it is over.
		assertTrue(messages("ADMIN").size() > 0);
	}

	public void testOfflineTask() throws Exception {
		Task draft = start();
		ProcessStepOffline item = new ProcessStepOffline();
		item.setActDefId(deploy.getActDefId());
		item.setPrcDefId(deploy.getId());
		item.setActStepId("usertask1");
		item.setTitle("线下核对");
		((ProcessStepOffLineDAO) applicationContext.getBean("processStepOffLineDAO")).save(item);
		String[] keys = { "model.actDefId", deploy.getActDefId(), "model.actStepId", "usertask1", "model.prcDefId", String.valueOf(deploy.getId()),
				"model.taskid", draft.getId(), "model.instanceid", draft.getProcessInstanceId(), "model.executionid", draft.getExecutionId() };
		// Saving without any ticked item ids returns "error".
		assertEquals("error", write("/processRuntimeOffLine!save.action", keys));
		assertEquals("success", write("/processRuntimeOffLine!save.action", with(keys, "olids", String.valueOf(item.getId()))));
		ActionProxy list = proxy("/processRuntimeOffLine!showList.action", "actDefId", deploy.getActDefId(), "instanceId", draft.getProcessInstanceId());
		assertEquals("success", list.execute());
		// The list page for the instance now includes the started item's title.
		assertTrue(((ProcessRuntimeOffLineAction) list.getAction()).getOfflineList().contains("线下核对"));
		// the start page lists the step's items to tick, the one started ticked
		ActionProxy add = proxy("/processRuntimeOffLine!add.action", "actDefId", deploy.getActDefId(), "actStepDefId", "usertask1", "taskId", draft.getId(),
				"instanceId", draft.getProcessInstanceId(), "excutionId", draft.getExecutionId());
		assertEquals("success", add.execute());
		// The first row shown on the start page is the item saved above; by now it is started, so
		// it is ticked.
		Map shown = (Map) ((ProcessRuntimeOffLineAction) add.getAction()).getItems().get(0);
		assertEquals("线下核对", shown.get("name"));
		assertEquals(Boolean.TRUE, shown.get("checked"));
		// two more items, ticked together
		String[] ticked = new String[2];
		for (int i = 0; i < 2; i++) {
			ProcessStepOffline more = new ProcessStepOffline();
			more.setActDefId(deploy.getActDefId());
			more.setPrcDefId(deploy.getId());
			more.setActStepId("usertask1");
			more.setTitle("线下签字" + i);
			((ProcessStepOffLineDAO) applicationContext.getBean("processStepOffLineDAO")).save(more);
			ticked[i] = String.valueOf(more.getId());
		}
		// The two ids are put in as one array under "olids", so the action receives both values
		// for a single name.
		ActionProxy save = proxy("/processRuntimeOffLine!save.action", keys);
		save.getInvocation().getInvocationContext().getParameters().put("olids", ticked);
		save.execute();
		// The save action writes its result to the response body instead of returning it as the
		// result code.
		assertEquals("success", response.getContentAsString());
		list = proxy("/processRuntimeOffLine!showList.action", "actDefId", deploy.getActDefId(), "instanceId", draft.getProcessInstanceId());
		list.execute();
		String started = ((ProcessRuntimeOffLineAction) list.getAction()).getOfflineList();
		assertTrue(started, started.contains("线下签字0") && started.contains("线下签字1"));
	}

	public void testTaskConsole() throws Exception {
		Task draft = start();
		ActionProxy open = proxy("/processManagement!openProcess.action", "taskId", draft.getId());
		// Opening the draft task as its owner gives the console; an unknown task id gives "error".
		assertEquals("OPENPROCESS", open.execute());
		assertEquals("error", run("/processManagement!openProcess.action", "taskId", "999999999"));
		// The console's buttons include flow2, the flow out of the draft step, which doCmd then
		// takes.
		assertTrue(((ManagementAction) open.getAction()).getCmdListHtml().contains("flow2"));
		// doCmd returns "param" yet moves the instance to usertask2, assigned to the given next
		// user.
		assertEquals("param", run("/processManagement!doCmd.action", "taskId", draft.getId(), "cmd", "flow2", "nextUser", "LISI"));
		Task approve = only(draft.getProcessInstanceId());
		assertEquals("LISI", approve.getAssignee());
		// As ADMIN, neither entrusting nor backing LISI's task is allowed, and the task stays the
		// same.
		assertEquals("another's task is refused", "error", run("/processManagement!doEntrust.action", "taskId", approve.getId()));
		assertEquals("error", run("/processManagement!doback.action", "taskId", approve.getId()));
		assertEquals(approve.getId(), only(draft.getProcessInstanceId()).getId());
		login("LISI");
		assertEquals("OPENPROCESS", run("/processManagement!doEntrust.action", "taskId", approve.getId()));
		// The entrusted task goes to the lower-case "admin" id.
		assertEquals("admin", only(draft.getProcessInstanceId()).getAssignee());
	}

	/** Add-sign from 审批, whose flow has no condition: one task, the signer's, and 审批 keeps its way back. */
	public void testAddSign() throws Exception {
		ProcessDefDeploy signs = deploySample("addsign");
		String[] instances = new String[3];
		// Each instance is moved past usertask1 by completing it with TransitionImpl flow2, so all
		// three wait at usertask2 for LISI.
		for (int i = 0; i < instances.length; i++) {
			Map<String, Object> vars = new HashMap<String, Object>();
			vars.put("assignee", "LISI");
			instances[i] = ((RuntimeService) applicationContext.getBean("runtimeService")).startProcessInstanceById(signs.getActDefId(), vars).getId();
			vars.put("TransitionImpl", "flow2");
			tasks().complete(only(instances[i]).getId(), vars);
		}
		login("LISI");
		// Add-sign to usertask3 for WANGWU replaces the task at usertask2 with the signer's single
		// task.
		assertEquals("success", send().executeAddSign(signs.getActDefId(), "usertask2", only(instances[0]).getId(), "usertask3", "WANGWU", null));
		assertEquals("usertask3", only(instances[0]).getTaskDefinitionKey());
		assertEquals("WANGWU", only(instances[0]).getAssignee());
		assertEquals("the instance did not go on to 归档 beside it", 0, ((HistoryService) applicationContext.getBean("historyService"))
				.createHistoricActivityInstanceQuery().processInstanceId(instances[0]).activityId("endevent1").count());
		// The other two instances check the console's add-sign and back at usertask2; the back
		// returns to usertask1.
		assertEquals("OPENPROCESS", run("/processManagement!doAddSign1.action", "taskId", only(instances[1]).getId()));
		assertEquals("OPENPROCESS", run("/processManagement!doback.action", "taskId", only(instances[2]).getId()));
		assertEquals("usertask1", only(instances[2]).getTaskDefinitionKey());
	}

	public void testMonitorReactivateDelete() throws Exception {
		Task draft = start();
		String instanceId = draft.getProcessInstanceId();
		ActionProxy page = proxy("/processRuntimeMonitor.action", "actDefId", deploy.getActDefId(), "instanceId", instanceId, "actStepDefId", "usertask1");
		assertEquals("success", page.execute());
		ProcessRuntimeMonitorAction monitor = (ProcessRuntimeMonitorAction) page.getAction();
		assertTrue(monitor.getHotMap().contains("showProcessingLog.action?actDefId=" + deploy.getActDefId() + "&actStepDefId=usertask1"));
		// The image map area for usertask1 must cover its box in the diagram.
		assertTrue("usertask1's area covers its box", monitor.getHotMap().contains("coords=\"90,110,195,165\""));
		// Reads the JSP the monitor forwards to, from the web root, to check that the areas' popup
		// function is defined there.
		assertTrue("the areas' showPopWin is defined", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/webapp" + response.getForwardedUrl())), "UTF-8").contains("function showPopWin("));
		assertEquals("the form's blank step is no step", "success", run("/processRuntimeMonitor.action", "actDefId", deploy.getActDefId(), "instanceId", instanceId, "actStepDefId", ""));
		assertTrue(monitor.getMonitor().getTodoNum() > 0);
		assertTrue(write("/showProcessingLog.action", "actDefId", deploy.getActDefId(), "actStepDefId", "usertask1", "instanceId", instanceId).contains("管理员"));
		// The diagram action writes a PNG image straight to the response.
		run("/processRuntimeMonitor!diagram.action", "actDefId", deploy.getActDefId(), "instanceId", instanceId);
		assertEquals("image/png", response.getContentType());

		// archived, then reactivated at the approval step for LISI
		assertEquals("success", send(draft, "usertask2", "LISI"));
		Task approve = only(instanceId);
		Map<String, Object> param = new HashMap<String, Object>();
		// Passed as a plain string rather than an array; flow6 leads through exclusivegateway1 to
		// endevent1, which ends the instance.
		param.put("parallelGateway", "flow6");
		login("LISI");
		assertEquals("success", send().executeSend(deploy.getActDefId(), deploy.getId(), "usertask2", Long.valueOf(instanceId),
				Long.valueOf(approve.getExecutionId()), approve.getId(), "exclusivegateway1", new String[] { "endevent1|LISI" }, param));
		assertNull(only(instanceId));
		login("ADMIN");
		// Reactivating the ended instance at usertask2 opens a new task there for LISI.
		assertEquals("success", write("/processRuntimeMonitor!reActive.action", "actDefId", deploy.getActDefId(), "instanceId", instanceId,
				"actStepDefId", "usertask2", "targetUserId", "LISI", "taskTitle", "重新激活"));
		Task active = only(instanceId);
		assertEquals("usertask2", active.getTaskDefinitionKey());
		assertEquals("LISI", active.getAssignee());

		// Deleting an unknown task fails; deleting the active one removes the instance's last open
		// task.
		assertEquals("error", write("/processRuntimeMonitor!delete.action", "taskId", "999999999"));
		assertEquals("success", write("/processRuntimeMonitor!delete.action", "taskId", active.getId()));
		assertNull(only(instanceId));
	}

	public void testTaskConsoleBackAndJump() throws Exception {
		Task draft = start();
		run("/processManagement!doCmd.action", "taskId", draft.getId(), "cmd", "flow2", "nextUser", "LISI");
		Task approve = only(draft.getProcessInstanceId());
		login("LISI");
		ActionProxy open = proxy("/processManagement!openProcess.action", "taskId", approve.getId());
		open.execute();
		// The task id is masked so that buttons from different tasks at the same step can be
		// compared.
		String buttons = ((ManagementAction) open.getAction()).getCmdListHtml().replace(approve.getId(), "ID");
		// back from 审批: a task at 起草 alone
		assertEquals("OPENPROCESS", run("/processManagement!doback.action", "taskId", approve.getId()));
		Task back = only(draft.getProcessInstanceId());
		assertEquals("usertask1", back.getTaskDefinitionKey());
		run("/processManagement!doCmd.action", "taskId", back.getId(), "cmd", "flow2", "nextUser", "LISI");
		approve = only(draft.getProcessInstanceId());
		// jump from 审批 to usertask1 alone
		assertEquals("OPENPROCESS", run("/processManagement!dojump.action", "taskId", approve.getId()));
		Task jumped = only(draft.getProcessInstanceId());
		assertEquals("usertask1", jumped.getTaskDefinitionKey());
		run("/processManagement!doCmd.action", "taskId", jumped.getId(), "cmd", "flow2", "nextUser", "LISI");
		approve = only(draft.getProcessInstanceId());
		open = proxy("/processManagement!openProcess.action", "taskId", approve.getId());
		open.execute();
		// no temporary transition is left in the definition
		assertEquals(buttons, ((ManagementAction) open.getAction()).getCmdListHtml().replace(approve.getId(), "ID"));
	}

	public void testMonitorReceive() throws Exception {
		Task draft = start();
		String instanceId = draft.getProcessInstanceId();
		assertEquals("success", send(draft, "parallelgateway1", "usertask4|LISI", "usertask5|WANGWU"));
		// Completing both parallel tasks leaves the instance waiting for a receive on the monitor
		// page.
		for (Task task : tasks().createTaskQuery().processInstanceId(instanceId).list()) {
			tasks().complete(task.getId());
		}
		ActionProxy page = proxy("/processRuntimeMonitor.action");
		assertEquals("success", page.execute());
		String executionId = null;
		// Picks this instance's waiting execution out of every receive entry; if several match,
		// the last one wins.
		for (ReceiveModel waiting : ((ProcessRuntimeMonitorAction) page.getAction()).getReceiveList()) {
			if (instanceId.equals(waiting.getInstanceId())) {
				executionId = waiting.getExcutionId();
			}
		}
		assertEquals("success", write("/processRuntimeMonitor!doReceive.action", "executionId", executionId));
		// The receive lets the instance finish at endevent1, as the history records.
		assertEquals("endevent1", ((HistoryService) applicationContext.getBean("historyService")).createHistoricProcessInstanceQuery()
				.processInstanceId(instanceId).singleResult().getEndActivityId());
	}

	/**
	 * Appends name/value pairs without changing keys; with({"a","1"}, "b","2") gives
	 * {"a","1","b","2"}.
	 */
	private static String[] with(String[] keys, String... more) {
		String[] all = new String[keys.length + more.length];
		System.arraycopy(keys, 0, all, 0, keys.length);
		System.arraycopy(more, 0, all, keys.length, more.length);
		return all;
	}
}
