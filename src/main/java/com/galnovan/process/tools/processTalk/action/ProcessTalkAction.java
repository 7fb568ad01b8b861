/*
 * A Struts action behind a discussion area attached to one process instance, whose request
 * parameters are bound through the setters at the end. startTalk reads the upload size limit,
 * saveStarterTalk stores a new topic, and saveReplyTalk stores a reply linked to an existing topic
 * by talkId. Both save methods can send a system message and pass along whatever uploadMaxSize the
 * action holds. loadTalkSpace fills map with topics and their replies, plus the opener's name and
 * the deployment title for display. upload, download and closeTalkSpace handle attachments and
 * closing. actDefId and instanceId are the keys the load, upload and download steps require.
 */
package com.galnovan.process.tools.processTalk.action;

import com.galnovan.app.message.sysmsg.model.SysMessage;
import com.galnovan.app.message.sysmsg.model.SysMessageLog;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.galnovan.process.tools.processTalk.model.ProcessRuRetalk;
import com.galnovan.process.tools.processTalk.model.ProcessRuTalkspace;
import com.galnovan.process.tools.processTalk.service.ProcessTalkService;
import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

/**
 * 流程/事务信息交流区
 * 
 * 1、新增和回复，按提醒方式发送系统消息
 * 2、获取变量   限制上传文件 大小
 *
 */
public class ProcessTalkAction extends ActionSupport{
	
	/**
	 * Set through its setter and used by every action method except execute and checkTalkUsers.
	 */
	private ProcessTalkService processTalkService;
	
	/*首次发送的信息*/
	private ProcessRuTalkspace talkStarter;
	private String actDefId; 
	private long proDefId;	 //流程定义Id
	private String stepId;  //步骤Id
	private String stepName;//步骤名称
	private long instanceId;//流程实例Id
	private String processTitle;//流程标题
	
	/*返回传递的信息，包括回复*/
	private Map<ProcessRuTalkspace,Map<ProcessRuRetalk,String>> map = new LinkedHashMap<ProcessRuTalkspace,Map<ProcessRuRetalk,String>>();
	
	private String openerIdName;//显示发送人
	private String title;//显示流程标题
	
	
	/*回复*/
	private ProcessRuRetalk talkReply;
	private long talkId;	//回复的讨论空间Id
	private long reid;	//回复的层id (没用)
	
	
	/*系统消息递送*/
	private SysMessage smsModel = new SysMessage();
	private SysMessageLog smsLogModel;
	
	
	//允许上传文件的大小
	private long uploadMaxSize;
	
	
	/*以下辅助上传文件*/
	private File uploadify;
	private String uploadifyFileName;
	
	//返回所有文件名称
	private String uploadifyRealNames; 

	
	/*1、初始化讨论区内容*/
	
