/*
 * Struts action behind the process launch center page. index builds the page HTML from the current
 * user's permitted processes, using a stored per-user group layout when one exists and the default
 * layout otherwise, while backTodefaultSort removes that stored layout. recentlaunch fills the
 * first recent-launch fragment and its date for the view, and itemHTML and specItemHTML answer
 * later requests by writing text straight to the response. Services and DAOs arrive through
 * setters, as do request parameters such as specDate, groupId and orderlist, which must be set
 * before the action method runs.
 */
package com.galnovan.process.desk.create;

import com.galnovan.app.persion.model.SysPersonConfig;
import com.galnovan.app.persion.service.SysPersionService;
import com.galnovan.core.engine.group.dao.SysEngineGroupDAO;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.purview.service.SysPurviewProcessService;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.deployment.model.SysProcessDefinition;
import com.galnovan.process.desk.create.service.ProcessDescLaunchCenterService;
import com.opensymphony.xwork2.ActionSupport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.activiti.engine.RuntimeService;

public class ProcessDeskLaunchCenterAction extends ActionSupport {
	
	private static final long serialVersionUID = 1L;
	
	private ProcessDescLaunchCenterService processDescLaunchCenterService;
	
	private SysPurviewProcessService sysPurviewProcessService;
	
	private HashMap<String, List<SysProcessDefinition>> procMap;
	
	private RuntimeService runtimeService;
	
	private String procList1;
	
	private String procList2;
	
	private String procList3;
	
	private String actProcDefId;
	
	private String processAction;
	
	private String taskId;
	
	private Long groupId;
	private List<ProcessDefDeploy> processList;
	/**
	 * Starts as "" so the view gets an empty string even if index has not filled it.
	 */
	private String processDeskLaunchCenterHTML = "";
	
	private SysEngineGroupDAO sysEngineGroupDAO;
	
	private ProcessDeploymentDAO processDeploymentDAO;
	
	private SysPersionService sysPersionService;
	
	private String specDate;
	
	private String recentHTML;
	private String orderlist;//发起中心排序
	public void setOrderlist(String orderlist) {
		this.orderlist = orderlist;
	}
	
