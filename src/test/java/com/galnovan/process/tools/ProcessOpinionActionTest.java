/*
 * Checks the opinion tool as SUNQI: the per-user list of common opinions and the opinions written
 * on a task. For the common list it covers the defaults, adding, editing, reordering and deleting.
 * For a task it covers attachments, how sendAction records opinions and an uploaded file's
 * download. list() runs the load action and returns the action's opinions, and texts() joins them
 * with trailing commas, so that an order can be asserted as one string.
 */
package com.galnovan.process.tools;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import com.opensymphony.xwork2.ActionProxy;

import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.tools.processopinion.action.ProcessOpinionAction;
import com.galnovan.process.tools.processopinion.dao.ProcessOpinionDAO;
import com.galnovan.process.tools.processopinion.model.ProcessRuOpinion;
import com.galnovan.process.tools.processopinion.model.ProcessToolsOpinion;
import com.galnovan.process.tools.processopinion.service.ProcessOpinionService;

public class ProcessOpinionActionTest extends ProcessTestCase {

	private List<ProcessToolsOpinion> list() throws Exception {
		ActionProxy p = proxy("/processOpinion!loadUserDefinedOpinions.action");
		p.execute();
		return ((ProcessOpinionAction) p.getAction()).getOpinions();
	}

	private String texts() throws Exception {
		StringBuilder s = new StringBuilder();
		for (ProcessToolsOpinion o : list()) s.append(o.getOpinion()).append(',');
		return s.toString();
	}

	/** Common opinions: defaults, add (not twice, not empty), edit, reorder, exists, delete. */
	public void testCommonOpinions() throws Exception {
		login("SUNQI");
		// The result code depends on whether the code parameter is 1 or missing.
		assertEquals("success1", run("/processOpinion!loadDefaultOpinions.action", "code", "1"));
		assertEquals("success2", run("/processOpinion!loadDefaultOpinions.action"));
		assertEquals("同意,不同意,已阅,", texts());
		// A new opinion returns its id; adding the same text again, or no text, returns "0".
		String id = write("/processOpinion!AddOpin.action", "addopin", "请阅");
		assertFalse("0".equals(id));
		assertEquals("0", write("/processOpinion!AddOpin.action", "addopin", "请阅"));
		assertEquals("0", write("/processOpinion!AddOpin.action"));
		assertEquals("true", write("/processOpinion!IsOpinExist.action", "opin", "请阅"));
		assertEquals("false", write("/processOpinion!IsOpinExist.action", "opin", "请办"));
		// Code 1 renames the opinion to 请办; code 0 also returns "success" but leaves the text
		// unchanged, as the next order shows.
		assertEquals("success", run("/processOpinion!modOpinion.action", "code", "1", "modindex", id, "newopin", "请办"));
		assertEquals("success", run("/processOpinion!modOpinion.action", "code", "0", "modindex", id, "newopin", "不改"));
		List<ProcessToolsOpinion> l = list();
		// The list is captured after the rename, as 同意, 不同意, 已阅, 请办, so first is 同意 and second is
		// 不同意.
		String first = l.get(0).getId().toString(), second = l.get(1).getId().toString();
		assertEquals("1", write("/processOpinion!MoveTop.action", "now_index", id, "up_index", first));
		assertEquals("请办,同意,不同意,已阅,", texts());
		// From 请办, 同意, 不同意, 已阅, MoveLow returns 请办 to the end. MoveDown then swaps 同意 and 不同意,
		// giving 不同意, 同意, 已阅, 请办.
		write("/processOpinion!MoveLow.action", "now_index", id, "down_index", l.get(2).getId().toString());
		write("/processOpinion!MoveDown.action", "now_index", first, "next_index", second);
		assertEquals("不同意,同意,已阅,请办,", texts());
		assertEquals("success", write("/processOpinion!delOpinion.action", "rowindex", id));
		assertEquals("不同意,同意,已阅,", texts());
		// Loading the defaults again does not add them twice.
		run("/processOpinion!loadDefaultOpinions.action", "code", "1");
		assertEquals(3, list().size());
		login("ZHANGSAN");
		// ZHANGSAN's delete of SUNQI's opinion returns "success", but SUNQI's list keeps all
		// three.
		assertEquals("success", write("/processOpinion!delOpinion.action", "rowindex", first));
		login("SUNQI");
		assertEquals(3, list().size());
	}

