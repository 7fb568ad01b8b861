/*
 * Builds batch definitions through the struts actions and checks what was stored through the DAOs
 * in the Spring context. define first saves a ProcessDefDeploy row directly, so the definition has
 * a process id to point at. It then posts the save action and finds the new row in group 1 by its
 * title, which is why each test passes its own title. Each test signs in as ADMIN first, then adds
 * display, search and sort fields or a child table, and the last test deletes a definition to
 * check the cascade.
 */
package com.galnovan.process.batch;

import java.util.Date;
import java.util.List;

import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.batch.action.ProcessBatchBaseAction;
import com.galnovan.process.batch.dao.ProcessBatchBaseDAO;
import com.galnovan.process.batch.dao.ProcessBatchChildDAO;
import com.galnovan.process.batch.model.ProcessBatchBase;
import com.galnovan.process.batch.model.ProcessBatchChildBase;
import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.opensymphony.xwork2.ActionProxy;

/** Jobs 39-44: a batch definition over the seeded form's table, its fields and child table. */
public class ProcessBatchDefinitionTest extends ProcessTestCase {

	private ProcessBatchBaseDAO baseDAO() {
		return (ProcessBatchBaseDAO) applicationContext.getBean("processBatchBaseDAO");
	}

	/** Saves a definition over BO_LEAVE (form 1, group 1) through the action; returns it. */
	private ProcessBatchBase define(String title) throws Exception {
		// Saving this row gives it the id that is posted below as model.actdefid.
		ProcessDefDeploy deploy = new ProcessDefDeploy();
		deploy.setTitle("批量流程");
		deploy.setPrcKey("batchdef");
		deploy.setUploadDate(new Date());
		((ProcessDeploymentDAO) applicationContext.getBean("processDeploymentDAO")).save(deploy);
		// The save action writes success into the response body, so write is used rather than a
		// result name.
		assertEquals("success", write("/processBatchBase!save.action", "model.groupId", "1", "model.processTitle", title,
				"model.actdefid", String.valueOf(deploy.getId()), "model.formid", "1", "model.entityName", "BO_LEAVE",
				"model.isChild", "1"));
		for (Object o : baseDAO().getDataList(1L)) {
			if (title.equals(((ProcessBatchBase) o).getProcessTitle())) return (ProcessBatchBase) o;
		}
		// Reached only when no row of group 1 has the title; fail throws, so the return after it
		// never runs.
		fail("not saved");
		return null;
	}

	public void testDefineListEditAndTableType() throws Exception {
		login("ADMIN");
		ProcessBatchBase base = define("请假批量A");
		String id = String.valueOf(base.getId());
		// The group tree JSON names group 1, 行政办公.
		assertTrue(write("/processBatchBase!treejson.action").contains("行政办公"));
		assertEquals("success", run("/processBatchBase!showList.action", "groupid", "1"));
		ActionProxy edit = proxy("/processBatchBase!edit.action", "id", id);
		assertEquals("success", edit.execute());
		ProcessBatchBaseAction action = (ProcessBatchBaseAction) edit.getAction();
		// Edit turns the ids saved in define into names: the form, its metadata and the process
		// title 批量流程 set above.
		assertEquals("请假申请单", action.getIformName());
		assertEquals("请假申请", action.getMetadataName());
		assertEquals("批量流程", action.getActdefName());
		assertEquals("success", run("/processBatchBase!Tablist.action", "id", id));
		// Without an id, Tablist gives the error result and del writes error as its answer.
		assertEquals("error", run("/processBatchBase!Tablist.action"));
		assertEquals("error", write("/processBatchBase!del.action"));
	}

