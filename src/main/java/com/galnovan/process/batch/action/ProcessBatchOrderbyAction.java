/*
 * Backs the screens that configure a batch's sort items, using the same request cycle: Struts
 * fills the fields through setters, one action method reads them, and the result either names a
 * view or is written directly to the response as text. The sort-item service is fetched from the
 * Spring context by bean name at construction. It handles listing, field trees, adding items from
 * field names, deleting, and moving one item within its batch. edit and save reach past the
 * service to its DAO for single-row reads and writes.
 */
package com.galnovan.process.batch.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.model.ProcessBatchOrderby;
import com.galnovan.process.batch.service.ProcessBatchBaseService;
import com.galnovan.process.batch.service.ProcessBatchOrderbyService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessBatchOrderbyAction extends ActionSupport{
	
	private static final Logger logger = LoggerFactory.getLogger(ProcessBatchOrderbyAction.class);
	/**
	 * Every action method except index calls through this bean. Setting it via the setter replaces
	 * the result of the lookup.
	 */
	private ProcessBatchOrderbyService sysBatchOrderbyService = (ProcessBatchOrderbyService)SpringBeanUtil.getBean("processBatchOrderbyService");
	private ProcessBatchBaseService batchBaseService = (ProcessBatchBaseService)SpringBeanUtil.getBean("processBatchBaseService");
	
	private Long id;
	private String formid;
	private List<String> fieldslist;
	private String fieldNames;
	private String ids;
	
	private Long batchId;
	/**
	 * Either bound from request parameters for save or loaded by edit for the form view.
	 */
	private ProcessBatchOrderby model;
	
	public String index(){
	    return "success";
	}
	
    /**
     * The first and last characters of the service's JSON are cut off, so "[{...}]" is sent as
     * "{...}". A string shorter than two characters would make substring throw.
     */
    public void showJson(){
		if(id!=null){
			String json = sysBatchOrderbyService.getIndexJson(id);
			ResponseUtil.write(json.substring(1,json.length()-1));
		}
	}
    
    public String add(){
    	if(id!=null){
    		// Leaves the already chosen field names in fieldslist for the view; a missing id
    		// leaves the list null.
    		fieldslist =sysBatchOrderbyService.getfieldsChoosenList(id);
    	}
    	return "success";
    }
    public void getFieldTreeJson(){
		if(id!=null){
			String json=sysBatchOrderbyService.getFieldJson(id);
			ResponseUtil.write(json);
		}
	}
    
    public void quickAdd(){
    	// Writes "success" only when both id and fieldNames arrived. Otherwise the reply body
    	// stays empty.
    	if(id!=null&&fieldNames!=null){
    		sysBatchOrderbyService.addDisplayItem(id,fieldNames);
    		ResponseUtil.write("success");
    	}
    }
    
    public void del(){
    	
    	// The reply is "success" whether or not ids was given.
    	if(ids!=null){
    		sysBatchOrderbyService.del(ids);
    	}
    	
    	ResponseUtil.write("success");
    	
    }
    
    /**
     * Asks the service to move item id one step up within batchId and replies "ok". If either key
     * is missing, it replies "error".
     */
    public void moveUp() {
		if (batchId != null && id != null) {
			sysBatchOrderbyService.move("up", batchId, id);
			
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
	}

	/**
	 * Returning null tells Struts to render no result, because the reply has already been written.
	 */
	public String moveDown() {
		if (batchId != null && id != null) {
			sysBatchOrderbyService.move("down", batchId, id);
			
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	
	public String moveTop() {
		if (batchId != null && id != null) {
			sysBatchOrderbyService.move("top", batchId, id);
			
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}

	public String moveBottom() {
		if (batchId != null && id != null) {
			sysBatchOrderbyService.move("bottom", batchId, id);
			
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	
	public String edit(){
		// Without both keys, model stays null and the view shows an empty form.
		if(batchId!=null&&id!=null){
			model = sysBatchOrderbyService.getSysBatchOrderbyDAO().getModel(id);
		}
		return "success";
	}
	
	public void save(){
		if(model!=null){
			// Chooses update for a model carrying an id and save for one without. A null model
			// gets "error" instead.
			if(model.getId()!=null){
				sysBatchOrderbyService.getSysBatchOrderbyDAO().update(model);
			}else{
				sysBatchOrderbyService.getSysBatchOrderbyDAO().save(model);
			}
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	
	public List<String> getFieldslist() {
		return fieldslist;
	}
	
	public void setFieldslist(List<String> fieldslist) {
		this.fieldslist = fieldslist;
	}
	
	public ProcessBatchOrderbyService getSysBatchOrderbyService() {
		return sysBatchOrderbyService;
	}
	
	public void setSysBatchOrderbyService(
			ProcessBatchOrderbyService sysBatchOrderbyService) {
		this.sysBatchOrderbyService = sysBatchOrderbyService;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public ProcessBatchBaseService getBatchBaseService() {
		return batchBaseService;
	}
	public void setBatchBaseService(ProcessBatchBaseService batchBaseService) {
		this.batchBaseService = batchBaseService;
	}
	public String getFormid() {
		return formid;
	}
	public void setFormid(String formid) {
		this.formid = formid;
	}
	public String getFieldNames() {
		return fieldNames;
	}
	public void setFieldNames(String fieldNames) {
		this.fieldNames = fieldNames;
	}
	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public Long getBatchId() {
		return batchId;
	}
	public void setBatchId(Long batchId) {
		this.batchId = batchId;
	}
	public ProcessBatchOrderby getModel() {
		return model;
	}
	public void setModel(ProcessBatchOrderby model) {
		this.model = model;
	}
	
}
