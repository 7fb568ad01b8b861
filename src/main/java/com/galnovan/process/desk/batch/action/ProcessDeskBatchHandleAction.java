/*
 * Struts2 action behind the desk's batch processing of workflow tasks. Request parameters arrive
 * through the setters. Each action method calls ProcessDeskBatchHandleService or
 * ProcessRuntimeOperateService, and its results go out through fields read by the result views or
 * are written straight to the response with ResponseUtil. A preparing call (bacthHandle,
 * bacthManualJump or batchBack) takes a comma-separated taskIds list, builds per-task HTML rows in
 * content and fills the send page fields (sendList, action, ccinstal, isOpinion, targets and
 * receivers) from one task's route or back model. A matching execute call (executeHandle,
 * executeArchive or executeBack) then carries the batch out with the user's choices and the raw
 * request parameters. Jump and back run the step's synchronous trigger for each task before
 * acting, and act only on tasks that pass PvmProcessSecurityEngine's handle check.
 */
package com.galnovan.process.desk.batch.action;

import com.galnovan.commons.util.ParameterMapUtil;
import com.galnovan.core.engine.trigger.TriggerAPI;
import com.galnovan.core.engine.trigger.model.BaseTriggerModel;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.desk.batch.service.ProcessDeskBatchHandleService;
import com.galnovan.process.runtime.constant.SendPageTypeConstant;
import com.galnovan.process.runtime.pvm.impl.execute.PvmDefExecuteEngine;
import com.galnovan.process.runtime.pvm.impl.execute.PvmProcessSecurityEngine;
import com.galnovan.process.runtime.pvm.impl.variable.RouteModel;
import com.galnovan.process.runtime.pvm.impl.variable.SendPageModel;
import com.galnovan.process.runtime.service.ProcessRuntimeExcuteService;
import com.galnovan.process.runtime.service.ProcessRuntimeOperateService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.activiti.engine.task.Task;
import org.apache.struts2.ServletActionContext;

@SuppressWarnings({"serial","unchecked" })
public class ProcessDeskBatchHandleAction extends ActionSupport{
	// Injected through setProcessDeskBatchHandleService; every action method except
	// showOpinionList calls it, so it has to be set before any of them runs.
	private ProcessDeskBatchHandleService processDeskBatchHandleService;
	private ProcessRuntimeOperateService processRuntimeOperateService;//流程操作对象
	private int batchType;
	private Long prcDefId;
	private String actDefId;
	// The step the listed tasks sit on, as sent by the page; bacthHandle and bacthManualJump copy
	// it into actStepDefId, which is the field the execute methods check.
	private String actStepId;
	private String actStepDefId;
	// Comma-separated task ids read only by batchOperate.
	private String ids;
	private Long instanceId;
	private Long excutionId;
	private Long taskId;
	private Long formId;
	private List<Task> taskCandidateList; //候选任务列表
	private List<Task> tasklist; //我经手的任务列表
	private String searchKey;
	private String tipsInfo;
	private String content;
	private String actionBtn;
	private String targetStepId;
	// Comma-separated ids of one batch; each method that reads it splits it on commas, except
	// executeHandle, which hands the whole string to the service.
	private String taskIds;
	private String[] receiveUser;//接收人
	private String action;
	private List<SendPageModel>sendList;
	private HashMap remindTypeList;
	// Starts at 0 and is overwritten from the route or back model when one is found.
	private Long ccinstal=0L;
	private String ccUsers;
	private String opinion;
	private String info;
	private Long isOpinion;
	private boolean isParallel;//并行网关节点标识
	private String mjId;
	private String targetStepName;
	private List<OrgUser>backUserList;//驳回接收人集合
	private HashMap backUser;//驳回接收人
	// Passed on to the runtime service's executeBack; batchBack sets it to 1 when the request
	// gives none.
	private Long backType;//驳回类型
	private Long isRemindHistoricUser;
	private List opinions;
	/**
	 * 处理我的批量处理任务
	 * @return
	 */
	public String index(){
		content = processDeskBatchHandleService.getBatchList();
		return SUCCESS;
	}