	/** Display, search and sort fields: only names of the table's metadata are added; moves swap the order. */
	public void testFieldsAddMoveAndSave() throws Exception {
		login("ADMIN");
		String id = String.valueOf(define("请假批量B").getId());
		// NOSUCH is not a field of BO_LEAVE, so only USERNAME and DAYS are added, in the order
		// given.
		assertEquals("success", write("/processBatchDisplay!quickAdd.action", "id", id, "fieldNames", "USERNAME,DAYS,NOSUCH"));
		String json = write("/processBatchDisplay!showJson.action", "id", id);
		assertTrue(json, json.contains("\"total\":2"));
		assertTrue(json.indexOf("USERNAME") < json.indexOf("DAYS"));
		assertTrue(write("/processBatchDisplay!getFieldTreeJson.action", "id", id).contains("REASON[事由]"));
		// The regex takes the ID that precedes DAYS within the same JSON object. replaceAll
		// returns the input unchanged when nothing matches, and that signals the second pattern,
		// with ID after DAYS, is needed.
		String daysId = json.replaceAll(".*\"ID\":(\\d+)[^}]*\"DAYS\".*", "$1");
		if (daysId.equals(json)) daysId = json.replaceAll(".*\"DAYS\"[^}]*\"ID\":(\\d+).*", "$1");
		// moveTop needs the batch id to reorder its rows; afterwards DAYS comes before USERNAME.
		assertEquals("ok", write("/processBatchDisplay!moveTop.action", "batchId", id, "id", daysId));
		json = write("/processBatchDisplay!showJson.action", "id", id);
		assertTrue(json, json.indexOf("DAYS") < json.indexOf("USERNAME"));
		// moveUp sent without batchId answers error.
		assertEquals("error", write("/processBatchDisplay!moveUp.action", "id", daysId));

		assertEquals("success", write("/processBatchSearch!quickAdd.action", "id", id, "fieldNames", "USERNAME"));
		assertTrue(write("/processBatchSearch!showJson.action", "id", id).contains("USERNAME"));
		assertEquals("success", write("/processBatchOrderby!quickAdd.action", "id", id, "fieldNames", "DAYS"));
		assertTrue(write("/processBatchOrderby!showJson.action", "id", id).contains("DAYS"));
		// Besides quickAdd, a sort field can be saved directly with its own direction desc and
		// index 9.
		assertEquals("success", write("/processBatchOrderby!save.action", "model.batchId", id, "model.fieldId", "STARTDATE",
				"model.fieldName", "开始日期", "model.orderType", "desc", "model.orderIndex", "9"));
		assertTrue(write("/processBatchOrderby!showJson.action", "id", id).contains("STARTDATE"));
	}

	/** A child table with its fields and sort; deleting the definition removes all of it. */
	public void testChildTableAndCascadingDelete() throws Exception {
		login("ADMIN");
		Long batchId = define("请假批量C").getId();
		// The child table is registered by entity name and table key SUBFORM_GZJJQD, and exactly
		// one child row must result.
		assertEquals("success", write("/processBatchChild!displayChildAddBaseSave.action", "processBatchChildBase.batchId",
				String.valueOf(batchId), "processBatchChildBase.entityName", "SUBFORM_GZJJQD",
				"processBatchChildBase.tablekey", "SUBFORM_GZJJQD"));
		ProcessBatchChildDAO childDAO = (ProcessBatchChildDAO) applicationContext.getBean("processBatchChildDAO");
		List<ProcessBatchChildBase> children = childDAO.getChildDataList(batchId);
		assertEquals(1, children.size());
		String childId = String.valueOf(children.get(0).getId());
		assertEquals("success", write("/processBatchChild!quickChildAdd.action", "id", childId, "fieldNames", "TASKTITLE"));
		assertTrue(write("/processBatchChild!showJson.action", "id", childId).contains("TASKTITLE"));
		assertEquals("success", write("/processBatchChildOrderby!quickAdd.action", "id", childId, "fieldNames", "TASKTITLE"));
		assertTrue(write("/processBatchChildOrderby!showJson.action", "id", childId).contains("TASKTITLE"));
		// A display field is added too, so the delete has main-table fields to remove.
		assertEquals("success", write("/processBatchDisplay!quickAdd.action", "id", String.valueOf(batchId), "fieldNames", "USERNAME"));

		// Deleting the definition removes its row, its child tables, the child's fields and the
		// display fields, which then report total 0.
		assertEquals("success", write("/processBatchBase!del.action", "id", String.valueOf(batchId)));
		assertNull(baseDAO().getModel(batchId));
		assertEquals(0, childDAO.getChildDataList(batchId).size());
		assertEquals(0, childDAO.getDataList(Long.valueOf(childId)).size());
		assertTrue(write("/processBatchDisplay!showJson.action", "id", String.valueOf(batchId)).contains("\"total\":0"));
	}
}
