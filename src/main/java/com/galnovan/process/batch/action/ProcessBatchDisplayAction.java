/*
 * Serves the configuration screens for one batch's list of display items. For each request, Struts
 * fills the fields through their setters. Then one action method reads them, calls the display
 * service or its DAO, and either names a view result or writes a short text reply straight to the
 * response. Both services are looked up from the Spring context by bean name when the action is
 * built. Items are picked by the ids string for deletes, and by batchId together with id for
 * reordering and editing.
 */
package com.galnovan.process.batch.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.model.ProcessBatchChildBase;
import com.galnovan.process.batch.model.ProcessBatchDisplay;
import com.galnovan.process.batch.service.ProcessBatchBaseService;
import com.galnovan.process.batch.service.ProcessBatchDisplayService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessBatchDisplayAction extends ActionSupport{
	
	private static final Logger logger = LoggerFactory.getLogger(ProcessBatchDisplayAction.class);
	/**
	 * Every action method except index calls through this bean. The setter can replace the bean
	 * that was looked up at construction.
	 */
	private ProcessBatchDisplayService sysBatchDisplayService = (ProcessBatchDisplayService)SpringBeanUtil.getBean("processBatchDisplayService");
	private ProcessBatchBaseService batchBaseService = (ProcessBatchBaseService)SpringBeanUtil.getBean("processBatchBaseService");
	
	/**
	 * Request parameter whose role depends on the method. It is the key handed to the service's
	 * listing, field-tree and add calls. In the move methods and edit, it is the item key used
	 * alongside batchId.
	 */
	private Long id;
	private String formid;
	private List<String> fieldslist;
	private String fieldNames;
	/**
	 * Passed whole to the service's del, so how the string is split into separate keys is decided
	 * there.
	 */
	private String ids;
	
	private Long batchId;
	/**
	 * Bound from the request when save runs, or filled by edit so the view can show the stored
	 * row.
	 */
	private ProcessBatchDisplay model;
	
	private List<ProcessBatchChildBase> batchChildBase;
	private String isChild;
	private ProcessBatchChildBase processBatchChildBase;
	
	private String metadataName;
	
	public String index(){
	    return "success";
	}
	
    /**
     * Drops the first and last character of the service's JSON, so "[{...}]" is written as
     * "{...}". The string must be at least two characters long or substring throws. With no id,
     * nothing is written.
     */
    public void showJson(){
		if(id!=null){
			String json = sysBatchDisplayService.getIndexJson(id);
			ResponseUtil.write(json.substring(1,json.length()-1));
		}
	}
    
    public String add(){
    	if(id!=null){
    		// The chosen field names are left in fieldslist for the view rendered by the "success"
    		// result.
    		fieldslist =sysBatchDisplayService.getfieldsChoosenList(id);
    	}
    	return "success";
    }
    public void getFieldTreeJson(){
		if(id!=null){
			String json=sysBatchDisplayService.getFieldJson(id);
			ResponseUtil.write(json);
		}
	}
    
    /**
     * Loads the same chosen-field list as add, with the same behaviour when id is missing.
     */
    public String addChild(){
    	if(id!=null){
    		fieldslist =sysBatchDisplayService.getfieldsChoosenList(id);
    	}
    	return "success";
    }
    
    public void quickAdd(){
    	// Both values are required. If either is missing, nothing is written, so the caller gets
    	// an empty reply instead of "success".
    	if(id!=null&&fieldNames!=null){
    		sysBatchDisplayService.addDisplayItem(id,fieldNames);
    		ResponseUtil.write("success");
    	}
    }
    
    /**
     * Same service call as quickAdd, with the same empty reply when id or fieldNames is absent.
     */
    public void quickChildAdd(){
    	if(id!=null&&fieldNames!=null){
    		sysBatchDisplayService.addDisplayItem(id,fieldNames);
    		ResponseUtil.write("success");
    	}
    }
    
    public void del(){
    	
    	// "success" is written even when ids is null and nothing was deleted.
    	if(ids!=null){
    		sysBatchDisplayService.del(ids);
    	}
    	
    	ResponseUtil.write("success");
    	
    }
    
    /**
     * The direction word is passed straight to the service, and "ok" or "error" goes back as UTF-8
     * text. This method is void, while the other three move methods return null, which in Struts
     * also means no result page is rendered.
     */
    public void moveUp() {
		if (batchId != null && id != null) {
			sysBatchDisplayService.move("up", batchId, id);
			
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
	}

	public String moveDown() {
		if (batchId != null && id != null) {
			sysBatchDisplayService.move("down", batchId, id);
			
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	
	public String moveTop() {
		if (batchId != null && id != null) {
			sysBatchDisplayService.move("top", batchId, id);
			
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}

	public String moveBottom() {
		if (batchId != null && id != null) {
			sysBatchDisplayService.move("bottom", batchId, id);
			
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	
	public String edit(){
		// Both keys must be present. Otherwise model stays null and the "success" view renders
		// with no item.
		if(batchId!=null&&id!=null){
			model = sysBatchDisplayService.getSysBatchDisplayDAO().getModel(id);
		}
		return "success";
	}
	
	public void save(){
		if(model!=null){
			// A model carrying an id is treated as an existing row and updated. One with a null id
			// is stored as a new row.
			if(model.getId()!=null){
				sysBatchDisplayService.getSysBatchDisplayDAO().update(model);
			}else{
				sysBatchDisplayService.getSysBatchDisplayDAO().save(model);
			}
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	
	public ProcessBatchDisplayService getSysBatchDisplayService() {
		return sysBatchDisplayService;
	}
	
	public List<String> getFieldslist() {
		return fieldslist;
	}
	
	public void setFieldslist(List<String> fieldslist) {
		this.fieldslist = fieldslist;
	}
	
	public void setSysBatchDisplayService(
			ProcessBatchDisplayService sysBatchDisplayService) {
		this.sysBatchDisplayService = sysBatchDisplayService;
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
	public ProcessBatchDisplay getModel() {
		return model;
	}
	public void setModel(ProcessBatchDisplay model) {
		this.model = model;
	}
	public String getIsChild() {
		return isChild;
	}
	public void setIsChild(String isChild) {
		this.isChild = isChild;
	}
	public List<ProcessBatchChildBase> getBatchChildBase() {
		return batchChildBase;
	}
	public void setBatchChildBase(List<ProcessBatchChildBase> batchChildBase) {
		this.batchChildBase = batchChildBase;
	}
	public ProcessBatchChildBase getProcessBatchChildBase() {
		return processBatchChildBase;
	}
	public void setProcessBatchChildBase(
			ProcessBatchChildBase processBatchChildBase) {
		this.processBatchChildBase = processBatchChildBase;
	}
	public String getMetadataName() {
		return metadataName;
	}
	public void setMetadataName(String metadataName) {
		this.metadataName = metadataName;
	}
	
}
