/*
 * Drives the desk's batch-handling actions and the batch-definition runtime over the "deskbatch"
 * sample, with real Activiti tasks started through ProcessAPI. setUp deploys the sample once for
 * the class, binds form 1 to three user tasks, adds two summary fields and adds a schema 4 routing
 * rule on usertask2. The tests start leave requests with start(), log in as the handling user and
 * post to the desk actions through desk() and write(). current() then shows where each task went.
 * Because the deployment is shared, the tasks, routes and batch rows a test adds remain for the
 * tests after it.
 */
package com.galnovan.process.desk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;

import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.batch.dao.ProcessBatchBaseDAO;
import com.galnovan.process.batch.dao.ProcessBatchChildDAO;
import com.galnovan.process.batch.model.ProcessBatchBase;
import com.galnovan.process.batch.model.ProcessBatchChildBase;
import com.galnovan.process.batch.service.ProcessBatchBaseService;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.galnovan.process.definition.step.dao.ProcessStepSummaryDAO;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.definition.step.model.ProcessStepSummary;
import com.galnovan.process.definition.step.service.ProcessStepFormService;
import com.galnovan.process.definition.step.service.ProcessStepRouteService;
import com.galnovan.process.desk.archives.action.ProcessDeskArchivesAction;
import com.galnovan.process.desk.batch.action.ProcessDeskBatchHandleAction;
import com.galnovan.process.runtime.pvm.impl.variable.SendPageModel;
import com.galnovan.sdk.ProcessAPI;
import com.opensymphony.xwork2.ActionProxy;

/**
 * Jobs 33-35 and 45 on the sample process with the leave form bound to its steps: the desk's batch
 * handling (send several, back, archive), the archived-task search, and running a batch definition.
 */
