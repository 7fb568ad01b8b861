package com.galnovan.process.runtime;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;

import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.definition.step.service.ProcessStepRouteService;
import com.galnovan.process.desk.batch.action.ProcessDeskBatchHandleAction;
import com.opensymphony.xwork2.ActionProxy;

/**
 * Job 52, route schema 7 (多部门) on 审批 over departments 2 and 3: the send page's department address book
 * offers their active users, and the task sent to two of them reaches both.
 */
public class RouteMultiDeptTest extends ProcessTestCase {
	public void testDepartmentAddressBookOfSchema7() throws Exception {
		ProcessDefDeploy deploy = deploySample("multidept");
		ProcessStepRoute route = new ProcessStepRoute();
		route.setActDefId(deploy.getActDefId());
		route.setPrcDefId(deploy.getId());
		route.setActStepId("usertask2");
		route.setRouteType(0L); // the sender picks
		route.setRouteSchema(7L);
		route.setRouteParam("2 3");
		((ProcessStepRouteService) applicationContext.getBean("processStepRouteService")).saveStepRoute(route);
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("assignee", "ADMIN");
		vars.put("PROCESS_TASK_OWNER", "ADMIN");
		String instance = ((RuntimeService) applicationContext.getBean("runtimeService")).startProcessInstanceById(deploy.getActDefId(), vars).getId();
		TaskService tasks = (TaskService) applicationContext.getBean("taskService");
		Task draft = tasks.createTaskQuery().processInstanceId(instance).singleResult();
		String[] keys = { "prcDefId", String.valueOf(deploy.getId()), "actDefId", deploy.getActDefId(), "actStepId", "usertask1",
				"actStepDefId", "usertask1", "formId", "1", "taskIds", draft.getId() };

		// the send page calls the address book, which the page defines and fills from the departments' users
		ActionProxy page = proxy("/processDeskBatchHandle!bacthHandle.action", keys);
		assertEquals("success", page.execute());
		String html = ((ProcessDeskBatchHandleAction) page.getAction()).getSendList().get(0).getAddressHTML();
		assertTrue(html, html.contains("dept_multi_book('receiveUser','fixeDept','2 3')"));
		String jsp = new Scanner(new File("src/main/webapp/WEB-INF/views/desk/processDeskBatchHandle.jsp"), "UTF-8").useDelimiter("\\A").next();
		assertTrue(jsp.contains("function dept_multi_book(field, type, param)")
				&& jsp.contains("processRuntimeSigns!showUserJson.action?nodeType=dept&id="));
		// EasyUI, loaded on the page, renders the link without text: its title is shown instead
		assertTrue(jsp.contains("a.l-btn:has(.l-btn-empty)::after { content: attr(title); }"));
		String offered = write("/processRuntimeSigns!showUserJson.action", "nodeType", "dept", "id", "2")
				+ write("/processRuntimeSigns!showUserJson.action", "nodeType", "dept", "id", "3");
		for (String user : new String[] { "ZHANGSAN", "LISI", "WANGWU", "ZHAOLIU" }) {
			assertTrue(offered, offered.contains("\"userId\":\"" + user + "\""));
		}
		assertFalse(offered, offered.contains("\"userId\":\"SUNQI\"") || offered.contains("\"userId\":\"ZHOUBA\""));

		// what the address book writes into the field: two addresses in one value
		String[] send = Arrays.copyOf(keys, keys.length + 6);
		System.arraycopy(new String[] { "targetStepId", "usertask2", "receiveUser", "LISI[李四],WANGWU[王五]", "action", "提交" }, 0, send, keys.length, 6);
		assertEquals("", write("/processDeskBatchHandle!executeHandle.action", send));
		Task next = tasks.createTaskQuery().processInstanceId(instance).singleResult();
		assertEquals("usertask2", next.getTaskDefinitionKey());
		for (String user : new String[] { "LISI", "WANGWU" }) {
			assertEquals(next.getId(), tasks.createTaskQuery().processInstanceId(instance).taskCandidateUser(user).singleResult().getId());
		}
		assertNull(tasks.createTaskQuery().processInstanceId(instance).taskCandidateUser("ZHANGSAN").singleResult());
	}
}
