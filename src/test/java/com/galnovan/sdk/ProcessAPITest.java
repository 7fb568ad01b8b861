/*
 * Deploys a two-step BPMN process straight through the engine and tests ProcessAPI against it. It
 * covers lookup of the definition id by key, the default form taken from PROCESS_STEP_FORM rows
 * inserted by hand, and starting instances with and without a chosen next step. The checks read
 * the engine's task query and the form data stored for the instance.
 */
package com.galnovan.sdk;

import java.util.HashMap;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.task.Task;
import org.apache.struts2.StrutsSpringTestCase;
import org.springframework.jdbc.core.JdbcTemplate;

/** Starting an instance with form data, and the default form of a definition. */
public class ProcessAPITest extends StrutsSpringTestCase {
	/**
	 * The two outgoing flows of draft are chosen by the TransitionImpl variable, toEnd or
	 * toReview, and review always leads to end.
	 */
	private static final String BPMN = "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:activiti=\"http://activiti.org/bpmn\""
			+ " targetNamespace=\"test\"><process id=\"sdkLeave\" isExecutable=\"true\">"
			+ "<startEvent id=\"start\"/><sequenceFlow id=\"f1\" sourceRef=\"start\" targetRef=\"draft\"/>"
			+ "<userTask id=\"draft\" name=\"起草\" activiti:assignee=\"${assignee}\"/>"
			+ "<sequenceFlow id=\"toEnd\" sourceRef=\"draft\" targetRef=\"end\"><conditionExpression xsi:type=\"tFormalExpression\">"
			+ "${TransitionImpl=='toEnd'}</conditionExpression></sequenceFlow>"
			+ "<sequenceFlow id=\"toReview\" sourceRef=\"draft\" targetRef=\"review\"><conditionExpression xsi:type=\"tFormalExpression\">"
			+ "${TransitionImpl=='toReview'}</conditionExpression></sequenceFlow>"
			+ "<userTask id=\"review\" name=\"审批\" activiti:assignee=\"${assignee}\"/>"
			+ "<sequenceFlow id=\"f4\" sourceRef=\"review\" targetRef=\"end\"/><endEvent id=\"end\"/></process></definitions>";

	public void testStartSendsTheFirstTaskOnWithTheFormData() {
		ProcessEngine engine = (ProcessEngine) applicationContext.getBean("processEngine");
		engine.getRepositoryService().createDeployment().addString("sdkLeave.bpmn20.xml", BPMN).deploy();
		ProcessAPI api = ProcessAPI.getInstance();
		String actDefId = api.getProcessActDefId("sdkLeave");
		// An unknown key gives null rather than an exception.
		assertNull(api.getProcessActDefId("noSuchProcess"));

		JdbcTemplate jdbc = new JdbcTemplate((javax.sql.DataSource) applicationContext.getBean("dataSource"));
		assertNull(api.getProcessDefaultFormId(actDefId));
		String insert = "INSERT INTO PROCESS_STEP_FORM (ID, ACT_DEF_ID, ACT_STEP_ID, FORMID, IS_DEF, ORDER_INDEX) VALUES (?, ?, ?, ?, ?, ?)";
		// Columns run ID, definition, step, form, IS_DEF, ORDER_INDEX. Form 2 is draft's
		// non-default row, form 1 is draft's default, and form 3 is review's default with the
		// lowest order index.
		jdbc.update(insert, 99001, actDefId, "draft", 2, 0, 1);
		jdbc.update(insert, 99002, actDefId, "draft", 1, 1, 2);
		jdbc.update(insert, 99003, actDefId, "review", 3, 1, 0);
		// 1 is expected: it is draft's IS_DEF row, although review's form 3 is also marked default
		// and has a lower ORDER_INDEX.
		assertEquals(Long.valueOf(1), api.getProcessDefaultFormId(actDefId));

		HashMap data = new HashMap();
		data.put("USERNAME", "张三");
		// Names review as the next step, LISI as its user, form 1 and ZHANGSAN as starter, and
		// passes the form data and a title.
		api.startProcessInstance(actDefId, "review", new String[] { "LISI" }, 1L, "ZHANGSAN", null, data, "张三的请假");
		// Passes no next step, users, form or data, so the instance is expected to stay at draft
		// with WANGWU.
		api.startProcessInstance(actDefId, null, null, null, "WANGWU", null, null, "王五的请假");

		Task sent = engine.getTaskService().createTaskQuery().processDefinitionId(actDefId).taskAssignee("LISI").singleResult();
		assertEquals("review", sent.getTaskDefinitionKey());
		// The form data is read back by instance id under the process key.
		assertEquals("张三", api.getFromData(Long.valueOf(sent.getProcessInstanceId()), "process").get("USERNAME"));
		Task kept = engine.getTaskService().createTaskQuery().processDefinitionId(actDefId).taskAssignee("WANGWU").singleResult();
		assertEquals("draft", kept.getTaskDefinitionKey());
	}
}