	/** An opinion on a task: written, shown, given a file, then completed by the send (sendAction). */
	public void testTaskOpinion() throws Exception {
		login("SUNQI");
		// Writes an opinion for task 9002 without an action; sendAction later completes it.
		assertEquals("1", write("/processOpinion!sendOpinion.action", "model.actDefId", "op:1:1", "model.actStepId", "usertask1",
				"model.instanceid", "9001", "model.executionid", "9001", "model.taskid", "9002", "model.content", "同意办理"));
		ActionProxy p = proxy("/processOpinion!loadRframe.action", "actDefId", "op:1:1", "actStepId", "usertask1",
				"instanceId", "9001", "excutionId", "9001", "taskId", "9002");
		assertEquals("success", p.execute());
		assertEquals("同意办理", ((ProcessOpinionAction) p.getAction()).getUserOpin());
		assertEquals("1", write("/processOpinion!addOpinionAttach.action", "actDefId", "op:1:1", "actStepDefId", "usertask1",
				"instanceId", "9001", "excutionId", "9001", "taskId", "9002", "attach", "f-1"));
		ProcessOpinionService service = (ProcessOpinionService) applicationContext.getBean("processOpinionService");
		ProcessOpinionDAO dao = service.getProcessOpinionDAO();
		// The first sendAction completes the written opinion with its action. The second, with 驳回,
		// adds a row with its own text, which gives two rows in that order.
		service.sendAction("顺序流转", "op:1:1", null, "usertask1", 9001L, "9002", 9001L, "");
		service.sendAction("驳回", "op:1:1", null, "usertask1", 9001L, "9002", 9001L, "退回修改");
		List<ProcessRuOpinion> ops = dao.getOpinionList("SUNQI", "op:1:1", "usertask1", 9001, "9002", 9001);
		assertEquals(2, ops.size());
		assertEquals("顺序流转", ops.get(0).getAction());
		assertEquals("同意办理", ops.get(0).getContent());
		assertEquals("f-1", ops.get(0).getAttach());
		assertEquals("退回修改", ops.get(1).getContent());
		// An archive with no task id keeps its own single opinion row, looked up with a null task
		// id.
		service.sendAction("归档", "op:1:1", null, "usertask1", 9001L, null, 9001L, "");
		assertEquals(1, dao.getOpinionList("SUNQI", "op:1:1", "usertask1", 9001, null, 9001).size());
		assertEquals("1", write("/processOpinion!addOpinionAttach.action", "actDefId", "op:1:1", "actStepDefId", "usertask2",
				"instanceId", "9001", "excutionId", "9001", "taskId", "9003", "action", "顺序流转", "opinion", "附件意见", "attach", "f-2"));
		assertEquals("附件意见", dao.getProData("SUNQI", "op:1:1", 0, "usertask2", 9001, "9003", 9001).getContent());

		// the upload page's file, kept and recorded on the opinion, downloads as it was
		assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/views/tools/processOpinion.jsp")), "UTF-8").contains("type=\"file\" name=\"upload\""));
		// A zero byte and a byte above 0x7f make the round trip meaningful byte for byte.
		byte[] bytes = { 0, 1, (byte) 0xfe, 'a', '\n' };
		File f = File.createTempFile("opinion", ".bin");
		Files.write(f.toPath(), bytes);
		ActionProxy up = proxy("/processOpinion!addOpinionAttach.action", "actDefId", "op:1:1", "actStepDefId", "usertask3",
				"instanceId", "9001", "excutionId", "9001", "taskId", "9004");
		((ProcessOpinionAction) up.getAction()).setUpload(f);
		((ProcessOpinionAction) up.getAction()).setUploadFileName("意见附件.bin");
		up.execute();
		String fileId = dao.getProData("SUNQI", "op:1:1", 0, "usertask3", 9001, "9004", 9001).getAttach();
		run("/uploadifyDownload.action", "fileUUID", fileId);
		assertTrue(Arrays.equals(bytes, response.getContentAsByteArray()));
	}
}
