/*
 * Backs the page that lists and edits summary entries for one process step, each request naming
 * the step by a process definition id, an activity definition id and a step definition id. Page
 * methods (index, add, showItem) fill fields and return "success" for the view to read through
 * getters; the other handlers write their reply text straight to the response through
 * ResponseUtil. All work passes through the two injected services, which must be set before any
 * handler runs. Most handlers do nothing when any of the three step ids is missing.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepSummary;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.galnovan.process.definition.step.service.ProcessStepSummaryService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepSummaryAction extends ActionSupport {
	private static final Logger logger= LoggerFactory.getLogger(ProcessStepSummaryAction.class);
	private ProcessStepSummaryService processStepSummaryService;
	private ProcessStepService processStepService;
	/**
	 * actDefId, prcDefId and actStepDefId are bound from the request and together select the step
	 * every handler works on.
	 */
	private String actDefId;
	private Long prcDefId;
	private List<String> fieldsChoosen;
	private ProcessStepSummary model;
	private Long id;
	private String fieldNames;
	/**
	 * Comma-separated summary ids, read only by delete.
	 */
	private String ids;
	private String stepToolbar;
	private String actStepDefId;
	private Long pageindex;
	private List<ProcessStepSummary> list;
	private String title;
	/**
	 * Builds the step toolbar for the tab given by pageindex, loads the step's summary list and
	 * takes the page title from the deployment found by actDefId; if no deployment is found the
	 * title stays null. With any id missing, the view still gets "success" but with null fields.
	 */
	public String index(){
		if(prcDefId!=null&&actDefId!=null&&actStepDefId!=null){
			stepToolbar=processStepService.getToolBarList(pageindex, prcDefId, actDefId, actStepDefId);
			list=processStepSummaryService.getProcessStepSummaryDAO().getList(prcDefId, actDefId, actStepDefId);
			ProcessDefDeploy deploy = processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
			if(deploy!=null){
				this.title = deploy.getTitle();
			}
		}
		return "success";
	}
	public void showjson(){
		if(prcDefId!=null&&actDefId!=null&&actStepDefId!=null){
			String json=processStepSummaryService.showGridJosn(prcDefId, actDefId, actStepDefId);
			// Only a result longer than two characters is written; a shorter one leaves the
			// response body empty.
			if(json.length()>2){
				com.galnovan.core.util.ResponseUtil.write(json);
			}
		}
	}
	/**
	 * Writes the tree JSON as the service returns it, with no length check.
	 */
	public void showFieldJson(){
		if(prcDefId!=null&&actDefId!=null&&actStepDefId!=null){
			String json=processStepSummaryService.getTreeJosn(prcDefId, actDefId, actStepDefId);
			com.galnovan.core.util.ResponseUtil.write(json);
		}
	}
	/**
	 * Loads the fields already chosen for this step for the add form; without the three ids
	 * fieldsChoosen stays null.
	 */
	public String add(){
		if(prcDefId!=null&&actDefId!=null&&actStepDefId!=null){
			fieldsChoosen=processStepSummaryService.getFieldsChoosenList(prcDefId, actDefId, actStepDefId);
		}
		return "success";
	}
	/**
	 * Loads one summary entry by id for the item view; with no id, model keeps whatever was bound
	 * from the request.
	 */
	public String showItem(){
		if(id!=null){
			model=processStepSummaryService.getProcessStepSummaryDAO().getModel(id);
		}
		return "success";
	}
	/**
	 * The model is bound from the request; when it is absent nothing is saved and nothing is
	 * written back.
	 */
	public void update(){
		if(model!=null){
			processStepSummaryService.getProcessStepSummaryDAO().update(model);
			com.galnovan.core.util.ResponseUtil.write("success");
		}
	}
	public void save(){
		if(fieldNames!=null&&prcDefId!=null&&actDefId!=null&&actStepDefId!=null){
			// The service's boolean becomes the reply: true writes "success", false writes
			// "error"; with any input missing there is no reply at all.
			com.galnovan.core.util.ResponseUtil.write(processStepSummaryService.addField(fieldNames,prcDefId, actDefId, actStepDefId) ? "success" : "error");
		}
	}
	public void delete(){
		// Splitting turns "3,7" into ["3","7"]; a null or empty ids skips the delete and writes
		// nothing.
		if(ids!=null&&!ids.equals("")){
			processStepSummaryService.delete(ids.split(","));
			com.galnovan.core.util.ResponseUtil.write("success");
		}
	}
	public void doMerge(){
	}
	/**
	 * The four move handlers differ only in the direction word passed to the service ("up",
	 * "down", "top", "bottom"); each replies "ok" after the call or "error" when an id is missing,
	 * and returns null so Struts runs no result after the direct reply.
	 */
	public String moveUp() {
		if (prcDefId != null && actDefId != null
				&& actStepDefId != null && id != null) {
			processStepSummaryService
					.move("up",prcDefId, actDefId, actStepDefId, id);
			com.galnovan.core.util.ResponseUtil.writeTextUTF8("ok");
		} else {
			com.galnovan.core.util.ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}

	public String moveDown() {
		if (prcDefId != null && actDefId != null
				&& actStepDefId != null && id != null) {
			processStepSummaryService.move("down",prcDefId, actDefId, actStepDefId, id);
			com.galnovan.core.util.ResponseUtil.writeTextUTF8("ok");
		} else {
			com.galnovan.core.util.ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}

	public String moveTop() {
		if (prcDefId != null && actDefId != null
				&& actStepDefId != null && id != null) {
			processStepSummaryService.move("top",prcDefId, actDefId, actStepDefId,id);
			com.galnovan.core.util.ResponseUtil.writeTextUTF8("ok");
		} else {
			com.galnovan.core.util.ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}

	public String moveBottom() {
		if (prcDefId != null && actDefId != null
				&& actStepDefId != null && id != null) {
			processStepSummaryService.move("bottom",prcDefId, actDefId, actStepDefId, id);
			com.galnovan.core.util.ResponseUtil.writeTextUTF8("ok");
		} else {
			com.galnovan.core.util.ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	public Long getPrcDefId() {
		return prcDefId;
	}
	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}
	public String getActStepDefId() {
		return actStepDefId;
	}
	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}
	public ProcessStepService getProcessStepService() {
		return processStepService;
	}
	public void setProcessStepService(ProcessStepService processStepService) {
		this.processStepService = processStepService;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public ProcessStepSummaryService getProcessStepSummaryService() {
		return processStepSummaryService;
	}
	public void setProcessStepSummaryService(
			ProcessStepSummaryService processStepSummaryService) {
		this.processStepSummaryService = processStepSummaryService;
	}
	public String getStepToolbar() {
		return stepToolbar;
	}
	public void setPageindex(Long pageindex) {
		this.pageindex = pageindex;
	}
	public String getFieldNames() {
		return fieldNames;
	}
	public void setFieldNames(String fieldNames) {
		this.fieldNames = fieldNames;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public List<String> getFieldsChoosen() {
		return fieldsChoosen;
	}
	public void setModel(ProcessStepSummary model) {
		this.model = model;
	}
	public ProcessStepSummary getModel() {
		return model;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
