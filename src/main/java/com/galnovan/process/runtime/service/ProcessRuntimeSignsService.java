package com.galnovan.process.runtime.service;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.weixin.core.tools.SendMessageUtil;
import com.galnovan.commons.FileType;
import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgCompany;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgRole;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.SecurityUtil;
import com.galnovan.core.security.purview.model.SecurityModel;
import com.galnovan.core.upload.model.FileUpload;
import com.galnovan.plugs.addressbook.service.MultiAddressBookService;
import com.galnovan.process.runtime.dao.ProcessRuntimeCcDAO;
import com.galnovan.process.runtime.dao.ProcessRuntimeSignsDAO;
import com.galnovan.process.runtime.model.ProcessRuCc;
import com.galnovan.process.runtime.model.ProcessRuSigns;
import com.galnovan.process.runtime.util.ProcessRemindUtil;
import com.galnovan.process.tools.processopinion.model.ProcessRuOpinion;
import com.galnovan.process.tools.processopinion.service.ProcessOpinionService;
import com.galnovan.sdk.FileUploadAPI;
import com.galnovan.sdk.MessageAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;

public class ProcessRuntimeSignsService {
	
	
	private static final String PROCESS_TASK_VARIABLE_SIGNS_NAME = "PROCESS_TASK_SIGN_STATUS";
	private static final String PROCESS_TASK_VARIABLE_SIGNS_VALUE = "SIGNS";
	private static final String PROCESS_TASK_VARIABLE_TODO_VALUE = "TODO";
	
	/**
	 * Row status codes stored on ProcessRuSigns: 0 while waiting (set on creation), 1 once
	 * answered, and -1 when withdrawn by finishSigns.
	 */
	public static final Long PROCESS_TASK_STATUS_UNREAD = new Long(0);
	public static final Long PROCESS_TASK_STATUS_FINISH = new Long(1);
	public static final Long PROCESS_TASK_STATUS_CANCEL = new Long(-1);
	
	/**
	 * Supplies the company and department tree nodes, and the user DAO used to expand roles, in
	 * getUserDefaultList.
	 */
	private MultiAddressBookService multiAddressBookService;
	
	/**
	 * Expands the entries of a security code into one flat JSON array. Companies and departments
	 * become tree nodes from the address book service, a user becomes one item, and a role is
	 * replaced by one item per member. Nothing is de-duplicated, so a user listed directly and
	 * also through a role appears twice.
	 */
	public String getUserDefaultList(String securityCode){
		StringBuffer jsonHtml = new StringBuffer();
		
		List<SecurityModel> list = SecurityUtil.getInstance().getUserList(securityCode);
		List<Map<String,Object>> root = new ArrayList<Map<String,Object>>();
		for(SecurityModel model:list){
			if(model.getType().equals("COM")){
				OrgCompany oc = (OrgCompany)model.getModel();
				if(oc!=null){
					Map  oc_map = multiAddressBookService.buildTreeCompanyNode(oc);
					root.add(oc_map);
				}
			}else if(model.getType().equals("DEPT")){
				OrgDepartment od = (OrgDepartment)model.getModel();
				Map  od_map = multiAddressBookService.buildTreeDeptNode(od);
				if(od_map!=null){
					root.add(od_map);
				}
			}else if(model.getType().equals("USER")){
				OrgUser orguser = (OrgUser)model.getModel();
				if(orguser!=null){
					Map<String,Object> item = new HashMap<String,Object>();
					item.put("id", orguser.getUserid()); 
					item.put("name", orguser.getUsername()); 
					// Icon choice: a manager flag of 1 wins over user type; a non-manager with
					// user type 0 gets the plain user icon, and anyone else gets no icon key at
					// all.
					if(orguser.getIsmanager()!=null&&orguser.getIsmanager().equals(new Long(1))){
						item.put("icon", "iwork_img/user_business_boss.png"); ;
					}else if(orguser.getUsertype()!=null&&orguser.getUsertype().equals(new Long(0))){
						item.put("icon", "iwork_img/user.png"); ;
					}
					// userName/userId repeat the values already stored under name/id, so the item
					// carries both pairs of keys.
					item.put("userName", orguser.getUsername()); 
					item.put("userId", orguser.getUserid());
					item.put("userno", orguser.getUserno());
					item.put("deptname", orguser.getDepartmentname());
					item.put("deptId", orguser.getDepartmentid());
					item.put("orgroleid", orguser.getOrgroleid());
					root.add(item);
				}
			}else if(model.getType().equals("ROLE")){
				OrgRole orgRole = (OrgRole)model.getModel();
				if(orgRole!=null){
					// Each role member is emitted with the same fields as a directly listed user;
					// a role with no members adds nothing.
					List<OrgUser> rolelist = multiAddressBookService.getOrgUserDAO().getUserListByRole(orgRole.getId());
					for(OrgUser orguser:rolelist){
						Map<String,Object> item = new HashMap<String,Object>();
						item.put("id", orguser.getUserid()); 
						item.put("name", orguser.getUsername()); 
						if(orguser.getIsmanager()!=null&&orguser.getIsmanager().equals(new Long(1))){
							item.put("icon", "iwork_img/user_business_boss.png"); ;
						}else if(orguser.getUsertype()!=null&&orguser.getUsertype().equals(new Long(0))){
							item.put("icon", "iwork_img/user.png"); ;
						}
						item.put("userName", orguser.getUsername()); 
						item.put("userId", orguser.getUserid());
						item.put("userno", orguser.getUserno());
						item.put("deptname", orguser.getDepartmentname());
						item.put("deptId", orguser.getDepartmentid());
						item.put("orgroleid", orguser.getOrgroleid());
						root.add(item);
					}
				}
			}

		}
		// An empty or unmatched security list serialises to an empty JSON array.
		JSONArray json = JSONArray.fromObject(root);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}

