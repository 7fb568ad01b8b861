/*
 * Sends workflow notifications (pending task, withdrawal, rejection, circulation and archive) to
 * users over IM, system message, email, SMS and WeChat. Each public method reads the String[]
 * stored under "remindType" in sendParam and, for every entry it recognises, calls one private
 * channel method with a title prefix and a template name. The channel methods take their values
 * from sendParam, using either a String or the first element of a String[]. They resolve each
 * recipient address to a user id, skip the sender, and deliver through MessageAPI or
 * SendMessageUtil. Email, system-message and WeChat bodies are rendered from FreeMarker templates
 * by getBuildContent, which fetches the mailfreemarderConfig bean from Spring when it was not
 * injected.
 */
package com.galnovan.process.runtime.util;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.persion.model.SysPersonConfig;
import com.galnovan.app.persion.service.SysPersionService;
import com.galnovan.app.weixin.core.tools.SendMessageUtil;
import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.mq.util.MessageQueueUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.sdk.MessageAPI;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

/**
 * Holds no per-call state in fields; every channel method builds its own local model map. The two
 * instance fields are collaborators that a container can set through the setters at the end of the
 * class.
 */
public class ProcessRemindUtil {
	/**
	 * Shared class-level log4j logger, used by the channel methods to record recipients that could
	 * not be reached.
	 */
	private static Logger logger = Logger.getLogger(ProcessRemindUtil.class);
	/**
	 * FreeMarker configurer used to render message bodies; getBuildContent fills it from the
	 * Spring bean "mailfreemarderConfig" on first use if no setter call supplied it.
	 */
	private FreeMarkerConfigurer mailfreemarderConfig;
	/**
	 * Used by sendEmail and sendWeiXin to read each recipient's personal "remindType" setting when
	 * a task priority other than 1 is given.
	 */
	private SysPersionService sysPersionService;
	
	/**
	 * <p>文件描述：流程待办提醒邮件文本</p>
	 */
	private static final String PROCESS_SEND_MAIL_TEMPLATE = "流程待办提醒邮件文本.flt";
	/**
	 * <p>文件描述：流程待办系统消息提醒文本</p>
	 */
	private static final String PROCESS_SEND_SYSMSG_TEMPLATE = "流程待办系统消息提醒文本.flt";
	/**
	 * <p>文件描述：流程待办即时通讯提醒文本</p>
	 */
	private static final String PROCESS_SEND_IM_TEMPLATE = "流程待办即时通讯提醒文本.flt";
	/**
	 * <p>文件描述：流程待办短信提醒文本</p>
	 */
	private static final String PROCESS_SEND_SMS_TEMPLATE = "流程待办短信文本.flt";
	/**
	 * <p>文件描述：流程待办微信提醒文本</p>
	 */
	private static final String PROCESS_SEND_WEIXIN_TEMPLATE = "流程待办提醒微信文本.flt";
	
	
	/**
	 * <p>文件描述：流程撤销提醒邮件文本</p>
	 */
	private static final String PROCESS_REDO_MAIL_TEMPLATE = "流程撤销提醒邮件文本.flt";
	/**
	 * <p>文件描述：流程撤销系统消息提醒文本</p>
	 */
	private static final String PROCESS_REDO_SYSMSG_TEMPLATE = "流程撤销系统消息提醒文本.flt";
	/**
	 * <p>文件描述：流程撤销即时通讯提醒文本</p>
	 */
	private static final String PROCESS_REDO_IM_TEMPLATE = "流程待办即时通讯提醒文本.flt";
	/**
	 * <p>文件描述：流程撤销短信提醒文本</p>
	 */
	private static final String PROCESS_REDO_SMS_TEMPLATE = "流程待办短信文本.flt";
	/**
	 * <p>文件描述：流程撤销微信提醒文本</p>
	 */
	private static final String PROCESS_REDO_WEIXIN_TEMPLATE = "流程撤销微信提醒文本.flt";
	
	
	
	
	
	
	
	/**
	 * <p>文件描述：流程通知传阅邮件提醒文本</p>
	 */
	private static final String PROCESS_CC_MAIL_TEMPLATE = "流程通知传阅提醒邮件文本.flt";
	
	/**
	 * <p>文件描述：流程通知传阅即时通讯提醒文本</p>
	 */
	private static final String PROCESS_CC_IM_TEMPLATE = "流程通知传阅即时通讯提醒文本.flt";
	
	/**
	 * <p>文件描述：流程通知传阅系统消息提醒文本</p>
	 */
	private static final String PROCESS_CC_SYSMSG_TEMPLATE = "流程通知传阅系统消息提醒文本.flt";
	
	/**
	 * <p>文件描述：流程驳回短信提醒文本</p>
	 */
	private static final String PROCESS_CC_SMS_TEMPLATE = "流程驳回短信提醒文本.flt";
	
	/**
	 * <p>文件描述：流程通知传阅微信提醒文本</p>
	 */
	private static final String PROCESS_CC_WEIXIN_TEMPLATE = "流程通知传阅即时通讯提醒文本.flt";
	
	
	
	/**
	 * <p>文件描述：流程归档邮件提醒文本</p>
	 */
	private static final String PROCESS_ARCBIVE_MAIL_TEMPLATE = "流程归档提醒邮件文本.flt";
	
	/**
	 * <p>文件描述：流程归档即时通讯提醒文本</p>
	 */
	private static final String PROCESS_ARCBIVE_IM_TEMPLATE = "流程归档即时通讯提醒文本.flt";
	
	/**
	 * <p>文件描述：流程归档系统消息提醒文本</p>
	 */
	private static final String PROCESS_ARCBIVE_SYSMSG_TEMPLATE = "流程归档系统消息提醒文本.flt";
	
