/*
 * Struts2 action for countersigning a process task. Request parameters reach the fields through
 * the setters, and the services are injected the same way. Each public method reads those fields,
 * delegates to ProcessRuntimeSignsService and its related services, and then either writes plain
 * text or JSON straight to the response or returns a result name. On a SUCCESS result, the view
 * reads listHtml, fixed and remindTypeList through the getters.
 */
package com.galnovan.process.runtime.action;

import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.commons.util.ParameterMapUtil;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.plugs.addressbook.service.MultiAddressBookService;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.runtime.constant.ProcessTaskConstant;
import com.galnovan.process.runtime.model.ProcessRuSigns;
import com.galnovan.process.runtime.service.ProcessRuntimeOperateService;
import com.galnovan.process.runtime.service.ProcessRuntimeSignsService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.activiti.engine.TaskService;
import org.apache.struts2.ServletActionContext;

/**
 * 会签管理
 *
 */
@SuppressWarnings("all")
public class ProcessRuntimeSignsAction extends ActionSupport {
	/**
	 * Set through its setter and used by every countersign operation below: check, send, do,
	 * finish and the status HTML.
	 */
	private ProcessRuntimeSignsService processRuntimeSignsService;
	private ProcessRuntimeOperateService processRuntimeOperateService;
	private ProcessStepMapService processStepMapService;
	private MultiAddressBookService multiAddressBookService;
	/**
	 * actDefId and actStepDefId, together with prcDefId, identify the step when looking up its
	 * ProcessStepMap, and they are passed to every service call.
	 */
	private String actDefId;
	private String actStepDefId;
	
	/**
	 * Filled by showDialog while a countersign is running, and by monitor.
	 */
	private String listHtml;
	
	/**
	 * Turned into a string with taskId+"" wherever the Activiti TaskService or finishSigns needs
	 * it.
	 */
	private Long taskId;//任务id
	private Long prcDefId;//流程定义id
	private Long excutionId;//步骤id
	private Long instanceId;//实例id
	
	/**
	 * Users chosen for a new countersign, handed unchanged to sendSigns.
	 */
	private String userlist;
	/**
	 * Defaults to "会签" in doSigns when no action is posted.
	 */
	private String action;
	
	/**
	 * When missing or blank, showUserJson fills it from the current user's company.
	 */
	private String companyid;
	private String id;
	private String nodeType;
	
	/**
	 * Either the string "true" or "false", never a boolean. It is "true" when showDialog finds
	 * preset countersign users.
	 */
	private String fixed;
	
	private String opinion;
	/**
	 * 附件
	 */
	private String attach;
	private String opinionDesc;
	
	private ProcessRuSigns model;
	
	/**
	 * Reminder options for the step, loaded only in showDialog when a taskId is present.
	 */
	private HashMap remindTypeList;
	
	
	/**
	 * 执行编辑dialog显示
	 * @return
	 */
	public String finishDialog(){
		// Does no work and only selects the SUCCESS result page.
		return SUCCESS;
	}
	//获取用户列表
	