	/**
	 * Stamps the current time as the read time on each row the DAO returns for this task and the
	 * current user id, but only where none is set yet, so the first opening is kept and later
	 * calls change nothing. taskId must be a numeric string, or Long.parseLong throws
	 * NumberFormatException.
	 */
	public boolean setReadTime(String actDefId,String actStepDefId,Long instanceId,Long excutionId,String taskId){
		boolean flag = false;
		
		UserContext me = UserContextUtil.getInstance().getCurrentUserContext();
	
		List<ProcessRuSigns> list = this.getProcessRuntimeSignsDAO().getSignsList(actDefId, actStepDefId, instanceId, excutionId, Long.valueOf(Long.parseLong(taskId)),me.get_userModel().getUserid());
		for(ProcessRuSigns model:list){
			if(model.getReadtime()==null){
				model.setReadtime(new Date());
				processRuntimeSignsDAO.update(model);
			}
		}
		return flag;
	}
	
	
	/**
	 * Returns rows still at status 0 for the given user, limited to one process key when actDefkey
	 * is not null and across all processes otherwise; searchKey is passed through to the DAO
	 * unchanged.
	 */
	public List<ProcessRuSigns> getSignsTodoList(String actDefkey,String userid,String searchKey){
		UserContextUtil.getInstance().getCurrentUserContext();
		List<ProcessRuSigns> list = null;
		if(actDefkey!=null){
			list = processRuntimeSignsDAO.getSignsList(actDefkey,userid,searchKey,PROCESS_TASK_STATUS_UNREAD);
		}else{
			list = processRuntimeSignsDAO.getSignsList(userid,searchKey,PROCESS_TASK_STATUS_UNREAD);
		}
		
		return list;
	}
	
	
	/**
	 * Renders each shown row of the task as an li inside one ul. Rows without a target user, or
	 * whose target has no user context, are left out, so a task with no shown rows yields only the
	 * ul tags.
	 */
	public String getSignsStatusListHtml(String actDefId,String actStepDefId,Long instanceId,Long excutionId,Long taskId){
		StringBuffer html = new StringBuffer();
		UserContext me = UserContextUtil.getInstance().getCurrentUserContext();
	
		List<ProcessRuSigns> list = processRuntimeSignsDAO.getSignsList(actDefId, actStepDefId, instanceId, excutionId, taskId);
		html.append("<ul>").append("\n");
		for(ProcessRuSigns model:list){
			StringBuffer title = new StringBuffer();;
			StringBuffer status =new StringBuffer();
			StringBuffer isRead = new StringBuffer();
			StringBuffer from = new StringBuffer();
			// Rows withdrawn by finishSigns (status -1) are hidden from the list.
			if(model.getStatus().equals(PROCESS_TASK_STATUS_CANCEL)){
				continue;
			}
			String opinion = "";
			String opinionDesc = "";
			if(model.getTargetUser()!=null){
				UserContext targetContext = UserContextUtil.getInstance().getUserContext(model.getTargetUser());
				if(targetContext==null){
					continue;
				}
				// The department is always shown; the company name is added only when the target
				// belongs to a different company than the viewer.
				if(me.get_companyModel().getId().equals(targetContext.get_companyModel().getId())){
					title.append(targetContext.get_userModel().getUsername());
					from.append("<span>").append(targetContext.get_deptModel().getDepartmentname()).append("</span>");
				}else{
					title.append(targetContext.get_userModel().getUsername());
					from.append("<span>").append(targetContext.get_deptModel().getDepartmentname()).append("</span>");
					from.append("<span>").append(targetContext.get_companyModel().getCompanyname()).append("</span>");
				}
				if(model.getStatus()==null||model.getStatus().equals(PROCESS_TASK_STATUS_UNREAD)){
					status.append("等待会签中");
				}else if(model.getStatus().equals(PROCESS_TASK_STATUS_FINISH)){
					status.append("会签完毕");
				}else if(model.getStatus().equals(PROCESS_TASK_STATUS_CANCEL)){
					status.append("取消会签");
				}
				// The bracketed footer shows unread, then the sign time once an opinion exists,
				// otherwise the read time.
				if(model.getReadtime()==null){
					isRead.append("未读");
				}else{
					if(model.getOpinion()!=null){
						isRead.append("会签时间:").append(UtilDate.datetimeFormat(model.getSigntime()));
					}else{
						isRead.append("读取时间:").append(UtilDate.datetimeFormat(model.getReadtime()));
					}
					
				}

				html.append("<li>").append("\n");
				html.append("<div class=\"signsTitle\">");
				html.append(title).append(":");
				html.append("<span>").append(status).append("</span>");
				html.append("</div>");
				
				// The opinion text and the attachment id, name and icon are passed through
				// escapeHtml before being inserted into the markup.
				if(model.getOpinionDesc()!=null){
					html.append("<div class=\"signsDesc\">");
					html.append(escapeHtml(model.getOpinionDesc()));
					html.append("</div>");
				}
				//显示附件
				if(model.getAttach()!=null){
					// The attach value is resolved through FileUploadAPI; each upload becomes a
					// div keyed by its file id, holding a download link and an icon chosen from
					// the source file name, which falls back to attach.png when the name is null.
					List<FileUpload> attachList = FileUploadAPI.getInstance().getFileUploads(model.getAttach());
					if(attachList!=null&&attachList.size()>0){
						for (FileUpload fileUpload : attachList) {
							if(fileUpload!=null){
								String fileDivId = escapeHtml(fileUpload.getFileId());
								html.append("<div  id=\"").append(fileDivId).append("\"").append(" style=\"vertical-align:middle;border-bottom: 1px solid #E5E5E5;font: 11px Verdana, Geneva, sans-serif;padding: 5px;\">")
									.append("\n");
							
										String icon ="iwork_img/attach.png";
										if(fileUpload.getFileSrcName()!=null){
											icon = FileType.getFileIcon(fileUpload.getFileSrcName());
										}
										html.append("<span><a href=\"uploadifyDownload.action?fileUUID=").append(escapeHtml(fileUpload.getFileId())).append("\" target=\"_blank\"><img style=\"margin:3px\" src=\"").append(escapeHtml(icon)).append("\"/>").append(escapeHtml(fileUpload.getFileSrcName())).append("</a></span>")
										.append("\n");
									html.append("</div>").append("\n");
							}
						}
					}
				}
				
				// The footer closes the item after the optional description and attachments.
				html.append("<div class=\"signsEnd\">");
				html.append("[").append(isRead).append("]").append(from);
				html.append("</div>");
				html.append("</li>").append("\n");
			}
		}
		
		
		html.append("</ul>").append("\n");
		return html.toString();
	}
	