	/**
	 * <p>文件描述：流程归档短信提醒文本</p>
	 */
	private static final String PROCESS_ARCBIVE_SMS_TEMPLATE = "流程归档短信提醒文本.flt";
	
	/**
	 * <p>文件描述：流程归档微信提醒文本</p>
	 */
	private static final String PROCESS_ARCBIVE_WEIXIN_TEMPLATE = "流程归档微信提醒文本.flt";
	

	
	
	
	/**
	 * <p>文件描述：流程驳回邮件提醒文本</p>
	 */
	private static final String PROCESS_BACK_MAIL_TEMPLATE = "流程驳回提醒邮件文本.flt";
	
	/**
	 * <p>文件描述：流程驳回即时通讯提醒文本</p>
	 */
	private static final String PROCESS_BACK_IM_TEMPLATE = "流程驳回即时通讯提醒文本.flt";
	
	/**
	 * <p>文件描述：流程驳回系统消息提醒文本</p>
	 */
	private static final String PROCESS_BACK_SYSMSG_TEMPLATE = "流程驳回系统消息提醒文本.flt";
	
	/**
	 * <p>文件描述：流程驳回短信提醒文本</p>
	 */
	private static final String PROCESS_BACK_SMS_TEMPLATE = "流程驳回短信提醒文本.flt";
	
	/**
	 * <p>文件描述：流程驳回微信提醒文本</p>
	 */
	private static final String PROCESS_BACK_WEIXIN_TEMPLATE = "流程驳回提醒微信文本.flt";
	
	/**
	 * Builds a new object on every call, so fields set through the setters on one instance do not
	 * carry over to the next. Only mailfreemarderConfig is looked up lazily when it is still null.
	 */
	public static ProcessRemindUtil getInstance(){
		ProcessRemindUtil util = new ProcessRemindUtil();
		return util;
	}
	
	/**
	 * <p>标题：待办提醒</p>
	 * 发送参数：		
	 * <ul>
	 * 	<li>title:名称参数</li>
	 *  <li>remindType:提醒方式</li> 
	 *  <li>task_count:任务数</li> 
	 * </ul>
	 * @param owner 发信人员
	 * @param sendParam  发送参数 
	 * @param typeTitle	提醒主题
	 * 
	 */
	public void sendRemindMsg(UserContext owner,Map sendParam,String typeTitle){
		// A null or empty subject falls back to the default pending-task label, which is later
		// wrapped in brackets in front of the message title.
		if(typeTitle==null || typeTitle.equals("")){
			typeTitle="待办流程";
		}
		String[] remindType=null;
		// The channel list must be a String[]; a value of any other type stored under "remindType"
		// makes this cast throw ClassCastException.
		if(sendParam!=null && sendParam.get("remindType")!=null){
			remindType=(String[]) sendParam.get("remindType");
		}
		// A null or empty channel list sends nothing. Entries are handled in array order, unknown
		// codes are ignored, and a code listed twice sends the message twice.
		if(remindType!=null && remindType.length>0){
			for (String type : remindType) {
				if(type.equals("_im")){
					// For IM, the template argument is passed along, but sendIM builds its text
					// directly from typeTitle and title.
					sendIM(owner, sendParam,typeTitle,PROCESS_SEND_SYSMSG_TEMPLATE,null);
				}else if(type.equals("_sysmsg")){
					sendSysMsg(owner, sendParam, typeTitle, PROCESS_SEND_SYSMSG_TEMPLATE,null);
				}else if(type.equals("_email")){
					sendEmail(owner, sendParam, typeTitle, PROCESS_SEND_MAIL_TEMPLATE,null);
				}else if(type.equals("_sms")){
					sendSMS(owner, sendParam, typeTitle, PROCESS_SEND_SYSMSG_TEMPLATE,null);
				}else if(type.equals("_weixin")){
					sendWeiXin(owner, sendParam, typeTitle, PROCESS_SEND_WEIXIN_TEMPLATE,null);
				}
			}
		}
		
	}
	
	/**
	 * <p>标题：撤销提醒</p>
	 * 发送参数：		
	 * <ul>
	 * 	<li>title:名称参数</li>
	 *  <li>remindType:提醒方式</li> 
	 *  <li>task_count:任务数</li> 
	 * </ul>
	 * @param owner 发信人员
	 * @param sendParam  发送参数 
	 * @param typeTitle	提醒主题
	 * 
	 */
	public void sendRemindRedoMsg(UserContext owner,Map sendParam,String typeTitle){
		// Same dispatch as sendRemindMsg, but with the withdrawal templates for system message,
		// email and WeChat.
		if(typeTitle==null || typeTitle.equals("")){
			typeTitle="待办流程";
		}
		String[] remindType=null;
		if(sendParam!=null && sendParam.get("remindType")!=null){
			remindType=(String[]) sendParam.get("remindType");
		}
		if(remindType!=null && remindType.length>0){
			for (String type : remindType) {
				if(type.equals("_im")){
					sendIM(owner, sendParam,typeTitle,PROCESS_REDO_SYSMSG_TEMPLATE,null);
				}else if(type.equals("_sysmsg")){
					sendSysMsg(owner, sendParam, typeTitle, PROCESS_REDO_SYSMSG_TEMPLATE,null);
				}else if(type.equals("_email")){
					sendEmail(owner, sendParam, typeTitle, PROCESS_REDO_MAIL_TEMPLATE,null);
				}else if(type.equals("_sms")){
					sendSMS(owner, sendParam, typeTitle, PROCESS_REDO_SYSMSG_TEMPLATE,null);
				}else if(type.equals("_weixin")){
					sendWeiXin(owner, sendParam, typeTitle, PROCESS_REDO_WEIXIN_TEMPLATE,null);
				}
			}
		}
	}
	