	public String startTalk(){
		// If the lookup fails, the exception is printed and uploadMaxSize keeps its previous
		// value, 0 by default. The view is still returned.
		try {
			uploadMaxSize = processTalkService.getUploadMaxSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SUCCESS;
	}
	
	/*2、前端新增讨论*/
	public void saveStarterTalk(){
		//获取当前用户
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		// Assumes a current user context exists, because its user model is read without a check.
		String userid = uc.get_userModel().getUserid();
		
		String userIds = "";
		//没有讨论人员则不新增
		if(talkStarter.getTalkUsers()!=null && !"".equals(talkStarter.getTalkUsers())){
			//上传文件名称
			talkStarter.setAttachFile(uploadifyRealNames);
			
			// Runs only when talkUsers is non-empty. Otherwise nothing is saved and no response
			// text is written.
			talkStarter.setCreateTime(new Date());
			talkStarter.setCreateUser(userid);
			// Every new topic is stored with status 0.
			talkStarter.setStatus(0l);
			//数据库保存
			processTalkService.saveStarterInfo(talkStarter);
			
			//3、发送系统消息
			boolean sendType = (talkStarter.getRemindType()!=null &!"".equals(talkStarter.getRemindType()))?true:false;
			
			// remindType is searched as a substring, so a value such as "sysmsg,mail" still
			// triggers the system message.
			if(sendType && talkStarter.getRemindType().indexOf("sysmsg")!=-1){
				processTalkService.sendSystemMessage(talkStarter, uploadMaxSize);	//上传文件的最大值，是做成变量
			}
			
			// The success text is written only after the save call returns.
			ResponseUtil.writeTextUTF8("发送成功！");
		}
	}
	
	/*3、前端讨论空间(自己管理讨论空间)*/
	public String loadTalkSpace(){		
		
		//从数据库中取出来
		if(actDefId!=null & !"".equals(actDefId) & proDefId>0 & instanceId>0){
			// All four conditions are evaluated because & does not short-circuit. If any fails,
			// map keeps its current contents, an empty LinkedHashMap on a fresh action.
			map = processTalkService.getStarterAndReplys(actDefId, proDefId, instanceId);	
		}
		
		//查询打开者姓名
		String userid = UserContextUtil.getInstance().getCurrentUserId();
		// The full user address built here is the same form that checkTalkUsers searches for in
		// talkUsers.
		this.openerIdName =  UserContextUtil.getInstance().getFullUserAddress(userid);
		
		//获取标题
		ProcessStepService processStepService = (ProcessStepService) SpringBeanUtil.getBean("processStepService");
		// The deployment lookup runs even when the load check above failed, so actDefId may be
		// null here. title is left unchanged when no deployment is found.
		ProcessDefDeploy deploy = processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		if(deploy!=null){
			title = deploy.getTitle();
		}
		
		return SUCCESS;
	}
	
	//下载文件 
	public void download() throws UnsupportedEncodingException{
		//下载的文件名
		String dloadfileFileName = ServletActionContext.getRequest().getParameter("dloadfileFileName");
		//不能少任何一个参数
		if(dloadfileFileName!=null & !"".equals(dloadfileFileName)){
			// The service call needs the requested file name, a non-empty actDefId and a positive
			// instanceId. If any is missing, this method writes nothing to the response.
			if(actDefId!=null & !"".equals(actDefId) & instanceId>0 & dloadfileFileName!=null & !"".equals(dloadfileFileName)){
				processTalkService.download(actDefId, instanceId, dloadfileFileName);
			}
		}
		return;
	}
	
	//0、关闭讨论空间 
	public String closeTalkSpace(){
		//关闭讨论空间
		String talkSpaceId = ServletActionContext.getRequest().getParameter("talkSpaceId");
		if(talkSpaceId!=null & !"".equals(talkSpaceId)){
			// A non-numeric talkSpaceId makes parseLong throw NumberFormatException, and then the
			// space is not closed.
			long id = Long.parseLong(talkSpaceId);
			processTalkService.closeTalkSpace(id);
		}
		return SUCCESS;
	}
	
	/*4、前端回复讨论*/
	public void saveReplyTalk(){
		//获取当前用户
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		String userid = uc.get_userModel().getUserid();
		
		//保存回复信息		
		//根据talkId获取讨论空间
		ProcessRuTalkspace model = processTalkService.getModel(talkId);
		talkReply.setProcessRuTalkspace(model);
		talkReply.setAttachFile(uploadifyRealNames);
		talkReply.setCreateUser(userid);
		talkReply.setCreateTime(new Date());
		
		processTalkService.saveReplyInfo(talkReply);
		
		//发送系统消息通知
		boolean sendType = (talkReply.getRemindType()!=null &!"".equals(talkReply.getRemindType()))?true:false;
		// Uses the same rule as new topics: a message is sent only when remindType contains
		// "sysmsg".
		if(sendType && talkReply.getRemindType().indexOf("sysmsg")!=-1){
			processTalkService.sendSystemMessage(talkReply, uploadMaxSize);	//上传文件的最大值，是做成变量
		}
		
		ResponseUtil.writeTextUTF8("发送成功！");
	}

	//新增时检查talkUsers的值(当前用户组值中是否包括自己)，包括自己则停止执行
	public void checkTalkUsers() throws UnsupportedEncodingException{
		HttpServletRequest request = ServletActionContext.getRequest();
		String talkUsers = request.getParameter("talkUsers");
		// Writes "false" when talkUsers contains the current user's full address and "true"
		// otherwise, including when talkUsers is empty. For example, a list that contains the
		// opener's own address yields "false".
		String returnString="true";
		
		if(talkUsers!=null & !"".equals(talkUsers)){
			//获取当前用户
			String openName = UserContextUtil.getInstance().getFullUserAddress(UserContextUtil.getInstance().getCurrentUserId());
			if(talkUsers.indexOf(openName)!=-1){
				returnString="false";
			}
		}
			
		ResponseUtil.writeTextUTF8(returnString);
	}
	
	public String execute(){		
		return SUCCESS;
	}
	
	
	public void upload(){
		String realFileName ="";
		//流程实例、文件判断不能为空
		if(actDefId!=null & !"".equals(actDefId) & instanceId>0 & uploadify!=null & uploadifyFileName!=null & !"".equals(uploadifyFileName)){
			realFileName = processTalkService.uploadFile(actDefId, instanceId, uploadify, uploadifyFileName);
		}
		ResponseUtil.write(realFileName);
	}
	

	
	/**
	 * The accessors below let the framework bind request parameters, such as talkStarter,
	 * talkReply and the upload fields, and let the view read map, title and openerIdName.
	 */
	public ProcessTalkService getProcessTalkService() {
		return processTalkService;
	}

	public void setProcessTalkService(ProcessTalkService processTalkService) {
		this.processTalkService = processTalkService;
	}

	public ProcessRuTalkspace getTalkStarter() {
		return talkStarter;
	}

	public void setTalkStarter(ProcessRuTalkspace talkStarter) {
		this.talkStarter = talkStarter;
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

	public String getStepId() {
		return stepId;
	}

	public void setStepId(String stepId) {
		this.stepId = stepId;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public String getProcessTitle() {
		return processTitle;
	}

	public void setProcessTitle(String processTitle) {
		this.processTitle = processTitle;
	}

	public String getOpenerIdName() {
		return openerIdName;
	}

	public void setOpenerIdName(String openerIdName) {
		this.openerIdName = openerIdName;
	}

	public ProcessRuRetalk getTalkReply() {
		return talkReply;
	}

	public void setTalkReply(ProcessRuRetalk talkReply) {
		this.talkReply = talkReply;
	}

	public long getTalkId() {
		return talkId;
	}

	public void setTalkId(long talkId) {
		this.talkId = talkId;
	}

	public long getReid() {
		return reid;
	}

	public void setReid(long reid) {
		this.reid = reid;
	}

	
	
	public Map<ProcessRuTalkspace, Map<ProcessRuRetalk, String>> getMap() {
		return map;
	}

	public void setMap(
			Map<ProcessRuTalkspace, Map<ProcessRuRetalk, String>> map) {
		this.map = map;
	}

	public SysMessage getSmsModel() {
		return smsModel;
	}

	public void setSmsModel(SysMessage smsModel) {
		this.smsModel = smsModel;
	}

	public SysMessageLog getSmsLogModel() {
		return smsLogModel;
	}

	public void setSmsLogModel(SysMessageLog smsLogModel) {
		this.smsLogModel = smsLogModel;
	}

	public long getUploadMaxSize() {
		return uploadMaxSize;
	}

	public void setUploadMaxSize(long uploadMaxSize) {
		this.uploadMaxSize = uploadMaxSize;
	}


	public File getUploadify() {
		return uploadify;
	}

	public void setUploadify(File uploadify) {
		this.uploadify = uploadify;
	}

	public String getUploadifyFileName() {
		return uploadifyFileName;
	}

	public void setUploadifyFileName(String uploadifyFileName) {
		this.uploadifyFileName = uploadifyFileName;
	}

	public String getUploadifyRealNames() {
		return uploadifyRealNames;
	}

	public void setUploadifyRealNames(String uploadifyRealNames) {
		this.uploadifyRealNames = uploadifyRealNames;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	
	
}
