/*
 * Runs the process-model and designer actions end to end, mostly as the admin login. The first
 * test creates a model, saves and deploys its BPMN XML through the designer, then reads it back
 * through the list, version, search, tree, designer and image pages. The second test checks that
 * the designer shows the stored XML, that the diagram is redrawn after a save, and that the
 * image-map areas match the drawn shapes. The third test copies a model with its step-form field
 * rights, then disables and removes the original. Each test builds its own model under its own key
 * (dpt, dgm, cpr), so the tests share no data.
 */
package com.galnovan.process.definition;

import com.galnovan.process.ProcessTestCase;
import com.galnovan.process.definition.deployment.action.ProcessDeploymentAction;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.service.ProcessStepFormMapService;
import com.galnovan.process.definition.step.service.ProcessStepFormService;
import com.opensymphony.xwork2.ActionProxy;

/** Jobs 1–7: process models and the designer back end, through the actions. */
public class ProcessDeploymentActionTest extends ProcessTestCase {

	/**
	 * Executes the proxy and fails the test at once on any result other than success. It returns
	 * the action instance so the caller can read what the action filled in.
	 */
	private ProcessDeploymentAction page(String uri, String... params) throws Exception {
		ActionProxy proxy = proxy(uri, params);
		assertEquals("success", proxy.execute());
		return (ProcessDeploymentAction) proxy.getAction();
	}

	public void testCreateDesignDeployAndBrowse() throws Exception {
		login("ADMIN");
		// No model is saved yet, so the index buttons must still carry the licence text; this
		// check has to come before any save.
		assertTrue("licence: no licensed process", page("/processDeployment!showIndex.action").getBtn().contains("已超出许可"));
		// The derived key is compared as a whole string, so any change to how titles become keys
		// will show up here.
		assertEquals("B_Pt", write("/processDeployment!loadProcessKey.action", "processtitle", "部 品$t"));
		assertEquals("ADMIN", page("/processDeployment!addProcess.action", "groupId", "1").getModel().getUploader());
		// saveProcess answers with the new model's id as text. The designer calls below pass it as
		// proId, and the page calls pass it as id or proDefId.
		String id = write("/processDeployment!saveProcess.action", "model.title", "部署测试", "model.prcKey", "dpt", "model.groupid", "1",
				"model.uploader", "ADMIN");
		// A save with no parameters reports error and stores nothing.
		assertEquals("error", write("/processDeployment!saveProcess.action"));

		String xml = sampleXml("dpt");
		String actDefId = write("/processDesigner!saveProcessXML.action", "processDescXml", xml, "proId", id, "processKey", "dpt");
		// Activiti definition ids have the form key:version:deploymentId, so the first deployment
		// of key dpt starts with dpt:1:.
		assertTrue(actDefId, actDefId.startsWith("dpt:1:"));
		// Saving unchanged XML again returns the same definition id, so no second version is
		// created.
		assertEquals(actDefId, write("/processDesigner!saveProcessXML.action", "processDescXml", xml, "proId", id, "processKey", "dpt"));
		// With neither XML nor key, the save answers noparams.
		assertEquals("noparams", write("/processDesigner!saveProcessXML.action", "proId", id));
		assertEquals("success", write("/processDesigner!deployProcessXML.action", "processDescXml", "x", "proId", id, "processKey", "dpt"));
		// A second deploy of the same key for the same model reports clash.
		assertEquals("clash", write("/processDesigner!deployProcessXML.action", "processDescXml", "x", "proId", id, "processKey", "dpt"));
		assertTrue(write("/processDesigner!showProcessXML.action", "actProcId", actDefId).contains("<process id=\"dpt\""));

		assertEquals(actDefId, page("/processDeployment!showList.action", "actProcId", actDefId).getList().get(0).getActDefId());
		// Only one version is listed, which confirms that the repeated save above added none.
		assertEquals(1, page("/processDeployment!showVersionList.action", "processKey", "dpt").getList().size());
		assertEquals("dpt", page("/processDeployment!doSearch.action", "searchkey", "部署测试").getList().get(0).getPrcKey());
		assertTrue(write("/processDeployment!showProDefTree.action").contains("部署测试"));

		ProcessDeploymentAction designer = page("/processDeployment!showDesigner.action", "processKey", "dpt", "id", id, "actProcId", actDefId);
		assertEquals("部署测试", designer.getProcessName());
		assertEquals("edit", designer.getProcessShowType());
		// Without the model id and definition id, the designer page gives error.
		assertEquals("error", run("/processDeployment!showDesigner.action", "processKey", "dpt"));
		// The hot areas are HTML area tags of an image map laid over the diagram.
		assertTrue(page("/processDeployment!openProcessImage.action", "actProcId", actDefId, "proDefId", id).getHotArea().contains("<area"));
		run("/processDeployment!showProcessImage.action", "actProcId", actDefId);
		// 0x89 is the first byte of the PNG signature, so the stream holds a PNG image.
		assertEquals((byte) 0x89, response.getContentAsByteArray()[0]);
	}

	/** The view the last page action forwarded to, as text. */
	private String view() throws Exception {
		// Reads the JSP under src/main/webapp at the forwarded path as UTF-8 text. This only works
		// when the tests run from the project root.
		return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/webapp" + response.getForwardedUrl())), "UTF-8");
	}