	/**
	 * <p>标题：驳回提醒</p>
	 * 发送参数：		
	 * <ul>
	 * 	<li>title:名称参数</li>
	 *  <li>remindType:提醒方式</li> 
	 *  <li>task_count:任务数</li> 
	 * </ul>
	 * @param owner 发信人员
	 * @param sendParam  发送参数 
	 * @param typeTitle	提醒主题
	 * @param receiveUser 接收人员
	 * 
	 */
	public void sendRemindBackMsg(UserContext owner,Map sendParam,String typeTitle,String[] receiveUser){
		// The rejection variant defaults its subject to the rejection label. It passes receiveUser
		// through to every channel, so the channels use it instead of the "receiveUser" entry in
		// sendParam whenever it is non-null.
		if(typeTitle==null || typeTitle.equals("")){
			typeTitle="驳回提醒";
		}
		String[] remindType=null;
		if(sendParam!=null && sendParam.get("remindType")!=null){
			remindType=(String[]) sendParam.get("remindType");
		}
		if(remindType!=null && remindType.length>0){
			for (String type : remindType) {
			if(type.equals("_im")){
				sendIM(owner, sendParam,typeTitle,PROCESS_REDO_SYSMSG_TEMPLATE,receiveUser);
			}else if(type.equals("_sysmsg")){
				sendSysMsg(owner, sendParam, typeTitle, PROCESS_BACK_SYSMSG_TEMPLATE,receiveUser);
			}else if(type.equals("_email")){
				sendEmail(owner, sendParam, typeTitle, PROCESS_BACK_MAIL_TEMPLATE,receiveUser);
			}else if(type.equals("_sms")){
				sendSMS(owner, sendParam, typeTitle, PROCESS_BACK_SYSMSG_TEMPLATE,receiveUser);
			}else if(type.equals("_weixin")){
				sendWeiXin(owner, sendParam, typeTitle, PROCESS_BACK_WEIXIN_TEMPLATE,receiveUser);
			}
		}
		}
	}
	
	
	
	
	
	
	/**
	 * <p>标题：通知传阅</p>
	 * @param owner 发信人员
	 * @param sendParam 发送参数
	 */
	public void sendRemindCCMsg(UserContext owner,Map sendParam){
		// Circulation and archive notices take no subject parameter, so each uses a fixed label.
		String typeTitle="通知传阅";
		String[] remindType=null;
		if(sendParam!=null && sendParam.get("remindType")!=null){
			remindType=(String[]) sendParam.get("remindType");
		}
		if(remindType!=null && remindType.length>0){
			for (String type : remindType) {
				if(type.equals("_im")){
					sendIM(owner, sendParam,typeTitle,PROCESS_REDO_SYSMSG_TEMPLATE,null);
				}else if(type.equals("_sysmsg")){
					sendSysMsg(owner, sendParam, typeTitle, PROCESS_CC_SYSMSG_TEMPLATE,null);
				}else if(type.equals("_email")){
					sendEmail(owner, sendParam, typeTitle, PROCESS_CC_MAIL_TEMPLATE,null);
				}else if(type.equals("_sms")){
					sendSMS(owner, sendParam, typeTitle, PROCESS_BACK_SMS_TEMPLATE,null);
				}else if(type.equals("_weixin")){
					sendWeiXin(owner, sendParam, typeTitle, PROCESS_CC_WEIXIN_TEMPLATE,null);
				}
			}
		}
	}
	
	
	
	/**
	 * <p>标题：归档提醒</p>
	 * @param owner 发信人员
	 * @param sendParam 发送参数
	 */
	public void sendRemindArchiveMsg(UserContext owner,Map sendParam){
		// Fixed archive label; recipients come only from sendParam's "receiveUser", because null
		// is passed as the explicit list.
		String typeTitle="归档提醒";
		String[] remindType=null;
		if(sendParam!=null && sendParam.get("remindType")!=null){
			remindType=(String[]) sendParam.get("remindType");
		}
		if(remindType!=null && remindType.length>0){
			for (String type : remindType) {
			if(type.equals("_im")){
				sendIM(owner, sendParam,typeTitle,PROCESS_REDO_SYSMSG_TEMPLATE,null);
			}else if(type.equals("_sysmsg")){
				sendSysMsg(owner, sendParam, typeTitle, PROCESS_ARCBIVE_SYSMSG_TEMPLATE,null);
			}else if(type.equals("_email")){
				sendEmail(owner, sendParam, typeTitle, PROCESS_ARCBIVE_MAIL_TEMPLATE,null);
			}else if(type.equals("_sms")){
				sendSMS(owner, sendParam, typeTitle, PROCESS_ARCBIVE_SMS_TEMPLATE,null);
			}else if(type.equals("_weixin")){
				sendWeiXin(owner, sendParam, typeTitle, PROCESS_ARCBIVE_WEIXIN_TEMPLATE,null);
			}
		}
		}
	}
	
	
	
