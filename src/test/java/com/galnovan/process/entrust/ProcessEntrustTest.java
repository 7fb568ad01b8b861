/*
 * Tests delegating tasks from one user to another. An entrust record is saved through the entrust
 * action for a time window and accepted by the delegate; after that, a task sent to the delegator
 * is assigned to the delegate and logged. A record covers either all processes or a chosen list,
 * and its status goes to 1 when accepted or approved and to -1 when terminated. Further tests turn
 * on a server setting that routes a new record through an approval process, and run the approval
 * and redirect triggers directly through TriggerAPI.
 */
package com.galnovan.process.entrust;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;

import com.galnovan.app.conf.IworkServerConf;
import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.trigger.TriggerAPI;
import com.galnovan.core.engine.trigger.model.BaseTriggerModel;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.desk.handle.trigger.SysGeProcessRedirectInitTrigger;
import com.galnovan.process.entrust.model.ProcessEntrustPerson;
import com.galnovan.process.entrust.service.ProcessEntrustPersonService;
import com.galnovan.process.entrust.trigger.ProcessDoEntrustEvent;
import com.galnovan.process.tools.EntrustAPI;
import com.galnovan.sdk.ProcessAPI;

public class ProcessEntrustTest extends ProcessTestCase {
	/**
	 * Minute precision matches the window format the save action parses; the formatter is not
	 * shared between threads.
	 */
	private final SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private ProcessEntrustPersonService service() {
		return (ProcessEntrustPersonService) applicationContext.getBean("processEntrustPersonService");
	}

	/** The last entrust record of the user. */
	private ProcessEntrustPerson last(String userid) {
		// Sorted newest first by id, so get(0) is the latest record; with no record for the user,
		// get(0) throws IndexOutOfBoundsException.
		List<ProcessEntrustPerson> list = service().getProcessEntrustPersonDAO().getHibernateTemplate()
				.find("FROM ProcessEntrustPerson WHERE entrusetUserid = ? ORDER BY id DESC", userid);
		return list.get(0);
	}

	private String save(String from, String to, String all, String processInfo) throws Exception {
		// Signs in as the delegator, because the action reads the current user.
		login(from);
		// The window runs from 3600000 ms (one hour) ago to 86400000 ms (one day) ahead, so the
		// record applies now. all is 1 for every process or 0 for only those in processInfo, and
		// the status starts at 0.
		return write("/processEntrustPerson!save_sys.action", "model.entrusetUserid", from, "model.entrusetedUserid", to,
				"model.entrusetStatus", "0", "model.isentrusetall", all, "model.itemOption", "1", "processInfo", processInfo,
				"entrustStart", minutes.format(new Date(System.currentTimeMillis() - 3600000)),
				"entrustEnd", minutes.format(new Date(System.currentTimeMillis() + 86400000)));
	}

	/** A task of step usertask2 sent to the user; returns its handler. */
	private Task send(String actDefId, String userid, String title) {
		// Starts a new instance by ADMIN placed straight at usertask2 with the user as receiver;
		// the entrust check runs during this send.
		ProcessAPI.getInstance().startProcessInstance(actDefId, "usertask2", new String[] { userid }, null, "ADMIN", null, new HashMap(), title);
		// Tasks are sorted by create time, newest first, so get(0) is the task just created for
		// this definition.
		return ((TaskService) applicationContext.getBean("taskService")).createTaskQuery().processDefinitionId(actDefId)
				.taskDefinitionKey("usertask2").orderByTaskCreateTime().desc().list().get(0);
	}

