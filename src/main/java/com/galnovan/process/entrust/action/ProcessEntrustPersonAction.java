/*
 * Struts2 action that manages entrust records. add_sys prepares a new record with defaults.
 * save_sys parses the form dates, rejects entrusts the service reports as already existing, then
 * saves the record. For the per-process branch, it also saves one child row per selected process,
 * and when the server configuration enables it, it starts an entrust process instance. The table
 * and tree handlers pass the bound filters to the services and write JSON to the response,
 * returning null so that no view renders. terminate, receive and edit_sys load one record by the
 * bound id, then change its status or prepare it for the edit form.
 */
package com.galnovan.process.entrust.action;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.engine.iform.util.Page;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.purview.service.SysPurviewProcessService;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.entrust.model.ProcessEntrustPerson;
import com.galnovan.process.entrust.model.ProcessEntrustPersonS;
import com.galnovan.process.entrust.service.ProcessEntrustPersonSService;
import com.galnovan.process.entrust.service.ProcessEntrustPersonService;
import com.opensymphony.xwork2.ActionSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProcessEntrustPersonAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	
	private ProcessEntrustPersonService processEntrustPersonService;
	
	private ProcessEntrustPersonSService processEntrustPersonSService;
	
	private SysPurviewProcessService sysPurviewProcessService;
	
	/**
	 * Bound from the form in save_sys; add_sys and edit_sys fill it for the view.
	 */
	private ProcessEntrustPerson model;
	/**委托开始时间*/
	protected String entrustStart;
	/**委托结束时间*/
	protected String entrustEnd;
	/**委托人的userid*/
	protected String entrusetUserid;
	/**被委托人的userid*/
	protected String entrusetedUserid;
	/**委托状态*/
	protected String entrustStatus;
	
	/**
	 * This and the next three fields are entrust-start and entrust-end range filters, passed to
	 * the services unparsed.
	 */
	protected String entrustStart_Start;
	
	protected String entrustStart_End;
	
	protected String entrustEnd_Start;
	
	protected String entrustEnd_End;
	
	/**
	 * Per-process selection in the form name~actDefId~proDefId, with entries separated by $. For
	 * example, "A~act1~5$B~act2~7" gives two processes. edit_sys refills it for editing.
	 */
	protected String processInfo;
	
	/**流程树的父节点值*/
	protected Long parentid;
	protected Page page = new Page();
	
	protected int totalPages;

	protected int curPage;

	protected int totalRecords;
	
	/**
	 * Picks the tree source in getEntrustProcessTree: 0 filters by the current user's process
	 * permissions, null is treated as 1, and any other value uses the unfiltered overload.
	 */
	protected Long itemOption;

	protected String id;
	
	public String loadSysIndex() throws Exception{
		return "success";
	}
	
	/**
	 * New records start with status 1 and isentrusetall 1; save_sys treats isentrusetall 1 as the
	 * branch without per-process rows.
	 */
	public String add_sys() throws Exception{
		ProcessEntrustPerson p = new ProcessEntrustPerson();
		p.setEntrusetStatus(Long.valueOf(1));
		p.setIsentrusetall(Long.valueOf(1));
		setModel(p);
		return "success";
	}

	public String save_sys() throws Exception{
		String existFlag = "notExist";
		// Both dates must match yyyy-MM-dd HH:mm. A malformed string makes parse throw
		// ParseException, and a null one fails as well; either way the exception leaves the
		// action.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// With no bound model, nothing is written to the response and the handler returns null.
		if(model != null){
			model.setEntrusetStart(sdf.parse(this.getEntrustStart()));
			model.setEntrusetEnd(sdf.parse(this.getEntrustEnd()));
			// An empty item option defaults to 1 before the existence checks use it.
			if(model.getItemOption() == null){
				model.setItemOption(Long.valueOf(1));
			}
			// isentrusetall must be non-null here, or equals throws. Values other than 1 and 0
			// save nothing and write no response.
			if(model.getIsentrusetall().equals(Long.valueOf(1))){
				// No process is selected in this branch, so an empty actDefId and a null proDefId
				// are passed to the existence check.
				boolean saveFlag = processEntrustPersonService.isEntrustExist(model.getItemOption(), model.getIsentrusetall(), model.getEntrusetUserid(), model.getEntrusetStart(), model.getEntrusetEnd(),"",null);
				if(saveFlag){
					ResponseUtil.write("error_exist");
				}else{
					processEntrustPersonService.save(model);
					// The entrust process starts only when the configured value is exactly the
					// string "true".
					String entrustProcess = SystemConfig._iworkServerConf.getEntrustProcess();
					if(entrustProcess != null && entrustProcess.equals("true")){
						//启动委托流程
						processEntrustPersonService.createEntrusProcessInstance(model);
					}					
					ResponseUtil.write("save_success");
				}
			}else if(model.getIsentrusetall().equals(Long.valueOf(0))){
				String processInfoTemp = this.getProcessInfo();
				if(processInfoTemp == null){
					processInfoTemp = "";
				}
				// The $ is escaped because split takes a regex. An empty string gives one empty
				// entry, which is skipped below. A string made only of $ signs gives zero entries,
				// so nothing is saved and no response is written.
				String[] proInfo = processInfoTemp.split("\\$");
				if(proInfo.length >0 ){
					for(int i=0;i<proInfo.length;i++){
						String[] modelInfo = proInfo[i].split("~");
						// Entries with fewer than three ~ parts are ignored here and again when
						// saving. The third part must parse as a long, or NumberFormatException
						// escapes.
						if(modelInfo.length>2){
							boolean saveFlag = processEntrustPersonService.isEntrustExist(model.getItemOption(),model.getIsentrusetall(),model.getEntrusetUserid(),model.getEntrusetStart(),model.getEntrusetEnd(), modelInfo[1],Long.parseLong(modelInfo[2]));
							if(saveFlag){
								// One match rejects the whole save. Later entries are still
								// checked, but that does not change the outcome.
								existFlag = "exist";
							}
						}
					}
					// The rejection happens before any save, so no parent record is stored when a
					// conflict exists.
					if(existFlag.equals("exist")){
						ResponseUtil.write("error_exist");
						return null;
					}
					// The parent is saved first so that each child row can point to it through
					// setProcessEntrustPerson.
					processEntrustPersonService.save(model);
					for(int i=0;i<proInfo.length;i++){
						String[] modelInfo = proInfo[i].split("~");
						if(modelInfo.length<3){
							continue;
						}
						ProcessEntrustPersonS s_model = new ProcessEntrustPersonS();
						s_model.setProcessEntrustPerson(model);
						s_model.setProDefName(modelInfo[0]);
						s_model.setActDefId(modelInfo[1]);
						s_model.setProDefId(Long.parseLong(modelInfo[2]));
						processEntrustPersonSService.save(s_model);
					}
					String entrustProcess = SystemConfig._iworkServerConf.getEntrustProcess();
					if(entrustProcess != null && entrustProcess.equals("true")){
						//启动委托流程
						processEntrustPersonService.createEntrusProcessInstance(model);
					}					
					ResponseUtil.write("save_success");
				}
			}
		}
		return null;
	}
	
	/**
	 * Unbound parameters default to item option 1 and parent id 0.
	 */
	public String getEntrustProcessTree() throws Exception{
		if(itemOption==null){
			itemOption = Long.valueOf(1);
		}
		if(this.getParentid()==null){
			this.setParentid(Long.valueOf(0));
		}
		// Option 0 passes the current user's permitted process list to the service; any other
		// value calls the overload without that list.
		if(itemOption.equals(Long.valueOf(0))){
			List<String> securityList = sysPurviewProcessService.getCurrUserProcessList();
			String jsonData = processEntrustPersonService.getEntrustProcessTree(securityList,this.getParentid());		
			ResponseUtil.write(jsonData);
		}else{
			String jsonData = processEntrustPersonService.getEntrustProcessTree(this.getParentid());
			ResponseUtil.write(jsonData);
		}
		return null;
	}
	
	public String getEntrustProcessTable() throws Exception{
		if (this.getEntrusetUserid()!=null && !"".equals(this.getEntrusetUserid())){
			entrusetUserid=this.getEntrusetUserid().trim();
		}
		if (this.getEntrusetedUserid()!=null && !"".equals(this.getEntrusetedUserid())){
			entrusetedUserid=this.getEntrusetedUserid().trim();
		}
		String entrustStatus = this.getEntrustStatus();
		String entrustStart_Start = this.getEntrustStart_Start();
		String entrustStart_End = this.getEntrustStart_End();
		String entrustEnd_Start = this.getEntrustEnd_Start();
		String entrustEnd_End = this.getEntrustEnd_End();
		Page page = this.getPage();
		String jsonData= processEntrustPersonService.getEntrustProcessTable(entrusetUserid, entrusetedUserid, entrustStatus, entrustStart_Start, entrustStart_End, entrustEnd_Start, entrustEnd_End, page);
		// Same first-and-last-character stripping as in the log action; a result shorter than two
		// characters throws.
		ResponseUtil.write(jsonData.substring(1, jsonData.length()-1));
		return null;
	}
	
	/**
	 * Same inputs as getEntrustProcessTable, including the status filter, but the data comes from
	 * getNonTerminateTable.
	 */
	public String getNonTerminateTable() throws Exception{
		if (this.getEntrusetUserid()!=null && !"".equals(this.getEntrusetUserid())){
			entrusetUserid=this.getEntrusetUserid().trim();
		}
		if (this.getEntrusetedUserid()!=null && !"".equals(this.getEntrusetedUserid())){
			entrusetedUserid=this.getEntrusetedUserid().trim();
		}
		String entrustStatus = this.getEntrustStatus();
		String entrustStart_Start = this.getEntrustStart_Start();
		String entrustStart_End = this.getEntrustStart_End();
		String entrustEnd_Start = this.getEntrustEnd_Start();
		String entrustEnd_End = this.getEntrustEnd_End();
		Page page = this.getPage();
		String jsonData= processEntrustPersonService.getNonTerminateTable(entrusetUserid, entrusetedUserid, entrustStatus, entrustStart_Start, entrustStart_End, entrustEnd_Start, entrustEnd_End, page);
		ResponseUtil.write(jsonData.substring(1, jsonData.length()-1));
		return null;
	}
	
	/**
	 * 委托终止
	 */
	public String terminate(){
		// The loaded record is dereferenced without a null check, so the id must match a stored
		// record. No response body is written.
		String id = this.getId();
		ProcessEntrustPerson pep = processEntrustPersonService.getModel(id);
		pep.setEntrusetStatus(new Long(-1));		
		processEntrustPersonService.update(pep);
		return null;
	}

	//接收委托
	public String receive(){
		String id = this.getId();
		ProcessEntrustPerson pep = processEntrustPersonService.getModel(id);
		// Only a record at status 0 moves to 1. update runs in every case, and a null status
		// throws on equals.
		if(pep.getEntrusetStatus().equals(new Long(0))){
			pep.setEntrusetStatus(new Long(1));
		}
		processEntrustPersonService.update(pep);
		return null;
	}
	
	//编辑委托
	public String edit_sys(){
		String id = this.getId();
		ProcessEntrustPerson pep = processEntrustPersonService.getModel(id);
		// Dates are formatted with the same pattern save_sys parses, so unchanged form values can
		// be saved back. A null date makes format throw.
		Date start = pep.getEntrusetStart();
		Date end = pep.getEntrusetEnd();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.setEntrustStart(sdf.format(start));
		this.setEntrustEnd(sdf.format(end));
		String entrusetUser = pep.getEntrusetUserid();
		UserContext entrusetUserContext = UserContextUtil.getInstance().getUserContext(entrusetUser);
		// For display only, the user name is appended in angle brackets, so an id u01 for a user
		// named N becomes u01<N>. No update is called, so nothing is saved.
		if(entrusetUserContext!=null)
			pep.setEntrusetUserid(pep.getEntrusetUserid()+"<"+entrusetUserContext._userModel.getUsername()+">");
		String entrusetedUser = pep.getEntrusetedUserid();
		UserContext entrusetedUserContext = UserContextUtil.getInstance().getUserContext(entrusetedUser);
		if(entrusetedUserContext!=null)
			pep.setEntrusetedUserid(pep.getEntrusetedUserid()+"<"+entrusetedUserContext._userModel.getUsername()+">");
		setModel(pep);
		// Fills processInfo for the edit form from the service, keyed by this entrust's id.
		this.setProcessInfo(processEntrustPersonSService.getEntrustProString(id));
		return "success";
	}

	public ProcessEntrustPersonService getProcessEntrustPersonService() {
		return processEntrustPersonService;
	}

	public void setProcessEntrustPersonService(
			ProcessEntrustPersonService processEntrustPersonService) {
		this.processEntrustPersonService = processEntrustPersonService;
	}

	public ProcessEntrustPersonSService getProcessEntrustPersonSService() {
		return processEntrustPersonSService;
	}

	public void setProcessEntrustPersonSService(
			ProcessEntrustPersonSService processEntrustPersonSService) {
		this.processEntrustPersonSService = processEntrustPersonSService;
	}

	public ProcessEntrustPerson getModel() {
		return model;
	}

	public void setModel(ProcessEntrustPerson model) {
		this.model = model;
	}

	public String getEntrustStart() {
		return entrustStart;
	}

	public void setEntrustStart(String entrustStart) {
		this.entrustStart = entrustStart;
	}

	public String getEntrustEnd() {
		return entrustEnd;
	}

	public void setEntrustEnd(String entrustEnd) {
		this.entrustEnd = entrustEnd;
	}

	

	public String getProcessInfo() {
		return processInfo;
	}

	public void setProcessInfo(String processInfo) {
		this.processInfo = processInfo;
	}

	public Long getParentid() {
		return parentid;
	}

	public void setParentid(Long parentid) {
		this.parentid = parentid;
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

	public String getEntrustStatus() {
		return entrustStatus;
	}

	public void setEntrustStatus(String entrustStatus) {
		this.entrustStatus = entrustStatus;
	}

	public String getEntrustStart_Start() {
		return entrustStart_Start;
	}

	public void setEntrustStart_Start(String entrustStart_Start) {
		this.entrustStart_Start = entrustStart_Start;
	}

	public String getEntrustStart_End() {
		return entrustStart_End;
	}

	public void setEntrustStart_End(String entrustStart_End) {
		this.entrustStart_End = entrustStart_End;
	}

	public String getEntrustEnd_Start() {
		return entrustEnd_Start;
	}

	public void setEntrustEnd_Start(String entrustEnd_Start) {
		this.entrustEnd_Start = entrustEnd_Start;
	}

	public String getEntrustEnd_End() {
		return entrustEnd_End;
	}

	public void setEntrustEnd_End(String entrustEnd_End) {
		this.entrustEnd_End = entrustEnd_End;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getItemOption() {
		return itemOption;
	}

	public void setItemOption(Long itemOption) {
		this.itemOption = itemOption;
	}	

	/**
	 * Read only by getEntrustProcessTree when the item option is 0; this action has no getter for
	 * it.
	 */
	public void setSysPurviewProcessService(SysPurviewProcessService sysPurviewProcessService) {
		this.sysPurviewProcessService = sysPurviewProcessService;
	}
}
