/*
 * Serves the XWork actions for the child-table side of batch data modification, in two groups. The
 * first maintains ProcessBatchChildBase records, the child tables chosen for batch maintenance, by
 * listing, preparing, saving, loading and deleting them. The second manages
 * ProcessBatchChildDisplay items under a batchId: tree and field JSON, adding chosen fields,
 * deleting, reordering and editing. Request parameters arrive through the setters, and String
 * methods name a view result. Void methods, and the move methods that return null, write their
 * reply straight to the response through ResponseUtil. Data access goes through
 * ProcessBatchChildService or its DAO, apart from one metadata title read with DBUtil.
 */
package com.galnovan.process.batch.action;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.model.ProcessBatchChildBase;
import com.galnovan.process.batch.model.ProcessBatchChildDisplay;
import com.galnovan.process.batch.service.ProcessBatchBaseService;
import com.galnovan.process.batch.service.ProcessBatchChildService;
import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 摘要: 批量数据修改子表设置控制类
*/
public class ProcessBatchChildAction extends ActionSupport{
	private static final Logger logger=LoggerFactory.getLogger(ProcessBatchChildAction.class);
	/**
	 * Both services are fetched by bean name when the action is created; the setters allow
	 * replacing them.
	 */
	private ProcessBatchChildService processBatchChildService = (ProcessBatchChildService) SpringBeanUtil.getBean("processBatchChildService");
	private ProcessBatchBaseService batchBaseService = (ProcessBatchBaseService) SpringBeanUtil.getBean("processBatchBaseService");
	/**
	 * Its meaning depends on the method: the parent key for showList, the child-base record in
	 * displayChildFindBase and displayChildDelBase, and the display item in move and edit.
	 */
	private Long id;//流程自定义对象id
	
	private String formid;//表单id
	
	private List<String> fieldslist;
	
	private String fieldNames;//字段编码
	
	/**
	 * Handed to the service as one string; this class does not split it.
	 */
	private String ids;//多个字段编码使用“，”隔开
	
	private Long batchId;//自定义对象和显示元素关联id

	private ProcessBatchChildDisplay model;//显示对象
	
	private List<ProcessBatchChildBase> batchChildBase;//需要进行批量维护的子表
	
	private String isChild;	//是否为子表维护	
	
	private ProcessBatchChildBase processBatchChildBase;//需要子表批量维护进行设置的对象

	private String metadataName;//主表名称
	
	/** 
	* 功能说明:需要进行批量维护的子表显示
	*/
	public String showList(){
		// With no id the list stays null and the view still renders.
		if(id!=null){
			batchChildBase = processBatchChildService.getProcessBatchChildDAO().getChildDataList(id);
		}
		return Action.SUCCESS;
	}
	
	/** 
	* 功能说明:子表维护增加方法
	*/
	public String displayChildAddBase(){
		// Starts an empty child-base record tied to batchId so the add form can post it back on
		// save; batchId may itself be null here.
		processBatchChildBase = new ProcessBatchChildBase();
		processBatchChildBase.setBatchId(batchId);
		return Action.SUCCESS;
	}
	
	/** 
	* 功能说明:子表维护保存方法
	*/
	public void displayChildAddBaseSave(){
		if(processBatchChildBase!=null){
			// A non-null id means the record already exists and is updated, otherwise it is
			// inserted; the client reads success either way, and error only when nothing was bound
			// from the request.
			if(processBatchChildBase.getId()!=null){
				this.processBatchChildService.getProcessBatchChildDAO().updateChildBase(processBatchChildBase);
			}else{
				this.processBatchChildService.getProcessBatchChildDAO().saveChildBase(processBatchChildBase);
			}
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	
	/** 
	* 功能说明:子表维护编辑方法
	*/
	@SuppressWarnings("deprecation")
	public String displayChildFindBase(){
		if(id!=null){
			// Loads the record by id and then resolves its entity name to the metadata title shown
			// on the form; the result is used directly, so the id must match an existing record.
			processBatchChildBase = processBatchChildService.getProcessBatchChildDAO().getChildBaseData(id);
			// 单引号转义，防止SQL注入
			if(!"".equals(processBatchChildBase.getEntityName()) && processBatchChildBase.getEntityName()!=null){
				metadataName=DBUtil.getString("select * from Sys_Engine_Metadata where entityname='"+String.valueOf(processBatchChildBase.getEntityName()).replace("'", "''")+"'","ENTITYTITLE");;
			}
		}
		return Action.SUCCESS;
	}
	
	/** 
	* 功能说明:子表维护删除方法
	*/
	public void displayChildDelBase(){
		String msg="";
		if(id!=null){
			// Replies success after the DAO delete, or error when no id was sent.
			this.processBatchChildService.getProcessBatchChildDAO().delChildBase(id);
			msg="success";
		}else{
			msg="error";
		}
		ResponseUtil.write(msg);
	}
	/** 
	* 功能说明:子表维护tab页
	*/
	public String displayChildTab(){
		return Action.SUCCESS;
	}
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
			// The first and last characters of the service result are removed before writing, so a
			// returned [x,y] goes out as x,y; the result must therefore be non-null and at least
			// two characters long. Nothing is written when id is missing.
			String json=processBatchChildService.getIndexJson(id);
			
			ResponseUtil.write(json.substring(1, json.length()-1));
		}
	}
	
