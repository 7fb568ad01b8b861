/*
 * Drives the runtime batch screen for a process. index reads the batch's first configuration row
 * to get the process key and form id, then asks the runtime service for the toolbar, search area
 * and content markup the view shows. The grid then calls showBatchJson, which turns the request's
 * search values into a condition string and passes it with the paging state to the runtime
 * service. It also calls showBatchChildJson, which finds the batch's child table and returns one
 * process instance's child rows. Both JSON methods read actDefkey, actStepId, formId and
 * batchBaseId from the action's fields, which the setters fill from the request.
 */
package com.galnovan.process.batch.action;

import com.galnovan.core.engine.iform.service.SysEngineSubformService;
import com.galnovan.core.engine.iform.util.Page;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.model.ProcessBatchSearch;
import com.galnovan.process.batch.service.ProcessBatchBaseService;
import com.galnovan.process.batch.service.ProcessBatchRuntimeService;
import com.galnovan.process.runtime.service.ProcessRuntimeOperateService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class ProcessBatchRuntimeAction extends ActionSupport{
	
	/**
	 * Has no initializer, unlike the two beans looked up by name below. It must therefore be set
	 * through its setter before any action method runs.
	 */
	private ProcessBatchRuntimeService processBatchRuntimeService;
	private ProcessRuntimeOperateService processRuntimeOperateService;
	
	private String searchArea;
	private String content;
	private String toolbar;
	
	private String actDefkey;
	private String actStepId;
	private Long formId;
	
	private Page page;
	private String batchBaseId;
	
	
	private ProcessBatchBaseService processBatchBaseService = (ProcessBatchBaseService)SpringBeanUtil.getBean("processBatchBaseService");
	private String batchBase;
	
	private String queryArea;
	private String id;
	
	private SysEngineSubformService sysEngineSubformService =(SysEngineSubformService)SpringBeanUtil.getBean("sysEngineSubformService");

	
	
	
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String index(){
		// Only the first row is read, so the list must not be empty. PRC_KEY becomes the process
		// key, and FORMID, via its string form, becomes the numeric form id.
		List<HashMap<String, Object>> processDefDeploy = this.processBatchBaseService.getBatchBaseDAO().getDataAllList(batchBaseId);
		this.actDefkey = String.valueOf(processDefDeploy.get(0).get("PRC_KEY"));
		this.formId = Long.valueOf(String.valueOf(processDefDeploy.get(0).get("FORMID")));
		// The toolbar is built from the step id exactly as the request sent it, which may be null.
		// The default step is filled in only afterwards, so just the search area and content get
		// the defaulted value.
		this.toolbar = this.processBatchRuntimeService.getToolbar(this.actDefkey, this.actStepId);
		if(this.actStepId==null){
			this.actStepId = this.processBatchRuntimeService.getDefaultActStepId();
		}
		this.searchArea = this.processBatchRuntimeService.getSearchArea(this.actDefkey, this.actStepId,this.formId,this.batchBaseId);
		this.content = this.processBatchRuntimeService.getContent(this.actDefkey, this.actStepId,this.formId,this.batchBaseId);
		return SUCCESS;
	}
	
	public void showBatchJson(){
		if(page==null){
			page = new Page();
		}
		final HttpServletRequest request = ServletActionContext.getRequest();
		// Each configured search field whose request parameter is non-null and non-empty adds one
		// clause. For example, join "and", field "NAME", compare "like" and value "ab" give " and
		// BOTABLE.NAME like '%ab%'". Compare "=" gives " and BOTABLE.NAME = 'ab'". Blank fields
		// add nothing, so with no values the string stays empty.
		final StringBuffer sql = new StringBuffer();
		List<ProcessBatchSearch> processBatchSearchs = this.processBatchRuntimeService.getDataBatchSearchList(this.batchBaseId);
		if(!processBatchSearchs.isEmpty()){
			for (int i = 0; i < processBatchSearchs.size(); i++) {
				ProcessBatchSearch batchSearch = processBatchSearchs.get(i);
				if(!"".equals(request.getParameter(batchSearch.getFieldId()))&&request.getParameter(batchSearch.getFieldId())!=null){
					sql.append(" "+batchSearch.getJoinType()+" BOTABLE."+batchSearch.getFieldId());
					// single quotes in the search value are doubled so it stays inside the SQL literal
					if("like".equals(batchSearch.getCompareType())){
						sql.append(" "+batchSearch.getCompareType()+" '%"+request.getParameter(batchSearch.getFieldId()).replace("'", "''")+"%'");
					}else {
						sql.append(" "+batchSearch.getCompareType()+" '"+request.getParameter(batchSearch.getFieldId()).replace("'", "''")+"'");
					}
				}
			}
		}
		
		// The paging object from the request, or a fresh Page, goes to the service with the
		// condition string. The reply's first and last characters are stripped before writing, so
		// it must be at least two characters long.
		final String json = this.processBatchRuntimeService.showJson(this.actDefkey, this.actStepId,this.formId,this.page,null,this.batchBaseId,sql.toString());
		ResponseUtil.write(json.substring(1,json.length()-1));
	}
	
	public void showBatchChildJson() {
		final HttpServletRequest request = ServletActionContext.getRequest();
		// 分页
		if (this.page == null) {
			this.page = new Page();
		}
		// The first row of getPFrom is handed to getSubFrom, and the first row of that result
		// supplies the child form id and table key. Both lists must hold at least one row.
		List<HashMap<String, Object>> pFrom = processBatchRuntimeService.getProcessBatchRuntimeDAO().getPFrom(batchBaseId);
		HashMap<String,Object> pMap = pFrom.get(0);
		List<HashMap<String,Object>> subFrom = processBatchRuntimeService.getProcessBatchRuntimeDAO().getSubFrom(pMap);
		HashMap<String,Object> sMap = subFrom.get(0);
		Long subformid = Long.valueOf(String.valueOf(sMap.get("SUBFORMID")));
		// execution_id must parse as a number, or Long.valueOf throws. A value of 0 skips the
		// child lookup and leaves the reply empty.
		Long instanceid = Long.valueOf(request.getParameter("execution_id"));
		String subformkey = String.valueOf(sMap.get("SUBTABLEKEY"));
		String subform_json = "";
		// the grid's column when one is clicked, else the child table's sort fields, as the main grid orders its rows
		if (page.getOrderBy() == null || "".equals(page.getOrderBy())) {
			page.setOrderBy(processBatchRuntimeService.getProcessBatchRuntimeDAO().getChildOrderby(batchBaseId, subformkey));
		}
		if (instanceid != null
				&& subformkey != null&&!instanceid.equals(new Long(0L))) {
			subform_json = sysEngineSubformService.getSubFormDataJson(
					subformid, subformkey, instanceid, page);
		}
		String msg = "";
		// An empty child JSON is written as an empty string. Otherwise its outer first and last
		// characters are removed, as for the main grid.
		if(subform_json.length()>0){
			msg = subform_json.substring(1, subform_json.length() - 1);
		}
		ResponseUtil.write(msg);
	}
	
	
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public Long getFormId() {
		return formId;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public String getActDefkey() {
		return actDefkey;
	}
	public void setActDefkey(String actDefkey) {
		this.actDefkey = actDefkey;
	}
	public String getActStepId() {
		return actStepId;
	}
	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}
	public void setSearchArea(String searchArea) {
		this.searchArea = searchArea;
	}
	public void setToolbar(String toolbar) {
		this.toolbar = toolbar;
	}
	public String getToolbar() {
		return toolbar;
	}
	public String getContent() {
		return content;
	}
	public String getSearchArea() {
		return searchArea;
	}
	public void setContent(String content) {
		this.content = content;
	}
	

	public ProcessBatchRuntimeService getProcessBatchRuntimeService() {
		return processBatchRuntimeService;
	}
	public void setProcessBatchRuntimeService(
			ProcessBatchRuntimeService processBatchRuntimeService) {
		this.processBatchRuntimeService = processBatchRuntimeService;
	}
	public ProcessRuntimeOperateService getProcessRuntimeOperateService() {
		return processRuntimeOperateService;
	}
	public void setProcessRuntimeOperateService(
			ProcessRuntimeOperateService processRuntimeOperateService) {
		this.processRuntimeOperateService = processRuntimeOperateService;
	}
	
	public String getBatchBaseId() {
		return batchBaseId;
	}

	public void setBatchBaseId(String batchBaseId) {
		this.batchBaseId = batchBaseId;
	}

	

	public String getBatchBase() {
		return batchBase;
	}

	public void setBatchBase(String batchBase) {
		this.batchBase = batchBase;
	}

	public String getQueryArea() {
		return queryArea;
	}

	public void setQueryArea(String queryArea) {
		this.queryArea = queryArea;
	}

}