	/** Entrust all processes, accept, a new task goes to the entrustee and is logged; terminated, it no longer does. */
	public void testEntrustAll() throws Exception {
		ProcessDefDeploy deploy = deploySample("entrustall");
		assertEquals("save_success", save("ZHANGSAN", "LISI", "1", null));
		// A second record for the same pair while the first is open is refused with error_exist.
		assertEquals("error_exist", save("ZHANGSAN", "LISI", "1", null));
		String id = last("ZHANGSAN").getId().toString();
		// The delegator's table of open records offers terminate for the record id.
		assertTrue(write("/processEntrustPerson!getNonTerminateTable.action", "entrusetUserid", "ZHANGSAN").contains("javascript:terminate(" + id));
		login("LISI");
		assertTrue(write("/processEntrustPerson!getNonTerminateTable.action", "entrusetedUserid", "LISI").contains("receiveEntrust(" + id));
		// The page script must define the functions the generated tables call, with these
		// signatures; the path is resolved from the test run's working directory.
		String page = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/views/entrust/processEntrustPerson.jsp")), "UTF-8");
		for (String f : new String[] { "receiveEntrust(id)", "terminate(id, status)", "showDetail(id)" }) {
			assertTrue(f, page.contains("function " + f));
		}
		// Accepting writes an empty body and sets the status to 1.
		assertEquals("", write("/processEntrustPerson!receive.action", "id", id));
		assertEquals(Long.valueOf(1), last("ZHANGSAN").getEntrusetStatus());

		Task task = send(deploy.getActDefId(), "ZHANGSAN", "委托待办");
		assertEquals("LISI", task.getAssignee());
		// The redirected task's description gets a bracketed prefix ahead of the title.
		assertEquals("[张三发送委托]委托待办", task.getDescription());
		assertTrue(write("/processEntrustLog!getEntrustLogTable.action", "entrusetUserid", "ZHANGSAN").contains("委托待办"));

		login("ZHANGSAN");
		// Terminating sets the status to -1, after which sends reach the delegator again.
		write("/processEntrustPerson!terminate.action", "id", id);
		assertEquals(Long.valueOf(-1), last("ZHANGSAN").getEntrusetStatus());
		assertEquals("ZHANGSAN", send(deploy.getActDefId(), "ZHANGSAN", "不再委托").getAssignee());
	}

	/** Entrusting chosen processes only redirects tasks of those processes. */
	public void testEntrustChosen() throws Exception {
		ProcessDefDeploy chosen = deploySample("entrustchosen");
		ProcessDefDeploy other = deploySample("entrustother");
		// processInfo joins a name, the definition id and the deployment id with ~, so only that
		// definition is covered.
		assertEquals("save_success", save("WANGWU", "ZHAOLIU", "0", "示例~" + chosen.getActDefId() + "~" + chosen.getId()));
		assertEquals("error_exist", save("WANGWU", "ZHAOLIU", "0", "示例~" + chosen.getActDefId() + "~" + chosen.getId()));
		login("ZHAOLIU");
		write("/processEntrustPerson!receive.action", "id", last("WANGWU").getId().toString());
		assertEquals("ZHAOLIU", send(chosen.getActDefId(), "WANGWU", "选定流程").getAssignee());
		assertEquals("WANGWU", send(other.getActDefId(), "WANGWU", "其他流程").getAssignee());
	}

	/** An entrust starting at 12:30 today applies at 12:45 (times of the afternoon are read as such). */
	public void testEntrustFromNoon() throws Exception {
		ProcessDefDeploy deploy = deploySample("entrustnoon");
		// The date pattern has a trailing space, so appending a time gives the minute format used
		// above.
		String today = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
		login("LISI");
		// Saved already accepted with status 1; 12:45 lies inside the 12:30 to 13:00 window.
		assertEquals("save_success", write("/processEntrustPerson!save_sys.action", "model.entrusetUserid", "LISI", "model.entrusetedUserid", "ZHAOLIU",
				"model.entrusetStatus", "1", "model.isentrusetall", "1", "entrustStart", today + "12:30", "entrustEnd", today + "13:00"));
		// isEntrustUserId returns the delegate's id when a record covers the definition, the user
		// and the time given.
		assertEquals("ZHAOLIU", EntrustAPI.getInstance().isEntrustUserId(deploy.getActDefId(), "LISI", minutes.parse(today + "12:45")));
		// Terminates the record so it stays open for no other test of the same user.
		write("/processEntrustPerson!terminate.action", "id", last("LISI").getId().toString());
	}

	/** With the approval setting on, saving an entrust starts SQSQLC for the delegate; archiving it makes the record valid. */
	public void testApproval() throws Exception {
		// Swaps in a configuration with the approval setting on for the save only. The finally
		// block restores the previous configuration even if the save fails, so other tests keep
		// their settings.
		IworkServerConf conf = SystemConfig._iworkServerConf;
		Properties on = new Properties();
		on.setProperty("server.entrustProcess", "true");
		SystemConfig._iworkServerConf = new IworkServerConf(on);
		try {
			assertEquals("save_success", save("ADMIN", "ZHAOLIU", "1", null));
		} finally {
			SystemConfig._iworkServerConf = conf;
		}
		ProcessEntrustPerson pep = last("ADMIN");
		// The save started an instance of the approval process, and its current task is assigned
		// to the delegate.
		Task task = ((TaskService) applicationContext.getBean("taskService")).createTaskQuery().processDefinitionKey("SQSQLC").taskAssignee("ZHAOLIU").singleResult();
		assertEquals("step_6cb826ce-405b-5e24-8551-aee9575cb66f", task.getTaskDefinitionKey());
		login("ZHAOLIU");
		// The archive action needs the deployment id of the approval definition, looked up from
		// the task's definition id.
		ProcessDefDeploy deploy = service().getProcessDeploymentDAO().getDeployModelByActDefId(task.getProcessDefinitionId());
		// Archiving ends the approval, which sets the record's status to 1.
		assertEquals("", write("/processDeskBatchHandle!executeArchive.action", "actDefId", task.getProcessDefinitionId(), "prcDefId", deploy.getId().toString(),
				"actStepDefId", task.getTaskDefinitionKey(), "taskIds", task.getId(), "action", "归档"));
		assertEquals(Long.valueOf(1), last("ADMIN").getEntrusetStatus());
		write("/processEntrustPerson!terminate.action", "id", pep.getId().toString());
	}

