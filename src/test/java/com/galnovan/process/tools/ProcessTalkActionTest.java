/*
 * Runs one process discussion end to end through the action URLs, against a deployed sample
 * process and a running instance of it. The steps share one deployment, one instance and one
 * discussion space, so their order matters. The users are checked and the discussion is opened as
 * ADMIN, ZHANGSAN replies and moves a file up and down, and LISI answers that reply and closes the
 * space. Each send is checked by how many system messages linking to the discussion page the
 * receiver has before and after.
 */
package com.galnovan.process.tools;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.RuntimeService;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.hibernate3.HibernateTemplate;

import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.tools.processTalk.action.ProcessTalkAction;
import com.galnovan.process.tools.processTalk.dao.ProcessTalkDAO;
import com.galnovan.process.tools.processTalk.model.ProcessRuRetalk;
import com.galnovan.process.tools.processTalk.model.ProcessRuTalkspace;
import com.opensymphony.xwork2.ActionProxy;

public class ProcessTalkActionTest extends ProcessTestCase {

	/**
	 * Counts the user's message rows whose url starts with process_talk_load. The test only
	 * compares counts taken before and after a step, so rows that already exist do no harm.
	 */
	private long messages(String userid) {
		HibernateTemplate t = ((ProcessTalkDAO) applicationContext.getBean("processTalkDAO")).getHibernateTemplate();
		return (Long) t.find("SELECT COUNT(*) FROM SysMessage WHERE receiver = ? AND url LIKE 'process_talk_load%'", userid).get(0);
	}

