/*
 * Struts2 action for entrust-log records. Request parameters bind through the setters. The two
 * table handlers hand the filters and the Page to ProcessEntrustLogService and write the returned
 * JSON straight to the response. They return null, so Struts runs no result view. detail loads one
 * record by the bound id into model and returns "success" for a view to display it. The service
 * must be injected through its setter before any handler other than loadLogIndex runs.
 */
package com.galnovan.process.entrust.action;

import com.galnovan.core.engine.iform.util.Page;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.entrust.model.ProcessEntrustLog;
import com.galnovan.process.entrust.service.ProcessEntrustLogService;
import com.opensymphony.xwork2.ActionSupport;

public class ProcessEntrustLogAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Injected through the setter. getEntrustLogTable, getPersonEntrustLogTable and detail all
	 * dereference it, so a missing injection ends in NullPointerException.
	 */
	private ProcessEntrustLogService processEntrustLogService;
	
	/**
	 * Set by detail for the view to read.
	 */
	protected ProcessEntrustLog model;
	
	/**
	 * Entrusting-user filter. getEntrustLogTable trims it in place before querying.
	 */
	protected String entrusetUserid;
	
	protected String entrusetedUserid;

	protected String dealStatus;
	
	/**
	 * This and the other time-range bounds reach the service as raw strings; no parsing happens in
	 * this class.
	 */
	protected String entrusetTime_Start;
	
	protected String entrusetTime_End;

	protected String dealTime_Start;
	
	protected String dealTime_End;
	
	/**
	 * Created eagerly, so getPage returns an object unless setPage stores null.
	 */
	protected Page page = new Page();
	
	protected int totalPages;

	protected int curPage;

	protected int totalRecords;

	protected String id;
	
	/**
	 * Only selects the index view; no data is loaded here.
	 */
	public String loadLogIndex() throws Exception{
		return "success";
	}
	
	/**
	 * Only non-empty ids are trimmed. For example, "  " is non-empty, so it is trimmed to "" and
	 * reaches the service as an empty string.
	 */
	public String getEntrustLogTable() throws Exception{
		if (this.getEntrusetUserid()!=null && !"".equals(this.getEntrusetUserid())){
			entrusetUserid=this.getEntrusetUserid().trim();
		}
		if (this.getEntrusetedUserid()!=null && !"".equals(this.getEntrusetedUserid())){
			entrusetedUserid=this.getEntrusetedUserid().trim();
		}
		String dealStatus = this.getDealStatus();
		String entrusetTime_Start = this.getEntrusetTime_Start();
		String entrusetTime_End = this.getEntrusetTime_End();
		String dealTime_Start = this.getDealTime_Start();
		String dealTime_End = this.getDealTime_End();
		Page page = this.getPage();
		String jsonData= processEntrustLogService.getEntrustLogTable(entrusetUserid, entrusetedUserid, dealStatus, entrusetTime_Start, entrusetTime_End, dealTime_Start, dealTime_End, page);
		// Drops the first and last character of the service's JSON, so "[x]" becomes "x". A result
		// shorter than two characters makes substring throw StringIndexOutOfBoundsException, and a
		// null result throws NullPointerException.
		ResponseUtil.write(jsonData.substring(1, jsonData.length()-1));
		return null;
	}
	
	/**
	 * Takes the same date and status filters as getEntrustLogTable but no user ids; any scoping to
	 * one person is left to the service method.
	 */
	public String getPersonEntrustLogTable() throws Exception{
		String dealStatus = this.getDealStatus();
		String entrusetTime_Start = this.getEntrusetTime_Start();
		String entrusetTime_End = this.getEntrusetTime_End();
		String dealTime_Start = this.getDealTime_Start();
		String dealTime_End = this.getDealTime_End();
		Page page = this.getPage();
		String jsonData= processEntrustLogService.getPersonEntrustLogTable(dealStatus, entrusetTime_Start, entrusetTime_End, dealTime_Start, dealTime_End, page);
		ResponseUtil.write(jsonData.substring(1, jsonData.length()-1));
		return null;
	}
	
	/**
	 * The id comes from request binding. Whatever getModel returns is stored unchanged, so the
	 * view sees exactly that value.
	 */
	public String detail() throws Exception{
		ProcessEntrustLog p = processEntrustLogService.getModel(this.getId());
		setModel(p);
		return "success";
	}

	public ProcessEntrustLogService getProcessEntrustLogService() {
		return processEntrustLogService;
	}

	public void setProcessEntrustLogService(
			ProcessEntrustLogService processEntrustLogService) {
		this.processEntrustLogService = processEntrustLogService;
	}

	public ProcessEntrustLog getModel() {
		return model;
	}

	public void setModel(ProcessEntrustLog model) {
		this.model = model;
	}

	public String getEntrusetUserid() {
		return entrusetUserid;
	}

	public void setEntrusetUserid(String entrusetUserid) {
		this.entrusetUserid = entrusetUserid;
	}

	public String getEntrusetedUserid() {
		return entrusetedUserid;
	}

	public void setEntrusetedUserid(String entrusetedUserid) {
		this.entrusetedUserid = entrusetedUserid;
	}

	public String getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getEntrusetTime_Start() {
		return entrusetTime_Start;
	}

	public void setEntrusetTime_Start(String entrusetTime_Start) {
		this.entrusetTime_Start = entrusetTime_Start;
	}

	public String getEntrusetTime_End() {
		return entrusetTime_End;
	}

	public void setEntrusetTime_End(String entrusetTime_End) {
		this.entrusetTime_End = entrusetTime_End;
	}

	public String getDealTime_Start() {
		return dealTime_Start;
	}

	public void setDealTime_Start(String dealTime_Start) {
		this.dealTime_Start = dealTime_Start;
	}

	public String getDealTime_End() {
		return dealTime_End;
	}

	public void setDealTime_End(String dealTime_End) {
		this.dealTime_End = dealTime_End;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	
	
}
