/*
 * Configures the deployed sample once for the whole class: a form bound to the draft step, two
 * expression rules on that step, and a Java jump trigger on the second step. The first rule sends
 * requests of more than three days straight to the review step. The second rule, when the sender
 * matches, names a receiver and sends a system message to a third user. The nested trigger class
 * picks the review step and its receiver. Each test starts its own instance through the SDK and
 * inspects the first model of the desk's batch-handle send page.
 */
package com.galnovan.process.desk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.service.ProcessStepFormService;
import com.galnovan.process.desk.batch.action.ProcessDeskBatchHandleAction;
import com.galnovan.process.runtime.pvm.impl.variable.SendPageModel;
import com.galnovan.process.runtime.pvm.interceptor.ProcessSystemJumpTriggerInterface;
import com.galnovan.sdk.ProcessAPI;
import com.opensymphony.xwork2.ActionProxy;

/**
 * Jobs 21 and 53 where a task is sent from the desk: the step's rule-based jumps (on the form's
 * data, on the user) and its SYSTEM_JUMP Java trigger decide the send page's step and receivers.
 */
public class SysJumpTest extends ProcessTestCase {
	/**
	 * Static, so setUp configures the deployment only for the first test of the class and later
	 * tests reuse the same definition and rules.
	 */
	private static ProcessDefDeploy deploy;

	/** A SYSTEM_JUMP trigger: on to the review step, to WANGWU. */
	public static class ToReview implements ProcessSystemJumpTriggerInterface {
		/**
		 * The engine builds the trigger from the class name saved in setUp; this constructor
		 * receives the current user and task, which the fixed answers below ignore.
		 */
		public ToReview(UserContext me, Task task) {
		}

		public String getNextStepId() {
			return "usertask3";
		}

		/**
		 * Builds a new one-element list on each call, with the user context resolved by id.
		 */
		public List<UserContext> getNextUserList() {
			List<UserContext> users = new ArrayList<UserContext>();
			users.add(UserContextUtil.getInstance().getUserContext("WANGWU"));
			return users;
		}

		public List<UserContext> getCCUserList() {
			return null;
		}
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		if (deploy != null) return;
		deploy = deploySample("sysjump");
		// The first rule's expression reads the leave form's DAYS field, so form 1 is bound to the
		// draft step, with bind type 0 and not as the default.
		ProcessStepForm form = new ProcessStepForm();
		form.setPrcDefId(deploy.getId());
		form.setActDefId(deploy.getActDefId());
		form.setActStepId("usertask1");
		form.setFormid(1L);
		form.setBindType(0L);
		form.setIsDef(0L);
		((ProcessStepFormService) applicationContext.getBean("processStepFormService")).saveStepForm(form);
		// First rule: when DAYS exceeds 3, actionType isJump sends the task to model.targetStep
		// instead of the default next step; the save action writes ok.
		assertEquals("ok", write("/sysFlowDef_stepSysJump!save.action", rule("usertask1", "${请假申请单.DAYS}>3", "model.targetStep", "usertask3",
				"actionType", "isJump")));
		// actionType is given twice, so the second rule both names the receiver (isNextuser) and
		// sends a system message to model.msgUsers (isRemind) when %userid% matches.
		assertEquals("ok", write("/sysFlowDef_stepSysJump!save.action", rule("usertask1", "%userid%=='LISI'", "actionType", "isNextuser",
				"model.nextUser", "ZHAOLIU", "actionType", "isRemind", "model.msgUsers", "SUNQI", "msgType", "msgSysmsg")));
		// trigerType 0 with event SYSTEM_JUMP and the class name as the parameter registers
		// ToReview on the second step.
		assertEquals("ok", write("/sysFlowDef_stepTrigger!save.action", "model.actDefId", deploy.getActDefId(), "model.prcDefId",
				String.valueOf(deploy.getId()), "model.actStepId", "usertask2", "model.trigerType", "0", "model.eventType", "SYSTEM_JUMP",
				"model.eventParam", ToReview.class.getName()));
	}