	public void expandList(){
		// All five values must be present; otherwise nothing is written and the caller gets an
		// empty response.
		if(prcDefId!=null&&actDefId!=null&&actStepId!=null&&taskId!=null && formId !=null){
			content = processDeskBatchHandleService.expandList(prcDefId,actDefId,actStepId,taskId,formId);
			ResponseUtil.write(content);
		}
	}
	
	public String batchOperate(){
		if(ids!=null){
			// "7,8" gives ["7","8"]; the service gets the parts untrimmed, while only the first
			// part is trimmed for the task query below.
			String[] id = ids.split(",");
			content = processDeskBatchHandleService.batchOperate(id);
			// the send page of the listed tasks goes on from the first one's process, step and form
			Task first = processRuntimeOperateService.getTaskService().createTaskQuery().taskId(id[0].trim()).singleResult();
			if(first!=null){
				actDefId = first.getProcessDefinitionId();
				actStepId = first.getTaskDefinitionKey();
				// The step found by actDefId, prcDefId and actStepId yields its form, whose id
				// becomes formId; a step without a form leaves formId null.
				prcDefId = ((ProcessDeploymentService)SpringBeanUtil.getBean("processDeploymentService")).getProcessDeploymentDAO().getDeployModelByActDefId(actDefId).getId();
				ProcessRuntimeExcuteService excute = (ProcessRuntimeExcuteService)SpringBeanUtil.getBean("processRuntimeExcuteService");
				ProcessStepForm form = excute.getDefProcessStepForm(null, excute.getStepFromList(actDefId, prcDefId, actStepId));
				formId = form != null ? form.getFormid() : null;
			}
		}
		
		return SUCCESS;
	}
	
