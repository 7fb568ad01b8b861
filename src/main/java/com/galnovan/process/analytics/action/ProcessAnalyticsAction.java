/*
 * Struts2 action behind the analytics pages. Request parameters arrive through the setters. Each
 * handler asks the injected ProcessAnalyticsService for tab HTML, table rows and chart JSON, and
 * the view reads the results through the getters. Every handler returns "success". A table or
 * timer call must run on the service before getJson and getJson2, because those two only return
 * what that last call stored on the service.
 */
package com.galnovan.process.analytics.action;

import com.galnovan.process.analytics.service.ProcessAnalyticsService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Date;

public class ProcessAnalyticsAction extends ActionSupport {
	private ProcessAnalyticsService processAnalyticsService;
	private String type;
	private String toolbar;
	
	private String actDefId;
	private String tableHtml;
	private String actDefIds;
	private String data;
	private String data2;
	
	private Date startDate;
	private Date endDate;
	
	//在查询页面显示页签
	public String index() {
		toolbar = processAnalyticsService.getTooBarHtml(this.type);
		return "success";
	}
	
	//流程统计
	public String process() {
		toolbar = processAnalyticsService.getTooBarHtml(this.type);
		tableHtml = processAnalyticsService.getProcessTable(actDefIds, startDate, endDate);
		data = processAnalyticsService.getJson();
		data2 = processAnalyticsService.getJson2();
		return "success";
	}
	
	//流程数量统计
	public String processTimer() {
		toolbar = processAnalyticsService.getTooBarHtml(this.type);
		// Returns nothing; its results reach the page only through getJson (title and total-count
		// pairs) and getJson2 (title and finished-count pairs).
		processAnalyticsService.getProcessTimer(actDefIds, startDate, endDate);
		data = processAnalyticsService.getJson();
		data2 = processAnalyticsService.getJson2();
		return "success";
	}
	
	public String processTOP() {
		return "success";
	}

	
	//显示流程步骤图表
	public String processItemChart() {
		// Without a definition id no service call is made, and tableHtml, data and data2 stay
		// null.
		if(actDefId!=null){
			tableHtml = processAnalyticsService.getProcessStepTable(actDefId, null, null);
			data = processAnalyticsService.getJson();
			// getProcessStepTable stores only the first JSON series, so data2 receives whatever
			// the service's second series held from an earlier call.
			data2 = processAnalyticsService.getJson2();
		}
		return "success";
	}
	
	public String orgIndex() {
		toolbar = processAnalyticsService.getTooBarHtml(this.type);
		// Builds the same table as process(), but only the first chart series is exposed to the
		// page.
		tableHtml = processAnalyticsService.getProcessTable(actDefIds, startDate, endDate);
		data = processAnalyticsService.getJson();
		return "success";
	}
	public String userIndex() {
		toolbar = processAnalyticsService.getTooBarHtml(this.type);
		tableHtml = processAnalyticsService.getProcessTable(actDefIds, startDate, endDate);
		data = processAnalyticsService.getJson();
		return "success";
	}
	
	public void setProcessAnalyticsService(
			ProcessAnalyticsService processAnalyticsService) {
		this.processAnalyticsService = processAnalyticsService;
	}
	
	public String getToolbar() {
		return toolbar;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTableHtml() {
		return tableHtml;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getActDefIds() {
		return actDefIds;
	}

	public void setActDefIds(String actDefIds) {
		this.actDefIds = actDefIds;
	}

	public String getData2() {
		return data2;
	}
}
