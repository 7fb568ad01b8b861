/*
 * Backs the entrustment screens and the task routing for entrustment records. One group of methods
 * reads entrust records through processEntrustPersonDAO, turns each into a row map with formatted
 * dates, user names, a status label and HTML action links, and serialises a paging summary with
 * JSONArray. Another group walks engine groups recursively and lists deployed processes whose
 * definition map allows delegation, producing a JSON tree. The rest check for clashing
 * entrustments, pick the user a task should go to, and start an approval process for a new
 * entrustment. All five DAOs arrive through setters and must be set before any method runs.
 */
package com.galnovan.process.entrust.service;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.constant.SysConst;
import com.galnovan.core.engine.group.dao.SysEngineGroupDAO;
import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.core.engine.iform.util.Page;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.flow.dao.ProcessDefMapDAO;
import com.galnovan.process.definition.flow.model.ProcessDefMap;
import com.galnovan.process.entrust.dao.ProcessEntrustPersonDAO;
import com.galnovan.process.entrust.dao.ProcessEntrustPersonSDAO;
import com.galnovan.process.entrust.model.ProcessEntrustPerson;
import com.galnovan.process.entrust.model.ProcessEntrustPersonS;
import com.galnovan.sdk.ProcessAPI;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class ProcessEntrustPersonService 
{
	/**
	 * Main store of entrust records. Nearly every method here calls it without checking it.
	 * getEntrustCreateList is the only method that tests it for null, and it returns an empty list
	 * in that case.
	 */
	private ProcessEntrustPersonDAO processEntrustPersonDAO;
	/**
	 * Reads the per-process sub-records of an entrustment by entrust id. Each sub-record holds an
	 * actDefId and proDefId pair. isProInfoExsit and getEntrustCreateList match against these
	 * pairs.
	 */
	private ProcessEntrustPersonSDAO processEntrustPersonSDAO;
	/**
	 * Supplies child engine groups by parent id. The tree builders use it to recurse down the
	 * group hierarchy.
	 */
	private SysEngineGroupDAO sysEngineGroupDAO;
	/**
	 * Maps a deployment id and actDefId to the definition map. The tree builders read its
	 * isDelegate flag and its ids from that map.
	 */
	private ProcessDefMapDAO processDefMapDAO;
	/**
	 * Lists the deployed processes in a group. These become the process leaves of the tree.
	 */
	private ProcessDeploymentDAO processDeploymentDAO;
	
	/**
	 * Runs the same filter twice. The unpaged query gives the record count for the page total, and
	 * the paged query gives the rows shown. When the unpaged query returns null, the method
	 * returns an empty string instead of JSON.
	 */
	public String getEntrustProcessTable(String entrusetUserid,String entrusetedUserid,String entrustStatus,String entrustStart_Start,String entrustStart_End,String entrustEnd_Start,String entrustEnd_End,Page page)
	{
		StringBuffer jsonHtml = new StringBuffer();
		List<Map<String, Object>> item = new ArrayList<Map<String, Object>>();	
		Map<String, Object> total = new HashMap<String, Object>();
		
		int totalRecord = 0;
		int totalNum = 0;
		int count = 0;
		
		List<ProcessEntrustPerson> entrustList = processEntrustPersonDAO.getEntrustByConditions(entrusetUserid,entrusetedUserid,entrustStatus,entrustStart_Start,entrustStart_End,entrustEnd_Start,entrustEnd_End);
		if(entrustList!=null){
			totalRecord = entrustList.size();
			BigDecimal b1 = new BigDecimal(totalRecord);
			BigDecimal b2 = new BigDecimal(page.getPageSize());
			// ROUND_UP makes this a ceiling division. For example,
			// 23 records at 10 per page gives 3 pages. A page size of 0 throws
			// ArithmeticException.
			totalNum = b1.divide(b2,0,BigDecimal.ROUND_UP).intValue();
			// The page number is 1-based, so page 3 at size 10 starts at row 20. Page 0 would give
			// a negative offset.
			int startRow = page.getPageSize()*(page.getCurPageNo()-1);
			count = startRow;			
			List<ProcessEntrustPerson> curList = processEntrustPersonDAO.getEntrustByConditions
				(entrusetUserid,entrusetedUserid,entrustStatus,entrustStart_Start,entrustStart_End,
						entrustEnd_Start,entrustEnd_End,page.getPageSize(),startRow);
			// Rows whose user lookup fails are dropped with continue. A page can therefore show
			// fewer rows than the page size, while ids keep their place in the full result.
			for(int i = 0;i<curList.size();i++){
				if(curList.get(i)==null) continue;
				ProcessEntrustPerson pep = curList.get(i) ;
				Map<String,Object> rows = new HashMap<String, Object>();
				// The id is the row's position in the whole result. For example, the second row of
				// page 3 at size 10 gives 1+20+1 = 22.
				rows.put("id", String.valueOf(i+startRow+1));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				if(pep.getEntrusetStart()!=null){
					rows.put("entrusetStart", sdf.format(pep.getEntrusetStart()));
				}
				if(pep.getEntrusetEnd()!=null){
					rows.put("entrusetEnd", sdf.format(pep.getEntrusetEnd()));
				}
				if(pep.getEntrusetUserid()!=null){
					String entrusetUser = pep.getEntrusetUserid();
					UserContext entrusetUserContext = UserContextUtil.getInstance().getUserContext(entrusetUser);
					// A missing user context drops the whole row, including the dates already put
					// in it.
					if(entrusetUserContext==null) continue;
					rows.put("entrusetUserid", entrusetUserContext._userModel.getUsername());
				}
				if(pep.getEntrusetedUserid()!=null){
					String entrusetedUser = pep.getEntrusetedUserid();
					UserContext entrusetedUserContext = UserContextUtil.getInstance().getUserContext(entrusetedUser);
					if(entrusetedUserContext==null) continue;
					rows.put("entrusetedUserid", entrusetedUserContext._userModel.getUsername());
				}
				// The status must be non-null. The values 0, 1 and -1 choose the label and the
				// links. Any other value leaves the row without entrusetStatus or operation keys,
				// but it is still added.
				if(pep.getEntrusetStatus().equals(new Long(0))){
					rows.put("entrusetStatus", "草稿");
					// For status 0 the links depend on who is viewing. The entrusted user gets a
					// receive link, and anyone else gets a terminate link. A current user context
					// must exist.
					UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
					String curUserId = uc._userModel.getUserid();
					if(curUserId.equals(pep.getEntrusetedUserid()))
						rows.put("operation", "<a href='javascript:receiveEntrust("+(pep.getId())+");'>接受委托</a> <a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
					else
						rows.put("operation", "<a style='color:red;' href='javascript:terminate("+(pep.getId())+","+(pep.getEntrusetStatus())+");'>终止</a>  <a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
				}
				else if(pep.getEntrusetStatus().equals(new Long(1))){
					rows.put("entrusetStatus", "有效");
					rows.put("operation", "<a style='color:red;' href='javascript:terminate("+(pep.getId())+","+(pep.getEntrusetStatus())+");'>终止</a>  <a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
				}
				else if(pep.getEntrusetStatus().equals(new Long(-1))){
					rows.put("entrusetStatus", "终止");
					rows.put("operation", "<a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
				}
				item.add(rows);
			}
			// Here total and totalRecords both equal the unpaged count.
			total.put("total", entrustList.size());
			total.put("curPage", page.getCurPageNo());
			total.put("pageSize", page.getPageSize());						
			total.put("totalPages", totalNum);
			total.put("totalRecords", totalRecord);
			total.put("dataRows", item);
			
			// JSONArray.fromObject wraps the single map, so the client receives an array with one
			// object in it.
			JSONArray json = JSONArray.fromObject(total);
			jsonHtml.append(json.toString());
		}
		return jsonHtml.toString();
	}
	
	/**
	 * Pages over a virtual list with the status 0 records first and the status 1 records after
	 * them. Each page is assembled from a slice of the first list plus a slice of the second. The
	 * offsets are worked out from how many pages the status 0 list fills on its own. The
	 * entrustStatus argument is not used.
	 */
	public String getNonTerminateTable(String entrusetUserid,String entrusetedUserid,String entrustStatus,String entrustStart_Start,String entrustStart_End,String entrustEnd_Start,String entrustEnd_End,Page page)
	{
		StringBuffer jsonHtml = new StringBuffer();
		List<Map<String, Object>> item = new ArrayList<Map<String, Object>>();	
		Map<String, Object> total = new HashMap<String, Object>();
		
		int totalRecord = 0;
		int totalNum = 0;
		//查询得到待确认状态委托结果集
		List<ProcessEntrustPerson> entrustList = processEntrustPersonDAO.getEntrustByConditions(entrusetUserid,entrusetedUserid,"0",entrustStart_Start,entrustStart_End,entrustEnd_Start,entrustEnd_End);
		//查询得到有效状态委托结果集
		List<ProcessEntrustPerson> validList = processEntrustPersonDAO.getEntrustByConditions(entrusetUserid,entrusetedUserid,"1",entrustStart_Start,entrustStart_End,entrustEnd_Start,entrustEnd_End);
		
		if(entrustList!=null){
			
			// The page count covers both lists. For example, 13 status-0 plus 9 status-1 records
			// at size 10 gives 22 records and 3 pages.
			totalRecord = entrustList.size()+validList.size();
			BigDecimal b1 = new BigDecimal(totalRecord);
			BigDecimal b2 = new BigDecimal(page.getPageSize());
			totalNum = b1.divide(b2,0,BigDecimal.ROUND_UP).intValue();
			//每页开始行
			int startRow = page.getPageSize()*(page.getCurPageNo()-1);
			int num = startRow;
			/**
			 * 未终止查询分为待确认状态+有效状态分页
			 * 设置第一次查询的取出最后一页待确认状态
			 * 设置第二次查询的开始行和结束行
			 */
			//每页结束行
			int endRow = page.getPageSize();
			//待确认结果集总条数
			int entrustTotalRecord = entrustList.size();
			// This is the number of pages the status 0 list fills alone. 13 records at size 10
			// gives 2.
			BigDecimal cb1 = new BigDecimal(entrustTotalRecord);
			//待确认结果集总页数
			int entrustTotalNum = cb1.divide(b2,0,BigDecimal.ROUND_UP).intValue();

			//如果查询结果集总页数等于当前页 此待确认数据小于一页
			if(entrustTotalNum == page.getCurPageNo()){
				//若余数为0，则取一页大小的待确认数据
				endRow = entrustList.size()%page.getPageSize();
				// On the last status-0 page the limit becomes the remainder, so 13 records at size
				// 10 take 3 rows from offset 10. A zero remainder would make the limit 0, so the
				// whole status-0 count is used as the limit instead. The offset still limits what
				// is left.
				if(endRow==0){
					endRow = entrustList.size();
				}
				
			}
			//待确认第一次查询，包含在此页内的结果集
			List<ProcessEntrustPerson> entrustList_includePage = processEntrustPersonDAO.getEntrustByConditions
					(entrusetUserid,entrusetedUserid,"0",entrustStart_Start,entrustStart_End,
							entrustEnd_Start,entrustEnd_End,endRow,startRow);
			
			// num is incremented before the null and user checks. Skipped rows therefore still use
			// up an id, and ids carry on into the second loop.
			for(int i = 0;i<entrustList_includePage.size();i++){
				num++;
				if(entrustList_includePage.get(i)==null) continue;
				ProcessEntrustPerson pep = entrustList_includePage.get(i) ;
				Map<String,Object> rows = new HashMap<String, Object>();
				rows.put("id", num);
				//委托来源转换
				if(pep.getItemOption()==null){
	            	pep.setItemOption(new Long(1));
	            }
				if(new Long(0).equals(pep.getItemOption())){
					rows.put("itemOption","授权发起");
				}
				else{
					rows.put("itemOption","委托办理");
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				if(pep.getEntrusetStart()!=null){
					rows.put("entrusetStart", sdf.format(pep.getEntrusetStart()));
				}
				if(pep.getEntrusetEnd()!=null){
					rows.put("entrusetEnd", sdf.format(pep.getEntrusetEnd()));
				}
				if(pep.getEntrusetUserid()!=null){
					String entrusetUser = pep.getEntrusetUserid();
					UserContext entrusetUserContext = UserContextUtil.getInstance().getUserContext(entrusetUser);
					if(entrusetUserContext==null) continue;
					rows.put("entrusetUserid", entrusetUserContext._userModel.getUsername());
				}
				if(pep.getEntrusetedUserid()!=null){
					String entrusetedUser = pep.getEntrusetedUserid();
					UserContext entrusetedUserContext = UserContextUtil.getInstance().getUserContext(entrusetedUser);
					if(entrusetedUserContext==null) continue;
					rows.put("entrusetedUserid", entrusetedUserContext._userModel.getUsername());
				}
				if(pep.getEntrusetStatus().equals(new Long(0))){
					rows.put("entrusetStatus", "待确认");
					UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
					String curUserId = uc._userModel.getUserid();
					if(curUserId.equals(pep.getEntrusetedUserid()))
						rows.put("operation", "<a href='javascript:receiveEntrust("+(pep.getId())+");'>接受委托</a> <a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
					else
						rows.put("operation", "<a style='color:red;' href='javascript:terminate("+(pep.getId())+","+(pep.getEntrusetStatus())+");'>终止</a>  <a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
				}
				else if(pep.getEntrusetStatus().equals(new Long(1))){
					rows.put("entrusetStatus", "有效");
					rows.put("operation", "<a style='color:red;' href='javascript:terminate("+(pep.getId())+","+(pep.getEntrusetStatus())+");'>终止</a>  <a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
				}
				else if(pep.getEntrusetStatus().equals(new Long(-1))){
					rows.put("entrusetStatus", "终止");
					rows.put("operation", "<a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
				}
				item.add(rows);
			}
		    /**
		     * 分三种情况
		     * 当前页小于待确认结果集总页数
		     * 当前页等于待确认结果集总页数
		     * 当前页大于待确认结果集总页数
		     * 设置有效状态查询的开始行和结束行
		     */
			if(page.getCurPageNo()<entrustTotalNum){
				// The page lies wholly inside the status 0 list, so the status 1 query gets limit
				// 0. For example, page 1 with 13 status-0 records at size 10.
				startRow = 0;
				endRow = 0;
			}else if(page.getCurPageNo()==entrustTotalNum){
				startRow = 0;
				if(entrustList.size()%page.getPageSize()==0){
					endRow = 0;
				}else{
					// This page is shared. With 13 status-0 records at size 10, page 2 shows 3
					// status-0 rows, and this fills the remaining 10-3 = 7 rows from status 1,
					// starting at offset 0.
					endRow = page.getPageSize() - entrustList.size()%page.getPageSize();
				}
			}else{
				if(entrustList.size()%page.getPageSize()==0){
					startRow = (page.getCurPageNo()-entrustTotalNum-1)*page.getPageSize();	
				}else{
					// The page lies past the status 0 list. The offset skips the status-1 rows
					// already shown on earlier pages. Page 3 with 13 status-0 records gives
					// (3-2-1)*10 + 7 = 7. With 20 status-0 records the remainder is 0, so page 3
					// starts at 0. With no status-0 records, page 1 also starts at 0.
					startRow = (page.getCurPageNo()-entrustTotalNum-1)*page.getPageSize()+(page.getPageSize() - entrustList.size()%page.getPageSize());
				}
				endRow = page.getPageSize();
			}
			//有效第二次查询，包含在此页内的结果集
			List<ProcessEntrustPerson> validList_includePage = processEntrustPersonDAO.getEntrustByConditions
				(entrusetUserid,entrusetedUserid,"1",entrustStart_Start,entrustStart_End,
						entrustEnd_Start,entrustEnd_End,endRow,startRow);
		
			// Unlike the first loop, a missing user context here only leaves the name out, and the
			// row is kept. A null itemOption is not written back, but it still falls to the
			// non-zero label.
			for(int i = 0;i<validList_includePage.size();i++){
				num++;
				if(validList_includePage.get(i)==null) continue;
				ProcessEntrustPerson pep = validList_includePage.get(i) ;
				Map<String,Object> rows = new HashMap<String, Object>();
				rows.put("id", num);
				//委托来源转换
				if(new Long(0).equals(pep.getItemOption())){
					rows.put("itemOption","授权发起");
				}
				else{
					rows.put("itemOption","委托办理");
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				if(pep.getEntrusetStart()!=null){
					rows.put("entrusetStart", sdf.format(pep.getEntrusetStart()));
				}
				if(pep.getEntrusetEnd()!=null){
					rows.put("entrusetEnd", sdf.format(pep.getEntrusetEnd()));
				}
				if(pep.getEntrusetUserid()!=null){
					String entrusetUser = pep.getEntrusetUserid();
					UserContext entrusetUserContext = UserContextUtil.getInstance().getUserContext(entrusetUser);
					if(entrusetUserContext!=null){
					rows.put("entrusetUserid", entrusetUserContext._userModel.getUsername());
					}
				}
				if(pep.getEntrusetedUserid()!=null){
					String entrusetedUser = pep.getEntrusetedUserid();
					UserContext entrusetedUserContext = UserContextUtil.getInstance().getUserContext(entrusetedUser);
					if(entrusetedUserContext!=null){
					rows.put("entrusetedUserid", entrusetedUserContext._userModel.getUsername());
					}
				}
				// This query asks for status 1, so the status 1 branch below is the one these rows
				// are meant to take.
				if(pep.getEntrusetStatus().equals(new Long(0))){
					rows.put("entrusetStatus", "草稿");
					UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
					String curUserId = uc._userModel.getUserid();
					if(curUserId.equals(pep.getEntrusetedUserid()))
						rows.put("operation", "<a href='javascript:receiveEntrust("+(pep.getId())+");'>接受委托</a> <a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
					else
						rows.put("operation", "<a style='color:red;' href='javascript:terminate("+(pep.getId())+","+(pep.getEntrusetStatus())+");'>终止</a>  <a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
				}
				else if(pep.getEntrusetStatus().equals(new Long(1))){
					rows.put("entrusetStatus", "有效");
					rows.put("operation", "<a style='color:red;' href='javascript:terminate("+(pep.getId())+","+(pep.getEntrusetStatus())+");'>终止</a>  <a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
				}
				else if(pep.getEntrusetStatus().equals(new Long(-1))){
					rows.put("entrusetStatus", "终止");
					rows.put("operation", "<a href='javascript:showDetail("+(pep.getId())+")'>详细>></a>");
				}
				item.add(rows);
			}
			// total holds only the status 0 count, while totalRecords holds the sum of both lists.
			total.put("total", entrustList.size());
			total.put("curPage", page.getCurPageNo());
			total.put("pageSize", page.getPageSize());						
			total.put("totalPages", totalNum);
			total.put("totalRecords", totalRecord);
			total.put("dataRows", item);
			
			JSONArray json = JSONArray.fromObject(total);
			jsonHtml.append(json.toString());
		}
		return jsonHtml.toString();
	}
	
	/**
	 * Returns the combined size of four lists: status 0 and status 1 from getEntrustByConditions,
	 * and the same two statuses from the DAO's getEntrustCreateList. The first returned list must
	 * be modifiable, because the other three are appended to it. A record returned by more than
	 * one query is counted once per list. The entrustStatus argument is ignored.
	 */
	public int getNonTerminateSize(String entrusetUserid,String entrusetedUserid,String entrustStatus,String entrustStart_Start,String entrustStart_End,String entrustEnd_Start,String entrustEnd_End)
	{
		//查询得到待确认状态委托结果集
		List<ProcessEntrustPerson> entrustList = processEntrustPersonDAO.getEntrustByConditions(entrusetUserid,entrusetedUserid,"0",entrustStart_Start,entrustStart_End,entrustEnd_Start,entrustEnd_End);
		//查询得到有效状态委托结果集
		List<ProcessEntrustPerson> validList = processEntrustPersonDAO.getEntrustByConditions(entrusetUserid,entrusetedUserid,"1",entrustStart_Start,entrustStart_End,entrustEnd_Start,entrustEnd_End);
		List<ProcessEntrustPerson> createlist1 = processEntrustPersonDAO.getEntrustCreateList(entrusetUserid,entrusetedUserid,"0",entrustStart_Start,entrustStart_End,entrustEnd_Start,entrustEnd_End);
		List<ProcessEntrustPerson> createlist2 = processEntrustPersonDAO.getEntrustCreateList(entrusetUserid,entrusetedUserid,"1",entrustStart_Start,entrustStart_End,entrustEnd_Start,entrustEnd_End);
		entrustList.addAll(validList);
		entrustList.addAll(createlist1);
		entrustList.addAll(createlist2);
		return entrustList.size();
	}
	

	/**
	 * Builds the top level of the process tree under parentid. It first adds the group nodes, each
	 * with its subtree from getEntrustProcessTreeList, and then the deployed processes of this
	 * group. A process is kept only if its actDefId is in securityList and its definition map
	 * allows delegation. Returns the JSON text.
	 */
	@SuppressWarnings("unchecked")
	public String getEntrustProcessTree(List<String> securityList,Long parentid)
	{
		StringBuffer jsonHtml = new StringBuffer();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		//返回根目录 
		List<SysEngineGroup> list = sysEngineGroupDAO.getSysEngineGroupList(parentid);
		if(list!=null){
			for(int i=0;i<list.size();i++){
				
				if(list.get(i)==null) continue;
				SysEngineGroup seg = list.get(i);
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("id", seg.getId());
				item.put("name", seg.getGroupname());
				item.put("iconCls", "icon-ok");
				item.put("id", seg.getId());
				item.put("type", "group");
				item.put("parentid", seg.getParentid());
				//递规子节点
				List<Map<String, Object>> childJSON = getEntrustProcessTreeList(securityList,seg.getId());
				if(childJSON!=null){
					item.put("children", childJSON);
					items.add(item);
				}
			}
		}		
		List<ProcessDefDeploy> spdList = processDeploymentDAO.getDeployRunListbyGroupId(parentid);
		if(spdList!=null){
			for(ProcessDefDeploy sdmodel:spdList){
				if(sdmodel==null) continue;
				// securityList must be non-null. It filters processes by actDefId only, not by
				// version.
				if(securityList.contains(sdmodel.getActDefId())){
					ProcessDefMap pdm = processDefMapDAO.getProcessDefMapModel(sdmodel.getId(),sdmodel.getActDefId());
					if(pdm==null) continue;
					Long isDelegate = pdm.getIsDelegate();
					// A null flag falls back to SysConst.on. The process is kept only when the
					// flag unboxes to 1.
					if(isDelegate==null) isDelegate = SysConst.on;
					if(isDelegate!=1) continue;
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("id", sdmodel.getId());
					item.put("name", sdmodel.getTitle());
					item.put("iconCls", "icon-ok");
					item.put("icon", "iwork_img/icon/AIM.png");
					item.put("type", "process");
					item.put("actDefId", pdm.getActDefId());
					item.put("proDefId",pdm.getPrcDefId());	
					items.add(item);
				}
			}
		}
		JSONArray json = JSONArray.fromObject(items);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	/**
	 * Recursive form of the secured tree. It builds the same group and process nodes but returns
	 * the list, so the caller can place it under a group's children key. The same empty list is
	 * returned on every path, so callers never see null.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getEntrustProcessTreeList(List<String> securityList,Long parentid)
	{
		StringBuffer jsonHtml = new StringBuffer();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		//返回根目录 
		List<SysEngineGroup> list = sysEngineGroupDAO.getSysEngineGroupList(parentid);
		if(list!=null){
			for(int i=0;i<list.size();i++){	
				if(list.get(i)==null) continue;
				SysEngineGroup seg = list.get(i);
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("id", seg.getId());
				item.put("name", seg.getGroupname());
				item.put("iconCls", "icon-ok");
				item.put("id", seg.getId());
				item.put("type", "group");
				item.put("parentid", seg.getParentid());
				//递规子节点
				List<Map<String, Object>> childJSON = getEntrustProcessTreeList(securityList,seg.getId());
				if(childJSON!=null){
					item.put("children", childJSON);
					items.add(item);
				}
			}
		}
		List<ProcessDefDeploy> spdList = processDeploymentDAO.getDeployRunListbyGroupId(parentid);
		if(spdList!=null){
			for(ProcessDefDeploy sdmodel:spdList){
				if(sdmodel==null) continue;
				if(securityList.contains(sdmodel.getActDefId())){
				//验证是否在启用当中
				ProcessDefMap pdm = processDefMapDAO.getProcessDefMapModel(sdmodel.getId(),sdmodel.getActDefId());
				if(pdm==null) continue;	
				Long isDelegate = pdm.getIsDelegate();
				if(isDelegate==null) isDelegate = SysConst.on;
				if(isDelegate!=1) continue;
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("id", sdmodel.getId());
				item.put("name", sdmodel.getTitle());
				item.put("iconCls", "icon-ok");
				item.put("icon", "iwork_img/icon/AIM.png");
				item.put("type", "process");
				item.put("actDefId", pdm.getActDefId());
				item.put("proDefId", pdm.getPrcDefId());
				items.add(item);
				}
			}
			return items;
		}
		return items;
	}
	
	/**
	 * Unsecured version of the tree. Every deployed process whose definition map allows delegation
	 * is listed, with no actDefId filter.
	 */
	@SuppressWarnings("unchecked")
	public String getEntrustProcessTree(Long parentid)
	{
		StringBuffer jsonHtml = new StringBuffer();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		//返回根目录 
		List<SysEngineGroup> list = sysEngineGroupDAO.getSysEngineGroupList(parentid);
		if(list!=null){
			for(int i=0;i<list.size();i++){
				
				if(list.get(i)==null) continue;
				SysEngineGroup seg = list.get(i);
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("id", seg.getId());
				item.put("name", seg.getGroupname());
				item.put("iconCls", "icon-ok");
				item.put("id", seg.getId());
				item.put("type", "group");
				item.put("parentid", seg.getParentid());
				//递规子节点
				List<Map<String, Object>> childJSON = getEntrustProcessTreeList(seg.getId());
				if(childJSON!=null){
					item.put("children", childJSON);
					items.add(item);
				}
			}
		}		
		List<ProcessDefDeploy> spdList = processDeploymentDAO.getDeployRunListbyGroupId(parentid);
		if(spdList!=null){
			for(ProcessDefDeploy sdmodel:spdList){
				if(sdmodel==null) continue;
				//验证是否在启用当中
				ProcessDefMap pdm = processDefMapDAO.getProcessDefMapModel(sdmodel.getId(),sdmodel.getActDefId());
				if(pdm==null) continue;	
				Long isDelegate = pdm.getIsDelegate();
				if(isDelegate==null) isDelegate = SysConst.on;
				if(isDelegate!=1) continue;
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("id", sdmodel.getId());
				item.put("name", sdmodel.getTitle());
				item.put("iconCls", "icon-ok");
				item.put("icon", "iwork_img/icon/AIM.png");
				item.put("type", "process");
				item.put("actDefId", pdm.getActDefId());
				item.put("proDefId",pdm.getPrcDefId());	
				items.add(item);
			}
		}
		JSONArray json = JSONArray.fromObject(items);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}

	/**
	 * Recursive form of the unsecured tree. It returns a list that is never null, for nesting
	 * under a group's children key.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getEntrustProcessTreeList(Long parentid)
	{
		StringBuffer jsonHtml = new StringBuffer();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		//返回根目录 
		List<SysEngineGroup> list = sysEngineGroupDAO.getSysEngineGroupList(parentid);
		if(list!=null){
			for(int i=0;i<list.size();i++){	
				if(list.get(i)==null) continue;
				SysEngineGroup seg = list.get(i);
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("id", seg.getId());
				item.put("name", seg.getGroupname());
				item.put("iconCls", "icon-ok");
				item.put("id", seg.getId());
				item.put("type", "group");
				item.put("parentid", seg.getParentid());
				//递规子节点
				List<Map<String, Object>> childJSON = getEntrustProcessTreeList(seg.getId());
				if(childJSON!=null){
					item.put("children", childJSON);
					items.add(item);
				}
			}
		}
		List<ProcessDefDeploy> spdList = processDeploymentDAO.getDeployRunListbyGroupId(parentid);
		if(spdList!=null){
			for(ProcessDefDeploy sdmodel:spdList){
				if(sdmodel==null) continue;
				//验证是否在启用当中
				ProcessDefMap pdm = processDefMapDAO.getProcessDefMapModel(sdmodel.getId(),sdmodel.getActDefId());
				if(pdm==null) continue;	
				Long isDelegate = pdm.getIsDelegate();
				if(isDelegate==null) isDelegate = SysConst.on;
				if(isDelegate!=1) continue;
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("id", sdmodel.getId());
				item.put("name", sdmodel.getTitle());
				item.put("iconCls", "icon-ok");
				item.put("icon", "iwork_img/icon/AIM.png");
				item.put("type", "process");
				item.put("actDefId", pdm.getActDefId());
				item.put("proDefId", pdm.getPrcDefId());
				items.add(item);
			}
			return items;
		}
		return items;
	}
	
	/**
	 *添加时验证是否存在 
	 **/
	public boolean isEntrustExist(Long itemOption,Long isentrusetall,String entrusetUserid,Date entrusetStart,Date entrusetEnd,String actDefId,Long proDefId)
	{
		boolean flag = false;
		List<ProcessEntrustPerson> list = processEntrustPersonDAO.getSpecialEntrust(itemOption,entrusetUserid,entrusetStart,entrusetEnd);
		if(list.size()>0){
			//全部流程是唯一的
			if(!isentrusetall.equals(new Long(1)))
			{
				for(ProcessEntrustPerson pep:list){
					if(pep==null) continue;
					if(pep.getIsentrusetall().equals(new Long(1))){
						flag =true;
						break;
					}
					if(isProInfoExsit(pep.getId(),actDefId,proDefId)){
						flag =true;
						break;
					}
					// The false is only reached when this record did not match, so it never undoes
					// a true; a true breaks the loop first.
					flag = false;
				}
			}
			else{
				flag = true;
			}
		}
		return flag;
	}	
	/**
	 *判别同过滤条件的流程是否存在 
	 *@param entrustId 被委托人委托编号
	 *@param actDefId 流程编号
	 *@param proDefId 版本编号
	 **/
	public boolean isProInfoExsit(Long entrustId,String actDefId,Long proDefId){
		boolean flag = false;
		List<ProcessEntrustPersonS> pepsList = processEntrustPersonSDAO.getProInfoList(entrustId);
		for(ProcessEntrustPersonS peps:pepsList){
			if(peps.getActDefId()==null 
					|| peps.getProDefId() ==null) continue;
			String tempactDefId = peps.getActDefId();
			Long tempproDefId = peps.getProDefId();
			if(tempactDefId.equals(actDefId)
					&& tempproDefId.equals(proDefId)){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Matches on actDefId alone, so any version of the process counts. Sub-records with a null
	 * proDefId are still skipped, even though the version is not compared.
	 */
	public boolean isProInfoExsit(Long entrustId,String actDefId){
		boolean flag = false;		
		List<ProcessEntrustPersonS> pepsList = processEntrustPersonSDAO.getProInfoList(entrustId);
		for(ProcessEntrustPersonS peps:pepsList){
			if(peps.getActDefId()==null 
					|| peps.getProDefId() ==null) continue;
			String tempactDefId = peps.getActDefId();
			Long tempproDefId = peps.getProDefId();
			//忽略版本
			if(tempactDefId.equals(actDefId)){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 *各种基于Dao得到的封装方法 
	 **/
	public ProcessEntrustPerson getModel(String id){
		long temp = Long.parseLong(id);
		ProcessEntrustPerson model =  processEntrustPersonDAO.getBoData(temp);
		
		return model;
	}
	
	public void update(ProcessEntrustPerson model){
		processEntrustPersonDAO.updateBoData(model);		
	}
	
	public void save(ProcessEntrustPerson model){
		processEntrustPersonDAO.addBoData(model);
	}
	
	public void delete(ProcessEntrustPerson model){
		processEntrustPersonDAO.deleteBoData(model);
	}
	
	/**
	 * 展开创建新的流程实例的地址列表 
	 * 遍历条件 
	 * 当前流程的actDefId
	 * 以及被委托人是要创建流程申请的人
	 * */
	public List<OrgUser> getEntrustCreateList(String actDefId,String userId)
	{
		List<OrgUser> list = new ArrayList<OrgUser>();
		List<ProcessEntrustPerson> temp;
		String curDate = UtilDate.getNowDatetime();
		if(processEntrustPersonDAO!=null){
			// The current datetime fills both middle date slots. getNonTerminateSize passes the
			// same slots as entrustStart_End and entrustEnd_Start, so only records spanning now
			// are wanted.
			temp = processEntrustPersonDAO.getEntrustCreateList("", userId, "1", "", 
					curDate, curDate, "");
			for(ProcessEntrustPerson pep:temp){
				//全部流程委托
				if(!pep.getIsentrusetall().equals(new Long(0))){
					String userid = pep.getEntrusetUserid();					
					OrgUser model =  UserContextUtil.getInstance().getOrgUserInfo(userid);
					if(list.contains(model)){
						continue;
					}
					else{
						list.add(model);
					}	
				}
				else{
					List<ProcessEntrustPersonS> sublist = processEntrustPersonSDAO.getProInfoList(pep.getId());
					for(ProcessEntrustPersonS peps:sublist){
						if(peps.getActDefId()!=null 
								&& peps.getActDefId().equals(actDefId)){		
							String userid = pep.getEntrusetUserid();					
							OrgUser model =  UserContextUtil.getInstance().getOrgUserInfo(userid);
							if(list.contains(model)){
								continue;
							}
							else{
								list.add(model);
								// After the user is added, the rest of this entrustment's
								// sub-records are skipped. If the user was already listed, the
								// scan simply moves on.
								break;
							}	
						}
					}
				}	
			}
			return list;
		}	
		return list;
	}
	
	
	/**
	 * 判定任务是否在流程委托列表里面
	 * 基本条件：
	 * 流程编号            当前流程
	 * 流程状态            有效
	 * 委托时间                当前时间
	 * 业务要求：
	 * 全部委托或是（流程（版本））委托
	 **/
	public String isEntrustUser(String actDefId,String userId)
	{
		String entrusetedUserid = "";
		String curDate = UtilDate.getNowDatetime();
		// userId goes in the entrusting-user slot, with the current datetime in both middle date
		// slots.
		List<ProcessEntrustPerson> list = processEntrustPersonDAO.getEntrustByConditions
				(userId, "", "1", "", curDate, curDate, "");

		if(list.size()>0){
			for(ProcessEntrustPerson pep:list){
				
				if(pep.getIsentrusetall().equals(new Long(1))){
					entrusetedUserid = pep.getEntrusetedUserid();
					break;
				}
				if(isProInfoExsit(pep.getId(),actDefId)){
					entrusetedUserid = pep.getEntrusetedUserid();	
					break;
				}
			}
		}	
		if("".equals(entrusetedUserid)) entrusetedUserid = userId;
		return entrusetedUserid;
	}
	
	/**
	 * 判定任务是否在流程委托列表里面
	 **/
	public String isEntrustUser(String actDefId,String userId,Date datetime)
	{
		String entrusetedUserid = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String speTime = sdf.format(datetime);
		List<ProcessEntrustPerson> list = processEntrustPersonDAO.getEntrustByConditions
				(userId, "", "1", "", speTime, speTime, "");
		if(list.size()>0){
			for(ProcessEntrustPerson pep:list){
				if(pep.getIsentrusetall().equals(new Long(1))){
					entrusetedUserid = pep.getEntrusetedUserid();
					break;
				}
				if(isProInfoExsit(pep.getId(),actDefId)){
					entrusetedUserid = pep.getEntrusetedUserid();
					break;
				}
			}
		}	
		return entrusetedUserid;
	}
	
	/**
	 * 判定任务是否在流程委托列表里面
	 **/
	public ProcessEntrustPerson getProcessEntrustPerson(String actDefId,String userId,Date datetime)
	{
		ProcessEntrustPerson model = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String speTime = sdf.format(datetime);
		List<ProcessEntrustPerson> list = processEntrustPersonDAO.getEntrustByConditions
				(userId, "", "1", "", speTime, speTime, "");
		if(list.size()>0){
			for(ProcessEntrustPerson pep:list){
				if(pep.getIsentrusetall().equals(new Long(1))){
					model = pep;
					break;
				}
				if(isProInfoExsit(pep.getId(),actDefId)){
					model = pep;
					break;
				}
			}
		}	
		return model;
	}
	
	
	/**
	 * 创建委托审批流程实例
	 * 按照流程编号和当前委托审批流按照固定格式创建委托流程实例
	 *  如果流程实例创建成功，则返回true
	 *  否则返回false
	 **/
	public boolean createEntrusProcessInstance(ProcessEntrustPerson model)
	{
		boolean flag = false;
		String actDefkey = "SQSQLC";
		//目标步骤ID
		String targetStepId = "step_6cb826ce-405b-5e24-8551-aee9575cb66f";
		String actDefId = ProcessAPI.getInstance().getProcessActDefId(actDefkey);
		//流程变量 传递
		HashMap formdata = new HashMap();
		//被委托人userId
		String entrusetedUserid = model.getEntrusetedUserid();
		//委托人Userid
		String entrusetUserId = model.getEntrusetUserid();
		//委托人
		OrgUser ou =  UserContextUtil.getInstance().getOrgUserInfo(entrusetUserId);
		if(ou==null) return flag;
		//被委托人
		OrgUser edu =  UserContextUtil.getInstance().getOrgUserInfo(entrusetedUserid);
		//委托人姓名
		formdata.put("USERNAME", ou.getUsername());
		//委托人 ID
		formdata.put("USERID", ou.getUserid());	
		//委托人部门名
		formdata.put("DEPTNAME", ou.getDepartmentname());
		//委托人部门ID
		formdata.put("DEPTNO", ou.getDepartmentid());		
		//被委托人姓名
		formdata.put("BSQWTR", edu.getUsername());
		//被委托人ID
		formdata.put("BSQWTRZH", edu.getUserid());
		//被委托人部门名		
		formdata.put("BSQWTRBM", edu.getDepartmentname());
		//被委托人部门ID
		formdata.put("BSQWTRBMBH", edu.getDepartmentid());
		//申请日期
		formdata.put("CREATEDATE", UtilDate.getNowdate());
		//委托开始日期
		formdata.put("SQKSSJ", model.getEntrusetStart());
		//委托截止日期
		formdata.put("SQJSSJ", model.getEntrusetEnd());
		//委托申请类型
		formdata.put("SQLX",model.getItemOption());
		//委托申请说明
		formdata.put("REASON", model.getEntrusetReason());
		//是否完全委托
		formdata.put("SFWTQBLC", model.getIsentrusetall());
		//委托申请状态
		formdata.put("STATUS", model.getEntrusetStatus());
		//业务数据表单ID
		formdata.put("ENTRUST_ID", model.getId());
		Long formId =  ProcessAPI.getInstance().getProcessDefaultFormId(actDefId);
		//流程标题
		StringBuffer title = new StringBuffer();
		String[] recever = {entrusetedUserid};
		// ou was already checked above, so this branch is always taken. The result is true once
		// startProcessInstance returns without throwing.
		if(ou!=null){
			title.append(ou.getUsername()).append("发送给您的一个流程委托设置 ").append(UtilDate.getNowdate());
			ProcessAPI.getInstance().startProcessInstance(actDefId, targetStepId, 
					recever, formId, entrusetUserId, null, formdata, title.toString());
			flag = true;
		}
		return flag;
	}
	
	/**
	 * These accessors are how the five DAOs are injected. Each setter must run before the service
	 * is used, since most methods call their DAO without a null check.
	 */
	public ProcessEntrustPersonDAO getProcessEntrustPersonDAO() {
		return processEntrustPersonDAO;
	}
	public void setProcessEntrustPersonDAO(
			ProcessEntrustPersonDAO processEntrustPersonDAO) {
		this.processEntrustPersonDAO = processEntrustPersonDAO;
	}
	public SysEngineGroupDAO getSysEngineGroupDAO() {
		return sysEngineGroupDAO;
	}
	public void setSysEngineGroupDAO(SysEngineGroupDAO sysEngineGroupDAO) {
		this.sysEngineGroupDAO = sysEngineGroupDAO;
	}
	public ProcessDefMapDAO getProcessDefMapDAO() {
		return processDefMapDAO;
	}
	public void setProcessDefMapDAO(ProcessDefMapDAO processDefMapDAO) {
		this.processDefMapDAO = processDefMapDAO;
	}
	public ProcessEntrustPersonSDAO getProcessEntrustPersonSDAO() {
		return processEntrustPersonSDAO;
	}
	public void setProcessEntrustPersonSDAO(
			ProcessEntrustPersonSDAO processEntrustPersonSDAO) {
		this.processEntrustPersonSDAO = processEntrustPersonSDAO;
	}
	public ProcessDeploymentDAO getProcessDeploymentDAO() {
		return processDeploymentDAO;
	}
	public void setProcessDeploymentDAO(ProcessDeploymentDAO processDeploymentDAO) {
		this.processDeploymentDAO = processDeploymentDAO;
	}
}
