/*
 * Builds paged JSON tables of delegation log records and saves, loads, updates and deletes single
 * records through the injected ProcessEntrustLogDAO. The administrative table passes every filter
 * to the DAO, counts the full result, then asks the DAO for just the current page. The personal
 * table instead merges the current user's outgoing and incoming delegations and slices the page
 * out of the merged list in memory. Both tables resolve user ids to user names through
 * UserContextUtil, format dates as text and map status 0 or 1 to display words. The DAO must be
 * set through its setter before any other call.
 */
package com.galnovan.process.entrust.service;

import com.galnovan.core.engine.iform.util.Page;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.entrust.dao.ProcessEntrustLogDAO;
import com.galnovan.process.entrust.model.ProcessEntrustLog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class ProcessEntrustLogService {

	/**
	 * Injected through the setter, and every method dereferences it.
	 */
	private ProcessEntrustLogDAO processEntrustLogDAO;
	
	/**
	 * Filters arrive as strings and are passed unchanged to the DAO. The result is a JSON array
	 * holding one object with paging totals and dataRows, or an empty string when the DAO returns
	 * null for the unpaged query.
	 */
	@SuppressWarnings("unchecked")
	public String getEntrustLogTable(String entrusetUserid,String entrusetedUserid,String dealStatus,String entrusetTime_Start,String entrusetTime_End,String dealTime_Start,String dealTime_End,Page page){
		StringBuffer jsonHtml = new StringBuffer();
		List<Map<String,Object>> item = new ArrayList<Map<String,Object>>();
		Map<String,Object> total = new HashMap<String,Object>();
		int totalRecord = 0;
		int totalNum = 0; 
		int count = 0;
		List<ProcessEntrustLog> logList = processEntrustLogDAO.getEntrustLogByConditions(entrusetUserid, entrusetedUserid, dealStatus, entrusetTime_Start, entrusetTime_End, dealTime_Start, dealTime_End);
		if(logList != null){
			totalRecord = logList.size();
			BigDecimal b1 = new BigDecimal(totalRecord);
			BigDecimal b2 = new BigDecimal(page.getPageSize());
			// The page count rounds up: 23 records at page size 10 gives 2.3, raised to 3. A page
			// size of 0 makes the division throw.
			totalNum = b1.divide(b2,0,BigDecimal.ROUND_UP).intValue();
			// Zero-based offset of the first row on the page: page 3 at size 10 starts at row 20.
			int startRow = page.getPageSize()*(page.getCurPageNo()-1);
			count = startRow;
			// A second query with the same filters plus a limit and offset, so only the current
			// page's rows come back. The first query is used only for its size.
			List<ProcessEntrustLog> curList = processEntrustLogDAO.getEntrustLogByConditions(entrusetUserid, entrusetedUserid, dealStatus, entrusetTime_Start, entrusetTime_End, dealTime_Start, dealTime_End, page.getPageSize(), startRow);
			for(int i = 0 ; i < curList.size(); i ++){
				if(curList.get(i)!=null){
					ProcessEntrustLog pep = curList.get(i);
					Map<String,Object> rows = new HashMap<String,Object>();
					// Row numbers count across pages, so the first row of page 3 at size 10 is
					// numbered 21.
					rows.put("id", String.valueOf(i+startRow+1));
					if(pep.getTaskId() != null){
						rows.put("taskId", pep.getTaskId());
					}
					if(pep.getTaskTitle() != null){
						rows.put("taskTitle",pep.getTaskTitle());
					}
					if(pep.getEntrusetUserid() != null){
						String entrusetUser = pep.getEntrusetUserid();
						// When a user id has no context, the row gets no user name column at all
						// rather than the raw id.
						UserContext entrusetUserContext = UserContextUtil.getInstance().getUserContext(entrusetUser);
						if(entrusetUserContext != null){
							rows.put("entrusetUserid",entrusetUserContext._userModel.getUsername());
						}
					}
					if(pep.getEntrusetedUserid() != null){
						String entrusetedUser = pep.getEntrusetedUserid();
						UserContext entrusetedUserContext = UserContextUtil.getInstance().getUserContext(entrusetedUser);
						if(entrusetedUserContext != null){
							rows.put("entrusetedUserid",entrusetedUserContext._userModel.getUsername());
						}
					}
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					if(pep.getEntrusetTime() != null){
						rows.put("entrusetTime",sdf.format(pep.getEntrusetTime()));
					}
					if(pep.getDealTime() != null){
						rows.put("dealTime",sdf.format(pep.getDealTime()));
					}
					// A status other than 0 or 1 leaves the dealStatus key absent from the row.
					if(pep.getDealStatus().equals(new Long(0))){
						rows.put("dealStatus", "正在处理");
					}
					else if(pep.getDealStatus().equals(new Long(1))){
						rows.put("dealStatus", "完成");						
					}
					item.add(rows);
				}
			}

			total.put("total", logList.size());
			total.put("curPage", page.getCurPageNo());
			total.put("pageSize", page.getPageSize());
			total.put("totalPages", totalNum);
			total.put("totalRecords", totalRecord);
			total.put("dataRows",item);
			// The map is wrapped in an array, so the client receives a single-element JSON array.
			JSONArray json = JSONArray.fromObject(total);
			jsonHtml.append(json.toString());
		}
	
		return jsonHtml.toString();
	}
	/**
	 * 个人查询流程委托日志
	 * @param dealStatus
	 * @param entrusetTime_Start
	 * @param entrusetTime_End
	 * @param dealTime_Start
	 * @param dealTime_End
	 * @param page
	 */
	@SuppressWarnings("unchecked")
	public String getPersonEntrustLogTable(String dealStatus,String entrusetTime_Start,String entrusetTime_End,String dealTime_Start,String dealTime_End,Page page){
		//显示用户个人的日志
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		// The same user id serves as the delegator in one query and the receiver in the other, so
		// the table shows delegations in both directions.
		String entrusetUserid = uc._userModel.getUserid();
		String entrusetedUserid = uc._userModel.getUserid();
		StringBuffer jsonHtml = new StringBuffer();
		List<Map<String,Object>> item = new ArrayList<Map<String,Object>>();
		Map<String,Object> total = new HashMap<String,Object>();
		int totalRecord = 0;
		int totalNum = 0; 
		int count = 0;
		List<ProcessEntrustLog> logList = processEntrustLogDAO.getEntrustLogByConditions(entrusetUserid, "", dealStatus, entrusetTime_Start, entrusetTime_End, dealTime_Start, dealTime_End);
		List<ProcessEntrustLog> entrustedList = processEntrustLogDAO.getEntrustLogByConditions("", entrusetedUserid, dealStatus, entrusetTime_Start, entrusetTime_End, dealTime_Start, dealTime_End);
		// Incoming records are appended after outgoing ones, and the combined size gives the
		// totals.
		for(int iii = 0; iii < entrustedList.size(); iii ++){
			logList.add(entrustedList.get(iii));
		}
		if(logList != null){
			totalRecord = logList.size();
			BigDecimal b1 = new BigDecimal(totalRecord);
			BigDecimal b2 = new BigDecimal(page.getPageSize());
			totalNum = b1.divide(b2,0,BigDecimal.ROUND_UP).intValue();
			int startRow = page.getPageSize()*(page.getCurPageNo()-1);
			count = startRow;
			// The same two queries run again without limits. The page is then cut out of the
			// combined list below by index instead of by the DAO.
			List<ProcessEntrustLog> curList = processEntrustLogDAO.getEntrustLogByConditions(entrusetUserid, "", dealStatus, entrusetTime_Start, entrusetTime_End, dealTime_Start, dealTime_End);
			List<ProcessEntrustLog> curEntrustedList = processEntrustLogDAO.getEntrustLogByConditions("", entrusetedUserid, dealStatus, entrusetTime_Start, entrusetTime_End, dealTime_Start, dealTime_End);
			for(int k = 0; k < curEntrustedList.size(); k ++){
				curList.add(curEntrustedList.get(k));
			}
			for(int i = 0 ; i < curList.size(); i ++){
				//只取当前页的记录
				if(curList.get(i)!=null && i >= startRow && i < startRow + page.getPageSize()){
					ProcessEntrustLog pep = curList.get(i);
					Map<String,Object> rows = new HashMap<String,Object>();
					// The number is the index in the combined list plus one, so it already counts
					// across pages.
					rows.put("id", String.valueOf(i+1));
					// The task id goes under the key instanceid here, and it is put even when
					// null, unlike in the administrative table.
					rows.put("instanceid", pep.getTaskId());
					if(pep.getTaskTitle() != null){
						rows.put("taskTitle",pep.getTaskTitle());
					}
					if(pep.getEntrusetUserid() != null){
						String entrusetUser = pep.getEntrusetUserid();
						UserContext entrusetUserContext = UserContextUtil.getInstance().getUserContext(entrusetUser);
						if(entrusetUserContext != null){
							rows.put("entrusetUserid",entrusetUserContext._userModel.getUsername());
						}
					}
					if(pep.getEntrusetedUserid() != null){
						String entrusetedUser = pep.getEntrusetedUserid();
						UserContext entrusetedUserContext = UserContextUtil.getInstance().getUserContext(entrusetedUser);
						if(entrusetedUserContext != null){
							rows.put("entrusetedUserid",entrusetedUserContext._userModel.getUsername());
						}	
					}
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					if(pep.getEntrusetTime() != null){
						rows.put("entrusetTime",sdf.format(pep.getEntrusetTime()));
					}
					if(pep.getDealTime() != null){
						rows.put("dealTime",sdf.format(pep.getDealTime()));
					}
					if(pep.getDealStatus().equals(new Long(0))){
						rows.put("dealStatus", "正在处理");
					}
					else if(pep.getDealStatus().equals(new Long(1))){
						rows.put("dealStatus", "完成");						
					}
					item.add(rows);
				}
			}
			
			total.put("total", logList.size());
			total.put("curPage", page.getCurPageNo());
			total.put("pageSize", page.getPageSize());
			total.put("totalPages", totalNum);
			total.put("totalRecords", totalRecord);
			total.put("dataRows",item);
			JSONArray json = JSONArray.fromObject(total);
			jsonHtml.append(json.toString());
		}
	
		return jsonHtml.toString();
	}
	
	/**
	 * 保存流程委托日志
	 * @param taskId
	 * @param taskTitle
	 * @param entrusetUserid
	 * @param entrusetedUserid
	 * @param entrusetTime
	 */
	public void saveEntrustLog(Long taskId,String taskTitle,String entrusetUserid,String entrusetedUserid,Date entrusetTime){
		// Records a delegation that has just been handled: the deal time is now and the status is
		// 1, so the table shows it as done.
		ProcessEntrustLog p = new ProcessEntrustLog();
		p.setTaskId(taskId);
		p.setTaskTitle(taskTitle);
		p.setEntrusetUserid(entrusetUserid);
		p.setEntrusetedUserid(entrusetedUserid);
		p.setEntrusetTime(entrusetTime);
		p.setDealTime(new Date());
		p.setDealStatus(new Long(1));
		processEntrustLogDAO.addBoData(p);
	}
	
	public void save(ProcessEntrustLog model) {
		this.processEntrustLogDAO.addBoData(model);
	}

	public ProcessEntrustLog getModel(String id) {
		// The id must be a decimal number, or parseLong throws NumberFormatException.
		long temp = Long.parseLong(id);
		ProcessEntrustLog processEntrustLog = this.processEntrustLogDAO.getBoData(temp);	
		return processEntrustLog;
	}

	public void update(ProcessEntrustLog model) {
		this.processEntrustLogDAO.updateBoData(model);
	}

	public void delete(ProcessEntrustLog model) {
		this.processEntrustLogDAO.deleteBoData(model);
	}

	public ProcessEntrustLogDAO getProcessEntrustLogDAO() {
		return processEntrustLogDAO;
	}

	public void setProcessEntrustLogDAO(ProcessEntrustLogDAO processEntrustLogDAO) {
		this.processEntrustLogDAO = processEntrustLogDAO;
	}
}