	/** A discussion on an instance of the sample: open, post, reply, file up and down, close. */
	public void testDiscussion() throws Exception {
		File root = java.nio.file.Files.createTempDirectory("talkweb").toFile();
		// Roots the servlet context in a new, empty temp directory. A real path exists only once
		// something has been created there, and every other path gives null.
		servletContext = new MockServletContext(root.toURI().toString(), new FileSystemResourceLoader()) {
			@Override
			public String getRealPath(String path) { // as Jetty serving the app with its webjars: no path for what is not there
				String real = super.getRealPath(path);
				return real != null && new File(real).exists() ? real : null;
			}
		};
		ProcessDefDeploy deploy = deploySample("talkflow");
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("assignee", "ADMIN");
		// The instance's variables: assignee names the user for the sample's task, and
		// PROCESS_TASK_TITLE supplies its title.
		vars.put("PROCESS_TASK_TITLE", "讨论示例");
		String instanceId = ((RuntimeService) applicationContext.getBean("runtimeService")).startProcessInstanceById(deploy.getActDefId(), vars).getId();
		// Request parameters given as name, value pairs, with even indices for names and odd
		// indices for values.
		String[] ids = { "actDefId", deploy.getActDefId(), "proDefId", deploy.getId().toString(), "instanceId", instanceId };
		long zhangsan = messages("ZHANGSAN");

		assertEquals("false", write("/processTalk!checkTalkUsers.action", "talkUsers", "ZHANGSAN[张三],ADMIN[管理员]"));
		assertEquals("true", write("/processTalk!checkTalkUsers.action", "talkUsers", "ZHANGSAN[张三]"));
		// With only a title, and no instance or users, the save writes an empty body.
		assertEquals("", write("/processTalk!saveStarterTalk.action", "talkStarter.title", "无人"));
		// LISI is given without a bracketed name, which the list accepts. ZHANGSAN is expected to
		// get exactly one message for this discussion.
		assertEquals("发送成功！", write("/processTalk!saveStarterTalk.action", "talkStarter.actDefId", deploy.getActDefId(),
				"talkStarter.proDefId", deploy.getId().toString(), "talkStarter.instanceId", instanceId, "talkStarter.title", "讨论",
				"talkStarter.content", "请看", "talkStarter.talkUsers", "ZHANGSAN[张三],LISI", "talkStarter.remindType", "sysmsg"));
		assertEquals(zhangsan + 1, messages("ZHANGSAN"));

		ActionProxy p = proxy("/process_talk_load.action", ids);
		assertEquals("success", p.execute());
		// The load maps each space of the instance to its replies, and each reply to a string.
		Map<ProcessRuTalkspace, Map<ProcessRuRetalk, String>> map = ((ProcessTalkAction) p.getAction()).getMap();
		assertEquals(1, map.size());
		ProcessRuTalkspace space = map.keySet().iterator().next();
		assertEquals("ADMIN[管理员]", space.getCreateUser());

		// ADMIN's count is taken before switching to ZHANGSAN, so the reply below can be checked
		// against it.
		long admin = messages("ADMIN");
		login("ZHANGSAN");
		// A reid of 0 marks a reply to the discussion itself, so the creator ADMIN gets the
		// message.
		assertEquals("发送成功！", write("/processTalk!saveReplyTalk.action", "talkId", space.getId().toString(),
				"talkReply.reid", "0", "talkReply.content", "收到", "talkReply.remindType", "sysmsg"));
		assertEquals(admin + 1, messages("ADMIN"));
		p = proxy("/processTalk!upload.action", ids);
		File f = File.createTempFile("talk", ".txt");
		FileWriter w = new FileWriter(f);
		w.write("附件内容");
		w.close();
		// The file and its name are set on the action after the proxy is built and before execute,
		// just as the upload would fill them.
		ProcessTalkAction upload = (ProcessTalkAction) p.getAction();
		upload.setUploadify(f);
		upload.setUploadifyFileName("说明.txt");
		p.execute();
		String stored = response.getContentAsString();
		// The body is the stored name. It keeps the original base name and extension and adds a
		// bracketed part in between, and that name is used to download.
		assertTrue(stored, stored.startsWith("说明(") && stored.endsWith(").txt"));
		String[] down = { "actDefId", deploy.getActDefId(), "instanceId", instanceId, "dloadfileFileName", stored };
		write("/processTalk!download.action", down);
		assertEquals("附件内容", response.getContentAsString());
		// Index 5 holds the dloadfileFileName value, so this asks for a file that was never stored
		// and expects an empty body.
		down[5] = "无此文件.txt";
		assertEquals("", write("/processTalk!download.action", down));

		login("LISI");
		// The first reply of the space is ZHANGSAN's, so LISI's answer goes to ZHANGSAN, which
		// raises his count a second time.
		Long reply = ((ProcessTalkDAO) applicationContext.getBean("processTalkDAO")).getModelList(space.getId()).get(0).getId();
		write("/processTalk!saveReplyTalk.action", "talkId", space.getId().toString(), "talkReply.reid", reply.toString(),
				"talkReply.content", "同意", "talkReply.remindType", "sysmsg");
		assertEquals(zhangsan + 2, messages("ZHANGSAN"));
		p = proxy("/process_talk_load.action", ids);
		p.execute();
		Map<ProcessRuRetalk, String> replies = ((ProcessTalkAction) p.getAction()).getMap().values().iterator().next();
		// The test expects an empty string for the top-level reply and ZHANGSAN's name for the
		// reply made to his post.
		assertEquals("[, ZHANGSAN[张三]]", replies.values().toString());
		assertEquals("success", run("/processTalk!closeTalkSpace.action", "talkSpaceId", space.getId().toString()));
		// Closing sets the space's status to 1.
		assertEquals(Long.valueOf(1), ((ProcessTalkDAO) applicationContext.getBean("processTalkDAO")).getBoData(space.getId()).getStatus());

		// the stored file attached to a new discussion
		write("/processTalk!saveStarterTalk.action", "talkStarter.actDefId", deploy.getActDefId(), "talkStarter.proDefId", deploy.getId().toString(),
				"talkStarter.instanceId", instanceId, "talkStarter.title", "附件", "talkStarter.talkUsers", "ADMIN", "uploadifyRealNames", stored);
		// Even after the first space is closed, a load of the instance still lists the new one,
		// and its attachFile holds the name stored earlier.
		p = proxy("/process_talk_load.action", ids);
		p.execute();
		assertTrue(((ProcessTalkAction) p.getAction()).getMap().keySet().stream().anyMatch(t -> stored.equals(t.getAttachFile())));
	}
}