	public void showUserJson(){
		// Stays empty, and nothing is written at all, when no branch below finds users.
		String json = "";
		if(companyid==null||"".equals(companyid)){
			companyid = UserContextUtil.getInstance().getCurrentUserContext().get_companyModel().getId();
		}
		// With a nodeType, the request browses the address book. A "dept" node with an id expands
		// that department through new Long(id), which throws NumberFormatException for a
		// non-numeric id. Any other node goes to getCompanyNodeJson.
		if(nodeType !=null){
			if(id!=null&&nodeType.equals("dept")){//获取部门所有人员与下级部门 
				json = multiAddressBookService.getDeptAndUserJson(new Long(id),null);
			}else{
				json=  multiAddressBookService.getCompanyNodeJson(id, nodeType, false);
			}
			ResponseUtil.write(json);
		}else if(actDefId!=null&&actStepDefId!=null){
			ProcessStepMap psm = processStepMapService.getProcessDefMapModel(prcDefId,actDefId, actStepDefId);
			// A null or whitespace-only signsDefUser counts as not configured.
			if(psm!=null&&psm.getSignsDefUser()!=null&&!psm.getSignsDefUser().trim().equals("")){//后台控制
				json = processRuntimeSignsService.getUserDefaultList(psm.getSignsDefUser());
				ResponseUtil.write(json);
			}else{
				TaskService taskService = (TaskService)SpringBeanUtil.getBean("taskService");
				// Falls back to the sign users stored as a variable on the Activiti task. If that
				// variable is absent, the response is left empty.
				Object obj = taskService.getVariable(taskId+"", ProcessTaskConstant.PROCESS_TASK_STEP_SIGN_USERS);
				if(obj!=null){
					String signUser = ObjectUtil.getString(obj);
					json = processRuntimeSignsService.getUserDefaultList(signUser);
					ResponseUtil.write(json);
				}
			}
		}
		
	}
	/**
	 * 显示会签列表
	 * @return
	 */
	public String showDialog(){
			// Reset on every call so a previous value never carries over.
			fixed = "false";
			// Stays empty when taskId is null, so the method then returns "" as the result name.
			String msg="";
			if(taskId!=null){
				remindTypeList = processRuntimeOperateService.getTaskRemindCheckBox(actDefId,prcDefId, actStepDefId);
				//判断当前步骤是否已经在发送会签
				boolean flag = processRuntimeSignsService.checkSigns(actDefId, actStepDefId, instanceId, excutionId, taskId);
				// While a countersign is already running, the status list is shown instead of the
				// selection dialog, under the "signsing" result.
				if(flag){//会签中--》显示监控窗口
					listHtml = processRuntimeSignsService.getSignsStatusListHtml(actDefId, actStepDefId, instanceId, excutionId, taskId);
					msg = "signsing";
				}else{//进入会签窗口--》判断会签人员是否为指定人？默认人员选中，否则进入手动选择人员界面
					// The lookup order here is the reverse of showUserJson: the task variable is
					// checked first, then the step's configured users. Either source sets fixed to
					// "true".
					String signUser = null;
					TaskService taskService = (TaskService)SpringBeanUtil.getBean("taskService");
					Object obj = taskService.getVariable(taskId+"", ProcessTaskConstant.PROCESS_TASK_STEP_SIGN_USERS);
					if(obj!=null){
						signUser = ObjectUtil.getString(obj);
					}
					if(signUser!=null){
						fixed = "true";
					}else{//判断是否为指定人
						ProcessStepMap psm = processStepMapService.getProcessDefMapModel(prcDefId,actDefId, actStepDefId);
						if(psm!=null&&psm.getSignsDefUser()!=null&&!psm.getSignsDefUser().trim().equals("")){ //指定人员
							fixed = "true";
						}
					}
					// SUCCESS is returned whether or not the users are fixed; only the fixed flag
					// differs.
					msg = SUCCESS; 
			}
			}
			return msg;
	}
	/**
	 * 发送会签请求，并创建会签
	 */
	public void sendSigns(){
		Map param = null;
		HttpServletRequest request = ServletActionContext.getRequest();
		// The raw servlet map, with String[] values, is passed as is. doSigns instead converts its
		// map through ParameterMapUtil.
		param = request.getParameterMap();
		boolean flag = processRuntimeSignsService.sendSigns(actDefId, actStepDefId, instanceId, excutionId,taskId,userlist, param);
		// Replies with plain "success" or "error", taken from the service's boolean.
		if(flag){
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	/**
	 * 执行会签发送事件
	 */
	public void doSigns(){
		// A posted action replaces this default, for example a caller sending a different verb.
		if(action==null){
			action = "会签";
		}
		Map param = null;
		HttpServletRequest request = ServletActionContext.getRequest();
		// The request parameters are converted before being passed along with the opinion and
		// attachment.
		param = ParameterMapUtil.getParameterMap(request.getParameterMap());
		boolean flag = processRuntimeSignsService.doSigns(actDefId, actStepDefId, instanceId, excutionId,taskId,action, opinion,attach, param);
		if(flag){
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	/**
	 * 结束会签
	 */
	public void finish(){
		// Unlike the other service calls, finishSigns takes the task id as a string.
		boolean flag = processRuntimeSignsService.finishSigns(actDefId, actStepDefId, instanceId, excutionId,taskId+"");
		if(flag){
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	/**
	 * 会签状态监控显示
	 * @return
	 */
	public String monitor(){
		// Builds the same status HTML as the running branch of showDialog, but without first
		// calling checkSigns.
		listHtml = processRuntimeSignsService.getSignsStatusListHtml(actDefId, actStepDefId, instanceId, excutionId, taskId);
		return SUCCESS; 
	}
	
	/**
	 * The remaining getters and setters are the binding points for request parameters, the view
	 * and the injected services.
	 */
	public ProcessRuntimeSignsService getProcessRuntimeSignsService() {
		return processRuntimeSignsService;
	}
	public void setProcessRuntimeSignsService(
			ProcessRuntimeSignsService processRuntimeSignsService) {
		this.processRuntimeSignsService = processRuntimeSignsService;
	}
	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	public String getActStepDefId() {
		return actStepDefId;
	}
	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}

	public Long getTaskId() {
		return taskId;
	}
	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}
	public Long getPrcDefId() {
		return prcDefId;
	}
	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}
	public Long getExcutionId() {
		return excutionId;
	}
	public void setExcutionId(Long excutionId) {
		this.excutionId = excutionId;
	}
	public Long getInstanceId() {
		return instanceId;
	}
	public void setInstanceId(Long instanceId) {
		this.instanceId = instanceId;
	}
	public ProcessRuSigns getModel() {
		return model;
	}
	public void setModel(ProcessRuSigns model) {
		this.model = model;
	}
	public String getUserlist() {
		return userlist;
	}
	public void setUserlist(String userlist) {
		this.userlist = userlist;
	}
	public String getListHtml() {
		return listHtml;
	}
	public void setListHtml(String listHtml) {
		this.listHtml = listHtml;
	}
	public String getOpinion() {
		return opinion;
	}
	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
	public String getOpinionDesc() {
		return opinionDesc;
	}
	public void setOpinionDesc(String opinionDesc) {
		this.opinionDesc = opinionDesc;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public HashMap getRemindTypeList() {
		return remindTypeList;
	}
	public void setRemindTypeList(HashMap remindTypeList) {
		this.remindTypeList = remindTypeList;
	}
	public ProcessRuntimeOperateService getProcessRuntimeOperateService() {
		return processRuntimeOperateService;
	}
	public void setProcessRuntimeOperateService(
			ProcessRuntimeOperateService processRuntimeOperateService) {
		this.processRuntimeOperateService = processRuntimeOperateService;
	}
	public String getAttach() {
		return attach;
	}
	public void setAttach(String attach) {
		this.attach = attach;
	}
	public String getFixed() {
		return fixed;
	}
	public void setFixed(String fixed) {
		this.fixed = fixed;
	}
	public MultiAddressBookService getMultiAddressBookService() {
		return multiAddressBookService;
	}
	public void setMultiAddressBookService(
			MultiAddressBookService multiAddressBookService) {
		this.multiAddressBookService = multiAddressBookService;
	}
	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}
	public void setProcessStepMapService(ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNodeType() {
		return nodeType;
	}
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	

}