	/**
	 * <p>标题：通过IM发送消息给用户</p>
	 * @param owner 发信人员
	 * @param sendParam 发送参数
	 */
	private void sendIM(UserContext owner,Map sendParam,String typeTitle,String templateName,String[] receiveUser){
		// Recipients come from the argument when given; otherwise "receiveUser" in sendParam may
		// be a String[] or a single String, which is wrapped as a one-element array. Any other
		// type leaves the list null, so nothing is sent.
		if(receiveUser==null){
			Object obj = sendParam.get("receiveUser");
			if(obj!=null){
				if(obj instanceof String[]){
					receiveUser=(String[])obj;
				}else if(obj instanceof String){
					receiveUser=new String[1];
					receiveUser[0]=obj.toString();
				}
			}
		}
		String title="";
		String actDefId ="";
		String instanceId ="";
		String excutionId ="";
		String taskId ="";
		// Each value is taken as-is from a String, or as element 0 of a String[]; an empty
		// String[] would throw ArrayIndexOutOfBoundsException here.
		if(sendParam.get("title")!=null){
			if(sendParam.get("title") instanceof String[]){
				title = ((String[])sendParam.get("title"))[0];
			}else if(sendParam.get("title") instanceof String){
				title = sendParam.get("title").toString();
			}
		}
		if(sendParam.get("actDefId")!=null){
			if(sendParam.get("actDefId") instanceof String[]){
				actDefId = ((String[])sendParam.get("actDefId"))[0];
			}else if(sendParam.get("actDefId") instanceof String){
				actDefId = sendParam.get("actDefId").toString();
			}
		}
		if(sendParam.get("instanceId")!=null){
			if(sendParam.get("instanceId") instanceof String[]){
				instanceId = ((String[])sendParam.get("instanceId"))[0];
			}else if(sendParam.get("instanceId") instanceof String){
				instanceId = sendParam.get("instanceId").toString();
			}
		}
		if(sendParam.get("excutionId")!=null){
			if(sendParam.get("excutionId") instanceof String[]){
				excutionId = ((String[])sendParam.get("excutionId"))[0];
			}else if(sendParam.get("excutionId") instanceof String){
				excutionId = sendParam.get("excutionId").toString();
			}
		}
		if(sendParam.get("taskId")!=null){
			if(sendParam.get("taskId") instanceof String[]){
				taskId = ((String[])sendParam.get("taskId"))[0];
			}else if(sendParam.get("taskId") instanceof String){
				taskId = sendParam.get("taskId").toString();
			}
		}
		
		
		if(title==null){
			title="未知流程标题";
		}
		// IM sends only the text "[typeTitle]title" and uses no template rendering.
		if(receiveUser!=null){
			for (String address : receiveUser) {
				if(!address.trim().equals("")){
					// An address of the form "display|id" keeps only the part after the first bar,
					// so "张三|zhangsan" becomes "zhangsan". A bar at index 0 is not stripped,
					// because the check requires a position greater than 0.
					if(address.indexOf("|")>0){
						address=address.substring(address.indexOf("|")+1);
					}
					String userid =UserContextUtil.getInstance().getUserId(address);
					// Addresses that UserContextUtil cannot resolve to a user id, and the owner's
					// own id, are skipped, so no one is notified about their own action.
					if(userid!=null && !userid.equals(owner.get_userModel().getUserid())){
						MessageAPI.getInstance().sendIM(owner.get_userModel().getUserid(), userid, "["+typeTitle+"]"+title);
					}
				}
			}
		}
	}
	/**
	 * <p>标题：通过邮件</p>
	 * @param owner 发信人员
	 * @param sendParam 发送参数
	 */
	private void sendEmail(UserContext owner,Map sendParam,String typeTitle,String templateName,String[] receiveUser){
		if(receiveUser==null){
			Object obj = sendParam.get("receiveUser");
			if(obj!=null){
				if(obj instanceof String[]){
					receiveUser=(String[])obj;
				}else if(obj instanceof String){
					receiveUser=new String[1];
					receiveUser[0]=obj.toString();
				}
			}
		}
		
		// Template model shared by every recipient in the loop below; only USERNAME changes per
		// recipient, so every other key must be filled before the loop starts.
		Map root = new HashMap();
		String title="";
		String actDefId ="";
		String instanceId ="";
		String excutionId ="";
		String priority="";
		String taskId ="";
		String task_count="";
		String targetUser="";
		String email_address="";
		if(sendParam.get("title")!=null){
			if(sendParam.get("title") instanceof String[]){
				title = ((String[])sendParam.get("title"))[0];
			}else if(sendParam.get("title") instanceof String){
				title = sendParam.get("title").toString();
			}
		}
		if(sendParam.get("actDefId")!=null){
			if(sendParam.get("actDefId") instanceof String[]){
				actDefId = ((String[])sendParam.get("actDefId"))[0];
			}else if(sendParam.get("actDefId") instanceof String){
				actDefId = sendParam.get("actDefId").toString();
			}
		}
		if(sendParam.get("instanceId")!=null){
			if(sendParam.get("instanceId") instanceof String[]){
				instanceId = ((String[])sendParam.get("instanceId"))[0];
			}else if(sendParam.get("instanceId") instanceof String){
				instanceId = sendParam.get("instanceId").toString();
			}
		}
		if(sendParam.get("excutionId")!=null){
			if(sendParam.get("excutionId") instanceof String[]){
				excutionId = ((String[])sendParam.get("excutionId"))[0];
			}else if(sendParam.get("excutionId") instanceof String){
				excutionId = sendParam.get("excutionId").toString();
			}
		}
		// Unlike the other fields, the task count may also arrive as a Long, which is converted
		// with toString.
		if(sendParam.get("task_count")!=null){
			if(sendParam.get("task_count") instanceof String[]){
				task_count = ((String[])sendParam.get("task_count"))[0];
			}else if(sendParam.get("task_count") instanceof String){
				task_count = sendParam.get("task_count").toString();
			}else if(sendParam.get("task_count") instanceof Long){
				task_count = sendParam.get("task_count").toString();
			}
		}
		if(sendParam.get("taskId")!=null){
			if(sendParam.get("taskId") instanceof String[]){
				taskId = ((String[])sendParam.get("taskId"))[0];
			}else if(sendParam.get("taskId") instanceof String){
				taskId = sendParam.get("taskId").toString();
			}
		}

		// Priority stays "" when absent. That empty value disables the per-user opt-out check
		// further down.
		if(sendParam.get("PROCESS_TASK_PRIORITY")!=null){
			if(sendParam.get("PROCESS_TASK_PRIORITY") instanceof String[]){
				priority = ((String[])sendParam.get("PROCESS_TASK_PRIORITY"))[0];
			}else if(sendParam.get("PROCESS_TASK_PRIORITY") instanceof String){
				priority = sendParam.get("PROCESS_TASK_PRIORITY").toString();
			}
		}
		if(title==null){
			title="未知流程标题";
		}
		// A present opinion of a type other than String or String[] renders as "空"; a missing
		// opinion renders as "[无]".
		if(sendParam.get("opinion")!=null){
			String opinion="";
			if(sendParam.get("opinion") instanceof String[]){
				opinion = ((String[])sendParam.get("opinion"))[0];
			}else if(sendParam.get("opinion") instanceof String){
				opinion = sendParam.get("opinion").toString();
			}else{
				opinion="空";
			}
			root.put("OPINION", opinion);
		}else{
			root.put("OPINION", "[无]");
		}
		// Two time values are supplied to the templates: SENDER_TIME is formatted here to minutes,
		// and SENDDATE comes from UtilDate.getNowDatetime.
		root.put("SENDER_TIME", UtilDate.datetimeFormat(Calendar.getInstance().getTime(),"yyyy-MM-dd HH:mm"));
		root.put("TASK_SUM", task_count);
		root.put("SYSTEMNAME", SystemConfig._iworkServerConf.getShortTitle());
		root.put("SOURCE", SystemConfig._iworkServerConf.getTitle());
		// SENDER is the name from the current thread's user context, while SENDER_DEPT comes from
		// the owner argument; the two can differ if the caller is not the owner.
		root.put("SENDER", UserContextUtil.getInstance().getCurrentUserContext().get_userModel().getUsername());
		root.put("SENDDATE",UtilDate.getNowDatetime());
		root.put("SENDER_DEPT",owner._deptModel.getDepartmentname());
		root.put("TASKTITLE", title);
		StringBuffer linkUrl = new StringBuffer();
		linkUrl.append(SystemConfig._iworkServerConf.getLoginURL()).append("/").append("loadProcessFormPage.action?actDefId=").append(actDefId).append("&instanceId=").append(instanceId).append("&excutionId=").append(excutionId).append("&taskId=").append(taskId);
		root.put("LINKURL", linkUrl.toString());
		root.put("LOGINURL", SystemConfig._iworkServerConf.getLoginURL());
		if(receiveUser!=null){
			for (String address : receiveUser) {
				if(!address.trim().equals("")){
					if(address.indexOf("|")>0){
						address=address.substring(address.indexOf("|")+1);
					}
					String userid =UserContextUtil.getInstance().getUserId(address);
					// For a priority other than 1, recipients whose "remindType" personal setting
					// equals "1" are skipped. For example, priority "2" with setting "1" skips the
					// user, while priority "1" always sends. A non-numeric priority makes
					// Integer.parseInt throw NumberFormatException.
					if(!priority.equals("") && Integer.parseInt(priority)!=1){
						SysPersonConfig config = sysPersionService.getConfig(userid, "remindType");
						if(config!=null && config.getValue().equals("1")){
							continue;
						}
					}
					
					if(userid!=null && !userid.equals(owner.get_userModel().getUserid())){
						// The recipient's context supplies the display name, which is put into the
						// shared model as USERNAME before rendering, so each recipient gets their
						// own rendered body.
						UserContext targetContext = UserContextUtil.getInstance().getUserContext(userid);
						targetUser=targetContext._userModel.getUsername();
						email_address=targetContext._userModel.getEmail();
						root.put("USERNAME", targetUser);
						String content=getBuildContent(templateName, root);
						// The email is sent only when the address contains "@" after its first
						// character; otherwise the recipient is logged at error level and the loop
						// continues.
						if(email_address!=null && !email_address.equals("") && email_address.indexOf("@")>0){
							// The subject uses full-width brackets around typeTitle, unlike the
							// ASCII brackets used by the IM, system-message and SMS channels.
							MessageAPI.getInstance().sendSysMail(SystemConfig._iworkServerConf.getShortTitle(), email_address,"【"+typeTitle+"】"+title, content);
						}else{
							logger.error("["+targetUser+"]执行发送["+title+"]邮件动作时Email设置为空，发送失败");
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * <p>标题：通过微信</p>
	 * @param owner 发信人员
	 * @param sendParam 发送参数
	 */
	private void sendWeiXin(UserContext owner,Map sendParam,String typeTitle,String templateName,String[] receiveUser){
		// Same recipient resolution and parameter extraction as sendEmail; the WeChat-specific
		// parts are the relative link and its encoding below.
		if(receiveUser==null){
			Object obj = sendParam.get("receiveUser");
			if(obj!=null){
				if(obj instanceof String[]){
					receiveUser=(String[])obj;
				}else if(obj instanceof String){
					receiveUser=new String[1];
					receiveUser[0]=obj.toString();
				}
			}
		}
		
		Map root = new HashMap();
		String title="";
		String actDefId ="";
		String instanceId ="";
		String excutionId ="";
		String priority="";
		String taskId ="";
		String task_count="";
		String targetUser="";
		String email_address="";
		if(sendParam.get("title")!=null){
			if(sendParam.get("title") instanceof String[]){
				title = ((String[])sendParam.get("title"))[0];
			}else if(sendParam.get("title") instanceof String){
				title = sendParam.get("title").toString();
			}
		}
		if(sendParam.get("actDefId")!=null){
			if(sendParam.get("actDefId") instanceof String[]){
				actDefId = ((String[])sendParam.get("actDefId"))[0];
			}else if(sendParam.get("actDefId") instanceof String){
				actDefId = sendParam.get("actDefId").toString();
			}
		}
		if(sendParam.get("instanceId")!=null){
			if(sendParam.get("instanceId") instanceof String[]){
				instanceId = ((String[])sendParam.get("instanceId"))[0];
			}else if(sendParam.get("instanceId") instanceof String){
				instanceId = sendParam.get("instanceId").toString();
			}
		}
		if(sendParam.get("excutionId")!=null){
			if(sendParam.get("excutionId") instanceof String[]){
				excutionId = ((String[])sendParam.get("excutionId"))[0];
			}else if(sendParam.get("excutionId") instanceof String){
				excutionId = sendParam.get("excutionId").toString();
			}
		}
		if(sendParam.get("task_count")!=null){
			if(sendParam.get("task_count") instanceof String[]){
				task_count = ((String[])sendParam.get("task_count"))[0];
			}else if(sendParam.get("task_count") instanceof String){
				task_count = sendParam.get("task_count").toString();
			}
			else if(sendParam.get("task_count") instanceof Long){
				task_count = sendParam.get("task_count").toString();
			}
		}
		if(sendParam.get("taskId")!=null){
			if(sendParam.get("taskId") instanceof String[]){
				taskId = ((String[])sendParam.get("taskId"))[0];
			}else if(sendParam.get("taskId") instanceof String){
				taskId = sendParam.get("taskId").toString();
			}
		}

		// Priority is read exactly as in sendEmail and feeds the same opt-out check against the
		// recipient's "remindType" setting.
		if(sendParam.get("PROCESS_TASK_PRIORITY")!=null){
			if(sendParam.get("PROCESS_TASK_PRIORITY") instanceof String[]){
				priority = ((String[])sendParam.get("PROCESS_TASK_PRIORITY"))[0];
			}else if(sendParam.get("PROCESS_TASK_PRIORITY") instanceof String){
				priority = sendParam.get("PROCESS_TASK_PRIORITY").toString();
			}
		}
		if(title==null){
			title="未知流程标题";
		}
		if(sendParam.get("opinion")!=null){
			String opinion="";
			if(sendParam.get("opinion") instanceof String[]){
				opinion = ((String[])sendParam.get("opinion"))[0];
			}else if(sendParam.get("opinion") instanceof String){
				opinion = sendParam.get("opinion").toString();
			}else{
				opinion="空";
			}
			root.put("OPINION", opinion);
		}else{
			root.put("OPINION", "[无]");
		}
		root.put("SENDER_TIME", UtilDate.datetimeFormat(Calendar.getInstance().getTime(),"yyyy-MM-dd HH:mm"));
		root.put("TASK_SUM", task_count);
		root.put("SYSTEMNAME", SystemConfig._iworkServerConf.getShortTitle());
		root.put("SOURCE", SystemConfig._iworkServerConf.getTitle());
		root.put("SENDER", UserContextUtil.getInstance().getCurrentUserContext().get_userModel().getUsername());
		root.put("SENDDATE",UtilDate.getNowDatetime());
		root.put("SENDER_DEPT",owner._deptModel.getDepartmentname());
		root.put("TASKTITLE", title);
		StringBuffer linkUrl = new StringBuffer();
		// The WeChat link is relative to the WeChat form action and carries the same four process
		// identifiers as the email link.
		linkUrl.append("wechat_pr_formpage.action?actDefId=").append(actDefId).append("&instanceId=").append(instanceId).append("&excutionId=").append(excutionId).append("&taskId=").append(taskId);
		root.put("LINKURL", linkUrl.toString());
		if(receiveUser!=null){
			for (String address : receiveUser) {
				if(!address.trim().equals("")){
					//可能是中文名，可能是userid
					if(address.indexOf("|")>0){
						address=address.substring(address.indexOf("|")+1);
					}
					//转换userid
					String userid =UserContextUtil.getInstance().getUserId(address);
					if(!priority.equals("") && Integer.parseInt(priority)!=1){
						SysPersonConfig config = sysPersionService.getConfig(userid, "remindType");
						if(config!=null && config.getValue().equals("1")){
							continue;
						}
					}
					// Unresolved addresses and the sender are skipped, as in the other channels.
					if(userid!=null && !userid.equals(owner.get_userModel().getUserid())){
						UserContext targetContext = UserContextUtil.getInstance().getUserContext(userid);
						targetUser=targetContext._userModel.getUsername();
						email_address=targetContext._userModel.getEmail();
						root.put("USERNAME", targetUser);
						//获取内容
						String content=getBuildContent(templateName, root);
						//发送微信信息
						String reUrl="";
						// The whole relative link is URL-encoded as UTF-8 before being handed to
						// SendMessageUtil. If encoding fails, reUrl stays "" and the article is
						// still sent.
						try {
							reUrl=URLEncoder.encode(linkUrl.toString(), "utf-8");
						} catch (UnsupportedEncodingException e) {
						}
						// The article title is fixed, and the rendered template is the body. A
						// false result is only logged and does not stop the remaining recipients.
						boolean flag = SendMessageUtil.getInstance().sendArticleessage(userid, "任务提醒", content, reUrl);
						if(!flag){
							logger.error("["+targetUser+"]执行发送["+title+"]微信提醒时，发送失败");
						}
					}
					
				}
			}
		}
		
	}
	
	/**
	 * <p>标题：通过系统消息</p>
	 * <p>发送系统消息</p>
	 * 只能通过用户ID，各种提醒
	 * @param owner 发信人员
	 * @param sendParam 发送参数
	 */
	private void sendSysMsg(UserContext owner,Map sendParam,String typeTitle,String templateName,String[] receiveUser){
		// System messages take user ids; each address goes through the same bar-stripping and id
		// lookup as the other channels.
		if(receiveUser==null){
			Object obj = sendParam.get("receiveUser");
			if(obj!=null){
				if(obj instanceof String[]){
					receiveUser=(String[])obj;
				}else if(obj instanceof String){
					receiveUser=new String[1];
					receiveUser[0]=obj.toString();
				}
			}
		}
		
		String title="";
		String actDefId ="";
		String instanceId ="";
		String excutionId ="";
		String taskId ="";
		String targetTaskId="";
		String targetUser="";
		String userid="";
		Map root = new HashMap();
		if(sendParam.get("title")!=null){
			if(sendParam.get("title") instanceof String[]){
				title = ((String[])sendParam.get("title"))[0];
			}else if(sendParam.get("title") instanceof String){
				title = sendParam.get("title").toString();
			}
		}
		if(sendParam.get("actDefId")!=null){
			if(sendParam.get("actDefId") instanceof String[]){
				actDefId = ((String[])sendParam.get("actDefId"))[0];
			}else if(sendParam.get("actDefId") instanceof String){
				actDefId = sendParam.get("actDefId").toString();
			}
		}
		if(sendParam.get("instanceId")!=null){
			// These three identifiers are converted with ObjectUtil.getString rather than the
			// String/String[] branches used for the other keys.
			instanceId = ObjectUtil.getString(sendParam.get("instanceId"));
		}
		if(sendParam.get("excutionId")!=null){
			excutionId = ObjectUtil.getString(sendParam.get("excutionId"));
		}
		
		if(sendParam.get("taskId")!=null){
			taskId = ObjectUtil.getString(sendParam.get("taskId"));
		}
		if(sendParam.get("opinion")!=null){
			String opinion="";
			if(sendParam.get("opinion") instanceof String[]){
				opinion = ((String[])sendParam.get("opinion"))[0];
			}else if(sendParam.get("opinion") instanceof String){
				opinion = sendParam.get("opinion").toString();
			}else{
				opinion="空";
			}
			root.put("OPINION", opinion);
		}else{
			// Missing OPINION, FORMNO and PROCESS_NAME render as empty strings here, unlike
			// sendEmail, which shows "[无]" for a missing opinion.
			root.put("OPINION", "");
		}
		if(sendParam.get("formno")!=null){
			String formno="";
			if(sendParam.get("formno") instanceof String[]){
				formno = ((String[])sendParam.get("formno"))[0];
			}else if(sendParam.get("formno") instanceof String){
				formno = sendParam.get("formno").toString();
			}else{
				formno="空";
			}
			root.put("FORMNO", formno);
		}else{
			root.put("FORMNO", "");
		}
		
		if(sendParam.get("processName")!=null){
			String processName="";
			if(sendParam.get("processName") instanceof String[]){
				processName = ((String[])sendParam.get("processName"))[0];
			}else if(sendParam.get("processName") instanceof String){
				processName = sendParam.get("processName").toString();
			}else{
				processName="空";
			}
			root.put("PROCESS_NAME", processName);
		}else{
			root.put("PROCESS_NAME", "");
		}
		
		if(title==null){
			title="未知流程标题";
		}
		// Titles longer than 50 characters are cut to 50 and get "..." appended. For example, a
		// 60-character title becomes 53 characters. The cut title is used both in TASKTITLE and as
		// the message subject.
		if(title.length()>50){
			title=title.substring(0, 50)+"...";
		}
		root.put("SYSTEMNAME", SystemConfig._iworkServerConf.getShortTitle());
		root.put("SOURCE", SystemConfig._iworkServerConf.getTitle());
		root.put("SENDER", UserContextUtil.getInstance().getCurrentUserContext().get_userModel().getUsername());
		root.put("SENDDATE",UtilDate.getNowDatetime());
		root.put("SENDER_DEPT",owner._deptModel.getDepartmentname());
		// TASKTITLE here already carries the "[typeTitle]" prefix, whereas the email and WeChat
		// models hold the bare title.
		root.put("TASKTITLE", "["+typeTitle+"]"+title);
		StringBuffer linkUrl = new StringBuffer();
		// The system-message link is relative, with no login-URL prefix. It is both stored in the
		// model and passed to sendSysMsg as the message's link argument.
		linkUrl.append("loadProcessFormPage.action?actDefId=").append(actDefId).append("&instanceId=").append(instanceId).append("&excutionId=").append(excutionId).append("&taskId=").append(taskId);
		root.put("LINKURL", linkUrl.toString());
		root.put("LOGINURL", SystemConfig._iworkServerConf.getLoginURL());
		if(receiveUser!=null){
			for (String address : receiveUser) {
				if(!address.trim().equals("")){
					//可能是中文名，可能是userid
					if(address.indexOf("|")>0){
						address=address.substring(address.indexOf("|")+1);
					}
					//转换userid
					userid =UserContextUtil.getInstance().getUserId(address);
					if(userid!=null && !userid.equals(owner.get_userModel().getUserid())){
						UserContext targetContext = UserContextUtil.getInstance().getUserContext(userid);
						targetUser=targetContext._userModel.getUsername();
						root.put("USERNAME", targetUser);
						//获取内容
						String content=getBuildContent(templateName, root);
						//发送系统消息
						if(userid==null || userid.equals("")){
							logger.error("["+targetUser+"]执行发送["+title+"]邮件动作时Email设置为空，发送失败");
						}else{
							// Each recipient gets the truncated title as subject and its own
							// rendered body.
							MessageAPI.getInstance().sendSysMsg(userid, title, content, linkUrl.toString());	
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * <p>标题：通过短信</p>
	 * 获取用户的手机号码，给用户发送短信
	 * @param owner 发信人员
	 * @param sendParam 发送参数
	 */
	private void sendSMS(UserContext owner,Map sendParam,String typeTitle,String templateName,String[] receiveUser){
		// SMS uses only the title. Its text is "[typeTitle]title", with the title cut to 50
		// characters plus "..." like system messages, and no template is rendered.
		if(receiveUser==null){
			Object obj = sendParam.get("receiveUser");
			if(obj!=null){
				if(obj instanceof String[]){
					receiveUser=(String[])obj;
				}else if(obj instanceof String){
					receiveUser=new String[1];
					receiveUser[0]=obj.toString();
				}
			}
		}
		StringBuffer receiveBuffer=new StringBuffer();
		String title="";
		String actDefId ="";
		String instanceId ="";
		String excutionId ="";
		String taskId ="";
		if(sendParam.get("title")!=null){
			if(sendParam.get("title") instanceof String[]){
				title = ((String[])sendParam.get("title"))[0];
			}else if(sendParam.get("title") instanceof String){
				title = sendParam.get("title").toString();
			}
		}
		if(title==null){
			title="未知流程标题";
		}
		if(title.length()>50){
			title=title.substring(0, 50)+"...";
		}
		if(receiveUser!=null){
			for (String address : receiveUser) {
				if(!address.trim().equals("")){
					if(address.indexOf("|")>0){
						address=address.substring(address.indexOf("|")+1);
					}
					String userid =UserContextUtil.getInstance().getUserId(address);
					if(userid!=null && !userid.equals(owner.get_userModel().getUserid())){
						UserContext targetContext = UserContextUtil.getInstance().getUserContext(userid);
						String tel=targetContext._userModel.getMobile();
						// Only mobile numbers exactly 11 characters long are texted. Anything
						// shorter, longer or missing is logged with the user id, and the loop
						// moves on to the next recipient.
						if(tel!=null && !tel.equals("") && tel.length()==11){
							// The owner context is passed as the SMS sender; the number comes from
							// the recipient's user model.
							MessageAPI.getInstance().sendSMS(owner, tel, "["+typeTitle+"]"+title);
						}else{
							logger.error("["+userid+"]执行["+title+"]发送短信提醒动作时手机号码信息设置为空，发送失败");
						}
					}
				}
			}
		}
	}
	
	/**
	 * <p>标题：把模板编译成字符串</p>
	 * @param templateName 模板名称
	 * @param root 创建映射数据
	 * @return 编译后的内容
	 */
	private String getBuildContent(String templateName,Map root){
		// Rendering goes into this in-memory writer, so the returned text is whatever was written
		// before any failure. A template error part-way through returns a partial body instead of
		// throwing.
		StringWriter stringWriter = new StringWriter();
		// The configurer is resolved from the Spring context on first use and then cached in the
		// field for later calls on this instance.
		if(mailfreemarderConfig==null){
			mailfreemarderConfig=(FreeMarkerConfigurer)SpringBeanUtil.getInstance().getBean("mailfreemarderConfig");
		}
		try {
			// A fresh FreeMarker Configuration is created on every call, so the GB2312 default set
			// on the next line applies only to this render.
			Configuration freemarkerCfg = mailfreemarderConfig.createConfiguration();
			freemarkerCfg.setDefaultEncoding("GB2312");//设置编码方式 ,这样可消除乱码 
			Template template = null;
			try {
				template = freemarkerCfg.getTemplate(templateName);
				template.setEncoding("GB2312");//设置编码方式 ，这样可消除乱码
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
			// A template that cannot be loaded produces an admin tip-window alert naming the
			// template and an empty body. The caller still sends that empty content.
			if (template == null) {
				MessageQueueUtil.getInstance().putTipWinMsg("ADMIN", "系统异常", "<h3>未发现定义的名称为【"+templateName+"】的表单模版</h3>");
				return "";
			}
			BufferedWriter out = new BufferedWriter(stringWriter);
			// The root tree node is fetched, but its return value is not used; the output comes
			// from process, which merges the model into the buffered writer.
			template.getRootTreeNode();
			template.process(root, out);
			// Flushing before close pushes the buffered text into the StringWriter so that
			// toString below sees the complete output.
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			MessageQueueUtil.getInstance().putTipWinMsg("ADMIN", "系统异常", "数据异常，请联系管理员!<br>["+e.getMessage()+"]");
		}
		return stringWriter.toString();
	}
	
	/**
	 * Setter for container injection; if it is never called, getBuildContent performs the Spring
	 * lookup itself.
	 */
	public void setMailfreemarderConfig(FreeMarkerConfigurer mailfreemarderConfig) {
		this.mailfreemarderConfig = mailfreemarderConfig;
	}

	/**
	 * Setter for the personal-settings service that sendEmail and sendWeiXin query when a task
	 * priority other than 1 is present.
	 */
	public void setSysPersionService(SysPersionService sysPersionService) {
		this.sysPersionService = sysPersionService;
	}
	
}