	/**
	 * Escapes the five HTML special characters in one pass, so "a<b & 'c'" becomes "a&lt;b &amp;
	 * &#39;c&#39;". A null input returns null.
	 */
	private static String escapeHtml(String text){
		if(text==null){
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for(int i=0;i<text.length();i++){
			char c = text.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 检查是否会签
	 * @param actDefId
	 * @param actStepDefId
	 * @param instanceId
	 * @param excutionId
	 * @param taskId
	 * @return
	 */
	public boolean checkSigns(String actDefId,String actStepDefId,Long instanceId,Long excutionId,Long taskId){
		boolean flag = false;
		// Definition, instance and task id must all match; singleResult gives null when nothing
		// matches, leaving the result false. instanceId and taskId must be non-null for toString.
		Task task = taskService.createTaskQuery().processDefinitionId(actDefId).processInstanceId(instanceId.toString()).taskId(taskId.toString()).singleResult();
		if(task!=null){
			Object obj = taskService.getVariable(task.getId(), PROCESS_TASK_VARIABLE_SIGNS_NAME);
			if(obj!=null){
				String type = ObjectUtil.getString(obj);
				if(type.equals(PROCESS_TASK_VARIABLE_SIGNS_VALUE)){
					flag = true;
				}else flag = false;
			}
		}
		
		return flag;
	}
	
	
	
	
	/**
	 * Invites each id in the comma-separated userlist that resolves to an OrgUser and has no
	 * non-cancelled row among the task's unsigned rows. Example: with userlist "a,b" and b already
	 * waiting, only a gets a new row and a reminder, count becomes 1, the variable becomes SIGNS
	 * and one opinion entry is logged. When nobody is added, nothing else changes and false is
	 * returned.
	 */
	public boolean sendSigns(String actDefId,String actStepDefId,Long instanceId,Long excutionId,Long taskId,String userlist,Map param){
		boolean flag = false;
		String owner = UserContextUtil.getInstance().getCurrentUserId();
		
		String[] list = userlist.split(",");
		if(list!=null&&list.length>0){
			Task task = taskService.createTaskQuery().processDefinitionId(actDefId).processInstanceId(instanceId.toString()).taskId(taskId.toString()).singleResult();
			if(task!=null){
				int count = 0;
				// Read once before the loop, so an id repeated inside userlist is saved and
				// reminded twice.
				List<ProcessRuSigns> signsList = processRuntimeSignsDAO.getUnSignsList(actDefId, actStepDefId, instanceId, excutionId, taskId);
				for(String item:list){
					OrgUser orguser = UserContextUtil.getInstance().getOrgUserInfo(item);
					if(orguser!=null){
						boolean isEx = false;
						for(ProcessRuSigns prs:signsList){
							// Cancelled rows do not block inviting the same user again.
							if(prs.getStatus().equals(PROCESS_TASK_STATUS_CANCEL)){
								continue;
							}else{
								if(prs.getTargetUser().equals(orguser.getUserid())){
									isEx = true;
									break;
								}
							}
							
						}
						
						if(isEx==false){
							// The new row takes the task description as its title and records the
							// current user as owner.
							ProcessRuSigns model = new ProcessRuSigns();
							model.setActDefId(actDefId);
							model.setActStepId(actStepDefId);
							model.setInstanceid(instanceId);
							model.setExcutionid(excutionId);
							model.setTaskid(taskId);
							model.setOwner(owner);
							model.setCreateTime(new Date());
							model.setTitle(task.getDescription());
							model.setStatus(PROCESS_TASK_STATUS_UNREAD);
							model.setTargetUser(orguser.getUserid());
							this.processRuntimeSignsDAO.save(model);
							
							
							// Reminder parameters: remindType and PROCESS_TASK_PRIORITY are
							// forwarded from param when present, and a non-null opinion entry is
							// replaced by a fixed label rather than its own value.
							Map parallelMap = new HashMap();
							parallelMap.put("receiveUser", model.getTargetUser());
							if(param!=null&&param.get("remindType")!=null){
								parallelMap.put("remindType", param.get("remindType"));//提醒方式
							}
							parallelMap.put("actDefId", actDefId);
							parallelMap.put("title", new StringBuilder("【会签】").append(model.getTitle()).toString());
							if(param!=null&&param.get("PROCESS_TASK_PRIORITY")!=null){
								parallelMap.put("PROCESS_TASK_PRIORITY",param.get("PROCESS_TASK_PRIORITY") );
							}
							if(param!=null&&param.get("opinion")!=null){
								parallelMap.put("opinion", "会签");
							}
							parallelMap.put("instanceId", ObjectUtil.getString(instanceId));//提醒链接只读字符串
							parallelMap.put("excutionId", ObjectUtil.getString(excutionId));
							parallelMap.put("taskId", ObjectUtil.getString(taskId));
							// task_count is the target's pending workload: tasks assigned to them
							// plus tasks where they are a candidate, e.g. 3 assigned and 2
							// candidate give 5.
							long num = taskService.createTaskQuery().taskAssignee(model.getTargetUser()).count()+taskService.createTaskQuery().taskCandidateUser(orguser.getUserid()).count();
							parallelMap.put("task_count",num);
							processRemindUtil.sendRemindMsg(UserContextUtil.getInstance().getCurrentUserContext(), parallelMap, "会签");//发送提醒信息
							count++;
						}
							
						
					}
				}
				
				// Only when at least one row was created does the task switch to SIGNS, and a
				// single send entry is logged no matter how many users were invited.
				if(count>0){
					taskService.setVariable(task.getId(), PROCESS_TASK_VARIABLE_SIGNS_NAME, PROCESS_TASK_VARIABLE_SIGNS_VALUE);
					flag = true;
					
					ProcessRuOpinion model = new ProcessRuOpinion();
					model.setActDefId(actDefId);
					model.setActStepId(actStepDefId);
					model.setInstanceid(instanceId);
					model.setExecutionid(excutionId);
					model.setAttach(model.getAttach());
					// The Activiti task id is a string and must parse as a long.
					model.setTaskid(Long.parseLong(task.getId()));
					model.setCreateuser(UserContextUtil.getInstance().getCurrentUserId());
					model.setCreatetime(new Date());
					model.setAction("发送会签");
					model.setContent("");
					processOpinionService.sendOpinion(model);
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * Records the current user's answer on each row the DAO returns for this task and user whose
	 * target still resolves to an OrgUser. Each such row gets status 1 with the opinion, text,
	 * attachment and sign time; a committed cc record is saved; and the row owner gets a system
	 * message, plus a text message when the weixin server setting is "on". Returns true if at
	 * least one row was updated.
	 */
	public boolean doSigns(String actDefId,String actStepDefId,Long instanceId,Long excutionId,Long taskId,String opinion,String content,String attach,Map param){
		boolean flag = false;
		UserContext me = UserContextUtil.getInstance().getCurrentUserContext();
	
		String owner = me.get_userModel().getUserid();
		List<ProcessRuSigns> list = this.getProcessRuntimeSignsDAO().getSignsList(actDefId, actStepDefId, instanceId, excutionId, taskId,owner);
		// Ends up holding the owner of the last processed row, the recipient of the all-done
		// message; it stays empty when no row was processed.
		String sender="";
		for(ProcessRuSigns model:list){
			OrgUser orguser = UserContextUtil.getInstance().getOrgUserInfo(model.getTargetUser());
			if(orguser==null){
				continue;
			}
			sender = model.getOwner();
			model.setOpinion(opinion);
			model.setOpinionDesc(content);
			model.setAttach(attach);
			model.setSigntime(new Date());
			model.setStatus(PROCESS_TASK_STATUS_FINISH);
			processRuntimeSignsDAO.update(model);
			flag = true;
			
			ProcessRuCc cc = new ProcessRuCc();
			cc.setActDefId(actDefId);
			cc.setActStepId(actStepDefId);
			cc.setInstanceid(instanceId);
			cc.setExcutionid(excutionId);
			cc.setTaskid(taskId);
			cc.setTargetUser(model.getTargetUser());
			cc.setTitle(new StringBuilder("【会签】").append(model.getTitle()).toString());
			// The cc record reuses the invitation's create time and the row's read time.
			cc.setCcTime(model.getCreateTime());
			cc.setCcUser(model.getOwner());
			cc.setReadtime(model.getReadtime());
			cc.setStatus(ProcessRuCc.CESS_CC_STATUS_CONMIT);
			processRuntimeCcDAO.save(cc);
			
			//会签完毕提醒
			{
				StringBuffer title = new StringBuffer();
				title.append("【会签提醒】").append("您发出的会签").append(me.get_userModel().getUsername()).append("已完成签批");
				StringBuffer contentStr = new StringBuffer();
				contentStr.append(title).append("\n");
				contentStr.append("签批人:").append(me.get_userModel().getUsername()).append("\n");
				contentStr.append("所属部门:").append(me.get_deptModel().getDepartmentname()).append("\n");
				contentStr.append("签批意见:").append(content).append("\n");
				contentStr.append("签批时间:").append(UtilDate.dateFormat(new Date())).append("\n");
				
				
				MessageAPI.getInstance().sendSysMsg(model.getOwner(), title.toString(), contentStr.toString());
				if(SystemConfig._weixinConf.getServer().equals("on")){
					SendMessageUtil.getInstance().sendTextMessage(model.getOwner(), title.toString());
				}
			
				
			}
			
		}
		
		// Once the DAO reports no unsigned rows left, the round is closed through finishSigns with
		// type 0, which also copies finished answers into the opinion log; otherwise only this
		// answer is logged right away.
		int size = this.processRuntimeSignsDAO.getUnSignsSize(actDefId, actStepDefId, instanceId, excutionId, taskId);
		if(size==0){
			// taskId+"" turns the Long into the String that overload expects.
			finishSigns(actDefId, actStepDefId, instanceId, excutionId, taskId+"");
			
			//所有会签完毕提醒
			{
				StringBuffer title = new StringBuffer();
				title.append("【会签提醒】").append("您发出的会签已全部已完成签批");
				StringBuffer contentStr = new StringBuffer();
				contentStr.append(title).append("\n");
				contentStr.append("发送人:系统自动发送").append("\n");
				contentStr.append("签批时间:").append(UtilDate.dateFormat(new Date())).append("\n");
				
				// The all-done message goes to sender, the owner of the last row processed in this
				// call.
				MessageAPI.getInstance().sendSysMsg(sender, title.toString(), contentStr.toString());
				if(SystemConfig._weixinConf.getServer().equals("on")){
					SendMessageUtil.getInstance().sendTextMessage(sender, title.toString());
				}
				
			}
		}else{
			ProcessRuOpinion model = new ProcessRuOpinion();
			model.setActDefId(actDefId);
			model.setActStepId(actStepDefId);
			model.setInstanceid(instanceId);
			model.setExecutionid(excutionId);
			model.setAttach(attach);
			model.setTaskid(taskId);
			model.setCreateuser(owner);
			model.setCreatetime(new Date());
			model.setAction("完成会签");
			model.setContent(content);
			processOpinionService.sendOpinion(model);
		}
		return flag;
	}
	
	/**
	 * Closes the round for the current user with a closing opinion taken from param, which must
	 * not be null. Among the unsigned rows, the one targeted at the current user is marked
	 * finished with that text and logged directly through the opinion DAO, and every other
	 * unsigned row is cancelled.
	 */
	public boolean finishSigns(String actDefId,String actStepDefId,Long instanceId,Long excutionId,String taskId,Map param){
		boolean flag = false;
		
		String opinion = ObjectUtil.getString(param.get("opinion"));
		
		List<ProcessRuSigns> list = this.processRuntimeSignsDAO.getUnSignsList(actDefId, actStepDefId, instanceId, excutionId, Long.parseLong(taskId));
		String userid = UserContextUtil.getInstance().getCurrentUserId();
		
		// Reset before any row is touched, even when none are unsigned; taskId is used directly as
		// the Activiti task id, without the definition and instance lookup the other overload
		// performs.
		taskService.setVariable(taskId, PROCESS_TASK_VARIABLE_SIGNS_NAME, PROCESS_TASK_VARIABLE_TODO_VALUE);
		if(list!=null&&list.size()>0){
			for(ProcessRuSigns prs:list){
				
				String owner = prs.getTargetUser();
				if(owner.equals(userid)){
					prs.setOpinionDesc(opinion);
					prs.setStatus(PROCESS_TASK_STATUS_FINISH);
					processRuntimeSignsDAO.update(prs);
					
					ProcessRuOpinion model = new ProcessRuOpinion();
					model.setActDefId(actDefId);
					model.setActStepId(actStepDefId);
					model.setContent(opinion);
					model.setAction("完成会签");
					model.setCreatetime(new Date());
					model.setCreateuser(userid);
					model.setExecutionid(excutionId);
					model.setInstanceid(instanceId);
					
					// This entry carries no task id or attachment and goes through addRowData
					// instead of sendOpinion.
					processOpinionService.getProcessOpinionDAO().addRowData(model);
				}else{
					prs.setStatus(PROCESS_TASK_STATUS_CANCEL);
					processRuntimeSignsDAO.update(prs);
				}
				
			}
		}
		
		return flag;
	}
	
	/**
	 * Shortcut for type 0, the variant that also copies finished answers into the opinion log.
	 */
	public boolean finishSigns(String actDefId,String actStepDefId,Long instanceId,Long excutionId,String taskId){
		return finishSigns(actDefId,actStepDefId,instanceId,excutionId,taskId,0);
	}
	
	
	public boolean finishSigns(String actDefId,String actStepDefId,Long instanceId,Long excutionId,String taskId,int type){
		boolean flag = false;
		
		UserContext me = UserContextUtil.getInstance().getCurrentUserContext();
		
		me.get_userModel().getUserid();
		List<ProcessRuSigns> list = this.processRuntimeSignsDAO.getUnSignsList(actDefId, actStepDefId, instanceId, excutionId, Long.parseLong(taskId));
	
		for(ProcessRuSigns model:list){
			model.setStatus(PROCESS_TASK_STATUS_CANCEL);
			processRuntimeSignsDAO.update(model);
		}
		Task task = taskService.createTaskQuery().processDefinitionId(actDefId).processInstanceId(instanceId.toString()).taskId(taskId).singleResult();
		if(task!=null){
			taskService.setVariable(task.getId(), PROCESS_TASK_VARIABLE_SIGNS_NAME, PROCESS_TASK_VARIABLE_TODO_VALUE);
			if(type!=1){
				List<ProcessRuSigns> finishlist=processRuntimeSignsDAO.getFinishSignsList(actDefId, actStepDefId, instanceId, excutionId, Long.parseLong(taskId));
				for(ProcessRuSigns prs:finishlist){
					List<ProcessRuOpinion> opinionlist=processOpinionService.getProcessOpinionDAO().getOpinionList(prs.getTargetUser(), actDefId, actStepDefId, instanceId, taskId, excutionId);
					// Users who already have an opinion entry for this step and task, such as
					// earlier answers logged by doSigns, are skipped, so calling again adds no
					// duplicates.
					if(opinionlist!=null&&opinionlist.size()!=0)
						continue;
							ProcessRuOpinion model = new ProcessRuOpinion();
							model.setActDefId(actDefId);
							model.setActStepId(actStepDefId);
							model.setInstanceid(instanceId);
							model.setExecutionid(excutionId);
							model.setAttach(prs.getAttach());
							model.setTaskid(Long.parseLong(taskId));
							model.setCreateuser(prs.getTargetUser());
							model.setCreatetime(prs.getSigntime());
							model.setAction("完成会签");
							model.setContent(prs.getOpinionDesc());
							processOpinionService.sendOpinion(model);	
					
				}
			}
			flag = true;
		}
		
		return flag;
	}
	
	
	
	public ProcessRuntimeSignsDAO getProcessRuntimeSignsDAO() {
		return processRuntimeSignsDAO;
	}

	public void setProcessRuntimeSignsDAO(
			ProcessRuntimeSignsDAO processRuntimeSignsDAO) {
		this.processRuntimeSignsDAO = processRuntimeSignsDAO;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	/**
	 * Injected collaborators; none is created in this class, so each setter must run before the
	 * methods that use it.
	 */
	private ProcessRuntimeSignsDAO processRuntimeSignsDAO;
	private ProcessRuntimeCcDAO processRuntimeCcDAO;
	
	private TaskService taskService;
	private ProcessRemindUtil processRemindUtil;
	
	public void setProcessOpinionService(ProcessOpinionService processOpinionService) {
		this.processOpinionService = processOpinionService;
	}
	
	private ProcessOpinionService processOpinionService;
	public ProcessRemindUtil getProcessRemindUtil() {
		return processRemindUtil;
	}

	public void setProcessRemindUtil(ProcessRemindUtil processRemindUtil) {
		this.processRemindUtil = processRemindUtil;
	}

	public ProcessRuntimeCcDAO getProcessRuntimeCcDAO() {
		return processRuntimeCcDAO;
	}

	public void setProcessRuntimeCcDAO(ProcessRuntimeCcDAO processRuntimeCcDAO) {
		this.processRuntimeCcDAO = processRuntimeCcDAO;
	}

	public void setMultiAddressBookService(
			MultiAddressBookService multiAddressBookService) {
		this.multiAddressBookService = multiAddressBookService;
	}

	
}