	private boolean trigger(Class c, HashMap params, Long instanceId) {
		BaseTriggerModel model = new BaseTriggerModel();
		model.setClassName(c.getName());
		// Runs the trigger class synchronously as the current user, with the parameters, against
		// the instance, and returns its success flag.
		return TriggerAPI.getInstance().excuteEvent(model, UserContextUtil.getInstance().getCurrentUserContext(), "synchronous", params, instanceId);
	}

	private Long start(String actDefId, Long formId, HashMap data, String userid) {
		ProcessAPI.getInstance().startProcessInstance(actDefId, null, null, formId, userid, null, data, "委托审批");
		// Returns the highest numeric instance id of the definition, 0 when there is none; for ids
		// 101 and 205 it gives 205, which is the instance just started as long as ids grow.
		Long last = 0L;
		for (ProcessInstance pi : ((RuntimeService) applicationContext.getBean("runtimeService")).createProcessInstanceQuery()
				.processDefinitionId(actDefId).list()) {
			last = Math.max(last, Long.valueOf(pi.getId()));
		}
		return last;
	}

	/** The approval trigger activates the record its form names, and fails without one; the redirect trigger lists the to-dos. */
	public void testTriggers() throws Exception {
		ProcessDefDeploy deploy = deploySample("entrustapprove");
		save("SUNQI", "WANGWU", "1", null);
		ProcessEntrustPerson pep = last("SUNQI");
		HashMap data = new HashMap();
		data.put("ENTRUST_ID", pep.getId());
		data.put("USERID", "SUNQI");
		// Form id 160 with ENTRUST_ID in the data lets the trigger find the record through the
		// instance's form data.
		Long instanceId = start(deploy.getActDefId(), 160L, data, "SUNQI");
		assertEquals(String.valueOf(pep.getId()), String.valueOf(ProcessAPI.getInstance().getFromData(instanceId, EngineConstants.SYS_INSTANCE_TYPE_PROCESS).get("ENTRUST_ID")));
		assertTrue(trigger(ProcessDoEntrustEvent.class, null, instanceId));
		assertEquals(Long.valueOf(1), last("SUNQI").getEntrusetStatus());
		// Counts reminder messages with this fixed title before and after, so the failing run
		// below must add exactly one.
		String alerts = "SELECT COUNT(*) FROM SysMessage WHERE receiver = 'SUNQI' AND title = '提醒'";
		long alerted = (Long) service().getProcessEntrustPersonDAO().getHibernateTemplate().find(alerts).get(0);
		// An instance started without a form or data has no ENTRUST_ID, so the trigger returns
		// false and sends one reminder.
		assertFalse(trigger(ProcessDoEntrustEvent.class, null, start(deploy.getActDefId(), null, null, "SUNQI")));
		assertEquals(alerted + 1, service().getProcessEntrustPersonDAO().getHibernateTemplate().find(alerts).get(0));

		login("SUNQI");
		// The user's assigned tasks at this moment; the redirect trigger should write one row per
		// task.
		long todo = ((TaskService) applicationContext.getBean("taskService")).createTaskQuery().taskAssignee("SUNQI").count();
		HashMap params = new HashMap();
		// The trigger reads the definition id from this parameter.
		params.put("PROCESS_PARAMETER_ACTDEFID", deploy.getActDefId());
		assertTrue(trigger(SysGeProcessRedirectInitTrigger.class, params, instanceId));
		// Reads back the subform rows the trigger filled on the instance.
		List<HashMap> rows = ProcessAPI.getInstance().getFromSubData(instanceId, "SUBFORM_GZJJQD");
		assertEquals(todo, rows.size());
		// The first to-do is marked as not entrusted.
		assertEquals("否", rows.get(0).get("ISENTRUST"));
	}
}
