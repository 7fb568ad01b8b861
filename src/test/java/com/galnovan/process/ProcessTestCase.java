package com.galnovan.process;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.struts2.StrutsSpringTestCase;
import org.springframework.mock.web.MockHttpServletResponse;

import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.opensymphony.xwork2.ActionProxy;

/**
 * Runs actions through the real struts.xml and Spring context, signed in through the sign-in
 * stand-in, on the test database (seeded organisation, form and group).
 */
public abstract class ProcessTestCase extends StrutsSpringTestCase {
	/** The session of the test's user, kept from one action to the next as a browser keeps it. */
	private final Map<String, Object> session = new HashMap<String, Object>();

	/** A proxy of the action URI with these request parameters (name, value, name, value, ...; a name may repeat). */
	protected ActionProxy proxy(String uri, String... params) {
		request.removeAllParameters();
		response = new MockHttpServletResponse();
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		ActionProxy proxy = getActionProxy(uri);
		proxy.getInvocation().getInvocationContext().setSession(session);
		return proxy;
	}

	/** Runs the action and returns its result name. */
	protected String run(String uri, String... params) throws Exception {
		return proxy(uri, params).execute();
	}

	/** Runs an action that writes its answer, and returns the answer. */
	protected String write(String uri, String... params) throws Exception {
		run(uri, params);
		return response.getContentAsString();
	}

	protected void login(String userid) throws Exception {
		assertEquals("success", run("/login.action", "userid", userid));
	}

	/** The sample BPMN (src/test/resources/bpmn) with its process id set to the key. */
	protected static String sampleXml(String processKey) {
		InputStream in = ProcessTestCase.class.getResourceAsStream("/bpmn/sample.bpmn20.xml");
		String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		return xml.replace("<process id=\"demoflow\"", "<process id=\"" + processKey + "\"");
	}

	/**
	 * A process model of the sample in group 1, created, saved twice (the first save deploys it,
	 * the second makes its step settings) and published, as ADMIN, who stays signed in.
	 */
	protected ProcessDefDeploy deploySample(String processKey) throws Exception {
		login("ADMIN");
		ProcessDeploymentService service = (ProcessDeploymentService) applicationContext.getBean("processDeploymentService");
		ProcessDefDeploy model = new ProcessDefDeploy();
		model.setTitle("示例流程 " + processKey);
		model.setPrcKey(processKey);
		model.setGroupid(1L);
		model.setUploader("ADMIN");
		model.setUploadDate(new Date());
		model = service.saveProcessModel(model);
		String xml = sampleXml(processKey);
		service.saveProcessDescXML(xml, model.getId(), processKey);
		service.saveProcessDescXML(xml, model.getId(), processKey);
		assertEquals("success", service.deployProcessDescXML(model.getId()));
		return service.getProcessDeploymentDAO().getProcessDefDeployModel(model.getId());
	}
}
