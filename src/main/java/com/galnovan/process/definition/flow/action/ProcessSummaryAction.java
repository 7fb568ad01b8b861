/*
 * Struts action that manages the summary fields shown for a process step: listing them as grid or
 * tree JSON, adding fields by name, editing one, deleting several and reordering. Most calls
 * require prcDefId, actDefId and actStepDefId to be bound first. The service then receives the
 * first two with null as its third argument, while the move methods pass all three plus id.
 * Methods declared void or returning null write their answer straight to the response through
 * ResponseUtil, so no view is rendered; index, add and showItem return SUCCESS to render a page.
 */
package com.galnovan.process.definition.flow.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.definition.step.action.ProcessStepSummaryAction;
import com.galnovan.process.definition.step.model.ProcessStepSummary;
import com.galnovan.process.definition.step.service.ProcessStepSummaryService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessSummaryAction extends ActionSupport {
	private static final Logger logger = LoggerFactory
	.getLogger(ProcessStepSummaryAction.class);
	private ProcessStepSummaryService processStepSummaryService;
	private String actDefId;
	private Long prcDefId;
	private List<String>fieldsChoosen;
	
	private ProcessStepSummary model;
	private Long id;
	private String fieldNames;
	private String ids;
	private String stepToolbar;
	private String actStepDefId;
	private Long pageindex;
	private List<ProcessStepSummary> list;
	
	public String index(){
		return SUCCESS;
	}
	public void showjson(){
		if(this.prcDefId!=null&&this.getActDefId()!=null&&this.getActStepDefId()!=null){
			String json = this.processStepSummaryService.showGridJosn(prcDefId, actDefId, null);
			// The service's JSON is written only when longer than two characters, so an empty
			// array "[]" leaves the response body empty.
			if(json.length()>2){//[]
				ResponseUtil.write(json);
			}
		}
	}
	public void showFieldJson(){
		if(this.prcDefId!=null&&this.getActDefId()!=null&&this.getActStepDefId()!=null){
			String json = this.processStepSummaryService.getTreeJosn(prcDefId, actDefId, null);
			ResponseUtil.write(json);
		}
	}
	public String add(){
		if(this.prcDefId!=null&&this.getActDefId()!=null&&this.getActStepDefId()!=null){
			// The names of fields already chosen are exposed through getFieldsChoosen for the add
			// page.
			this.fieldsChoosen = this.processStepSummaryService.getFieldsChoosenList(prcDefId, actDefId, null);
		}
		return SUCCESS;
	}
	public String showItem(){
		// Without an id, model is left as bound and the page renders with it.
		if(id!=null){
			model = processStepSummaryService.getProcessStepSummaryDAO().getModel(id);
		}
		return SUCCESS;
	}
	public void update(){
		// A model bound from the request is written through the DAO and "success" returned; with
		// no model nothing is written to the response at all.
		if(model!=null){
			processStepSummaryService.getProcessStepSummaryDAO().update(model);
			ResponseUtil.write("success");
		}
	}
	public void save(){
		if(fieldNames!=null&&prcDefId!=null&&actDefId!=null&&actStepDefId!=null){
			// fieldNames goes to addField as one string, and its boolean result becomes "success"
			// or "error"; a missing parameter gives an empty response.
			ResponseUtil.write(processStepSummaryService.addField(fieldNames, prcDefId, actDefId, null) ? "success" : "error");
		}
	}
	public void delete(){
		// ids is comma-separated, e.g. "3,7" becomes the array {"3","7"} handed to the service; a
		// null or empty string writes nothing.
		if(ids!=null && !ids.equals("")){
			processStepSummaryService.delete(ids.split(","));
			ResponseUtil.write("success");
		}
	}
	
	public void doMerge(){
	}
	public String moveUp(){
		// Asks the service to move the entry id in direction "up" within this step. Any missing
		// parameter answers "error" without calling the service.
		if(this.prcDefId!=null&&this.getActDefId()!=null&&this.getActStepDefId()!=null&&id!=null){
			this.processStepSummaryService.move("up", prcDefId, actDefId, actStepDefId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	public String moveDown(){
		// Same checks as moveUp, with direction "down".
		if(this.prcDefId!=null&&this.getActDefId()!=null&&this.getActStepDefId()!=null&&id!=null){
			this.processStepSummaryService.move("down", prcDefId, actDefId, actStepDefId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	public String moveTop(){
		// Same checks as moveUp, with direction "top".
		if(this.prcDefId!=null&&this.getActDefId()!=null&&this.getActStepDefId()!=null&&id!=null){
			this.processStepSummaryService.move("top", prcDefId, actDefId, actStepDefId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	public String moveBottom(){
		// Same checks as moveUp, with direction "bottom"; returning null keeps Struts from looking
		// up a result.
		if(this.prcDefId!=null&&this.getActDefId()!=null&&this.getActStepDefId()!=null&&id!=null){
			this.processStepSummaryService.move("bottom", prcDefId, actDefId, actStepDefId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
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

}
