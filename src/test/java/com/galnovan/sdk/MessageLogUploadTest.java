/*
 * Checks the SDK's messaging, logging and upload calls by reading back what they leave. That means
 * database rows for system messages, IM, tips and operation logs, text appended under the data
 * folder's outbox for mail and SMS, and stored upload files. Each test run builds a key from
 * nanoTime and uses it as a title, content or target, so queries only match rows from this run.
 * login drives the login action, and the tips and the log take their user from it.
 */
package com.galnovan.sdk;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.struts2.StrutsSpringTestCase;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.util.FileCopyUtils;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.log.model.SysOperationLog;
import com.galnovan.app.message.sysmsg.model.SysMessage;
import com.galnovan.app.message.sysmsg.service.SysMessageService;
import com.galnovan.core.mq.util.MessageQueueUtil;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.upload.model.FileUpload;

/** System messages, IM, tips, mail and SMS; operation log rows; uploads. */
public class MessageLogUploadTest extends StrutsSpringTestCase {
	private final String key = "t" + System.nanoTime();

	/**
	 * A new template on the shared session factory each time, used only for reads.
	 */
	private HibernateTemplate db() {
		return new HibernateTemplate((SessionFactory) applicationContext.getBean("sessionFactory"));
	}

	/**
	 * Sorted by receiver so the test can rely on list positions.
	 */
	private List<SysMessage> box(String title) {
		return db().find("FROM SysMessage WHERE title = ? order by receiver", title);
	}

	private void login(String userid) throws Exception {
		request.setParameter("userid", userid);
		assertEquals("success", getActionProxy("/login.action").execute());
	}

	/**
	 * Reads the whole outbox file as UTF-8. Records are appended with a timestamped header line,
	 * so callers check with contains and never with equals.
	 */
	private String outbox(String file) throws Exception {
		File f = new File(new File(SystemConfig._fileServerConf.getDataPath(), "outbox"), file);
		return new String(FileCopyUtils.copyToByteArray(f), "UTF-8");
	}

	public void testSystemMessageReachesEachUserOfTheListOnce() throws Exception {
		SysMessage message = new SysMessage();
		message.setTitle(key);
		message.setSender("ZHANGSAN");
		((SysMessageService) applicationContext.getBean("sysMessageService")).sendMessageToUserList(message,
				Arrays.asList("WANGWU", "LISI", "WANGWU", "", null));
		List<SysMessage> rows = box(key);
		assertEquals(2, rows.size());
		assertEquals("LISI", rows.get(0).getReceiver());
		assertEquals("WANGWU", rows.get(1).getReceiver());
		assertEquals("ZHANGSAN", rows.get(1).getSender());
		assertNotNull(rows.get(1).getSendTime());
	}

	public void testSysMsgImAndTipsGoToTheReceiversBox() throws Exception {
		MessageAPI.getInstance().sendSysMsg("LISI", key + "a", "text", "process_talk_load.action");
		SysMessage sysmsg = box(key + "a").get(0);
		assertEquals(MessageAPI.SYSTEM_SENDER, sysmsg.getSender());
		assertEquals("process_talk_load.action", sysmsg.getUrl());
		assertEquals(MessageAPI.TYPE_SYSMSG, sysmsg.getType());

		MessageAPI.getInstance().sendIM("ZHANGSAN", "LISI", key + "b");
		SysMessage im = box(key + "b").get(0);
		assertEquals("ZHANGSAN", im.getSender());
		assertEquals(MessageAPI.TYPE_IM, im.getType());

		// Before this test logs in, the tip creates no row. After the login it lands in WANGWU's
		// box, with WANGWU as both sender and receiver.
		MessageQueueUtil.getInstance().putAlertMsg(key + "c");
		assertTrue(db().find("FROM SysMessage WHERE content = ?", key + "c").isEmpty());
		login("WANGWU");
		MessageQueueUtil.getInstance().putAlertMsg(key + "c");
		SysMessage alert = (SysMessage) db().find("FROM SysMessage WHERE content = ?", key + "c").get(0);
		assertEquals("WANGWU", alert.getReceiver());
		assertEquals("WANGWU", alert.getSender());
	}

	public void testMailAndSmsReachTheirStandIns() throws Exception {
		MessageAPI.getInstance().sendSysMail("流程平台", "lisi@localhost", key, "正文");
		// The sender name is written together with a fixed address in angle brackets. Header lines
		// are joined by newlines, and a blank line comes before the body.
		assertTrue(outbox("mail.log").contains("From: 流程平台 <process@localhost>\nTo: lisi@localhost\nSubject: " + key + "\n\n正文"));
		MessageAPI.getInstance().sendSMS(UserContextUtil.getInstance().getUserContext("ZHANGSAN"), "13800000003", key);
		// For SMS the From line carries the user id of the given context, and the mobile number
		// goes into To.
		assertTrue(outbox("sms.log").contains("From: ZHANGSAN\nTo: 13800000003\n\n" + key));
	}

	public void testOperationLogRowIsWritten() throws Exception {
		login("ADMIN");
		// The row takes its user from the login and its instance id from the fourth argument.
		SysLogAPI.getInstance().addOperationLog("delProcessInstance", key, "1", "42", "请假");
		SysOperationLog row = (SysOperationLog) db().find("FROM SysOperationLog WHERE opTarget = ?", key).get(0);
		assertEquals("ADMIN", row.getUserid());
		assertEquals("delProcessInstance", row.getOpType());
		assertEquals("42", row.getInstanceId());
		assertNotNull(row.getLogTime());
	}

	public void testUploadIsReadBack() throws Exception {
		FileUploadAPI api = FileUploadAPI.getInstance();
		FileUpload a = api.saveFile("报告.txt", new ByteArrayInputStream("内容".getBytes("UTF-8")));
		FileUpload b = api.saveFile("b.doc", new ByteArrayInputStream(new byte[3]));
		// The list contains an id that is not a file and a space before a's id. The test expects
		// only the two real uploads, in the order the list gives them.
		List<FileUpload> list = api.getFileUploads(b.getFileId() + ",nope, " + a.getFileId());
		assertEquals(2, list.size());
		assertEquals("b.doc", list.get(0).getFileSrcName());
		assertEquals("报告.txt", list.get(1).getFileSrcName());
		assertEquals("内容", new String(FileCopyUtils.copyToByteArray(api.getFile(list.get(1).getFileId())), "UTF-8"));
		// 6 is the UTF-8 byte size of the two characters at 3 bytes each, which shows the size
		// counts stored bytes.
		assertEquals(Long.valueOf(6), list.get(1).getFileSize());
		// A leading ../../ resolves to the same file as the bare id.
		assertEquals(api.getFile(a.getFileId()), api.getFile("../../" + a.getFileId()));
	}
}
