/*
 * Serves the XWork actions that maintain batch data-modification settings: the group tree as JSON,
 * listing records by group, and creating, editing, saving and deleting a record. Request
 * parameters reach the protected fields through the setters, each action method reads them, and
 * the view reads results back through the getters. Methods returning a String give the framework a
 * result name to render. Void methods write a plain-text or JSON body straight to the response
 * through ResponseUtil. Records are read and written through ProcessBatchBaseService and its DAO,
 * while the display titles in edit and the child flag in Tablist come from direct DBUtil queries.
 */
package com.galnovan.process.batch.action;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.engine.dem.service.SysDemEngineService;
import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.model.ProcessBatchBase;
import com.galnovan.process.batch.service.ProcessBatchBaseService;
import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 摘要: 批量数据修改设置控制类
*/
public class ProcessBatchBaseAction extends ActionSupport{
	private static final Logger logger=LoggerFactory.getLogger(ProcessBatchBaseAction.class);
	/**
	 * Looked up by bean name when the action instance is created; the setter lets a caller
	 * substitute another service.
	 */
	private ProcessBatchBaseService batchBaseService = (ProcessBatchBaseService) SpringBeanUtil.getBean("processBatchBaseService");
	protected Long parentid;//关联父表id
	
	protected Long groupid;//分组id
	
	/**
	 * Filled only by showList and left null when no groupid was sent.
	 */
	protected List<ProcessBatchBase> ProcessBatchBaseList;//分组维护列表
	
	protected ProcessBatchBase model;//实体model
	
	protected String groupName;//分组名称
	
	protected Long id;//批量数据父子表id
	
	protected String formName;//表单名称
	
	private SysDemEngineService sysDemEngineService = (SysDemEngineService) SpringBeanUtil.getBean("sysDemEngineService");
	
	protected String IformName;//iform表单名称
	
	protected String metadataName;//父表名称
		
	protected String metadataChildName;//子表名称
	
	protected String ActdefName;//关联流程名称
	
	/**
	 * Holds the raw IS_CHILD column value read by Tablist; this class does not interpret it
	 * further.
	 */
	protected String isChild;//是否为子表维护
	/**
	 * 主界面请求
	 * */
	public String index(){
		return Action.SUCCESS;
	}
	
	/** 
	* 功能说明:批量修改树加载方法
	*/
	public void treejson(){
		String json="";
		// A missing parentid is treated as 0, so a request without one asks the service for the
		// tree at level 0; the service builds the whole JSON string and it is written unchanged as
		// the response body.
		if(parentid==null){
			parentid=new Long(0);
		}
		if(parentid==null){
			parentid=new Long(0);
		}
		json=batchBaseService.loadTreejson(parentid);
		
		ResponseUtil.write(json);
		
	}
	
	/** 
	* 功能说明:已维护的批量数据修改行号显示
	*/
	public String showList(){
		// Without a groupid the list stays null and the same success view is still rendered.
		if(groupid!=null){
			ProcessBatchBaseList = batchBaseService.getSysBatchBaseGroupDAO().getDataList(groupid);
		}
		return Action.SUCCESS;
	}
	
	/** 
	* 功能说明:增加批量数据修改行号工具条
	*/
	public String add(){
		// Prepares a blank record carrying the group id so the form can post it back to save;
		// without groupid, model stays null and the view gets no record.
		if(groupid!=null){
			model = new ProcessBatchBase();
			model.setGroupId(groupid);
		}
		return Action.SUCCESS;
	}
	
	/** 
	* 功能说明:保存批量数据修改行号数据
	*/
	public void save(){
		String msg="";
		// model is bound from request parameters; if none were sent it is null and the client
		// receives the text error instead of success.
		if(model!=null){
			this.batchBaseService.save(model);
			msg="success";
		}else{
			msg="error";
		}
		ResponseUtil.write(msg);
	}
	
	/** 
	* 功能说明:已维护数据类别远程加载
	*/
	public String mapIndex(){
		return Action.SUCCESS;
	}
	