	public String bacthHandle(){
		// A missing value returns SUCCESS with none of the send page fields set.
		if(prcDefId==null || actDefId==null || actStepId==null ||taskIds==null || formId==null){
			return SUCCESS;
		}
		// This local array shadows the taskId field; this.taskId below is the Long field.
		String[] taskId = taskIds.split(",");
		if(taskId!=null&&taskId.length>0){
			//循环查找第一个能取得下一步跳转信息的任务
			RouteModel model = null;
			String firstTaskId = "";
			// Stops at the first task whose batchNext gives a route model. firstTaskId changes
			// only for tasks that gave none: with ids "11,12,13" where 11 gives null and 12 a
			// model, firstTaskId is "11" and model comes from 12. When 11 already gives one,
			// firstTaskId stays empty; when none does, model is null and firstTaskId is "13".
			for(String tid:taskId){
				model = processDeskBatchHandleService.batchNext("Handle",actDefId, prcDefId, actStepId, formId,tid);
				if(model!=null){
					break;
				}
				firstTaskId = tid;
			}
			//获取所有待办任务列表html
			content = processDeskBatchHandleService.getNextTaskListHtml(taskId, "Handle", prcDefId, formId, firstTaskId, model);
			actStepDefId = actStepId;
			remindTypeList = processRuntimeOperateService.getTaskRemindCheckBox(actDefId, prcDefId, actStepId);
			// The first entry is parsed as is, without trim, so it has to be a bare number.
			if(taskId[0]!=null && !"".equals(taskId[0])){
				this.taskId=Long.parseLong(taskId[0]);
			}
			
			// Without a model only content, remindTypeList and the taskId field are set, and the
			// plain SUCCESS page is shown.
			if(model!=null){
				//通用节点信息数据封装
				ccinstal = model.isCC();
				ccUsers = model.getCcUser();
				isOpinion = model.getIsOpinion();
				// The send page code picks the result: ordinary handling and the java service give
				// SUCCESS, the parallel gateway gives PARALLELGATEWAY and archiving gives
				// ARCHIVES; any other code falls through to SUCCESS with sendList and action left
				// as they were.
				if (model.getSendPageCode().equals(SendPageTypeConstant.SP_TYPE_TEXT_HANDLE)) {
					// The main route is the first entry, followed by one entry per other route,
					// all as select-all checklists.
					sendList=new ArrayList<SendPageModel>();
					SendPageModel sendModel = new SendPageModel();
					sendModel.setTargetStepId(model.getNextStepId());
					String t_activityName = model.getNextStepName();
					if (t_activityName!=null)
						sendModel.setTargetStepName(t_activityName);
					sendModel.setAddressHTML(model.getAddressHTML());
					sendModel.setSendPageType(SendPageTypeConstant.SP_TYPE_CHECKLIST_SELECT_ALL);
					sendList.add(sendModel);
					for(RouteModel route:model.getOtherRoutes()) addSendModel(route);
					if(model.getAction()!=null){
						action = model.getAction();
					}else{
						action = "顺序流转";
					}
					return SUCCESS;
					//流向为并行网关的情况
				}else if (model.getSendPageCode().equals(SendPageTypeConstant.SP_TYPE_TEXT_PARALLELGATEWAY_HANDLE)) {
					sendList= new ArrayList<SendPageModel>();
					SendPageModel sendModel = new SendPageModel();
					sendModel.setTargetStepId(model.getNextStepId());
					String t_activityName = model.getNextStepName();
					if (t_activityName!=null)
						sendModel.setTargetStepName(t_activityName);
					sendModel.setAddressHTML(model.getAddressHTML());
					sendModel.setSendPageType(SendPageTypeConstant.SP_TYPE_CHECKLIST_SELECT_ALL);
					sendList.add(sendModel);
					for(RouteModel route:model.getOtherRoutes()) addSendModel(route);
					if(model.getAction()!=null){
						action = model.getAction();
					}else{
						action = "顺序流转";
					}
					return "PARALLELGATEWAY";
				}else if(model.getSendPageCode().equals(SendPageTypeConstant.SP_TYPE_TEXT_JAVA_SERVICE)){
					// the service task is sent to as a step: its page is that of the step after it
					sendList = new ArrayList<SendPageModel>();
					addSendModel(model);
					for(RouteModel route:model.getOtherRoutes()) addSendModel(route);
					action= "服务";
					return SUCCESS;
				}else if (model.getSendPageCode().equals(SendPageTypeConstant.SP_TYPE_TEXT_ARCHIVES)){
					// No send list is built for archiving; the ARCHIVES view gets the action plus
					// the cc and opinion fields set above.
					action= "归档";
					return "ARCHIVES";
				}
			}
			return SUCCESS;
		}else{
			return SUCCESS;
		}
		
	}
	/** Adds the send page of a flow out of the step to sendList (each flow is offered). */
	private void addSendModel(RouteModel route){
		// Unlike the first entry built in bacthHandle, the step name is copied even when null; the
		// caller must have created sendList already.
		SendPageModel sendModel = new SendPageModel();
		sendModel.setTargetStepId(route.getNextStepId());
		sendModel.setTargetStepName(route.getNextStepName());
		sendModel.setAddressHTML(route.getAddressHTML());
		sendModel.setSendPageType(SendPageTypeConstant.SP_TYPE_CHECKLIST_SELECT_ALL);
		sendList.add(sendModel);
	}
	public String bacthManualJump(){
		// prcDefId and formId may be null here and are passed on as they are.
		if(actDefId==null || actStepId==null ||taskIds==null || targetStepId==null){
			return "error";
		}
		this.actStepDefId=actStepId;
		String[] taskId = taskIds.split(",");
		StringBuffer taskList = new StringBuffer();
		if(taskId!=null&&taskId.length>0){
			remindTypeList = processRuntimeOperateService.getTaskRemindCheckBox(actDefId, prcDefId, actStepDefId);
			// The first id is checked untrimmed before the loop; if the check fails, the whole
			// batch ends in error before any trigger runs.
			boolean flag = PvmProcessSecurityEngine.getInstance().checkProcessHandleOperation(taskId[0]);
			if(flag){
				
				// One map serves every task; each pass overwrites the same keys, so the trigger
				// sees the current task's id.
				HashMap triggerParams = new HashMap();
				RouteModel firstModel = null;
				RouteModel model = null;
				for(String tid:taskId){
					tid = tid.trim();
					// Ids are trimmed here, so "11, 12" still queries both; a task that is not
					// found or fails the handle check gets no row.
					Task task = processRuntimeOperateService.getTaskService().createTaskQuery().taskId(tid).singleResult();
					
					if(task!=null && PvmProcessSecurityEngine.getInstance().checkProcessHandleOperation(tid)){
					// The step's TRAN_BEFOR trigger is looked up for each task; without one, isrun
					// stays true and the jump runs.
					BaseTriggerModel triggerModel = processRuntimeOperateService.getProcessStepTriggerService().getProcessStepTriggerModel(actDefId, prcDefId, actStepDefId,
						 	 "TRAN_BEFOR");
					boolean isrun=true;
					if(triggerModel!=null){
						 UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
						 HttpServletRequest request = ServletActionContext.getRequest();
						 HashMap params = ParameterMapUtil.getParameterMap(request.getParameterMap());
						 triggerParams.put("PROCESS_PARAMETER_ACTDEFID", actDefId);
						 triggerParams.put("PROCESS_PARAMETER_ACTDEFSTEPID", actStepDefId);
						 triggerParams.put("PROCESS_PARAMETER_FORMID", formId);
						 triggerParams.put("PROCESS_PARAMETER_INSTANCEID", instanceId);
						 triggerParams.put("PROCESS_PARAMETER_TASKID", tid);
						 triggerParams.put("PROCESS_PARAMETER_EXECUTEID", excutionId);
						 triggerParams.put("PROCESS_PARAMETER_FORMDATA", params);
						// A false result skips this task's jump and gives it a row built with
						// false.
						isrun = TriggerAPI.getInstance().excuteEvent(triggerModel, uc, "synchronous", triggerParams, instanceId);
					}
					if(isrun){
					   // model is not reset between passes, so after the loop it holds the result
					   // of the last jump that ran, which need not belong to the last id.
					   model = processDeskBatchHandleService.batchManualJump(actDefId, prcDefId, actStepId, formId, tid, targetStepId,mjId);
					   // firstModel is the first non-null jump result. A row is built with true
					   // when its address HTML equals the first one's or both are null, and with
					   // false otherwise; firstModel "A" then "A" gives true, then "B" gives
					   // false. A null result adds no row.
					   if(firstModel==null){
							firstModel = model;
					   }
					   if(firstModel!=null&&model!=null){
						   if(firstModel.getAddressHTML()!=null&&model.getAddressHTML()!=null){
							   if(firstModel.getAddressHTML().equals(model.getAddressHTML())){	   
							   taskList.append(processDeskBatchHandleService.buildTasItemStr(task,true));
						   }else{
							taskList.append(processDeskBatchHandleService.buildTasItemStr(task,false));
						   		}
					   }else if(firstModel.getAddressHTML()==null&&model.getAddressHTML()==null){
						   taskList.append(processDeskBatchHandleService.buildTasItemStr(task,true));
					   }else{
							taskList.append(processDeskBatchHandleService.buildTasItemStr(task,false));
					   }
					}
					}else{
						taskList.append(processDeskBatchHandleService.buildTasItemStr(task,false));
					}
					}
				}
				// Null when no jump ran or the last one returned null; the batch then ends in
				// error even if rows were built.
				if(model==null){
					return "error";
				}
				content = taskList.toString();
				//通用数据封装
				List<SendPageModel> sendList= new ArrayList<SendPageModel>();
				SendPageModel sendModel = new SendPageModel();
				sendModel.setTargetStepId(model.getNextStepId());
				String t_activityName = model.getNextStepName();
				if (t_activityName!=null)
					sendModel.setTargetStepName(t_activityName);
				/*配置信息*/
				ccinstal = model.isCC();
				ccUsers = model.getCcUser();
				isOpinion = model.getIsOpinion();
				sendModel.setAddressHTML(model.getAddressHTML());
				sendModel.setSendPageType(SendPageTypeConstant.SP_TYPE_CHECKLIST_SELECT_ALL);
				sendList.add(sendModel);
				this.sendList = sendList;
				if(model.getAction()!=null){
					action = model.getAction();
				}else{
					action = "任务跳转";
				}
				//归档节点转到归档页面
				if(model.getSendPageCode()!=null && model.getSendPageCode().equals(SendPageTypeConstant.SP_TYPE_TEXT_ARCHIVES)){
					return "ARCHIVES";
				}
				return SUCCESS;
				
			}else{
				return "error";
			} 
		}else{
			return "error";
		}
		
		
	}
	