	/** 
	* 功能说明:选择要增加的字段
	*/
	public String add(){
		if(id!=null){
			// Loads the field codes already chosen for this id and exposes them through
			// getFieldslist.
			fieldslist= processBatchChildService.getfieldsChoosenList(id);
		}
		return Action.SUCCESS;
	}
	
	
	/** 
	* 功能说明:获取表单字段树Json
	*/
	public void getFieldTreeJson(){
		if(id!=null){
			// The field tree JSON is written as the service builds it; nothing is written when id
			// is missing.
			String json=processBatchChildService.getFieldJson(id);
			ResponseUtil.write(json);
		}
	}
	
	/**
	 * 功能说明:选择要增加的子表字段
	 */
	public String addChild(){
		if(id!=null){
			// Uses the same service call as add.
			fieldslist= processBatchChildService.getfieldsChoosenList(id);
		}
		return Action.SUCCESS;
	}
	
	
	
	/** 
	* 功能说明:字段表添加
	*/
	public void quickAdd(){
		// Both values are required; when either is missing nothing is written.
		if(id!=null && fieldNames!=null){
			processBatchChildService.addDisplayItem(id, fieldNames);
			ResponseUtil.write("success");
		}
	}

	/**
	 * 功能说明: 子表字段表添加
	 */
	public void quickChildAdd(){
		if(id!=null && fieldNames!=null){
			// Calls addDisplayItem with the same arguments as quickAdd.
			processBatchChildService.addDisplayItem(id, fieldNames);
			ResponseUtil.write("success");
		}
	}
	
	/**
	 * 功能说明:删除方法
	 */
	public void del(){
		// success is written even when no ids were sent.
		if(ids!=null){
			processBatchChildService.del(ids);
		}
		ResponseUtil.write("success");
	}
	
	/** 
	* 功能说明:上移
	*/
	public void moveUp(){
		if(batchId!=null && id!=null){
			// The direction keyword, the batchId that scopes the group and the id of the moved
			// item go into one service move call; the other three move methods differ only in the
			// keyword. Replies are ok or error via writeTextUTF8.
			processBatchChildService.move("up", batchId, id);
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
			// Returning null tells the framework to render no result, because the reply has
			// already been written.
			processBatchChildService.move("down", batchId, id);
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
			processBatchChildService.move("top", batchId, id);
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
			processBatchChildService.move("bottom", batchId, id);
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
		// Both batchId and id are needed to load an item; otherwise model stays null and the form
		// opens empty.
		if(batchId!=null && id!=null){
			model = processBatchChildService.getProcessBatchChildDAO().getModel(id);
		}
		return Action.SUCCESS;
	}
	
	/**
	 * 功能说明:保存
	 */
	public void save(){
		if(model!=null){
			// Whether the bound model already has an id chooses between update and insert.
			if(model.getId()!=null){
				processBatchChildService.getProcessBatchChildDAO().update(model);
			}else{
				processBatchChildService.getProcessBatchChildDAO().save(model);
			}
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	
	
	
	
	public List<String> getFieldslist() {
		return fieldslist;
	}

	public ProcessBatchChildService getprocessBatchChildService() {
		return processBatchChildService;
	}

	public void setprocessBatchChildService(
			ProcessBatchChildService processBatchChildService) {
		this.processBatchChildService = processBatchChildService;
	}

	public void setFieldslist(List<String> fieldslist) {
		this.fieldslist = fieldslist;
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

	public ProcessBatchChildDisplay getModel() {
		return model;
	}

	public void setModel(ProcessBatchChildDisplay model) {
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
