/*
 * Serves the workflow "opinion" feature. It loads a user's saved common opinions and lets the user
 * add, edit, delete and reorder them. It also records an opinion, optionally with an uploaded
 * attachment, against a process step. Input arrives in two ways: Struts binds request values to
 * the fields through their setters, and each method reads further raw parameters itself. All work
 * is handed to ProcessOpinionService or its DAO. Methods returning a String choose a result view,
 * while void methods write a short reply, usually "1", straight to the HTTP response.
 */
package com.galnovan.process.tools.processopinion.action;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.tools.processopinion.model.ProcessRuOpinion;
import com.galnovan.process.tools.processopinion.model.ProcessToolsOpinion;
import com.galnovan.process.tools.processopinion.service.ProcessOpinionService;
import com.galnovan.sdk.FileUploadAPI;
import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class ProcessOpinionAction extends ActionSupport {
	private ProcessOpinionService processOpinionService;
	
	/**
	 * Untyped list filled by loadUserDefinedOpinions and read by the result view through
	 * getOpinions.
	 */
	private List opinions;
	/**
	 * oldopin and strindex are filled by openModWin from the "str" and "rowindex" parameters so
	 * the edit window can show them.
	 */
	private String oldopin;
	private String strindex;
	
	/**
	 * Either bound from model.* request values through setModel, or found or built by
	 * addOpinionAttach before saving.
	 */
	private ProcessRuOpinion model;
	
	/**
	 * Process and step identifiers bound from the request; taskId stays a String and is only
	 * parsed to a long in addOpinionAttach.
	 */
	private String actDefId;
	private long proDefId;
	private String actStepId;
	private String actStepDefId;
	private String actStepName;
	private long instanceId;
	private String taskId;
	private long excutionId;
	private String userOpin;
	private String attach;
	private String opinion;
	private String action;
	/**
	 * Filled through setUpload and setUploadFileName, which match the Struts file-upload naming
	 * convention for a field called "upload".
	 */
	private File upload;
	private String uploadFileName;
	/**
	 * 跳转到个人定制常用意见列表里面
	 * @return
	 */
	public String loadUserDefinedOpinions(){	
		opinions = processOpinionService.loadUserDefinedOpinions();
		return SUCCESS;
	}
	
	/**
	 * 跳转到系統默认意见中
	 * @return
	 */
	public String loadDefaultOpinions(){
		// The "code" parameter only picks which view to show.
		String code = ServletActionContext.getRequest().getParameter("code");
		/*切换框架页面*/
		 processOpinionService.loadDefaultOpinions();
		 // "1" gives success1; any other value, including a missing parameter, gives success2.
		 if("1".equals(code)){
			 return "success1";
		 }else{
			 return "success2";
		 }
	}
	/*
	 * 加载右栏页面
	 */
	public String loadRframe(){
		// The lookup runs only when both ids were bound; otherwise userOpin keeps its bound value
		// and the page still renders.
		if(actDefId!=null && actStepId!=null){
			UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
			String userid = uc.get_userModel().getUserid();			
			// The current session user's id is combined with the step identifiers to find that
			// user's opinion for this task.
			userOpin = processOpinionService.getUserOpinion(userid, actDefId, proDefId, actStepId, instanceId, taskId,excutionId);
		}
		return SUCCESS;
	}
	
	/* 往数据库添加新的常用意见 */
	public String addOpinion() {
		String code = ServletActionContext.getRequest().getParameter("code");
		String addopin = ServletActionContext.getRequest().getParameter("addopin");
		// Only code "0" skips the insert; a missing code is null, which is not "0", so the opinion
		// is still added.
		if (!"0".equals(code)) {
			processOpinionService.addOpinion(addopin);
		}
		return SUCCESS;
	}

	public String uploadPage(){
		return SUCCESS;
	} 
	
	/**
	 * Ajax添加常用意见，返回新意见的id，未添加时返回0
	 */
	public void AddOpin(){
		// Reply used when no addopin parameter is sent or the DAO returns nothing.
		String rid = "0";
		String addopin = ServletActionContext.getRequest().getParameter("addopin");
		if(addopin!=null){
			// Goes to the DAO directly so the created entity, and with it the new id, comes back.
			ProcessToolsOpinion	pto = processOpinionService.getProcessOpinionDAO().addOpinion(addopin);
			if(pto!=null){
				// The id is turned into text, e.g. 42 becomes "42".
				rid = pto.getId()+"";
			}
		}
		ResponseUtil.write(rid);
	}
	
	/* 判断意见内容是否存在 */
	public void IsOpinExist(){
		String opin = ServletActionContext.getRequest().getParameter("opin");
		String data = processOpinionService.IsOpinExist(opin);
		HttpServletResponse response = ServletActionContext.getResponse();
		// The charset must be set before getWriter is called, or the writer will not encode the
		// reply as UTF-8.
		response.setCharacterEncoding("UTF-8");
		try {
			response.getWriter().write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/* 选择意见，往上挪一下 */
	public void MoveUp() {
		String now_index = ServletActionContext.getRequest().getParameter(
				"now_index");
		String pre_index = ServletActionContext.getRequest().getParameter(
				"pre_index");
		// When either index is missing no swap happens, but "1" is still written; a non-numeric
		// index throws NumberFormatException before any reply.
		if (now_index != null && pre_index != null) {
			long index1 = Long.parseLong(now_index);
			long index2 = Long.parseLong(pre_index);
			// Swaps the order indexes of the two opinions; MoveDown does the same using next_index
			// as the partner.
			processOpinionService.exchangeOrderIndex(index1, index2);
		}
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		try {
			response.getWriter().write("1");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* 选择意见，往下挪一下 */
	public void MoveDown() {
		String now_index = ServletActionContext.getRequest().getParameter(
				"now_index");
		String next_index = ServletActionContext.getRequest().getParameter(
				"next_index");
		if (now_index != null && next_index != null) {
			long index1 = Long.parseLong(now_index);
			long index2 = Long.parseLong(next_index);
			processOpinionService.exchangeOrderIndex(index1, index2);
		}
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		try {
			response.getWriter().write("1");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* 选择意见 设置至顶 */
	public void MoveTop() {
		String now_index = ServletActionContext.getRequest().getParameter(
				"now_index");
		String up_index = ServletActionContext.getRequest().getParameter(
				"up_index");
		if (now_index != null && up_index != null) {
			long index1 = Long.parseLong(now_index);
			long index2 = Long.parseLong(up_index);
			// Unlike MoveUp and MoveDown, this passes the pair to the service's MoveTop instead of
			// a plain swap.
			processOpinionService.MoveTop(index1, index2);
		}
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		try {
			response.getWriter().write("1");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* 选择意见 设置至底 */
	public void MoveLow() {
		String now_index = ServletActionContext.getRequest().getParameter(
				"now_index");
		String down_index = ServletActionContext.getRequest().getParameter(
				"down_index");
		if (now_index != null && down_index != null) {
			long index1 = Long.parseLong(now_index);
			long index2 = Long.parseLong(down_index);
			// Same parameter handling as MoveTop, but the pair goes to MoveLow.
			processOpinionService.MoveLow(index1, index2);
		}
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		try {
			response.getWriter().write("1");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送意见
	 */
	public void sendOpinion(){
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		String userid = uc.get_userModel().getUserid();
		uc.get_userModel().getUsername();
		// model is null when no model.* values were bound; an empty opinion then gets only a
		// creator and a time.
		if(model ==null){
			model = new ProcessRuOpinion();
		}
		// Creator and time always come from the session and the server clock, overwriting any
		// values the client sent.
		model.setCreateuser(userid);
		model.setCreatetime(new java.util.Date());
		processOpinionService.sendOpinion(model);
		
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		try {
			response.getWriter().write("1");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/***
	 * 保存上传附件信息
	 */
	public void addOpinionAttach() throws IOException {
		// Without an upload, attach keeps its bound value, which may be null, and that value is
		// still copied onto the model further down.
		if (upload != null) {
			// Only the file id returned by the upload API is kept as the attachment reference.
			attach = FileUploadAPI.getInstance().saveFile(uploadFileName, new FileInputStream(upload)).getFileId();
		}
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		String userid = uc.get_userModel().getUserid();
		uc.get_userModel().getUsername();
		// The lookup key uses actStepDefId, not actStepId, together with the current user.
		model = processOpinionService.getProcessOpinionDAO().getProData(
				userid, actDefId, proDefId, actStepDefId, instanceId, taskId,
				excutionId);
		// With no existing row, a new opinion is built from the bound request fields.
		if (model == null) {
			model = new ProcessRuOpinion();
			model.setCreateuser(userid);
			model.setCreatetime(new java.util.Date());
			model.setActDefId(actDefId);
			model.setActStepId(actStepDefId);
			model.setInstanceid(instanceId);
			model.setExecutionid(excutionId);
			// taskId must be numeric; null or text throws NumberFormatException, and by then any
			// uploaded file has already been saved.
			model.setTaskid(Long.parseLong(taskId));
			model.setAction(action);
			model.setContent(opinion);
			model.setPrcDefId(proDefId);
		}
		// An existing row keeps its content and action; only its attachment is replaced.
		model.setAttach(attach);
		// The same service call as sendOpinion serves both a new row and an existing one.
		processOpinionService.sendOpinion(model);
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		try {
			response.getWriter().write("1");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 从数据库修改新的常用意见
	 * @return
	 */
	public String modOpinion(){
		String code = ServletActionContext.getRequest().getParameter("code");
		String newopin = ServletActionContext.getRequest().getParameter(
		"newopin");
		String mod_index = ServletActionContext.getRequest().getParameter("modindex");
		// Same "0" skip rule as addOpinion; modindex must parse as an int or NumberFormatException
		// is thrown.
		if(!"0".equals(code)){
			int modindex = Integer.parseInt(mod_index);
			processOpinionService.modOpinion(modindex, newopin);
		}	
		return SUCCESS;
	}
	/**
	 * 从数据库中删除指定常用意见
	 */
	public void delOpinion(){
		String del_index  = ServletActionContext.getRequest().getParameter("rowindex");
			// Without a rowindex nothing is deleted and no reply is written.
			if(del_index!=null){
				Long delindex = Long.parseLong(del_index);
				processOpinionService.delOpinion(delindex);
				ResponseUtil.write("success");
			}
		}
	
	/**
	 * 打开添加常用意见的窗口
	 * @return
	 */
	public String openAddWin(){
		return SUCCESS;
	}
	
	/*
	 * 打开修改窗口
	 */
	public String openModWin() {
		HttpServletRequest request = ServletActionContext.getRequest();
		oldopin = request.getParameter("str");
		try {
			// Copies the text without re-decoding it; a missing "str" parameter makes this throw,
			// the exception is caught and printed, and oldopin stays null.
			oldopin = new String(oldopin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		strindex = request.getParameter("rowindex");
		return SUCCESS;
	}
	public ProcessOpinionService getProcessOpinionService() {
		return processOpinionService;
	}

	/**
	 * Entry point for supplying the service; every action method depends on it being set first.
	 */
	public void setProcessOpinionService(
			ProcessOpinionService processOpinionService) {
		this.processOpinionService = processOpinionService;
	}

	public List getOpinions() {
		return opinions;
	}

	public void setOpinions(List opinions) {
		this.opinions = opinions;
	}

	public String getStrindex() {
		return strindex;
	}

	public void setStrindex(String strindex) {
		this.strindex = strindex;
	}

	public String getOldopin() {
		return oldopin;
	}

	public void setOldopin(String oldopin) {
		this.oldopin = oldopin;
	}

	public ProcessRuOpinion getModel() {
		return model;
	}

	public void setModel(ProcessRuOpinion model) {
		this.model = model;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public long getProDefId() {
		return proDefId;
	}

	public void setProDefId(long proDefId) {
		this.proDefId = proDefId;
	}

	public String getActStepId() {
		return actStepId;
	}

	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}

	public String getActStepName() {
		return actStepName;
	}

	public void setActStepName(String actStepName) {
		this.actStepName = actStepName;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public long getExcutionId() {
		return excutionId;
	}

	public void setExcutionId(long excutionId) {
		this.excutionId = excutionId;
	}

	public String getUserOpin() {
		return userOpin;
	}

	public void setUserOpin(String userOpin) {
		this.userOpin = userOpin;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActStepDefId() {
		return actStepDefId;
	}

	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	/**
	 * Write-only, because only addOpinionAttach reads the upload and only from inside the action.
	 */
	public void setUpload(File upload) {
		this.upload = upload;
	}

	public void setUploadFileName(String uploadFileName) {
		this.uploadFileName = uploadFileName;
	}

}