	public String batchBack(){
		
		SendPageModel firstBackModel =null;//第一个任务的驳回信息
		SendPageModel backModel =null;//最近一个任务的驳回信息
		// Missing inputs return SUCCESS with the page fields empty; prcDefId and formId may be
		// null.
		if(actDefId==null ||actStepId==null ||taskIds == null){
			return SUCCESS;
		}
		if(backType==null){
			backType = new Long(1);
		}
		String[] taskId = taskIds.split(",");
		remindTypeList = processRuntimeOperateService.getTaskRemindCheckBox(actDefId, prcDefId, actStepId);
		StringBuffer taskList = new StringBuffer();

		// There is no separate check of the first id; each id is trimmed and checked on its own,
		// and a task that fails the check gets no row.
		for(String tid:taskId){
			tid = tid.trim();
			Task task = processRuntimeOperateService.getTaskService().createTaskQuery().taskId(tid).singleResult();
			boolean flag = PvmProcessSecurityEngine.getInstance().checkProcessHandleOperation(tid);
			if(flag){
				HashMap triggerParams = new HashMap();
				BaseTriggerModel triggerModel = processRuntimeOperateService.getProcessStepTriggerService().getProcessStepTriggerModel(actDefId, prcDefId, actStepId,
					 "TRAN_BACK");
			 	boolean isrun=true;
			 	if(triggerModel!=null){
			 		 UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
					 HttpServletRequest request = ServletActionContext.getRequest();
					 // Here the trigger gets the request's parameter map directly, not a
					 // ParameterMapUtil copy as in bacthManualJump.
					 Map params = request.getParameterMap(); 
					 triggerParams.put("PROCESS_PARAMETER_ACTDEFID", actDefId);
					 triggerParams.put("PROCESS_PARAMETER_ACTDEFSTEPID", actStepId);
					 triggerParams.put("PROCESS_PARAMETER_FORMID", formId);
					 triggerParams.put("PROCESS_PARAMETER_INSTANCEID", instanceId);
					 triggerParams.put("PROCESS_PARAMETER_TASKID", tid);
					 triggerParams.put("PROCESS_PARAMETER_EXECUTEID", excutionId);
					 triggerParams.put("PROCESS_PARAMETER_FORMDATA", params);
					isrun = TriggerAPI.getInstance().excuteEvent(triggerModel, uc, "synchronous", triggerParams, instanceId);
			 	}
				 if(isrun){
					// Rows are built as in bacthManualJump: true when the address HTML equals that
					// of the first non-null result or both are null, false otherwise, and no row
					// for a null result.
					backModel = processRuntimeOperateService.executeBack(actDefId, prcDefId, actStepId, tid,backType);
					if(firstBackModel==null){
						firstBackModel=backModel;
					}
					if(firstBackModel!=null&&backModel!=null){
						if(firstBackModel.getAddressHTML()!=null&&backModel.getAddressHTML()!=null){
							if(firstBackModel.getAddressHTML().equals(backModel.getAddressHTML())){
								taskList.append(processDeskBatchHandleService.buildTasItemStr(task,true));
							}else{
								taskList.append(processDeskBatchHandleService.buildTasItemStr(task,false));
							}
						}else{
							if(firstBackModel.getAddressHTML()==null&&backModel.getAddressHTML()==null){
								taskList.append(processDeskBatchHandleService.buildTasItemStr(task,true));
							}else{
								taskList.append(processDeskBatchHandleService.buildTasItemStr(task,false));
							}
						}
					}
				 }else{
					taskList.append(processDeskBatchHandleService.buildTasItemStr(task,false));
				 }
			}
		}
		content = taskList.toString();
		
		// The target step and receivers come from the first task's back model. Success or failure
		// is judged from the last task's model. No model (no task the user may handle) gives the
		// empty page.
		if(firstBackModel!=null&&firstBackModel.getMsgInfo()!=null){
			this.setTargetStepId(firstBackModel.getTargetStepId());
			this.setTargetStepName(firstBackModel.getTargetStepName());
			backUserList = firstBackModel.getReceiveUser();
			backUser = new HashMap();
			if(backUserList!=null){
				for(OrgUser orgUser: backUserList){
					// Keyed by user id, so a user listed twice appears once.
					backUser.put(orgUser.getUserid(), orgUser.getUsername());
				}
			}
			if(backModel.getMsgInfo().equals("success")){
				// The parallel check uses the instanceId from the request, not an instance taken
				// from the listed tasks.
				this.isParallel=PvmDefExecuteEngine.getInstance().checkActivityIsParallel(instanceId);
				this.ccinstal = backModel.getIsCC();//抄送信息
				/*配置信息*/
				this.isOpinion = backModel.getIsOpinion();
				this.action="驳回";
				return SUCCESS;
			}else{//错误信息处理
				// ERROR-10011 and ERROR-10012 have their own tips; any other code that is not
				// success gets the general tip.
				if(backModel.getMsgInfo().equals("ERROR-10011")){
					this.setTipsInfo("起草节点不允许执行“驳回”操作");
					return "nofind";
				}else if(backModel.getMsgInfo().equals("ERROR-10012")){
					this.setTipsInfo("上一步骤为并行办理，无法执行此操作");
					return "nofind";
				}else{
					this.setTipsInfo("未找到上一办理人，不能执行“驳回”操作");
					return "nofind";
				}
			}
		}else{
			return SUCCESS;
		}
	}
	/**
	 * 批量办理
	 */
	public void executeHandle(){
		
		// When inputs are missing, whatever info the request bound, possibly null, is written back
		// unchanged.
		if(prcDefId==null || actDefId==null || actStepDefId==null || taskIds==null ||formId==null){
			ResponseUtil.write(info);
			return;
		}
		
		Map param = null;
		HttpServletRequest request = ServletActionContext.getRequest();
		param = request.getParameterMap();
		// Receivers, cc users, action and opinion come from the send page; the service's returned
		// text is written as the response.
		info = processDeskBatchHandleService.executeSend(actDefId, prcDefId, actStepDefId, taskIds,formId, targetStepId,receiveUser, ccUsers, action, opinion,param);
		ResponseUtil.write(info);
	}
	