	public void testDesignerKeepsModelDiagramFollowsSaveHotAreasCoverBoxes() throws Exception {
		ProcessDefDeploy model = deploySample("dgm");
		String id = String.valueOf(model.getId()), act = model.getActDefId();
		ActionProxy proxy = proxy("/processDesigner!index.action", "processKey", "dgm", "proId", id, "actProcId", act);
		assertEquals("success", proxy.execute());
		// String.valueOf turns a null XML into "null", so a missing value fails the contains check
		// instead of throwing.
		assertTrue("the designer shows the stored XML", String.valueOf(
				((com.galnovan.process.definition.deployment.action.ProcessDesignerAction) proxy.getAction()).getProcessDescXml()).contains("<process id=\"dgm\""));

		run("/processDeployment!showProcessImage.action", "actProcId", act);
		// The image bytes are kept so the diagram drawn after the rename can be compared with
		// them.
		byte[] before = response.getContentAsByteArray();
		// The step name is changed by a plain text replace on the sample XML, and the result is
		// saved over the same model and key.
		write("/processDesigner!saveProcessXML.action", "processDescXml", sampleXml("dgm").replace("name=\"起草\"", "name=\"Draft\""), "proId", id,
				"processKey", "dgm");
		run("/processDeployment!showProcessImage.action", "actProcId", act);
		// Different bytes mean the image is rendered from the newly saved XML, not from the first
		// deployment.
		assertFalse("the diagram shows the step renamed", java.util.Arrays.equals(before, response.getContentAsByteArray()));

		String areas = page("/processDeployment!openProcessImage.action", "actProcId", act, "proDefId", id).getHotArea();
		// For a rect area the coords are left, top, right, bottom. This box has to match a shape's
		// bounds in the rendered diagram.
		assertTrue(areas, areas.contains("coords=\"90,110,195,165\""));
		assertTrue("the model page defines openStepDef", view().contains("function openStepDef("));
	}

	/** The field rights of the step form on usertask1 of the model. */
	private String fieldRights(ProcessDefDeploy model) {
		// Takes the first step form bound to usertask1 of the model; the call throws if no form is
		// bound.
		Long stepFormId = ((ProcessStepFormService) applicationContext.getBean("processStepFormService"))
				.getProcessStepFormList(model.getActDefId(), model.getId(), "usertask1").get(0).getId();
		// The regex keeps only the text between the 1|DAYS field value and the end of its table
		// row, which is that field's rights cells.
		return ((ProcessStepFormMapService) applicationContext.getBean("processStepFormMapService"))
				.showMapList(model.getActDefId(), model.getId(), "usertask1", stepFormId).replaceAll("(?s).*1\\|DAYS(.*?)</tr>.*", "$1");
	}

	public void testCopyEnableAndRemove() throws Exception {
		ProcessDefDeploy model = deploySample("cpr");
		String prcDefId = String.valueOf(model.getId());
		// Binds form 1 as the default form of usertask1, so the copy below has a step form whose
		// rights it can carry over.
		write("/sysFlowDef_stepFormSet!save.action", "model.actDefId", model.getActDefId(), "model.prcDefId", prcDefId, "model.actStepId",
				"usertask1", "model.bindType", "0", "model.formid", "1", "model.formname", "请假申请单", "model.isDef", "1");
		// The step-form id is read back from the service because the save above does not return
		// it.
		run("/sysFlowDef_stepFormMap!setHiddenStatus.action", "actDefId", model.getActDefId(), "prcDefId", prcDefId, "actStepDefId", "usertask1",
				"formId", String.valueOf(((ProcessStepFormService) applicationContext.getBean("processStepFormService"))
						.getProcessStepFormList(model.getActDefId(), model.getId(), "usertask1").get(0).getId()), "fieldItem", "1|DAYS");
		assertTrue(fieldRights(model).contains("隐藏"));
		// As a login without rights, both actions refuse. Their refusal strings differ (nopurview
		// and unperview) and must be matched exactly.
		login("ZHANGSAN");
		assertEquals("nopurview", write("/processDeployment!copyProcess.action", "actProcId", model.getActDefId(), "proDefId",
				String.valueOf(model.getId()), "processKey", "cpr"));
		assertEquals("unperview", write("/processDeployment!changeStatus.action", "id", String.valueOf(model.getId()), "status", "0"));
		login("ADMIN");
		assertTrue(write("/processDeployment!copyProcess.action", "actProcId", model.getActDefId(), "proDefId",
				String.valueOf(model.getId()), "processKey", "cpr").contains("流程节点【usertask1】模型复制成功"));
		// The copy is listed first and is marked as a history version rather than the latest.
		ProcessDefDeploy copy = page("/processDeployment!showVersionList.action", "processKey", "cpr").getList().get(0);
		assertEquals("历史版本", copy.getVersionType());
		assertEquals(model.getTitle() + "[复制]", copy.getTitle());
		assertTrue("the copy's step form keeps the field rights", fieldRights(copy).contains("隐藏"));

		String id = String.valueOf(model.getId());
		// Removal is refused with isrun while the model is enabled. Setting status 0 first lets
		// the removal go through.
		assertEquals("isrun", write("/processDeployment!removeProcess.action", "id", id));
		assertEquals("success", write("/processDeployment!changeStatus.action", "id", id, "status", "0"));
		assertEquals("success", write("/processDeployment!removeProcess.action", "id", id));
		// After the removal only the copy is left under the key.
		assertEquals(1, page("/processDeployment!showVersionList.action", "processKey", "cpr").getList().size());
		// The Activiti deployment of the removed model is gone from the repository as well.
		assertEquals(0, ((org.activiti.engine.RepositoryService) applicationContext.getBean("repositoryService"))
				.createDeploymentQuery().deploymentId(model.getDeployId()).count());
	}
}