public class DeskBatchTest extends ProcessTestCase {
	/**
	 * Set by the first setUp and kept for the class, so the deploy and the form, summary and route
	 * setup below run once.
	 */
	private static ProcessDefDeploy deploy;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Every later setUp stops here, after the base class setUp has run.
		if (deploy != null) return;
		deploy = deploySample("deskbatch");
		// Binds form 1 to each of the three user tasks. This is the form id that step() posts as
		// formId and that the batch definition in testRunBatch uses.
		ProcessStepFormService forms = (ProcessStepFormService) applicationContext.getBean("processStepFormService");
		for (String step : new String[] { "usertask1", "usertask2", "usertask3" }) {
			ProcessStepForm form = new ProcessStepForm();
			form.setPrcDefId(deploy.getId());
			form.setActDefId(deploy.getActDefId());
			form.setActStepId(step);
			form.setFormid(1L);
			form.setFormname("请假申请单");
			form.setBindType(0L);
			form.setIsDef(0L);
			forms.saveStepForm(form);
		}
		// Process-level summary fields for USERNAME and TASKTITLE, saved straight through the DAO.
		summary(1L, "USERNAME", "申请人");
		summary(2L, "TASKTITLE", "待办标题");
		// Gives usertask2 the receivers of a department route, which is why the send page in the
		// first test offers LISI for usertask2.
		ProcessStepRoute route = new ProcessStepRoute();
		route.setActDefId(deploy.getActDefId());
		route.setPrcDefId(deploy.getId());
		route.setActStepId("usertask2");
		route.setRouteType(1L);
		route.setRouteSchema(4L); // the users of department 2
		route.setRouteParam("2");
		((ProcessStepRouteService) applicationContext.getBean("processStepRouteService")).saveStepRoute(route);
	}

	/** A process-level summary field of the form. */
	private void summary(Long formid, String field, String title) {
		// Ties the field to the deployment by both its numeric id and its actDefId, like the form
		// bindings above.
		ProcessStepSummary s = new ProcessStepSummary();
		s.setPrcDefId(deploy.getId());
		s.setActDefId(deploy.getActDefId());
		s.setFormid(formid);
		s.setFieldName(field);
		s.setFieldTitle(title);
		((ProcessStepSummaryDAO) applicationContext.getBean("processStepSummaryDAO")).save(s);
	}

	/** A leave request of the user with a handover row; returns its draft task. */
	private Task start(String user, String name) {
		// USERNAME and DAYS become the form values of the new instance. The description "请假 " +
		// name is what the task query below matches on.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("USERNAME", name);
		data.put("DAYS", "2");
		ProcessAPI.getInstance().startProcessInstance(deploy.getActDefId(), null, null, 1L, user, null, data, "请假 " + name);
		// The LIKE on "%" + name with singleResult needs a name that no earlier start in the class
		// used, because instances from earlier tests stay in place.
		Task task = tasks().createTaskQuery().processDefinitionId(deploy.getActDefId()).taskDescriptionLike("%" + name).singleResult();
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("TASKTITLE", "交接 " + name);
		List<HashMap> rows = new ArrayList<HashMap>();
		rows.add(row);
		// One handover row in the SUBFORM_GZJJQD child table of the instance. expandList and the
		// batch child grid show this row later.
		ProcessAPI.getInstance().saveFormDatas(deploy.getActDefId(), Long.valueOf(task.getProcessInstanceId()), "SUBFORM_GZJJQD", rows, true);
		return task;
	}

	private TaskService tasks() {
		return (TaskService) applicationContext.getBean("taskService");
	}

	/**
	 * Returns the one open task of the instance, or null once the instance has ended, as after the
	 * archive. Tests with two open branches query a list instead, because singleResult cannot
	 * return two.
	 */
	private Task current(Task task) {
		return tasks().createTaskQuery().processInstanceId(task.getProcessInstanceId()).singleResult();
	}

	/**
	 * Runs one processDeskBatchHandle method and checks its result name, the same way
	 * StepTestCase.action does for step pages.
	 */
	private ProcessDeskBatchHandleAction desk(String method, String expected, String... params) throws Exception {
		ActionProxy p = proxy("/processDeskBatchHandle!" + method + ".action", params);
		assertEquals(expected, p.execute());
		return (ProcessDeskBatchHandleAction) p.getAction();
	}

	/**
	 * Posts the step under both actStepId and actStepDefId, along with formId 1, so one array
	 * serves actions that read either name.
	 */
	private String[] step(String step, String... more) {
		String[] base = { "prcDefId", String.valueOf(deploy.getId()), "actDefId", deploy.getActDefId(), "actStepId", step,
				"actStepDefId", step, "formId", "1" };
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	public void testSendSeveralBackArchiveAndSearchArchived() throws Exception {
		// Three drafts for one user, so the desk lists several tasks and a subset can be
		// batch-handled.
		Task t1 = start("ZHANGSAN", "张甲"), t2 = start("ZHANGSAN", "张乙"), t3 = start("ZHANGSAN", "张丙");
		login("ZHANGSAN");
		// Each task appears in the desk list as an input whose value is its task id, the id that
		// the batch calls below post.
		String list = desk("index", "success").getContent();
		assertTrue(list, list.contains("value=\"" + t1.getId() + "\"") && list.contains("value=\"" + t3.getId() + "\""));
		assertTrue(list.contains("张乙") && list.contains("batchHandle("));
		// expandList shows the handover row that start() saved for that task.
		assertTrue(write("/processDeskBatchHandle!expandList.action", step("usertask1", "taskId", t2.getId())).contains("交接 张乙"));
		// The chosen ids are posted as one comma-separated string.
		ProcessDeskBatchHandleAction opened = desk("batchOperate", "success", "ids", t1.getId() + "," + t2.getId());
		assertTrue(opened.getContent().contains(t2.getId()));
		// the page goes on to bacthHandle with the tasks' process, step and form
		assertEquals(deploy.getId() + "usertask1" + 1L, opened.getPrcDefId() + opened.getActStepId() + opened.getFormId());

		// two at once to the next step, receivers from its routing rule
		ProcessDeskBatchHandleAction page = desk("bacthHandle", "success", step("usertask1", "taskIds", t1.getId() + "," + t2.getId()));
		// The single send entry leads to usertask2, and its receiver inputs carry ids followed by
		// a bracketed title, as in "LISI[", taken from the usertask2 route of setUp.
		assertEquals("usertask2", page.getSendList().get(0).getTargetStepId());
		assertTrue(page.getSendList().get(0).getAddressHTML().contains("value=\"LISI["));
		// An empty reply means every task was sent. The ", " separator shows that a space after
		// the comma is accepted, and both tasks move to usertask2 with LISI as assignee.
		assertEquals("", write("/processDeskBatchHandle!executeHandle.action", step("usertask1", "taskIds", t1.getId() + ", " + t2.getId(),
				"targetStepId", "usertask2", "receiveUser", "LISI[李四]", "action", "提交")));
		assertEquals("LISI", current(t1).getAssignee());
		assertEquals("usertask2", current(t2).getTaskDefinitionKey());

		// one jumps to the review step, then is archived there
		page = desk("bacthManualJump", "success", step("usertask1", "taskIds", t3.getId(), "targetStepId", "usertask3"));
		// The manual jump page offers the chosen target step, not the next step in the flow.
		assertEquals("usertask3", page.getSendList().get(0).getTargetStepId());
		// The receiver is posted as a bare user id, with no bracketed name.
		write("/processDeskBatchHandle!executeHandle.action", step("usertask1", "taskIds", t3.getId(), "targetStepId", "usertask3",
				"receiveUser", "WANGWU"));
		login("WANGWU");
		Task review = current(t3);
		// At usertask3 bacthHandle answers ARCHIVES instead of success, and the page's action is
		// archive, so it offers archiving rather than a send.
		assertEquals("归档", desk("bacthHandle", "ARCHIVES", step("usertask3", "taskIds", review.getId())).getAction());
		// Archiving ends the instance, so current() then finds no open task.
		assertEquals("", write("/processDeskBatchHandle!executeArchive.action", step("usertask3", "taskIds", review.getId(), "action", "归档")));
		assertNull(current(t3));
		// A search by keyword finds the archived task. Filtered by owner, it is found for its
		// starter and not for LISI. With no parameters at all the list is not built and stays
		// null.
		List found = ((ProcessDeskArchivesAction) archived("searchKey", "张丙")).getList();
		assertEquals(1, found.size());
		login("ZHANGSAN");
		assertEquals(1, ((ProcessDeskArchivesAction) archived("owner", "ZHANGSAN", "searchKey", "张丙")).getList().size());
		assertEquals(0, ((ProcessDeskArchivesAction) archived("owner", "LISI", "searchKey", "张丙")).getList().size());
		assertNull(((ProcessDeskArchivesAction) archived()).getList());

		// one sent back to its sender
		login("LISI");
		// As LISI at usertask2, back type 1 gives usertask1 as the target and offers the starter
		// as a back receiver.
		page = desk("batchBack", "success", step("usertask2", "taskIds", current(t1).getId(), "backType", "1"));
		assertEquals("usertask1", page.getTargetStepId());
		assertTrue(page.getBackUser().containsKey("ZHANGSAN"));
		// After the send-back the task is at usertask1 again and assigned to ZHANGSAN.
		assertEquals("", write("/processDeskBatchHandle!executeBack.action", step("usertask2", "taskIds", current(t1).getId(),
				"targetStepId", "usertask1", "receiveUser", "ZHANGSAN", "action", "驳回")));
		assertEquals("ZHANGSAN", current(t1).getAssignee());
		assertEquals("usertask1", current(t1).getTaskDefinitionKey());
	}

	/** Job 33/34: the send page offers each flow out of 起草 and the branches of 审批's gateway; posted, each new task has its step's name. */
	public void testSendPageFlowsAndGateways() throws Exception {
		// A fresh draft, so this test does not depend on the tasks moved by the previous one.
		Task t = start("ZHANGSAN", "张丁");
		login("ZHANGSAN");
		// Two flows leave the draft step. Entry 1 is the parallel gateway, and its HTML pre-fills
		// a step name field for each branch, here usertask4.
		List<SendPageModel> flows = desk("bacthHandle", "success", step("usertask1", "taskIds", t.getId())).getSendList();
		assertEquals(2, flows.size());
		assertEquals("parallelgateway1", flows.get(1).getTargetStepId());
		assertTrue(flows.get(1).getAddressHTML(), flows.get(1).getAddressHTML().contains("name=\"gatewayStepNameusertask4\" value=\"会办A\""));
		// The posted targetStepName becomes the name of the new task.
		write("/processDeskBatchHandle!executeHandle.action", step("usertask1", "taskIds", t.getId(), "targetStepId", "usertask2",
				"targetStepName", "审批", "receiveUser", "LISI"));
		Task approve = current(t);
		assertEquals("审批", approve.getName());

		login("LISI");
		// At usertask2 the result is PARALLELGATEWAY. The first entry is the exclusive gateway,
		// whose HTML has one required radio per outgoing flow and receiver values written as
		// "step|user", such as endevent1|LISI.
		ProcessDeskBatchHandleAction page = desk("bacthHandle", "PARALLELGATEWAY", step("usertask2", "taskIds", approve.getId()));
		SendPageModel gateway = page.getSendList().get(0);
		assertEquals("exclusivegateway1", gateway.getTargetStepId());
		assertTrue(gateway.getAddressHTML(), gateway.getAddressHTML().contains("name=\"parallelGateway\" value=\"flow5\" onclick=\"chooseBranch(this)\" required")
				&& gateway.getAddressHTML().contains("value=\"endevent1|LISI\""));
		// Choosing flow5 sends to usertask3. The gatewayStepName field for that step names the new
		// task 复核, and the "usertask3|WANGWU" receiver assigns it to WANGWU.
		write("/processDeskBatchHandle!executeHandle.action", step("usertask2", "taskIds", approve.getId(), "targetStepId", "exclusivegateway1",
				"targetStepName", gateway.getTargetStepName(), "parallelGateway", "flow5", "gatewayStepNameusertask3", "复核", "receiveUser", "usertask3|WANGWU"));
		assertEquals("复核", current(t).getName());
		assertEquals("WANGWU", current(t).getAssignee());
	}

	/** The closing parallel gateway leads to the receive step, which takes no receiver: the page posts the sender. */
	public void testSendIntoClosingGateway() throws Exception {
		// Two receiveUser values, one per branch of parallelgateway1, leave LISI with one task in
		// each branch.
		Task t = start("ZHANGSAN", "张戊");
		login("ZHANGSAN");
		write("/processDeskBatchHandle!executeHandle.action", step("usertask1", "taskIds", t.getId(), "targetStepId", "parallelgateway1",
				"receiveUser", "usertask4|LISI", "receiveUser", "usertask5|LISI"));
		login("LISI");
		// Both branch tasks are open at once, so they are listed rather than fetched with
		// current().
		for (Task branch : tasks().createTaskQuery().processInstanceId(t.getProcessInstanceId()).list()) {
			// Each branch's page offers receivetask1 with the sender, because the receive step
			// after the closing gateway takes no receiver of its own.
			String html = desk("bacthHandle", "PARALLELGATEWAY", step(branch.getTaskDefinitionKey(), "taskIds", branch.getId())).getSendList().get(0).getAddressHTML();
			assertTrue(html, html.contains("name=\"receiveUser\" value=\"receivetask1|LISI\""));
			assertEquals("", write("/processDeskBatchHandle!executeHandle.action", step(branch.getTaskDefinitionKey(), "taskIds", branch.getId(),
					"targetStepId", "parallelgateway2", "receiveUser", "receivetask1|LISI")));
		}
		// Only after both branches are sent does the join let the instance reach receivetask1. If
		// no execution waits there, singleResult gives null and the call on it fails.
		assertEquals("receivetask1", ((RuntimeService) applicationContext.getBean("runtimeService")).createExecutionQuery()
				.processInstanceId(t.getProcessInstanceId()).activityId("receivetask1").singleResult().getActivityId());
	}

	/** Route schema 5 (a department and its sub-departments) offers the enabled users of 招聘组 but not the disabled ZHOUBA. */
	public void testDeptToSubRouteLeavesOutDisabled() throws Exception {
		// Schema 5 with department 2 on usertask4. Because the deployment is shared, this route
		// stays in place for any test that runs later in the class.
		ProcessStepRoute route = new ProcessStepRoute();
		route.setActDefId(deploy.getActDefId());
		route.setPrcDefId(deploy.getId());
		route.setActStepId("usertask4");
		route.setRouteType(1L);
		route.setRouteSchema(5L);
		route.setRouteParam("2");
		((ProcessStepRouteService) applicationContext.getBean("processStepRouteService")).saveStepRoute(route);
		Task t = start("ZHAOLIU", "赵丁");
		login("ZHAOLIU");
		// Entry 1 of the send list is the parallel gateway, as in testSendPageFlowsAndGateways,
		// and its usertask4 receivers now come from the schema 5 route.
		String html = desk("bacthHandle", "success", step("usertask1", "taskIds", t.getId())).getSendList().get(1).getAddressHTML();
		assertTrue(html, html.contains("usertask4|SUNQI[") && !html.contains("ZHOUBA"));
	}

	/** Job 33/51: before a service task the send page offers it, with the receivers of the step after it. */
	public void testSendPageBeforeServiceTask() throws Exception {
		// A second process with its own key, built from the sample XML, so the shared deployment
		// is left unchanged.
		login("ADMIN");
		ProcessDeploymentService service = (ProcessDeploymentService) applicationContext.getBean("processDeploymentService");
		ProcessDefDeploy model = new ProcessDefDeploy();
		model.setTitle("服务流程");
		model.setPrcKey("deskservice");
		model.setGroupid(1L);
		model = service.saveProcessModel(model);
		// Retargets the usertask1→usertask2 flow to a new service task, inserts that task and a
		// flow on to usertask2 just before usertask2's element, and adds a diagram shape and edge
		// ahead of flow1's edge so the new nodes have layout too.
		String xml = sampleXml("deskservice").replace("sourceRef=\"usertask1\" targetRef=\"usertask2\"", "sourceRef=\"usertask1\" targetRef=\"servicetask1\"")
				.replace("<userTask id=\"usertask2\"", "<serviceTask id=\"servicetask1\" name=\"服务\" activiti:class=\"com.galnovan.process.runtime.pvm.serviceTask.ProcessServiceTaskDelegate\"/>"
						+ "<sequenceFlow id=\"flow2s\" sourceRef=\"servicetask1\" targetRef=\"usertask2\"/><userTask id=\"usertask2\"")
				.replace("<bpmndi:BPMNEdge bpmnElement=\"flow1\"", "<bpmndi:BPMNShape bpmnElement=\"servicetask1\" id=\"S12\"><omgdc:Bounds height=\"40\" width=\"60\" x=\"150\" y=\"20\"/></bpmndi:BPMNShape>"
						+ "<bpmndi:BPMNEdge bpmnElement=\"flow2s\" id=\"E14\"><omgdi:waypoint x=\"210\" y=\"40\"/><omgdi:waypoint x=\"240\" y=\"57\"/></bpmndi:BPMNEdge><bpmndi:BPMNEdge bpmnElement=\"flow1\"");
		service.saveProcessDescXML(xml, model.getId(), "deskservice");
		service.saveProcessDescXML(xml, model.getId(), "deskservice");
		service.deployProcessDescXML(model.getId());
		// The actDefId is known only after deployment, so it is read back from the deployment
		// record.
		String actDefId = service.getProcessDeploymentDAO().getProcessDefDeployModel(model.getId()).getActDefId();
		// Started with null form id and data, so there is no leave form and no child row here.
		ProcessAPI.getInstance().startProcessInstance(actDefId, null, null, null, "ADMIN", null, null, "服务前");
		Task t = tasks().createTaskQuery().processDefinitionId(actDefId).singleResult();
		// The parameters are posted one by one because step() carries the shared deployment's ids.
		ProcessDeskBatchHandleAction page = desk("bacthHandle", "success", "prcDefId", model.getId().toString(), "actDefId", actDefId,
				"actStepId", "usertask1", "formId", "1", "taskIds", t.getId());
		// The page action is the service task's name, and the send entry targets servicetask1 but
		// shows the name of usertask2, the task that is created after it.
		assertEquals("服务", page.getAction());
		assertEquals("servicetask1", page.getSendList().get(0).getTargetStepId());
		assertEquals("审批", page.getSendList().get(0).getTargetStepName()); // the name of the task it makes
	}

	/**
	 * Runs the archive search with the given parameters as the user currently logged in and
	 * returns the action.
	 */
	private Object archived(String... params) throws Exception {
		ActionProxy p = proxy("/processDeskArchives!doSearch.action", params);
		assertEquals("success", p.execute());
		return p.getAction();
	}

	/** The draft step can't be sent back, nor another user's task; a send-back without target and receivers is refused; a send to no known receiver is refused and named. */
	public void testBackRefused() throws Exception {
		// A draft by a user whose tasks no other test handles, used for each refused case.
		Task t = start("ZHAOLIU", "赵甲");
		login("ZHAOLIU");
		// A send-back from the draft step answers nofind and sets the tip instead of building a
		// back page.
		ProcessDeskBatchHandleAction page = desk("batchBack", "nofind", step("usertask1", "taskIds", t.getId(), "backType", "0"));
		assertEquals("起草节点不允许执行“驳回”操作", page.getTipsInfo());
		// executeBack with no target and no receiver answers with an error code string instead of
		// "".
		assertEquals("ERROR-0005", write("/processDeskBatchHandle!executeBack.action", step("usertask1", "taskIds", t.getId())));
		// Without actDefId, step and form, bacthHandle builds no send list.
		assertNull(desk("bacthHandle", "success", "taskIds", t.getId()).getSendList());
		// An unknown receiver makes the send fail for that task. The reply names the task by its
		// description, ending in a newline per task, and the task stays at usertask1.
		assertEquals("【办理异常】请假 赵甲\n", write("/processDeskBatchHandle!executeHandle.action", step("usertask1", "taskIds", t.getId(),
				"targetStepId", "usertask2", "receiveUser", "NOBODY[无人]")));
		assertEquals("usertask1", current(t).getTaskDefinitionKey());
		// Another user's task gives a back page with no target step.
		login("SUNQI");
		assertNull(desk("batchBack", "success", step("usertask1", "taskIds", t.getId())).getTargetStepId());
	}

	/** Job 45: a batch definition over BO_LEAVE lists my tasks with their form values, filtered, with the child rows. */
	public void testRunBatch() throws Exception {
		// Two drafts for SUNQI, so the runtime toolbar counts two at the draft step and the JSON
		// can be filtered down to one.
		Task a = start("SUNQI", "孙甲");
		start("SUNQI", "孙乙");
		// The batch definition is tied to the deployment's numeric id, to form 1, to the BO_LEAVE
		// entity and to a child table.
		ProcessBatchBase base = new ProcessBatchBase();
		base.setGroupId(1L);
		base.setProcessTitle("孙的批量");
		base.setActdefid(deploy.getId());
		base.setFormid(1L);
		base.setEntityName("BO_LEAVE");
		base.setIsChild("1");
		((ProcessBatchBaseService) applicationContext.getBean("processBatchBaseService")).save(base);
		String id = String.valueOf(base.getId());
		// quickAdd takes a comma-separated list of field names for the display, search and
		// order-by columns.
		write("/processBatchDisplay!quickAdd.action", "id", id, "fieldNames", "USERNAME,DAYS");
		write("/processBatchSearch!quickAdd.action", "id", id, "fieldNames", "USERNAME");
		write("/processBatchOrderby!quickAdd.action", "id", id, "fieldNames", "USERNAME");
		// The child definition covers the SUBFORM_GZJJQD rows that start() saves. Its single
		// display field is TASKTITLE.
		ProcessBatchChildBase child = new ProcessBatchChildBase();
		child.setBatchId(base.getId());
		child.setEntityName("SUBFORM_GZJJQD");
		child.setTablekey("SUBFORM_GZJJQD");
		((ProcessBatchChildDAO) applicationContext.getBean("processBatchChildDAO")).saveChildBase(child);
		write("/processBatchChild!quickChildAdd.action", "id", String.valueOf(child.getId()), "fieldNames", "TASKTITLE");

		login("SUNQI");
		// The runtime page as SUNQI: the process key, a toolbar with the draft step and its count
		// of 2, a search input named "<batch id>-USERNAME", and a child grid URL carrying the
		// batch id.
		ActionProxy p = proxy("/processBatchRuntime!index.action", "batchBaseId", id);
		assertEquals("success", p.execute());
		com.galnovan.process.batch.action.ProcessBatchRuntimeAction run = (com.galnovan.process.batch.action.ProcessBatchRuntimeAction) p.getAction();
		assertEquals("deskbatch", run.getActDefkey());
		assertTrue(run.getToolbar(), run.getToolbar().contains("起草(2)"));
		assertTrue(run.getSearchArea().contains("name=\"" + id + "-USERNAME\""));
		assertTrue(run.getContent().contains("process_batch_child_json.action?batchBaseId=" + id));

		// Filtered to usertask1, both instances are returned, and the USERNAME order-by puts 孙乙
		// ahead of 孙甲 in the JSON.
		String[] q = { "actDefkey", "deskbatch", "formId", "1", "batchBaseId", id, "actStepId", "usertask1" };
		String all = write("/process_batch_json.action", q);
		assertTrue(all, all.contains("\"totalRecords\":2") && all.indexOf("孙乙") < all.indexOf("孙甲"));
		// A field search uses the bare field name as its parameter. A value narrows the result to
		// one row, while an empty value leaves it unfiltered.
		String one = write("/process_batch_json.action", "actDefkey", "deskbatch", "formId", "1", "batchBaseId", id, "USERNAME", "孙乙");
		assertTrue(one, one.contains("\"totalRecords\":1") && one.contains("孙乙") && !one.contains("孙甲"));
		assertTrue(write("/process_batch_json.action", "actDefkey", "deskbatch", "formId", "1", "batchBaseId", id, "USERNAME", "")
				.contains("\"totalRecords\":2"));
		// The child grid is keyed by execution_id, here the process instance id, and returns the
		// handover row of that instance.
		String rows = write("/process_batch_child_json.action", "batchBaseId", id, "execution_id", a.getProcessInstanceId());
		assertTrue(rows, rows.contains("交接 孙甲"));
		// the grid's pager is one element, and a row's child grid asks for the rows of the row's instance
		assertTrue(run.getContent().contains("pager: '#prowed_iform_grid'") && !run.getContent().contains("ifrom"));
		// Content checks here read the page built before the parallel send below.
		assertTrue(run.getContent().contains("getCell(row_id,'PROC_INST_ID_')"));

		// one instance into the parallel branch: three steps now, and the one step of the page before doesn't narrow this one
		((com.galnovan.process.runtime.service.ProcessRuntimeSendService) applicationContext.getBean("processRuntimeSendService")).executeSend(
				deploy.getActDefId(), deploy.getId(), "usertask1", Long.valueOf(a.getProcessInstanceId()), Long.valueOf(a.getExecutionId()),
				a.getId(), "parallelgateway1", new String[] { "usertask4|SUNQI", "usertask5|SUNQI" }, new HashMap<String, Object>());
		// After one instance enters both parallel branches, the toolbar counts one task at the 会办A
		// step and has a ---空--- entry, and the content carries no actStepId= filter.
		p = proxy("/processBatchRuntime!index.action", "batchBaseId", id);
		assertEquals("success", p.execute());
		run = (com.galnovan.process.batch.action.ProcessBatchRuntimeAction) p.getAction();
		assertTrue(run.getToolbar(), run.getToolbar().contains("会办A(1)") && run.getToolbar().contains("---空---"));
		assertFalse(run.getContent(), run.getContent().contains("actStepId="));

		// job 44: the child rows (of the task in the parallel branch) in the child table's sort order
		List<HashMap> more = new ArrayList<HashMap>();
		// A second handover row for the same instance, saved with the last flag false where
		// start() passed true.
		more.add(new HashMap<String, Object>());
		more.get(0).put("TASKTITLE", "交接 孙甲续");
		ProcessAPI.getInstance().saveFormDatas(deploy.getActDefId(), Long.valueOf(a.getProcessInstanceId()), "SUBFORM_GZJJQD", more, false);
		// A descending TASKTITLE sort on the child definition.
		write("/processBatchChildOrderby!save.action", "model.batchId", String.valueOf(child.getId()), "model.fieldId", "TASKTITLE",
				"model.fieldName", "待办标题", "model.orderType", "DESC", "model.orderIndex", "1");
		rows = write("/process_batch_child_json.action", "batchBaseId", id, "execution_id", a.getProcessInstanceId());
		// The closing quote in the second indexOf matches the exact value 交接 孙甲, which is
		// otherwise a prefix of 交接 孙甲续. So the check holds only if the descending sort lists 交接
		// 孙甲续 first.
		assertTrue(rows, rows.contains("\"totalRecords\":2") && rows.indexOf("交接 孙甲续") < rows.indexOf("交接 孙甲\""));
	}
}