	/**
	 * 批量归档接口
	 */
	public void executeArchive(){
		boolean flag = false;
		String msg="";
		
		// Missing inputs return without writing anything to the response.
		if(actDefId==null || prcDefId==null||actStepDefId==null || taskIds==null){
			return;
		}
		Map param =null;
		HttpServletRequest request = ServletActionContext.getRequest();
		param = request.getParameterMap();
		String[] taskId = taskIds.split(",");
		// The service result is kept in tipsInfo and written as the response.
		tipsInfo=processDeskBatchHandleService.executeArchives(actDefId, prcDefId, actStepDefId, taskId, action, ccUsers,opinion,param);
		ResponseUtil.write(tipsInfo);
	}
	
	/**
	 * 批量驳回
	 */
	public void executeBack(){
		String msg="";
		// All six inputs, including the chosen target step and receivers, are required; otherwise
		// ERROR-0005 is written instead of a service result.
		if(actDefId!=null && prcDefId!=null &&actStepDefId!=null && taskIds!=null && targetStepId!=null && receiveUser!=null){ 
			Map param =null;
			HttpServletRequest request = ServletActionContext.getRequest();
			param = request.getParameterMap();
			String[] taskId = taskIds.split(",");
			msg = processDeskBatchHandleService.executeBack(actDefId, prcDefId, actStepDefId, taskId,targetStepId, receiveUser,opinion,param,action,isRemindHistoricUser);
		}else{
			msg = "ERROR-0005";
		}
		ResponseUtil.write(msg);
	}
	