	/** 
	* 功能说明:编辑批量数据修改组件编辑
	*/
	@SuppressWarnings("deprecation")
	public String edit(){
		// Loads the record and fills the display-only names shown beside its raw keys: formName
		// from the process title, groupName from the engine group, and three titles from
		// single-column lookups; any key that is null or empty leaves its name null.
		if(id!=null){
			model = batchBaseService.getSysBatchBaseGroupDAO().getModel(id);
			if(model!=null){
				formName = model.getProcessTitle();
				SysEngineGroup group = this.sysDemEngineService.getSysEngineGroupDAO().getSysEngineGroupModel(model.getGroupId());
				if(group!=null){
					groupName = group.getGroupname();
				}
				// 单引号转义，防止SQL注入
				if(!"".equals(model.getFormid()) && model.getFormid()!=null){
					// DBUtil.getString reads the named column from the query result; doubling
					// quotes turns a key such as ab'c into ab''c inside the quoted literal.
					IformName=DBUtil.getString("select * from Sys_Engine_Iform where id='"+String.valueOf(model.getFormid()).replace("'", "''")+"'","IFORM_TITLE");;
		 		}
				if(!"".equals(model.getEntityName()) && model.getEntityName()!=null){
					// Same lookup pattern, keyed by entity name and reading the ENTITYTITLE
					// column.
					metadataName=DBUtil.getString("select * from Sys_Engine_Metadata where entityname='"+String.valueOf(model.getEntityName()).replace("'", "''")+"'","ENTITYTITLE");;
				}
				if(!"".equals(model.getActdefid()) && model.getActdefid()!=null){
					// Same lookup pattern, keyed by the process definition id and reading the
					// TITLE column.
					ActdefName=DBUtil.getString("select * from Process_Def_Deploy where id='"+String.valueOf(model.getActdefid()).replace("'", "''")+"'","TITLE");;
				}
			}
		}
		return Action.SUCCESS;
	}
	
	/** 
	* 功能说明:删除批量数据修改内容组件
	*/
	public void del(){
		String msg="";
		// The client gets success once the service delete returns, or error when no id was sent.
		if(id!=null){
			this.batchBaseService.del(id);
			msg="success";
		}else{
			msg="error";
		}
		ResponseUtil.write(msg);
	}
	
	
	/** 
	* 功能说明: 子表/父表判定
	*/
	public String Tablist(){
		String msg="";
		// The Long id is concatenated as digits; the method returns the result name success or
		// error itself, and the view reads the flag through getIsChild.
		if(id!=null){
			isChild=DBUtil.getString("select * from PROCESS_BATCH_BASE where id='"+id+"'","IS_CHILD");
			msg="success";
		}else{
			msg="error";
		}
		return msg;
	}
	
	
	public SysDemEngineService getSysDemEngineService() {
		return sysDemEngineService;
	}

	public void setSysDemEngineService(SysDemEngineService sysDemEngineService) {
		this.sysDemEngineService = sysDemEngineService;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<ProcessBatchBase> getProcessBatchBaseList() {
		return ProcessBatchBaseList;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setProcessBatchBaseList(
			List<ProcessBatchBase> processBatchBaseList) {
		ProcessBatchBaseList = processBatchBaseList;
	}

	public ProcessBatchBase getModel() {
		return model;
	}

	public void setModel(ProcessBatchBase model) {
		this.model = model;
	}

	public Long getGroupid() {
		return groupid;
	}

	public void setGroupid(Long groupid) {
		this.groupid = groupid;
	}

	public Long getParentid() {
		return parentid;
	}

	public void setParentid(Long parentid) {
		this.parentid = parentid;
	}

	public ProcessBatchBaseService getBatchBaseService() {
		return batchBaseService;
	}

	public void setBatchBaseService(ProcessBatchBaseService batchBaseService) {
		this.batchBaseService = batchBaseService;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getIformName() {
		return IformName;
	}

	public void setIformName(String iformName) {
		IformName = iformName;
	}

	public String getMetadataName() {
		return metadataName;
	}

	public void setMetadataName(String metadataName) {
		this.metadataName = metadataName;
	}

	public String getMetadataChildName() {
		return metadataChildName;
	}

	public void setMetadataChildName(String metadataChildName) {
		this.metadataChildName = metadataChildName;
	}
	
	public String getActdefName() {
		return ActdefName;
	}
	
	public void setActdefName(String actdefName) {
		ActdefName = actdefName;
	}
	
	
	public String getIsChild() {
		return isChild;
	}

	public void setIsChild(String isChild) {
		this.isChild = isChild;
	}	
	
	
}
