/*
 * Serves the XWork actions for ProcessBatchChildOrderby items, the sort settings of the batch
 * child table, kept under a batchId. showJson and getFieldTreeJson write JSON built by
 * ProcessBatchChildOrderbyService. add loads the field codes already chosen, quickAdd and del
 * change the set, and four move methods reorder one item. edit and save load and persist a single
 * model. Request parameters arrive through the setters; String methods name a view result, while
 * void methods and the null-returning move methods reply directly through ResponseUtil.
 */
package com.galnovan.process.batch.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.model.ProcessBatchChildOrderby;
import com.galnovan.process.batch.service.ProcessBatchBaseService;
import com.galnovan.process.batch.service.ProcessBatchChildOrderbyService;
import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 摘要: 批量数据修改子表排序设置控制类
*/
public class ProcessBatchChildOrderbyAction extends ActionSupport{
	private static final Logger logger=LoggerFactory.getLogger(ProcessBatchChildOrderbyAction.class);
	/**
	 * Both services are fetched by bean name when the action is created; the setters allow
	 * replacing them.
	 */
	private ProcessBatchChildOrderbyService processBatchChildOrderbyService = (ProcessBatchChildOrderbyService) SpringBeanUtil.getBean("processBatchChildOrderbyService");
	private ProcessBatchBaseService batchBaseService = (ProcessBatchBaseService) SpringBeanUtil.getBean("processBatchBaseService");
	/**
	 * Read as the owner key by showJson, add, getFieldTreeJson and quickAdd, and as the single
	 * item's key by the move methods and edit.
	 */
	private Long id;//流程自定义对象id
	
	private String formid;//表单id
	
	private List<String> fieldslist;
	
	private String fieldNames;//字段编码
	
	private String ids;//多个字段编码使用“，”隔开
	
	private Long batchId;//自定义对象和显示元素关联id

	private ProcessBatchChildOrderby model;
	
	/**
	 * 功能说明:主界面请求
	 */
	public String index(){
		return Action.SUCCESS;
	}
	
	
	/** 
	* 功能说明:左边树效果
	*/
	public void showJson(){
		if(id!=null){
			// The first and last characters of the service result are stripped, so [x,y] is
			// written as x,y; the result must be non-null and at least two characters long.
			// Nothing is written without an id.
			String json=processBatchChildOrderbyService.getIndexJson(id);
			
			ResponseUtil.write(json.substring(1, json.length()-1));
		}
	}
	
	/** 
	* 功能说明:选择要增加的字段
	*/
	public String add(){
		if(id!=null){
			// Exposes the already chosen field codes through getFieldslist; the list stays null
			// when id is missing.
			fieldslist= processBatchChildOrderbyService.getfieldsChoosenList(id);
		}
		return Action.SUCCESS;
	}
	
	
	/** 
	* 功能说明:获取表单字段树Json
	*/
	public void getFieldTreeJson(){
		if(id!=null){
			// The JSON is written exactly as the service returns it, and nothing is written when
			// id is missing.
			String json=processBatchChildOrderbyService.getFieldJson(id);
			ResponseUtil.write(json);
		}
	}
	
	

	
	
	/** 
	* 功能说明:字段表添加
	*/
	public void quickAdd(){
		if(id!=null && fieldNames!=null){
			// Both id and fieldNames are required; if either is missing nothing is written at all.
			processBatchChildOrderbyService.addDisplayItem(id, fieldNames);
			ResponseUtil.write("success");
		}
	}
	
	
	/**
	 * 功能说明:删除方法
	 */
	public void del(){
		if(ids!=null){
			// ids goes to the service as one unsplit string, and success is written even when it
			// is absent.
			processBatchChildOrderbyService.del(ids);
		}
		ResponseUtil.write("success");
	}
	
	/** 
	* 功能说明:上移
	*/
	public void moveUp(){
		if(batchId!=null && id!=null){
			// Each move method passes its direction keyword, the batchId scope and the item id to
			// one service call, and replies ok or error with writeTextUTF8.
			processBatchChildOrderbyService.move("up", batchId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
	}
	
	/** 
	* 功能说明:下移
	*/
	public String moveDown(){
		if(batchId!=null && id!=null){
			// Returning null makes the framework render no result, because the reply is already
			// written.
			processBatchChildOrderbyService.move("down", batchId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	
	/** 
	* 功能说明:置顶
	*/
	public String moveTop(){
		if(batchId!=null && id!=null){
			processBatchChildOrderbyService.move("top", batchId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	
	/** 
	* 功能说明:置底
	*/
	public String moveBottom(){
		if(batchId!=null && id!=null){
			processBatchChildOrderbyService.move("bottom", batchId, id);
			ResponseUtil.writeTextUTF8("ok");
		}else{
			ResponseUtil.writeTextUTF8("error");
		}
		return null;
	}
	/**
	 * 功能说明:添加或编辑
	 */
	public String edit(){
		if(batchId!=null && id!=null){
			// Without both batchId and id, model stays null and the form opens with no item
			// loaded.
			model = processBatchChildOrderbyService.getProcessBatchChildOrderbyDAO().getModel(id);
		}
		return Action.SUCCESS;
	}
	
	/**
	 * 功能说明:保存
	 */
	public void save(){
		if(model!=null){
			// An existing id selects update, and a null id selects insert; error is written only
			// when no model was bound.
			if(model.getId()!=null){
				processBatchChildOrderbyService.getProcessBatchChildOrderbyDAO().update(model);
			}else{
				processBatchChildOrderbyService.getProcessBatchChildOrderbyDAO().save(model);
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
	public ProcessBatchChildOrderbyService getProcessBatchChildOrderbyService() {
		return processBatchChildOrderbyService;
	}
	public void setProcessBatchChildOrderbyService(
			ProcessBatchChildOrderbyService processBatchChildOrderbyService) {
		this.processBatchChildOrderbyService = processBatchChildOrderbyService;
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
	public ProcessBatchChildOrderby getModel() {
		return model;
	}
	public void setModel(ProcessBatchChildOrderby model) {
		this.model = model;
	}


	

	
	
}