	public String showOpinionList(){
		// Fills opinions for the view from the user-defined opinions.
		opinions = processRuntimeOperateService.getProcessOpinionDAO().loadUserDefinedOpinions();
		return SUCCESS;
	}
	
	public void setProcessDeskBatchHandleService(
			ProcessDeskBatchHandleService processDeskBatchHandleService) {
		this.processDeskBatchHandleService = processDeskBatchHandleService;
	}
	
	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	
	public int getBatchType() {
		return batchType;
	}

	public void setBatchType(int batchType) {
		this.batchType = batchType;
	}

	public List<Task> getTasklist() {
		return tasklist;
	}

	public List<Task> getTaskCandidateList() {
		return taskCandidateList;
	}

	public void setTaskCandidateList(List<Task> taskCandidateList) {
		this.taskCandidateList = taskCandidateList;
	}
	
	// HTML built by index, batchOperate and the preparing methods; expandList writes it straight
	// to the response.
	public String getContent() {
		return content;
	}
	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActStepId() {
		return actStepId;
	}

	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}
	public String getActionBtn() {
		return actionBtn;
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public List<SendPageModel> getSendList() {
		return sendList;
	}

	// Remind checkbox map for the step, set by each of the three preparing methods.
	public HashMap getRemindTypeList() {
		return remindTypeList;
	}

	public String getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(String taskIds) {
		this.taskIds = taskIds;
	}

	public Long getCcinstal() {
		return ccinstal;
	}

	public void setCcinstal(Long ccinstal) {
		this.ccinstal = ccinstal;
	}

	public String getCcUsers() {
		return ccUsers;
	}

	public void setCcUsers(String ccUsers) {
		this.ccUsers = ccUsers;
	}

	public Long getIsOpinion() {
		return isOpinion;
	}

	public void setIsOpinion(Long isOpinion) {
		this.isOpinion = isOpinion;
	}

	public String getActStepDefId() {
		return actStepDefId;
	}

	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}

	public String getTargetStepId() {
		return targetStepId;
	}

	public void setTargetStepId(String targetStepId) {
		this.targetStepId = targetStepId;
	}

	public String[] getReceiveUser() {
		return receiveUser;
	}

	public void setReceiveUser(String[] receiveUser) {
		this.receiveUser = receiveUser;
	}

	// Has no getter: instanceId feeds the trigger parameters and batchBack's parallel check.
	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}

	// Used only as a trigger parameter.
	public void setExcutionId(Long excutionId) {
		this.excutionId = excutionId;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setProcessRuntimeOperateService(
			ProcessRuntimeOperateService processRuntimeOperateService) {
		this.processRuntimeOperateService = processRuntimeOperateService;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getMjId() {
		return mjId;
	}

	public void setMjId(String mjId) {
		this.mjId = mjId;
	}

	public String getTargetStepName() {
		return targetStepName;
	}

	public void setTargetStepName(String targetStepName) {
		this.targetStepName = targetStepName;
	}

	public Long getBackType() {
		return backType;
	}

	public void setBackType(Long backType) {
		this.backType = backType;
	}

	public String getTipsInfo() {
		return tipsInfo;
	}

	public void setTipsInfo(String tipsInfo) {
		this.tipsInfo = tipsInfo;
	}

	// The boolean getter and setParallel make the bean property name parallel.
	public boolean isParallel() {
		return isParallel;
	}

	public void setParallel(boolean isParallel) {
		this.isParallel = isParallel;
	}

	// Map from user id to user name, built by batchBack.
	public HashMap getBackUser() {
		return backUser;
	}

	public void setBackUser(HashMap backUser) {
		this.backUser = backUser;
	}

	public List<OrgUser> getBackUserList() {
		return backUserList;
	}

	public void setBackUserList(List<OrgUser> backUserList) {
		this.backUserList = backUserList;
	}

	public Long getIsRemindHistoricUser() {
		return isRemindHistoricUser;
	}

	public void setIsRemindHistoricUser(Long isRemindHistoricUser) {
		this.isRemindHistoricUser = isRemindHistoricUser;
	}

	// Filled only by showOpinionList.
	public List getOpinions() {
		return opinions;
	}

	
}