	/**
	 * Puts the deployment, step and expression keys first, then appends the extra pairs in the
	 * order given.
	 */
	private String[] rule(String step, String expression, String... more) {
		String[] base = { "model.actDefId", deploy.getActDefId(), "model.prcDefId", String.valueOf(deploy.getId()), "model.actStepId", step,
				"model.sjExpression", expression };
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	/** A leave request of the user for the days, at the step (null: the draft step); returns its task. */
	private Task start(String user, String days, String step, String... receivers) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("DAYS", days);
		// User, days and step make the title unique per start within this class, so the query by
		// description below finds exactly one task for singleResult.
		String title = "请假 " + user + " " + days + " " + step;
		// Form id 1 and the DAYS value become the instance data the rule reads; a null step leaves
		// the task at the draft step.
		ProcessAPI.getInstance().startProcessInstance(deploy.getActDefId(), step, receivers, 1L, user, null, data, title);
		return ((TaskService) applicationContext.getBean("taskService")).createTaskQuery().taskDescription(title).singleResult();
	}

	/** The desk's send page of the task, signed in as its user. */
	private SendPageModel sendPage(Task task, String user) throws Exception {
		login(user);
		// bacthHandle is the action's own spelling. It builds one send page per task id, and only
		// one id is passed here.
		ActionProxy p = proxy("/processDeskBatchHandle!bacthHandle.action", "prcDefId", String.valueOf(deploy.getId()), "actDefId",
				deploy.getActDefId(), "actStepId", task.getTaskDefinitionKey(), "formId", "1", "taskIds", task.getId());
		assertEquals("success", p.execute());
		return ((ProcessDeskBatchHandleAction) p.getAction()).getSendList().get(0);
	}

	public void testRuleOnTheFormDataJumps() throws Exception {
		Task task = start("ZHANGSAN", "5", null);
		assertEquals("usertask3", sendPage(task, "ZHANGSAN").getTargetStepId());
		// Sends the task to the jumped-to step and receiver; the write's result is not checked,
		// but the query that follows is.
		write("/processDeskBatchHandle!executeHandle.action", "prcDefId", String.valueOf(deploy.getId()), "actDefId", deploy.getActDefId(),
				"actStepDefId", "usertask1", "formId", "1", "taskIds", task.getId(), "targetStepId", "usertask3", "receiveUser", "WANGWU");
		// After the send, the instance has a single open task, so singleResult finds it.
		Task review = ((TaskService) applicationContext.getBean("taskService")).createTaskQuery().processInstanceId(task.getProcessInstanceId()).singleResult();
		assertEquals("usertask3", review.getTaskDefinitionKey());
		// One day does not meet the rule's threshold, so the default next step remains.
		assertEquals("usertask2", sendPage(start("ZHANGSAN", "1", null), "ZHANGSAN").getTargetStepId());
	}

	public void testRuleOnTheUserNamesTheReceiversAndReminds() throws Exception {
		Task task = start("LISI", "1", null);
		SendPageModel page = sendPage(task, "LISI");
		assertEquals("usertask2", page.getTargetStepId());
		// The receiver named by the rule comes first in the address list, as a checkbox whose
		// value starts with the user id and a bracket.
		assertTrue(page.getAddressHTML(), page.getAddressHTML().startsWith("<label><input type=\"checkbox\" name=\"receiveUser\" value=\"ZHAOLIU["));
		// The sender is not offered as a receiver.
		assertFalse(page.getAddressHTML().contains("LISI["));
		// The reminder is stored as a SysMessage to the configured user, titled with the task's
		// description.
		assertFalse(new HibernateTemplate((SessionFactory) applicationContext.getBean("sessionFactory"))
				.find("from SysMessage where receiver = 'SUNQI' and title = ?", task.getDescription()).isEmpty());
	}

	public void testJavaTriggerNamesStepAndReceivers() throws Exception {
		// The instance starts directly at the second step with one receiver, so the send page
		// opened by that receiver runs the step's SYSTEM_JUMP trigger.
		SendPageModel page = sendPage(start("ZHANGSAN", "1", "usertask2", "LISI"), "LISI");
		assertEquals("usertask3", page.getTargetStepId());
		assertTrue(page.getAddressHTML(), page.getAddressHTML().contains("value=\"WANGWU["));
	}
}
