/*
 * Saves a parameter for one deployment, lists it by definition id and model id, and deletes it,
 * all through the parameter action. It uses the plain Struts-Spring test case. The mock request
 * and response carry over between proxies, so each step resets what it needs. The model row is
 * stored straight through the DAO, and its generated id serves as prcDefId.
 */
package com.galnovan.process.definition.flow;

import java.util.Date;

import org.apache.struts2.StrutsSpringTestCase;
import org.springframework.mock.web.MockHttpServletResponse;

import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.flow.action.ProcessDefParamAction;
import com.opensymphony.xwork2.ActionProxy;

/** Job 10: the parameters of a stored deployment, saved, listed and deleted through the actions. */
public class ProcessDefParamActionTest extends StrutsSpringTestCase {

	/**
	 * Parameters are cleared first because the mock request keeps them from earlier calls. An
	 * empty actdefId must give the tips result, and any other value must give load.
	 */
	private ProcessDefParamAction load(String actdefId, String prcDefId) throws Exception {
		request.removeAllParameters();
		request.setParameter("actdefId", actdefId);
		if (prcDefId != null) request.setParameter("prcDefId", prcDefId);
		ActionProxy proxy = getActionProxy("/processDefParam!load.action");
		assertEquals(actdefId.equals("") ? "tips" : "load", proxy.execute());
		return (ProcessDefParamAction) proxy.getAction();
	}

	public void testSaveListDelete() throws Exception {
		ProcessDefDeploy deploy = new ProcessDefDeploy();
		deploy.setTitle("请假");
		deploy.setPrcKey("leave");
		deploy.setActDefId("leave:1:5");
		deploy.setVersionType("最新");
		deploy.setStatus(1L);
		deploy.setUploadDate(new Date());
		((ProcessDeploymentDAO) applicationContext.getBean("processDeploymentDAO")).save(deploy);
		String prcDefId = String.valueOf(deploy.getId());

		request.setParameter("model.actDefId", "leave:1:5");
		request.setParameter("model.prcDefId", prcDefId);
		request.setParameter("model.paramType", "0");
		request.setParameter("model.paramName", "天数");
		request.setParameter("model.paramVal", "3");
		assertEquals("success", getActionProxy("/processDefParam!save.action").execute());
		// After a save the action redirects back to the list page with both ids in the query
		// string.
		assertTrue(response.getRedirectedUrl(), response.getRedirectedUrl().endsWith("processDefParam!load.action?actdefId=leave:1:5&prcDefId=" + prcDefId));

		ProcessDefParamAction action = load("leave:1:5", prcDefId);
		assertEquals(1, action.getList().size());
		assertEquals("天数", action.getList().get(0).getParamName());
		assertEquals("3", action.getList().get(0).getParamVal());
		// A different model id lists nothing, so parameters are filtered by model id as well as
		// definition id.
		assertEquals(0, load("leave:1:5", "999").getList().size());

		request.removeAllParameters();
		// The response is replaced because the save above already redirected on the old one.
		response = new MockHttpServletResponse();
		request.setParameter("model.id", String.valueOf(action.getList().get(0).getId()));
		request.setParameter("model.actDefId", "leave:1:5");
		request.setParameter("model.prcDefId", prcDefId);
		assertEquals("success", getActionProxy("/processDefParam!delete.action").execute());
		assertEquals(0, load("leave:1:5", prcDefId).getList().size());
	}

	public void testEmptyDefinitionShowsTips() throws Exception {
		// An empty definition id shows the tips text and leaves the list null.
		ProcessDefParamAction action = load("", null);
		assertTrue(action.getTipsInfo().contains("请先进行流程节点设置"));
		assertNull(action.getList());
	}
}
