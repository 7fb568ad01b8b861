/*
 * Coordinates process discussions: it saves discussions and replies through ProcessTalkDAO,
 * notifies users through the system message services, mirrors activity to WeChat when
 * SystemConfig's WeChat server setting equals "on", and stores and serves attachments. Both
 * notifications link to process_talk_load.action built from the discussion's activity, process and
 * instance ids. Attachments live in one folder per activity id and instance id under the web app
 * root; upload and download both build that folder through realPath and refuse any file whose
 * canonical path lies outside it. The DAO and the three service fields are supplied through the
 * setters before any method runs.
 */
package com.galnovan.process.tools.processTalk.service;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.message.sysmsg.model.SysMessage;
import com.galnovan.app.message.sysmsg.model.SysMessageLog;
import com.galnovan.app.message.sysmsg.service.SysMessageLogService;
import com.galnovan.app.message.sysmsg.service.SysMessageService;
import com.galnovan.app.weixin.talk.service.WeiXinTalkService;
import com.galnovan.commons.util.PurviewCommonUtil;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.tools.processTalk.dao.ProcessTalkDAO;
import com.galnovan.process.tools.processTalk.model.ProcessRuRetalk;
import com.galnovan.process.tools.processTalk.model.ProcessRuTalkspace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class ProcessTalkService
{
	/**
	 * Collaborators are only assigned through the setters at the end of the class; none is created
	 * here.
	 */
	private SysMessageService sysMessageService;
	private SysMessageLogService sysMessageLogService;
	private ProcessTalkDAO processTalkDAO;
	private WeiXinTalkService weixinTalkService;
	/**
	 * 发送讨论邀请消息
	 * @param model
	 * @param uploadMaxSize
	 */
	public void sendSystemMessage(ProcessRuTalkspace model,long uploadMaxSize)
	{
		// Builds an invitation from the current user to each entry in the comma-separated
		// talkUsers; when that value is null or empty nothing is sent or logged.
		SysMessage smsModel = new SysMessage();
		smsModel.setPriority(0);//优先级不做区分
		smsModel.setType(0);
		String title = UserContextUtil.getInstance().getCurrentUserContext().get_userModel().getUsername()+"邀请您参与流程讨论";
		smsModel.setTitle(title);
		String content = model.getTitle()+"<br>"+model.getContent();
		// Windows line breaks become <br> so the text shows as HTML; a lone \n is left unchanged.
		smsModel.setContent(content.replaceAll("\r\n", "<br>"));
		String[] smsRcvRange = null;
		if(model.getTalkUsers()!=null&&!"".equals(model.getTalkUsers()))
		{
			smsRcvRange = model.getTalkUsers().split(",");
			String[] receiverList = UserContextUtil.getInstance().getUserId(smsRcvRange);
			ServletActionContext.getRequest();
			// Example: actDefId act1, proDefId 5, instanceId 9 and uploadMaxSize 1024 give
			// process_talk_load.action?actDefId=act1&proDefId=5&instanceId=9&uploadMaxSize=1024.
			String url = "process_talk_load.action?actDefId="+model.getActDefId()+"&proDefId="+model.getProDefId()+"&instanceId="+model.getInstanceId()+"&uploadMaxSize="+uploadMaxSize;
			smsModel.setUrl(url);
			smsModel.setStatus(0);
			smsModel.setUrlTarget(0);
			smsModel.setSender(model.getCreateUser());
			try {
				this.sysMessageService.sendMessageToUserList(smsModel, receiverList);
			} catch (SQLException e) {
				e.printStackTrace();
				// On SQLException the trace is printed and the method returns, so a log row is
				// written only after a successful send.
				return;
			}
			SysMessageLog smsLogModel = new SysMessageLog(smsModel);
			smsLogModel.setStatus(1);
			sysMessageLogService.save(smsLogModel);
		}
	}
	/**
	 * 发送讨论回复消息
	 * @param model
	 * @param uploadMaxSize
	 */
	public void sendSystemMessage(ProcessRuRetalk model,long uploadMaxSize)
	{
		// Notifies about a saved reply, choosing recipients by reid: a post to the whole
		// discussion goes to every participant but its author, a reply goes only to the author of
		// the answered record.
		SysMessage smsModel = new SysMessage();
		smsModel.setPriority(0);//优先级不做区分
		smsModel.setType(0);
		String address = UserContextUtil.getInstance().getFullUserAddress(model.getCreateUser());
		String title = address+"回复了您的流程讨论";
		// A null or 0 reid turns the title from a reply notice into a speaking notice.
		if(model.getReid()==null||model.getReid()==0)
		{
			title = address+"在流程讨论中发言";
		}
		smsModel.setTitle(title);
		String content = model.getProcessRuTalkspace().getTitle()+"<br>"+model.getContent();
		smsModel.setContent(content.replaceAll("\r\n", "<br>"));
		String talk_persons=null,smsRcvRange=null;
		
		if(model.getReid()==null||model.getReid()==0)//发给讨论参与人和发起人
		{
			// The creator is appended to the participants; e.g. talkUsers a,b, creator c and
			// author b leave a,c as recipients.
			talk_persons = model.getProcessRuTalkspace().getTalkUsers()+","+model.getProcessRuTalkspace().getCreateUser();
			String[] talk_persons_a = talk_persons.split(",");
            //不给发言人自己发送消息
            StringBuffer send_persons=new StringBuffer();
            for(String talk_person:talk_persons_a){
                if(!talk_person.equals(model.getCreateUser())){
                    send_persons.append(talk_person).append(",");
                }
            }
            // Drops the trailing comma the loop leaves after the last kept entry.
            send_persons.deleteCharAt(send_persons.length()-1);
            // The kept ids are wrapped into the USER:{...} string that getUserListFromAddressCode
            // receives below.
            smsRcvRange=getSmsRcvRange(send_persons.toString());
		}
		else//回复某条发言
		{
			// If the answered record is missing or has no author, smsRcvRange stays null and that
			// null is what is passed to getUserListFromAddressCode.
			ProcessRuRetalk prt = processTalkDAO.getBoData2(model.getReid());
			if(prt!=null&&prt.getCreateUser()!=null)//只给被回复的那位发信息
			{
				smsRcvRange=getSmsRcvRange(prt.getCreateUser());
			}
		}
		PurviewCommonUtil addressBookUtil = new PurviewCommonUtil();
		List<String> receiverList = addressBookUtil.getUserListFromAddressCode(smsRcvRange);
		ServletActionContext.getRequest();
		String url = "process_talk_load.action?actDefId="+model.getProcessRuTalkspace().getActDefId()+"&proDefId="+model.getProcessRuTalkspace().getProDefId()+"&instanceId="+model.getProcessRuTalkspace().getInstanceId()+"&uploadMaxSize="+uploadMaxSize;
		smsModel.setUrl(url);
		smsModel.setStatus(0);//消息状态
		smsModel.setUrlTarget(0);//打开方式
		smsModel.setSender(model.getCreateUser());//发送人ID
		try {
			this.sysMessageService.sendMessageToUserList(smsModel, receiverList);
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		SysMessageLog smsLogModel = new SysMessageLog(smsModel);
		smsLogModel.setStatus(1);
		sysMessageLogService.save(smsLogModel);
	}
	/**
	 * 保存发起信息
	 * @param model
	 */
	public void saveStarterInfo(ProcessRuTalkspace model)
	{
		// The discussion is saved first; any exception from reading the WeChat setting or pushing
		// is caught and dropped, so it never reaches the caller.
		processTalkDAO.addBoData(model);
		try {
		if(SystemConfig._weixinConf.getServer().equals("on")){
			weixinTalkService.addTalkSpace(model);//推送微信消息
		}
		}catch(Exception ex){}
	}

	/**
	 * Only status 0 is changed, to 1; any other status is kept, yet the update and the WeChat
	 * close still run, and here a WeChat exception does reach the caller.
	 */
	public void closeTalkSpace(long id){
		ProcessRuTalkspace model = processTalkDAO.getBoData(id);
		if(model.getStatus()==0){
			model.setStatus(1l);
		}
		processTalkDAO.updateBoData(model);
		//处理微信数据
		if(SystemConfig._weixinConf.getServer().equals("on")){
			weixinTalkService.closeTalkSpace(model);
		}
	}
     /**
      * Adds a reply that came in from WeChat to discussion chatid, tagged with the [来自微信] suffix
      * and a null reid so it counts as a post to the whole discussion; no system message or WeChat
      * push is sent, and false comes back without saving when no discussion has that id.
      */
     public boolean addReplyTalk(Long chatid,String owner,String content){
         boolean flag=false;
         ProcessRuTalkspace space=processTalkDAO.getBoData(chatid);
         if(space!=null){

             ProcessRuRetalk retalk=new ProcessRuRetalk();
             retalk.setCreateTime(new Date());
             retalk.setCreateUser(owner);
             retalk.setReid(null);
             retalk.setContent(content+"[来自微信]");
             retalk.setProcessRuTalkspace(space);
             processTalkDAO.addBoData(retalk);
        	 flag=true;
         }
         return flag;
     }
	/**
	 * 保存回复信息
	 * @param model
	 */
	public void  saveReplyInfo(ProcessRuRetalk model)
	{
		// After saving, with WeChat on and a discussion attached, pushes a line of the form
		// "<author> 回复 @<answered author>:<content>", where the @ part appears only when reid is
		// non-null and getBoData2 finds that record.
		processTalkDAO.addBoData(model);
		if(SystemConfig._weixinConf.getServer().equals("on")){
			ProcessRuTalkspace talkSpace = model.getProcessRuTalkspace();
			if(talkSpace!=null){
				StringBuffer taskContent = new StringBuffer();
				taskContent.append(UserContextUtil.getInstance().getUserName(model.getCreateUser())).append(" 回复 ");
				Long reid = model.getReid();
				//【@回复】
				if(reid!=null){
					ProcessRuRetalk ruRetalk = processTalkDAO.getBoData2(reid);
					if(ruRetalk!=null){
						taskContent.append("@").append(UserContextUtil.getInstance().getUserName(ruRetalk.getCreateUser())).append(":");
					}
				}
				taskContent.append(model.getContent());
				weixinTalkService.sendReTalk(talkSpace.getId(),model.getCreateUser(),taskContent.toString());
			}
		}
	}
	/**
	 * 获取主键对象
	 * @param id
	 * @return
	 */
	public ProcessRuTalkspace getModel(long id)
	{
		return processTalkDAO.getBoData(id);
	}
	/**
	 * 获取接收消息范围
	 * @param userIds
	 * @return
	 */
	public String getSmsRcvRange(String userIds)
	{
		// Example: "u1,u2" gives "USER:{u1,u2}"; null or empty input gives null.
		if(userIds!=null&&!"".equals(userIds))
		{
			StringBuffer smsRcvRange = new StringBuffer();
			smsRcvRange.append("USER:{").append(userIds).append("}");
			return smsRcvRange.toString();
		}
		return null;
	}
	/**
	 * 上传文件
	 * @param actDefId
	 * @param instanceId
	 * @param upload
	 * @param uploadFileName
	 * @return 保存后的文件名
	 */
	public String uploadFile(String actDefId,long instanceId,File upload,String uploadFileName)
	{
		// Returns an empty string for a missing argument, a path outside the instance folder or a
		// failed copy, and the stored file name on success.
		String targetFileName = "";
		if(actDefId==null||"".equals(actDefId)||instanceId<=0||upload==null||uploadFileName==null||"".equals(uploadFileName))
		{
			return targetFileName;
		}
		// lastIndexOf takes a character code here and 46 is '.', so this finds the last dot; a
		// name whose only dot is its first character, like .txt, keeps the whole name and no
		// suffix.
		int index = uploadFileName.lastIndexOf(46);    
		String preFileName = "" ;    
		String suffix = "" ;    
		if (index >  0 ) {    
			preFileName = uploadFileName.substring( 0 , index);    
			suffix = uploadFileName.substring(index);    
		}   
		else
		{    
			preFileName = uploadFileName;    
		}
		// A millisecond timestamp goes before the extension, e.g. report.pdf becomes
		// report(<yyyyMMddHHmmssSSS>).pdf, so uploads of one name land in separate files unless
		// they share a millisecond.
		targetFileName = preFileName+"("+new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())+")"+suffix;
		// Folder is <talk file path>/<actDefId>/<instanceId>, joined to the web app root by
		// realPath.
		String path = SystemConfig._fileServerConf.getTalkfilePath()+File.separator+actDefId+File.separator+instanceId;
		String rootPath = realPath(path);
		String filePath = rootPath+File.separator+targetFileName;
		File dirFile = new File(rootPath);
		File dstFile = new File(filePath);
		// Refuses a name whose canonical path leaves the folder, such as one carrying ../
		// segments, before any folder is created or written.
		if (!isInsideFolder(dirFile, dstFile))
		{
			return "";
		}
		if (!dirFile.isDirectory()) 
		{
			// The mkdirs result is not read; a folder that could not be made shows up as a failed
			// copy.
			dirFile.mkdirs();
		}
		if (!this.copy(upload, dstFile))
		{
			return "";
		}
		return targetFileName;
	}
	/**
	 * 16 KB, used by copy both for the stream buffers and for the chunk array.
	 */
	private static final int	BUFFER_SIZE	= 16 * 1024;
	/** A path under the web app's folder; getRealPath answers null for a file or folder not there yet */
	private String realPath(String path)
	{
		// Every ".." is removed and ":" becomes "_" before joining to the app root, e.g. a:/../x
		// becomes a_//x.
		return new File(ServletActionContext.getServletContext().getRealPath("/"), path.replaceAll("\\.\\.", "").replaceAll(":", "_")).getPath();
	}

	/**
	 * 判断文件是否位于指定目录之下
	 * @param base
	 * @param file
	 */
	private boolean isInsideFolder(File base, File file)
	{
		try
		{
			String basePath = base.getCanonicalPath();
			// Canonical paths resolve symbolic links and . or .. parts; the added separator stops
			// a sibling such as /files/12 from passing as inside /files/1.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return file.getCanonicalPath().startsWith(prefix);
		}
		catch (IOException e)
		{
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}
	/**
	 * 复制文件
	 * @param src
	 * @param dst
	 */
	private boolean copy(File src, File dst) 
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new BufferedInputStream( new FileInputStream(src), BUFFER_SIZE);
			out = new BufferedOutputStream(new FileOutputStream(dst), BUFFER_SIZE);
			byte[] buffer = new byte[BUFFER_SIZE];
			int s = 0;
			// Copies in 16 KB chunks until read stops returning data; any exception returns false,
			// and both streams are closed in finally either way.
			while ((s = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, s);
			}
			out.flush();
			return true;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace(System.err);
				}
			}
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace(System.err);
				}
			}
		}
	}
	/**
	 * 获取上传文件的最大尺寸
	 * @return
	 */
	public long getUploadMaxSize()
	{
		// Returns 0 when the size setting is null or empty; a non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		long uploadMaxSize = 0;
		String size = SystemConfig._fileServerConf.getSize();
		if(size != null & !"".equals(size))
		{
			uploadMaxSize = Long.parseLong(size);
		}
		return uploadMaxSize;
	}
	/**
	 * 下载指定文件
	 * @param actDefId
	 * @param instanceId
	 * @param dloadfileFileName
	 * @throws UnsupportedEncodingException 
	 */
	public void download(String actDefId,long instanceId,String dloadfileFileName) throws UnsupportedEncodingException
	{
		// Streams one stored attachment into the current response; it returns with nothing written
		// when an argument is missing, the file does not exist or its canonical path lies outside
		// the instance folder.
		if(actDefId==null||"".equals(actDefId)||instanceId<=0||dloadfileFileName==null||"".equals(dloadfileFileName))
		{
			return;
		}
		String filePath =  SystemConfig._fileServerConf.getTalkfilePath()+File.separator+actDefId+File.separator+instanceId+File.separator+dloadfileFileName;
		String dloadfileFilePath =  realPath(filePath);
		String dirPath = SystemConfig._fileServerConf.getTalkfilePath()+File.separator+actDefId+File.separator+instanceId;
		String dirRealPath = realPath(dirPath);
		final String filepath1 = dloadfileFilePath.replace("\\", "\\\\");
		HttpServletResponse response = ServletActionContext.getResponse();
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try
		{
			File f = new File(filepath1);
			if(!f.exists())
				return;
			if(dirRealPath==null||!isInsideFolder(new File(dirRealPath), f))
				return;
			response.setContentType("application/x-msdownload");
			response.setCharacterEncoding("utf-8");
			// The name is turned into GBK bytes and read back as ISO8859-1, so each GBK byte
			// becomes one header character.
			response.setHeader("Content-disposition", "attachment; filename="+new String( dloadfileFileName.getBytes("GBK"), "ISO8859-1" ));
			bis = new BufferedInputStream( new FileInputStream(f) );
			bos = new BufferedOutputStream( response.getOutputStream() );
			int bytesRead = 0;
			int i = 0;
			byte[] buff = new byte[2048];
			// Copies in 2 KB chunks until read returns -1; errors are printed and both streams are
			// closed in finally.
			while ( -1 != (bytesRead = bis.read(buff, 0, buff.length ) ) )
			{
				bos.write(buff, 0, bytesRead);
				i++; 
			}
			bos.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace(); 
		}
		finally
		{
			if (bis != null)
			{
				try
				{
					bis.close();
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
				bis = null;
			}
			if (bos != null)
			{
				try
				{
					bos.close();
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
				bos = null;
			}
		}
	}
	/**
	 * 获取发起和回复信息
	 * @param actDefId
	 * @param proDefId
	 * @param instanceId
	 */
	public Map<ProcessRuTalkspace, Map<ProcessRuRetalk,String>> getStarterAndReplys(String actDefId,long proDefId,long instanceId)
	{
		// Returns null for a missing activity id or a non-positive process or instance id.
		if(actDefId==null||"".equals(actDefId)||proDefId<=0||instanceId<=0){
			return null;
		}
		List<ProcessRuTalkspace> starterList1 = processTalkDAO.getTalkInfo(actDefId, proDefId, instanceId);
		// LinkedHashMap keeps discussions in the DAO's createTime order, and each inner map keeps
		// its replies in the order the DAO returns them.
		Map<ProcessRuTalkspace, Map<ProcessRuRetalk,String>> map=new LinkedHashMap<ProcessRuTalkspace, Map<ProcessRuRetalk,String>>();
		for(ProcessRuTalkspace model:starterList1)
		{
			String userid = model.getCreateUser();
			String fullName = UserContextUtil.getInstance().getFullUserAddress(userid);
			// createUser on each returned discussion is overwritten with the full address, so
			// callers see a display value instead of the stored user id.
			model.setCreateUser(fullName);
			Map<ProcessRuRetalk,String> innerMap=new LinkedHashMap<ProcessRuRetalk,String>();
			List<ProcessRuRetalk> list = processTalkDAO.getModelList(model.getId());
			for(int j=0;j<list.size();j++)
			{
				ProcessRuRetalk model2 = list.get(j);
				// Each reply maps to the full address of the author it answers, or to an empty
				// string for a post to the whole discussion or an answered record that no longer
				// exists.
				String replyedIdName="";
				if(model2.getReid()!=null&&model2.getReid()!=0)
				{
					ProcessRuRetalk replyedModel = getModel2(model2.getReid());
					String replyedId="";
					if(replyedModel!=null)
					{
						replyedId=replyedModel.getCreateUser();
						replyedIdName = UserContextUtil.getInstance().getFullUserAddress(replyedId);
					}
				}
				innerMap.put(model2, replyedIdName);
			}
			map.put(model, innerMap);
		}
		return map;
	}
	/**
	 * 根据主键id获取对象
	 * @param id
	 * @return
	 */
	public ProcessRuRetalk getModel2(long id)
	{
		// Returns null when no reply has this id.
		return processTalkDAO.getBoData2(id);
	}
	
	
/**
 * setter,getter函数
 */
public ProcessTalkDAO getProcessTalkDAO() 
{
	return processTalkDAO;
}
public void setProcessTalkDAO(ProcessTalkDAO processTalkDAO)
{
	this.processTalkDAO = processTalkDAO;
}
public SysMessageService getSysMessageService() {
	return sysMessageService;
}
public void setSysMessageService(SysMessageService sysMessageService) {
	this.sysMessageService = sysMessageService;
}
public SysMessageLogService getSysMessageLogService() {
	return sysMessageLogService;
}
public void setSysMessageLogService(SysMessageLogService sysMessageLogService) {
	this.sysMessageLogService = sysMessageLogService;
}
	public WeiXinTalkService getWeixinTalkService() {
		return weixinTalkService;
	}
	public void setWeixinTalkService(WeiXinTalkService weixinTalkService) {
		this.weixinTalkService = weixinTalkService;
	}
}