	/**
	 * Without a groupId, processList stays null and the page still renders with SUCCESS.
	 */
	public String showGroupCenter()
	{
		if(groupId!=null)
		{
			processList = processDescLaunchCenterService.getProcessDeployRunList(groupId);
		}
		return SUCCESS;
	}
	/**
	 * 载入近期发起的流程
	 * @return
	 */
	public String recentlaunch()
	{
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		String userid = uc.get_userModel().getUserid();
    	//获取第一次加载的数据
    	String [] ss = processDescLaunchCenterService.recentLaunchHTML(userid, new Date());
    	if(ss!=null)
    	{
    		recentHTML=ss[0];
    		specDate=ss[1];
    	}
    	else 
    	{
			recentHTML="";
			specDate="";
		}
		// The result name "recent" selects a view separate from the SUCCESS one.
		return "recent";
		
	}
	/**
	 * 按指定日期（默认当天）读取发起流程，输出 HTML@@@@日期
	 * @return
	 */
	public String itemHTML()
	{
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		String userid = uc.get_userModel().getUserid();
		String html = "";
		String [] ss = new String[2];
		// A missing or empty specDate falls back to today's date, as in recentlaunch.
		if(specDate==null||"".equals(specDate))
		{
			
			ss = processDescLaunchCenterService.recentLaunchHTML(userid, new Date());
			if(ss != null)
			{
				// The reply is the fragment, then the separator @@@@, then the date string, for
				// example "FRAGMENT@@@@DATE".
				html = ss[0]+"@@@@"+ss[1];
			}
			else
			{
				html = null;
			}
		}
		else
		{
			// specDate must look like yyyy-MM-dd, and SimpleDateFormat is lenient by default, so
			// an out-of-range month or day rolls over instead of failing to parse.
			SimpleDateFormat chmf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				ss = processDescLaunchCenterService.recentLaunchHTML(userid, chmf.parse(specDate));
				if(ss != null)
				{
					html = ss[0]+"@@@@"+ss[1];
				}
				else
				{
					html = null;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		if(html != null)
		{
			ResponseUtil.writeTextUTF8(html);
		}
		else
		{
			ResponseUtil.writeTextUTF8("");
		}
		// Returning null tells Struts to render no result page, because the response body has
		// already been written.
		return null;
		
	}
	
	/**
	 * 读取指定日期发起的流程
	 * @return
	 */
	public String specItemHTML()
	{
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		String userid = uc.get_userModel().getUserid();
		String html = "";
		if(specDate==null||"".equals(specDate))
		{
			ResponseUtil.writeTextUTF8("error");
		}
		else
		{
			SimpleDateFormat chmf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// Unlike itemHTML, the reply here is the fragment alone, with no @@@@ and date
				// suffix.
				html = processDescLaunchCenterService.specDateLaunchHTML(userid, chmf.parse(specDate));
			} catch (ParseException e) {
				ResponseUtil.writeTextUTF8("error");
			}
		}
		
		if(html != null)
		{
			ResponseUtil.writeTextUTF8(html);
		}
		else
		{
			ResponseUtil.writeTextUTF8("");
		}
		return null;
		
	}
	/**
	 * 恢复用户默认排序
	 * @return
	 */
	public String backTodefaultSort()
	{
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		String userid = uc._userModel.getUserid();
		// This config key picks out only the launch center layout from the user's stored settings.
		String [] condition = {"PERSION_PROCESS_LAUNCH_CENTER_SORT"};
		List<SysPersonConfig> list = sysPersionService.getUserAllConfig(userid, condition);
		// "default" means no stored layout exists, so the user already sees the default order.
		if(list == null || list.size()==0 )
		{
			ResponseUtil.writeTextUTF8("default");
		}
		else
		{
			SysPersonConfig spc = list.get(0);
			if(spc == null)
			{
				ResponseUtil.writeTextUTF8("default");
			}
			else
			{
				// The type is checked again before deleting, so a config row of another type is
				// never removed; a mismatch replies "error".
				if(spc.getType().equals("PERSION_PROCESS_LAUNCH_CENTER_SORT"))
				{
					sysPersionService.delUserInfo(spc);
					ResponseUtil.writeTextUTF8("success");
				}
				else
				{
					ResponseUtil.writeTextUTF8("error");
				}
			}
		}
		return null;
		
	}
	
	/**
	 * Saves the user's layout of the groups (orderlist: "col_0:drag_<groupId>,...;col_1:...;"),
	 * which index reads and backTodefaultSort deletes.
	 */
	public String movePortlet()
	{
		processDescLaunchCenterService.movePortlet(orderlist);
		ResponseUtil.writeTextUTF8("success");
		return null;
	}

	public String index()
	{
		String processLaunchCenterSort = null;
		String html="";
		// The current user's permission list is passed to whichever loader runs below.
		List<String> securityList = sysPurviewProcessService.getCurrUserProcessList();
		processLaunchCenterSort = processDescLaunchCenterService.getprocessLaunchCenterSort();
		// The literal string "null" counts as no stored layout too, so a stored value of "null"
		// falls through to loadDefaultSort.
		if(processLaunchCenterSort != null && !"".equals(processLaunchCenterSort) && !"null".equals(processLaunchCenterSort))
		{
			html = processDescLaunchCenterService.loadDataBaseSort(processLaunchCenterSort, securityList);
			
		}
		else
		{
			html = processDescLaunchCenterService.loadDefaultSort(securityList);
			
		}
		// A null result becomes "" so the view never receives null.
		if(html!=null)
		{
			processDeskLaunchCenterHTML = html;
		}
		else
		{
			processDeskLaunchCenterHTML = "";
		}
		processLaunchCenterSort = null;
		return SUCCESS;
		
	}
	
	public HashMap<String, List<SysProcessDefinition>> getProcMap() {
		return procMap;
	}

	public void setProcMap(HashMap<String, List<SysProcessDefinition>> procMap) {
		this.procMap = procMap;
	}

	public String getProcList1() {
		return procList1;
	}

	public void setProcList1(String procList1) {
		this.procList1 = procList1;
	}

	public String getProcList2() {
		return procList2;
	}

	public void setProcList2(String procList2) {
		this.procList2 = procList2;
	}

	public String getProcList3() {
		return procList3;
	}

	public void setProcList3(String procList3) {
		this.procList3 = procList3;
	}

	public RuntimeService getRuntimeService() {
		return runtimeService;
	}

	public void setRuntimeService(RuntimeService runtimeService) {
		this.runtimeService = runtimeService;
	}

	public String getActProcDefId() {
		return actProcDefId;
	}

	public void setActProcDefId(String actProcDefId) {
		this.actProcDefId = actProcDefId;
	}

	public String getProcessAction() {
		return processAction;
	}

	public void setProcessAction(String processAction) {
		this.processAction = processAction;
	}

	public SysPurviewProcessService getSysPurviewProcessService() {
		return sysPurviewProcessService;
	}

	public void setSysPurviewProcessService(
			SysPurviewProcessService sysPurviewProcessService) {
		this.sysPurviewProcessService = sysPurviewProcessService;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getProcessDeskLaunchCenterHTML() {
		return processDeskLaunchCenterHTML;
	}

	public void setProcessDeskLaunchCenterHTML(String processDeskLaunchCenterHTML) {
		this.processDeskLaunchCenterHTML = processDeskLaunchCenterHTML;
	}

	public SysEngineGroupDAO getSysEngineGroupDAO() {
		return sysEngineGroupDAO;
	}

	public void setSysEngineGroupDAO(SysEngineGroupDAO sysEngineGroupDAO) {
		this.sysEngineGroupDAO = sysEngineGroupDAO;
	}

	public ProcessDeploymentDAO getProcessDeploymentDAO() {
		return processDeploymentDAO;
	}

	public void setProcessDeploymentDAO(ProcessDeploymentDAO processDeploymentDAO) {
		this.processDeploymentDAO = processDeploymentDAO;
	}

	public SysPersionService getSysPersionService() {
		return sysPersionService;
	}

	public void setSysPersionService(SysPersionService sysPersionService) {
		this.sysPersionService = sysPersionService;
	}

	public String getSpecDate() {
		return specDate;
	}

	public void setSpecDate(String specDate) {
		this.specDate = specDate;
	}

	public String getRecentHTML() {
		return recentHTML;
	}

	public void setRecentHTML(String recentHTML) {
		this.recentHTML = recentHTML;
	}
	public ProcessDescLaunchCenterService getProcessDescLaunchCenterService() {
		return processDescLaunchCenterService;
	}
	public void setProcessDescLaunchCenterService(
			ProcessDescLaunchCenterService processDescLaunchCenterService) {
		this.processDescLaunchCenterService = processDescLaunchCenterService;
	}
	public Long getGroupId() {
		return groupId;
	}
	/**
	 * Set from the request before showGroupCenter runs, which only loads the list when this is
	 * non-null.
	 */
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}
	/**
	 * There is no setter, so a request parameter cannot set processList; only showGroupCenter
	 * fills it.
	 */
	public List<ProcessDefDeploy> getProcessList() {
		return processList;
	}
}
