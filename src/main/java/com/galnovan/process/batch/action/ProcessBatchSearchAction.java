/*
 * Backs the configuration screens for a batch's search fields. Struts fills the fields from the
 * request through setters. Then one action method asks the search service or its DAO to list, add
 * by field names, delete, move, load or store items, and either names a view or writes a short
 * text reply. The service is fetched from the Spring context by bean name when the action is
 * built. edit also turns the stored component key into a readable title for the form.
 */
package com.galnovan.process.batch.action;

import com.galnovan.core.engine.plugs.component.ConfigComponentModel;
import com.galnovan.core.engine.plugs.component.IFormUIFactory;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.model.ProcessBatchSearch;
import com.galnovan.process.batch.service.ProcessBatchBaseService;
import com.galnovan.process.batch.service.ProcessBatchSearchService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessBatchSearchAction extends ActionSupport{
	
	private static final Logger logger = LoggerFactory.getLogger(ProcessBatchSearchAction.class);
	/**
	 * All action methods other than index go through this bean. Its setter can swap it for another
	 * instance.
	 */
	private ProcessBatchSearchService sysBatchSearchService = (ProcessBatchSearchService)SpringBeanUtil.getBean("processBatchSearchService");
	private ProcessBatchBaseService batchBaseService = (ProcessBatchBaseService)SpringBeanUtil.getBean("processBatchBaseService");
	
	private Long id;
	private String formid;
	private List<String> fieldslist;
	private String fieldNames;
	private String ids;
	
	private Long batchId;
	private ProcessBatchSearch model;
	
	/**
	 * Title of the UI component named by the loaded item's display type, filled only by edit. It
	 * stays null when the item, or a component for its key, is not found.
	 */
	private String displayTypeName;
	
	public String index(){
	    return "success";
	}
	
    public void showJson(){
		if(id!=null){
			// Sends the service's JSON without its first and last character, e.g. "[{...}]"
			// becomes "{...}". The string needs at least two characters for substring to succeed.
			String json = sysBatchSearchService.getIndexJson(id);
			ResponseUtil.write(json.substring(1,json.length()-1));
		}
	}
    
    public String add(){
    	if(id!=null){
    		fieldslist =sysBatchSearchService.getfieldsChoosenList(id);
    	}
    	return "success";
    }
    public void getFieldTreeJson(){
		if(id!=null){
			String json=sysBatchSearchService.getFieldJson(id);
			ResponseUtil.write(json);
		}
	}
    
    public void quickAdd(){
    	// Replies "success" only after the add call. A missing id or fieldNames leaves the
    	// response empty.
    	if(id!=null&&fieldNames!=null){
    		sysBatchSearchService.addDisplayItem(id,fieldNames);
    		ResponseUtil.write("success");
    	}
    }
    
    public void del(){
    	// The "success" reply is sent even when no ids were posted.
    	if(ids!=null){
    		sysBatchSearchService.del(ids);
    	}
    	ResponseUtil.write("success");
    }
    
    /**
     * Replies "ok" once the service has moved the item up, or "error" when batchId or id is
     * missing. It is void, whereas its sibling move methods return null, which likewise renders no
     * Struts result.
     */
    public void moveUp() {
		if (batchId != null && id != null) {
			sysBatchSearchService.move("up", batchId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
	}

	public String moveDown() {
		if (batchId != null && id != null) {
			sysBatchSearchService.move("down", batchId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	
	public String moveTop() {
		if (batchId != null && id != null) {
			sysBatchSearchService.move("top", batchId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}

	public String moveBottom() {
		if (batchId != null && id != null) {
			sysBatchSearchService.move("bottom", batchId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	
	public String edit(){
		// Both keys must be present, or model and displayTypeName stay null for the view.
		if(batchId!=null&&id!=null){
			model = sysBatchSearchService.getSysBatchSearchDAO().getModel(id);
			if(model!=null){
				// The stored key is resolved through IFormUIFactory. An unknown key yields no
				// component and leaves the title unset.
				String compKey = model.getDisplayType();
				ConfigComponentModel ccm = IFormUIFactory.getUIComponentModel(compKey);
				if(ccm!=null){
					displayTypeName = ccm.getTitle();
				}
			}
		}
		return "success";
	}
	
	public void save(){
		if(model!=null){
			// An id on the bound model means the row exists and is updated. Without one, the model
			// is saved as new.
			if(model.getId()!=null){
				sysBatchSearchService.getSysBatchSearchDAO().update(model);
			}else{
				sysBatchSearchService.getSysBatchSearchDAO().save(model);
			}
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	
	public ProcessBatchSearchService getSysBatchSearchService() {
		return sysBatchSearchService;
	}
	
	public void setSysBatchSearchService(
			ProcessBatchSearchService sysBatchSearchService) {
		this.sysBatchSearchService = sysBatchSearchService;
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
	
	public List<String> getFieldslist() {
		return fieldslist;
	}
	
	public void setFieldslist(List<String> fieldslist) {
		this.fieldslist = fieldslist;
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
	public ProcessBatchSearch getModel() {
		return model;
	}
	public void setModel(ProcessBatchSearch model) {
		this.model = model;
	}
	

	public String getDisplayTypeName() {
		return displayTypeName;
	}

	public void setDisplayTypeName(String displayTypeName) {
		this.displayTypeName = displayTypeName;
	}
	
}
