/*
 * Builds the HTML, JavaScript and JSON behind a batch-handling page, where the current user works
 * through many workflow tasks of one process definition at one step. getToolbar lists the steps
 * where the user holds tasks and hands the chosen step's tasks to batchBtn and
 * getBatchTransBtnLayout for the action buttons. getSearchArea and getContent emit a jqGrid whose
 * columns come from the batch display configuration. The grid then posts back to a JSON action
 * served by showJson, whose paging keys match the grid's prmNames and jsonReader. getToolbar
 * stores defaultActStepId on the instance, so getDefaultActStepId only reflects the latest
 * getToolbar call on the same object.
 */
package com.galnovan.process.batch.service;

import com.galnovan.core.constant.SysConst;
import com.galnovan.core.engine.iform.dao.SysEngineIFormDAO;
import com.galnovan.core.engine.iform.model.SysEngineIform;
import com.galnovan.core.engine.iform.service.SysEngineIFormMapService;
import com.galnovan.core.engine.iform.service.SysEngineSubformService;
import com.galnovan.core.engine.iform.util.Page;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataDAO;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataMapDAO;
import com.galnovan.core.engine.metadata.model.SysEngineMetadata;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.dao.ProcessBatchBaseDAO;
import com.galnovan.process.batch.dao.ProcessBatchChildDAO;
import com.galnovan.process.batch.dao.ProcessBatchDisplayDAO;
import com.galnovan.process.batch.dao.ProcessBatchRuntimeDAO;
import com.galnovan.process.batch.dao.ProcessBatchSearchDAO;
import com.galnovan.process.batch.model.ProcessBatchBase;
import com.galnovan.process.batch.model.ProcessBatchChildDisplay;
import com.galnovan.process.batch.model.ProcessBatchDisplay;
import com.galnovan.process.batch.model.ProcessBatchSearch;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.galnovan.process.definition.flow.service.ProcessDefTriggerService;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.model.ProcessStepManualJump;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.service.ProcessStepManualJumpService;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.definition.step.service.ProcessStepSummaryService;
import com.galnovan.process.definition.step.service.ProcessStepTriggerService;
import com.galnovan.process.runtime.dao.ProcessRuntimeCcDAO;
import com.galnovan.process.runtime.model.ProcessTaskStatus;
import com.galnovan.process.runtime.pvm.impl.execute.PvmDefExecuteEngine;
import com.galnovan.process.runtime.service.ProcessRuntimeExcuteService;
import com.galnovan.process.runtime.service.ProcessRuntimeOperateService;
import com.galnovan.process.runtime.service.ProcessRuntimeSendService;
import com.galnovan.process.runtime.util.ProcessRemindUtil;
import com.galnovan.process.tools.processopinion.service.ProcessOpinionService;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.task.Task;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 流程批量办理相关的服务
 */
public class ProcessBatchRuntimeService {
	private static final Log log = LogFactory.getLog(ProcessBatchRuntimeService.class);

	private TaskService taskService;
	private HistoryService historyService;

	private RuntimeService runtimeService;
	private ProcessEngine processEngine;

	private ProcessRuntimeCcDAO processRuntimeCcDAO;
	private ProcessDeploymentService processDeploymentService;

	private ProcessRuntimeExcuteService processRuntimeExcuteService;

	private ProcessRuntimeOperateService processRuntimeOperateService;

	private ProcessRuntimeSendService processRuntimeSendService;

	private ProcessOpinionService processOpinionService;
	private ProcessStepSummaryService processStepSummaryService;
	private ProcessStepTriggerService processStepTriggerService;
	private ProcessDefTriggerService processDefTriggerService;
	private SysEngineSubformService sysEngineSubformService;
	private ProcessRemindUtil processRemindUtil;
	
	private ProcessStepManualJumpService  processStepManualJumpService;
	private ProcessStepMapService processStepMapService;
	
	private SysEngineIFormMapService sysEngineIFormMapService;
	
	private ProcessBatchRuntimeDAO processBatchRuntimeDAO;
	
	private SysEngineIFormDAO  sysEngineIFormDAO;
	private SysEngineMetadataDAO sysEngineMetadataDAO;
	
	private SysEngineMetadataMapDAO sysEngineMetadataMapDAO;
	
	/**
	 * Looked up by bean name from the Spring context while the instance is built, not set through
	 * a setter like the collaborators above. The context must therefore already hold this bean,
	 * and the display, base and child DAOs below, when this service is created.
	 */
	private ProcessBatchSearchDAO processBatchSearchDAO = (ProcessBatchSearchDAO)SpringBeanUtil.getBean("processBatchSearchDAO");
	/**
	 * Step id chosen by getToolbar when the user's tasks cover exactly one step with a step
	 * mapping. Reset to null at the start of every getToolbar call and read back through
	 * getDefaultActStepId.
	 */
	private String defaultActStepId;
	
	private ProcessBatchDisplayDAO processBatchDisplayDAO = (ProcessBatchDisplayDAO)SpringBeanUtil.getBean("processBatchDisplayDAO");
	private ProcessBatchBaseDAO  processBatchBaseDAO = (ProcessBatchBaseDAO)SpringBeanUtil.getBean("processBatchBaseDAO");
	
	private ProcessBatchChildDAO processBatchChildDAO = (ProcessBatchChildDAO)SpringBeanUtil.getBean("processBatchChildDAO");
	
	
	/***
	 * 获取表格JSON
	 * 
	 * @return
	 */
	public String showJson(String actDefkey, String actStepId,
			 Long formId, Page page, String orderby, String batchBaseId,String sql) {
		// Resolves formId to its form, the form to its metadata entity and the entity to its field
		// mappings; a missing form or metadata returns an empty string instead of JSON. Rows are
		// then counted and listed for that entity and the current user. The result is a JSON array
		// holding one object with the paging keys that the grid's jsonReader in getContent reads.
		StringBuffer html = new StringBuffer();	
		SysEngineIform formModel = sysEngineIFormDAO.getSysEngineIformModel(formId);
		if(formModel==null)return "";
		
		SysEngineMetadata metadata = sysEngineMetadataDAO.getModel(formModel.getMetadataid());
		if(metadata==null)return "";
		
		List<SysEngineMetadataMap> metadataMaplist = sysEngineMetadataMapDAO.getDataList(metadata.getId());
		
		String assignee = UserContextUtil.getInstance().getCurrentUserId();

		// Derives a sort clause from the grid's page parameters when none is passed; a missing
		// direction defaults to DESC, so orderBy "TITLE" with no order gives "TITLE DESC".
		if (orderby == null && page != null) {
			if (page.getOrderBy() != null) {
				if (page.getOrder() == null) {
					page.setOrder("DESC");
				}
				orderby = page.getOrderBy() + " " + page.getOrder();
			}
		}

		
		// The deployments found for the process key are handed to both the count query and the
		// list query.
		List<ProcessDefDeploy> deploaylist = processDeploymentService.getProcessDeploymentDAO().getDeployListbyProcessKey(actDefkey);
		 Map<String, Object> total = new HashMap<String, Object>();
		List list =null;
		int totalRecord = 0;

		int totalNum = 0;

		int pageSize = 0;
		int count =0;
		try {
			pageSize = 10;
			totalRecord=processBatchRuntimeDAO.getBatchListSize(metadataMaplist,deploaylist,actStepId,metadata.getEntityname(),assignee,sql);
			BigDecimal b1 = new BigDecimal(totalRecord);
			BigDecimal b2 = new BigDecimal(page.getPageSize());
			// Rounding mode 0 is BigDecimal.ROUND_UP, so the page count rounds up: 23 records at
			// page size 10 gives 2.3, reported as 3 pages.
			totalNum = b1.divide(b2, 0,0).intValue();
			// Offset of the first row on the requested page, with pages numbered from 1: page 3 at
			// size 10 starts at row 20.
			int startRow = page.getPageSize()*(page.getCurPageNo()-1);
			count = startRow;
			list = processBatchRuntimeDAO.getBatchList(batchBaseId,actDefkey,metadataMaplist,deploaylist,actStepId,
					metadata.getEntityname(), assignee,page,pageSize,startRow,sql);
			
		} catch (Exception ex) {
			// A failure in either query is printed and not rethrown. The response still goes out
			// with whatever totalRecord and list held at that point, for example 0 and null when
			// the count query fails.
			ex.printStackTrace(System.err);
		}
		// Recomputed outside the try so the page total is set even when the queries threw.
		BigDecimal b1 = new BigDecimal(totalRecord);
		BigDecimal b2 = new BigDecimal(page.getPageSize());
		totalNum = b1.divide(b2, 0,0).intValue();
		// These keys match the jsonReader in getContent: dataRows is the root, curPageNo the page,
		// totalPages the total and totalRecords the records.
		total.put("total", totalRecord);
		total.put("curPageNo", page.getCurPageNo());
		total.put("pageSize", page.getPageSize());
		total.put("totalPages", totalNum);
		total.put("totalRecords", b1);
		total.put("dataRows", list);
		 JSONArray json = JSONArray.fromObject(total);

		html.append(json);

		return html.toString();
	}
	/**
	 * Renders a select of the steps where the current user holds tasks for this process key, each
	 * labelled with its step title and task count. The step's action buttons are appended once a
	 * step is known.
	 */
	public String getToolbar(String actDefkey, String actStepId){
		StringBuffer html = new StringBuffer();
	
		String assignee = UserContextUtil.getInstance().getCurrentUserId();
		this.defaultActStepId = null;
		List<Task> list = taskService.createTaskQuery().processDefinitionKey(actDefkey).taskAssignee(assignee).list();
		List<String> item = new ArrayList<String>();
		List<Task> itemlist = new ArrayList<Task>();
		// Keeps the first task seen for each task definition key, so itemlist holds one
		// representative task per step: two tasks at step A and one at step B give two entries.
		for(Task task: list){
			
			if(item.contains(task.getTaskDefinitionKey())){
				continue;
			}
			item.add(task.getTaskDefinitionKey());	
			itemlist.add(task);
		}
		
		html.append( "<div style=\"float:left\">");
		html.append("选择要批量办理的节点：<select onchange=\"setStep(this)\" id=\"actStep\">").append("\n");
		// A blank option is added whenever there is not exactly one step, including when there are
		// none. With a single step, the select shows only that step.
		if(itemlist.size()!=1){
			html.append("<option value=\"\">"+"---------空---------"+"</option>").append("\n");
		}
		for(Task task: itemlist){
			ProcessStepMap  psm = processRuntimeExcuteService.getProcessStepMapService().getProcessStepMapDAO().
					getProcessStepMapModel(null,task.getProcessDefinitionId(), task.getTaskDefinitionKey());
			
			// Steps with no step mapping for the task's process definition are left out of the
			// select.
			if(psm!=null){
			String selected = "";
				// With exactly one step, that step's id becomes defaultActStepId and no option is
				// marked. Otherwise the option whose task definition key equals the requested
				// actStepId is marked selected.
				if(itemlist.size()==1){
					selected="";
					this.defaultActStepId = psm.getActStepId();
				}else{
					if(actStepId!=null&&task.getTaskDefinitionKey().equals(actStepId)){
						selected=" selected=\"selected\"";
					}
				}
				
				
				
				// The number in brackets comes from a separate query per step, so it counts all of
				// the user's tasks at that step, not just the representative task.
				int size = taskService.createTaskQuery().processDefinitionKey(actDefkey).taskDefinitionKey(task.getTaskDefinitionKey()).taskAssignee(assignee).list().size();
				String title = psm.getStepTitle();
				html.append("<option ").append(selected).append( " value=\"").append(psm.getActStepId()).append("\">")
				.append(title).append("(")
				.append(size)
				.append(")")
				.append("</option>").append("\n");
			}
		}
		
		html.append("</select>").append("\n");
		// The hidden actStepId input carries the single step's id when there is only one step, and
		// stays empty otherwise.
		if(itemlist.size()==1){
			ProcessStepMap  psm = processRuntimeExcuteService.getProcessStepMapService().getProcessStepMapDAO().
			getProcessStepMapModel(null,itemlist.get(0).getProcessDefinitionId(), itemlist.get(0).getTaskDefinitionKey());
			
			
			html.append("<input type = \"hidden\" name=\"actStepId\" id=\"actStepId\" value='"+(psm!=null?psm.getActStepId():"")+"'>").append("\n");
		}else{
			html.append("<input type = \"hidden\" name=\"actStepId\" id=\"actStepId\" value=''>").append("\n");
		}
		html.append("</div >");
		// Buttons are rendered only once a step is known, either passed in or implied by a
		// single-step list; batchBtn builds them from the user's tasks of this process key at
		// actStepId.
		if(actStepId!=null||itemlist.size()==1){
			List<Task> tasklist = taskService.createTaskQuery().processDefinitionKey(actDefkey).taskAssignee(assignee).taskDefinitionKey(actStepId).list();
			 String  btn = batchBtn(tasklist);
			 html.append(btn);
		}
		return html.toString();
	}
	
	/**
	 * Builds a select of batch configurations from rows keyed "ID" and "TITLE", one option per row
	 * in list order. An empty list yields a select with no options.
	 */
	public String getBatchBase(List<HashMap<String, Object>> processBatchBaseList){
		StringBuffer html = new StringBuffer();
		html.append("<div>");
		html.append("选择要批量办理的流程：<select onchange=\"setProcess(this)\" id=\"setProcess\">").append("\n");
		for(int i = 0;i<processBatchBaseList.size();i++){
			html.append("<option ").append(" value=\"").
			append(processBatchBaseList.get(i).get("ID")).append("\">")
			.append(processBatchBaseList.get(i).get("TITLE"))
			.append("</option>").append("\n");
		}
		html.append("</select>").append("\n");
		html.append("</div >");
		return html.toString();
		
	}
	
	/**
	 * Builds the button bar from the first task in tasklist only. deploy, formlist and
	 * processTaskStatus are looked up from that task, and because the button block runs only while
	 * processTaskStatus is still null, later tasks add nothing. An empty list returns an empty
	 * string.
	 */
	public String batchBtn(List<Task> tasklist){
		ProcessDefDeploy deploy = null;
		List<ProcessStepForm> formlist =null;
		ProcessTaskStatus processTaskStatus = null;
		StringBuffer pageButton = new StringBuffer();
		for(Task task :tasklist){
		String taskId = task.getId();
		if(task!=null){
			//获取流程对应的部署模型
			if(deploy==null){
			 deploy = processRuntimeExcuteService.getProcessDeploymentService().
				getProcessDeploymentDAO().getDeployModelByActDefId(task.getProcessDefinitionId());
			}
			if(formlist==null){
			//获取部署执行步骤对应的表单集合
			 formlist = processRuntimeExcuteService.
					getStepFromList(task.getProcessDefinitionId(), deploy.getId(), task.getTaskDefinitionKey());
			}
			
			if(processTaskStatus==null){
			//获取任务状态
		
			 processTaskStatus = processRuntimeExcuteService.getTaskStatusInfo(formlist, task.getProcessInstanceId(), deploy.getId(), task.getTaskDefinitionKey(), new Long(0), taskId);
		
			
			pageButton.append("<div id=\"manipulation\" style=\"float:left\">");
			// 按钮的呈现逻辑
			ProcessStepMap processStepMap = processRuntimeExcuteService.getProcessStepMapService().getProcessDefMapModel(deploy.getId(), task.getProcessDefinitionId(), task.getTaskDefinitionKey());
			
			 // Which buttons appear depends on the task type and on whether the user owns the
			 // task. The ordinary type gets the submit and jump buttons plus optional back
			 // buttons, the claim type a claim button and the add-sign type a finish-signing
			 // button. Any other combination leaves the div empty.
			 if(processTaskStatus.getTasktype()==ProcessTaskStatus.PRO_TASK_STATUS_TRANS && processTaskStatus.isTaskOwner() ){  // 正常状态办理人
				// 普通办理按钮
					pageButton.append(getBatchTransBtnLayout(processStepMap, task.getProcessDefinitionId(), deploy.getId(), taskId, processTaskStatus.getFormid()));
				// 可驳回时显示驳回按钮
					if(processStepMap!=null && processStepMap.getIsBack()!=null && processStepMap.getIsBack().equals(SysConst.on)){
						ProcessDefinitionEntity pde = (ProcessDefinitionEntity)((RepositoryServiceImpl)processEngine.
								getRepositoryService()).getDeployedProcessDefinition(task.getProcessDefinitionId());
						ActivityImpl activity = pde.findActivity(task.getTaskDefinitionKey());
						if(activity!=null){
							boolean flag = PvmDefExecuteEngine.getInstance().isBackPrevious(activity);
							// When isBackPrevious allows it, two buttons are shown: back to the
							// applicant (last argument 0) and back to the sender (last argument
							// 1). Otherwise only the applicant option appears. The fifth argument
							// joins step id and deployment id, e.g. step "usertask2" and
							// deployment 15 give "usertask215".
							if(flag){
								// 显示2个 驳回按钮
								pageButton.append("<a class=\"easyui-linkbutton\" plain=\"true\"  iconCls=\"icon-previous\" ").append("onClick=\"executeBack('").
								append(task.getProcessDefinitionId()).append("',").
								append(deploy.getId()).append(",'").append(processStepMap.getActStepId()).append("','").append(processTaskStatus.getFormid()).append("','").append(processStepMap.getActStepId()+deploy.getId()).append("',0);\">").
								append("驳回申请人").
								append("</a>");
								pageButton.append("<a  class=\"easyui-linkbutton\" plain=\"true\"  iconCls=\"icon-previous\" ").append("onClick=\"executeBack('").
								 append(task.getProcessDefinitionId()).append("',").
								append(deploy.getId()).append(",'").append(processStepMap.getActStepId()).append("','").append(processTaskStatus.getFormid()).append("','").append(processStepMap.getActStepId()+deploy.getId()).append("',1);\">").
								append("驳回发送人").
								append("</a>");
							}else{
								pageButton.append("<a class=\"easyui-linkbutton\" plain=\"true\" iconCls=\"icon-previous\" ").append("onClick=\"executeBack('").
								append(task.getProcessDefinitionId()).append("',").
								append(deploy.getId()).append(",'").append(processStepMap.getActStepId()).append("','").append(processTaskStatus.getFormid()).append("','").append(processStepMap.getActStepId()+deploy.getId()).append("',0);\">").
								append("驳回申请人").
								append("</a>");
							}
						}
					}
					
			    }else if(processTaskStatus.getTasktype()==ProcessTaskStatus.PRO_TASK_STATUS_CLAIM
			    		&& processTaskStatus.isTaskOwner()){ // 多人领取环节
			    	// The alt text warns that claiming hides the task from the other candidate
			    	// handlers; the claim itself is done by the page's claimTask function.
			    	pageButton.append("<a class=\"easyui-linkbutton\" plain=\"true\" iconCls=\"icon-previous\" ")
			    	.append(" onclick='claimTask()' alt=\"由于当前任务由多人处理，执行【领用】操作后，其他办理人则对此任务不可见\" >")
			    	.append("领取任务")
			    	.append("</a>");
			    }else if(processTaskStatus.getTasktype()==ProcessTaskStatus.PRO_TASK_STATUS_ADDSIGN
			    		&& processTaskStatus.isTaskOwner()){ // 加签完毕
			    	pageButton.append("<a class=\"easyui-linkbutton\" plain=\"true\" iconCls=\"icon-previous\"  ")
			    	.append(" onclick='backAddSign()' ")
			    	.append(" >")
			    	.append("加签完毕")
			    	.append("</a>");
			    }
			pageButton.append("</div>");
		 }
		}
		}
		return pageButton.toString();
	}
	
	
	
	

	/**
	 * 批量提交按钮
	 * 
	 * @param stepMap
	 * @param actDefId
	 * @param prcDefId
	 * @param taskId
	 * @param formId
	 * @return
	 */
	private String getBatchTransBtnLayout(ProcessStepMap stepMap,String actDefId,Long prcDefId,String taskId,Long formId) {
		// Builds the submit button and the manual-jump buttons for the activity the task's
		// execution currently sits at. Returns an empty string when taskId is null or "0", when no
		// task has that id, or when the activity is not found in the definition.
		StringBuffer pageButton ;
		 pageButton = new StringBuffer();
		 
		 
		if (taskId != null && !"0".equals(taskId)) {
			// Overwrites the injected taskService field with the engine's task service, so later
			// calls on this instance use the engine's one.
			taskService = processEngine.getTaskService();
			Task task = taskService.createTaskQuery().taskId(taskId)
					.singleResult();
			if (task != null) {
				List<PvmTransition> out = null;
				ExecutionEntity exe = (ExecutionEntity) runtimeService
						.createExecutionQuery().executionId(task.getExecutionId())
						.singleResult();
				RepositoryService rps = processEngine.getRepositoryService();
				RepositoryServiceImpl rpsImpl = (RepositoryServiceImpl) rps;
				ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps)
						.getDeployedProcessDefinition(task.getProcessDefinitionId());
				// The activity is taken from the execution's current activity id, not from the
				// task definition key, and is looked up in the deployed definition of the task's
				// process.
				ActivityImpl activityImpl = pde.findActivity(exe.getActivityId());
				if (activityImpl != null) {
					List<PvmTransition> out_trans = activityImpl.getOutgoingTransitions();
					// Buttons are built whenever the outgoing transition list is non-null, even if
					// it is empty.
					if (out_trans != null) {
						// 显示表示正常提交按钮
						if(stepMap!=null && stepMap.getIsTrans().equals(SysConst.on)){
							if(stepMap.getStepAbstract()!=null && !"".equals(stepMap.getStepAbstract())){
								pageButton.append("<a class=\"easyui-linkbutton\" plain=\"true\"  iconCls=\"icon-previous\" ").append(" onclick=\"").append("batchHandle('").
								append(actDefId).append("',").append(prcDefId).
								append(",'").append(stepMap.getActStepId()).append("','").append(formId).append("','")
								.append(stepMap.getActStepId()+prcDefId)
								.append("')\">")
								.append(stepMap.getStepAbstract()).append("</a>").append("\n");
							}else{
							  pageButton.append("<a class=\"easyui-linkbutton\" plain=\"true\"  iconCls=\"icon-previous\" ").append(" onclick=\"").append("batchHandle('").
								append(actDefId).append("',").append(prcDefId).
								append(",'").append(stepMap.getActStepId()).append("','").append(formId).append("','")
								.append(stepMap.getActStepId()+prcDefId)
								.append("')\">提交</a>").append("\n");
							  }
							}
							// 处理特殊的跳转方式
							List<ProcessStepManualJump> list = processStepManualJumpService.getProcessStepManualJumpList(actDefId, prcDefId, activityImpl.getId());
							if(stepMap!=null&&list!=null&&list.size()>0){
								for(ProcessStepManualJump psmj : list){
									pageButton.append("<a class=\"easyui-linkbutton\" plain=\"true\"  iconCls=\"icon-previous\" ").append(" onclick=\"").append("batchManualJump('").
									append(actDefId).append("',").append(prcDefId).
									append(",'").append(stepMap.getActStepId()).append("','").append(formId).append("','")
									.append(stepMap.getActStepId()+prcDefId).append("',")
									.append(psmj.getId()).append(",'")
									.append(psmj.getMjType()).append("','")
									.append(psmj.getMjName()).append("');\">")
									.append(psmj.getMjName()).append("</a>").append("\n");
								}
								
							}
						 	// Fetches the step mapping for the current activity. When none exists,
						 	// it builds one from the definition id, activity id and deployment id
						 	// and passes it through initializeMapModel.
						 	ProcessStepMap processStepMap = processStepMapService.getProcessDefMapModel(
								 prcDefId, actDefId,activityImpl.getId());
							if(processStepMap == null){
								
								processStepMap = new ProcessStepMap();
								processStepMap.setActDefId(actDefId);
								processStepMap.setActStepId(activityImpl.getId());
								processStepMap.setPrcDefId(prcDefId);
								processStepMap = processStepMapService.initializeMapModel(processStepMap);
							}
						
					}
				}
			}
			}
			return pageButton.toString();
	}
	/**
	 * Number of search fields placed in each table row by getSearchArea.
	 */
	int columnNum = 3;
	
	/**
	 * Builds the search panel for a batch configuration: one text input per configured search
	 * field, three per row, a query button, and a searchTabelData script that reloads the grid
	 * with the typed values. Returns an empty string when there are no search fields. batchBaseId
	 * must parse as a long, or Long.valueOf throws NumberFormatException.
	 */
	public String getSearchArea(String actDefkey, String actStepId, Long formId,String batchBaseId){
		StringBuffer html = new StringBuffer();
		//得到查询的集合
		List<ProcessBatchSearch> processBatchSearchs = processBatchSearchDAO.getDataList(Long.valueOf(batchBaseId));
		if(!processBatchSearchs.isEmpty()){
			html.append(
			"<div style=\"padding:0px;border:1px solid #ccc;margin-bottom:5px;background:#FFFFEE;\">").append("\n");
			html.append(" <table width='100%' border='0' cellpadding='0' cellspacing='0'>").append("\n");
			html.append(" <tr >").append("\n");
			html.append(" <td >").append("\n");
			html.append(" <table border=\"0\" style=\"float:left;margin:0px;padding:0px;background:#FFFFEE;\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">").append("\n");
			StringBuffer getInput = new StringBuffer();
			StringBuffer getInput1 = new StringBuffer();
			for(int num = 0; num < processBatchSearchs.size(); num++){
				// A row opens before fields 1, 4, 7 and so on. It closes after every third field
				// unless that field is the last; the final row is closed after the loop.
				if((num+1)%columnNum == 1){
					html.append(" <tr class=\"wr-table-hd-inner\" >").append("\n");
				
				}
				ProcessBatchSearch processBatchSearch = processBatchSearchs.get(num);
				html.append("<td class=\"searchtitle\">").append(processBatchSearch.getFieldName()).append("\n");
				html.append("</td>").append("\n");
				html.append("<td class=\"searchdata\">").append("\n");
				// Input ids join the batch id and the field id, e.g. batch 5 and field "TITLE"
				// give "5-TITLE". The generated script reads values back by this same id.
				String id = batchBaseId+"-"+processBatchSearch.getFieldId();
				html.append("<input type=\"text\""+" name=\"").append(id).append("\" id=\"").append(id).append("\"");
				html.append(" style=\"border:1px solid #909090;");
				// Width and height are written into the style only when the configured value is
				// non-null and non-empty.
				if(!"".equals(processBatchSearch.getInputWidth())
						&& processBatchSearch.getInputWidth()
						!= null)html.append("width:").append(processBatchSearch.getInputWidth()).append("px;");
				if(!"".equals(processBatchSearch.getInputHeight())
						&& processBatchSearch.getInputHeight()
						!= null)html.append("height:").append(processBatchSearch.getInputHeight()).append("px;");
				html.append("\" ");
			// An isnull value of "0" marks the field as required through a cssClass attribute.
			if("0".equals(processBatchSearch.getIsnull())){
					html.append(" cssClass=\"{required:true}\"");
				}
				html.append(">").append("\n");
				html.append("</td>").append("\n");
				if((num+1)%columnNum == 0&&num!=processBatchSearchs.size()-1){
					html.append(" </tr>").append("\n");
				}
				// getInput collects the postData body, "'F1' : F1,'F2' : F2", with no comma after
				// the last field. getInput1 declares each of those variables from its input's
				// value, so both must list the same field ids.
				if(num == processBatchSearchs.size()-1){
					getInput.append("'"+processBatchSearch.getFieldId()+"' : " +
							processBatchSearch.getFieldId());
				}else{
					getInput.append("'"+processBatchSearch.getFieldId()+"' : " + 
							processBatchSearch.getFieldId()+",");
					
					
				}
				getInput1.append("var "+processBatchSearch.getFieldId()+"=$(\"#"+
						id+"\")" + ".val();").append("\n");
				
			}
			// Closes the last row. With 5 fields the remainder is 2 and one empty title/data cell
			// pair is added. With 4 fields the remainder of 1 adds none. With 2 fields, fewer than
			// one full row, no padding is added.
			if(processBatchSearchs.size()%columnNum == 0){
				html.append(" </tr>").append("\n");
			}else {
				if(processBatchSearchs.size()/columnNum > 0){
					for(int i =1;i<processBatchSearchs.size()%columnNum;i++){
						html.append("<td class=\"searchtitle\">").append("\n");
						html.append("</td>").append("\n");
						html.append("<td class=\"searchdata\">").append("\n");
						html.append("</td>").append("\n");
					}
				}
				html.append(" </tr>").append("\n");
			}
			html.append(" </table>").append("\n");
			html.append("</td>").append("\n");




			// The query button calls searchTabelData, which is defined in the script emitted
			// below.
			html.append("<td valign=\"bottom\" style=\"padding-bottom:5px;\">");
			html.append("<a class=\"easyui-linkbutton l-btn\" icon=\"icon-search\" ").
			append("href=\"javascript:searchTabelData();\">");
			html.append("查询").append("</a></td>").append("\n");
			html.append(" </tr>").append("\n");
			html.append(" </table>").append("\n");
			html.append("</div>").append("\n");
			
			html.append("<script type=\"text/javascript\">").append("\n");
			html.append("function searchTabelData(){").append("\n");
			html.append(getSelectContent(actDefkey, actStepId, formId,batchBaseId,getInput,getInput1)).append("\n");
			html.append("}").append("\n");
			html.append("</script>").append("\n");
		}
		return html.toString();
	
	}

	
	/**
	 * Builds the body of searchTabelData. It declares the search variables and points the grid at
	 * the JSON action with the same query string getContent uses. It then posts the search values
	 * as postData, reloads the grid, calls navGrid on the pager and calls the page's doResize.
	 * Unlike getContent, here the url is emitted already wrapped in single quotes.
	 */
	private Object getSelectContent(String actDefkey, String actStepId,Long formId,String batchBaseId,StringBuffer getInput,StringBuffer getInput1) {
		StringBuffer script = new StringBuffer();
		 Long rowNum = new Long(10);
		String assignee = UserContextUtil.getInstance().getCurrentUserId();
		StringBuffer url = new StringBuffer();
		url.append("'process_batch_json.action?actDefkey=").append(encodeParam(actDefkey));
		if(actStepId!=null){
			 url.append("&actStepId=").append(encodeParam(actStepId));
		}
			 url.append("&formId=").append(formId);
			url.append("&batchBaseId=").append(encodeParam(batchBaseId));
		
		url.append("'");
		script.append("var lastsel;").append("\n");
		script.append(getInput1).append("\n");
		script.append("jQuery(\"#iform_grid\").jqGrid('setGridParam',{").append("\n");
		script.append("   	url:").append(url).append(",").append("\n");
		script.append("   	postData : {").append(getInput).append("}").append("\n");
		script.append("}).trigger(\"reloadGrid\");").append("\n");
		script.append("jQuery(\"#iform_grid\").jqGrid('navGrid',\"#prowed_iform_grid").append("\",{edit:false,closeOnEscape:true,add:false,del:false});").append("\n");
		script.append("doResize();").append("\n");
	
		return script.toString();
		
	}

	
	
	/**
	 * 获取表格脚本
	 * @param actDefkey
	 * @param actStepId
	 * @param formId
	 * @param batchBaseId
	 */
	public String getContent(String actDefkey, String actStepId,
			 Long formId,String batchBaseId) {
		// Emits the full grid script: column titles and models from the batch display
		// configuration, 10 rows a page, and multiselect. prmNames renames jqGrid's paging
		// parameters to page.pageSize, page.curPageNo, page.orderBy and page.order, so they bind
		// to the Page that showJson reads. The batch base record must exist, because its isChild
		// flag decides whether a subgrid is added.
		StringBuffer script  = new StringBuffer();
	
		 Long rowNum = new Long(10);
		String assignee = UserContextUtil.getInstance().getCurrentUserId();
		StringBuffer url = new StringBuffer();
		url.append("process_batch_json.action?actDefkey=").append(encodeParam(actDefkey));
		if(actStepId!=null){
	
			 url.append("&actStepId=").append(encodeParam(actStepId));
		}
			 url.append("&formId=").append(formId);
			url.append("&batchBaseId=").append(encodeParam(batchBaseId));
		ProcessBatchBase processBatchBase = processBatchBaseDAO.getModel(Long.valueOf(batchBaseId));
		script.append("<script type=\"text/javascript\">").append("\n");
		script.append("var lastsel;").append("\n");
		script.append("jQuery(\"#iform_grid\").jqGrid({").append("\n");
        script.append("   	url:'").append(url).append("',").append("\n");
        script.append("		datatype: \"json\",").append("\n");
        script.append("		mtype: \"POST\",").append("\n");
        script.append("   	colNames:").append(getWorkBoxColumTitle(batchBaseId)).append(",").append("\n");
        script.append("   	colModel:").append(getWorkBoxColumModel(batchBaseId)).append(",").append("\n");
        script.append("   	rowNum:").append(rowNum).append(",").append("\n");
        script.append("   	rowList:[1,10,20,30,40,80,100],").append("\n");
        script.append("   	multiselect: true,").append("\n");
        script.append("   	pager: '#prowed_iform_grid',").append("\n");
        script.append("   	prmNames:{rows:\"page.pageSize\",page:\"page.curPageNo\",sort:\"page.orderBy\",order:\"page.order\"},").append("\n");
        script.append("     jsonReader: {").append("\n");
        script.append("     	root: \"dataRows\",").append("\n");
        script.append("     	page: \"curPageNo\",").append("\n");
        script.append("     	total: \"totalPages\",").append("\n");
        script.append("     	records: \"totalRecords\",").append("\n");
        script.append("     	repeatitems: false,").append("\n");
        script.append("     	id: \"\",").append("\n");
        script.append("     	userdata: \"userdata\"").append("\n");
        script.append("    },").append("\n");
        script.append("   	sortname: '',").append("\n");
        script.append("   	sortorder: 'desc',").append("\n");
        
        script.append("    	viewrecords: true,").append("\n");
        script.append("    	shrinkToFit: false,").append("\n");
        script.append("    	resizable:true,").append("\n");
         // With isChild "1", each row expands into a subgrid loaded from the child JSON action.
         // The row's PROC_INST_ID_ cell is posted as execution_id, and the child columns come from
         // the child display configuration.
         if("1".equals(processBatchBase.getIsChild())){
        	 script.append("    	subGrid: true,").append("\n");
        	 script.append("    	subGridOptions: {").append("\n");
        	 script.append("    	\"plusicon\"  : \"ui-icon-triangle-1-e\",").append("\n");
        	 script.append("    	\"minusicon\" : \"ui-icon-triangle-1-s\",").append("\n");
        	 script.append("    	\"openicon\"  : \"ui-icon-arrowreturn-1-e\",").append("\n");
        	 script.append("    	\"reloadOnExpand\" : false,").append("\n");
        	 script.append("    	\"selectOnExpand\" : true").append("\n");
        	 script.append("    	 },").append("\n");
        	 script.append("    	subGridRowExpanded: function(subgrid_id, row_id) {").append("\n");
        	 script.append("    	var execution_id = $(\"#iform_grid\").getCell(row_id,'PROC_INST_ID_');").append("\n");
        	 script.append("    	var subgrid_table_id, pager_id;").append("\n");
        	 script.append("    	subgrid_table_id = subgrid_id+\"_t\";").append("\n");
        	 script.append("    	pager_id = \"p_\"+subgrid_table_id;").append("\n");
        	 script.append("    	$(\"#\"+subgrid_id).html(\"<table id='\"+subgrid_table_id+\"' ></table><div id='\"+pager_id+\"' ></div>\");").append("\n");
        	 script.append("    	jQuery(\"#\"+subgrid_table_id).jqGrid({").append("\n");
        	 script.append("    	url:'process_batch_child_json.action?batchBaseId=" + batchBaseId + "',").append("\n");
        	 script.append("		datatype: \"json\",").append("\n");
        	 script.append("		mtype: \"POST\",").append("\n");
        	 script.append("    	colNames: ").append(getWorkChildBoxColumTitle(batchBaseId)).append(",").append("\n");
        	 script.append("    	colModel: ").append(getWorkChildBoxColumModel(batchBaseId)).append(",").append("\n");
        	 script.append("   	postData : {execution_id:execution_id},").append("\n");
        	 script.append("    	rowNum:10,").append("\n");
        	 script.append("    	rownumbers: true,").append("\n");
        	 script.append("   	rowList:[10,20,30,40,80,100],").append("\n");
        	 script.append("   	pager: pager_id,").append("\n");
        	 script.append("   	prmNames:{rows:\"page.pageSize\",page:\"page.curPageNo\",sort:\"page.orderBy\",order:\"page.order\"},").append("\n");
        	 script.append("    	shrinkToFit: false,").append("\n");
        	 script.append("     jsonReader: {").append("\n");
        	 script.append("     	root: \"dataRows\",").append("\n");
        	 script.append("     	page: \"curPage\",").append("\n");
        	 script.append("     	total: \"totalPages\",").append("\n");
        	 script.append("     	records: \"totalRecords\",").append("\n");
        	 script.append("     	repeatitems: false,").append("\n");
        	 script.append("     	id: \"\",").append("\n");
        	 script.append("     	userdata: \"userdata\"").append("\n");
        	 script.append("    },").append("\n");
        	 script.append("		autowidth:true,").append("\n");
        	 script.append("    	height: '100%'").append("\n");
        	 script.append("    	});").append("\n");
        	 script.append("    	 jQuery(\"#\"+subgrid_table_id).jqGrid('navGrid',\"#\"+pager_id,{search: false,edit:false,add:false,del:false})").append("\n");
        	 script.append("    	 },").append("\n");
        
        }
        script.append("     height: \"380\",").append("\n");
        // Double-clicking a row reads the hidden PROC_DEF_ID_, PROC_INST_ID_, execution_id_ and
        // ID_ columns defined in getWorkBoxColumModel. The process is opened only when all four
        // values are present, so renaming those columns breaks this handler.
        script.append("		ondblClickRow: function(id){").append("\n");
        script.append("			if(id && id!==lastsel){").append("\n");
        script.append("				var ret = jQuery(\"#iform_grid\").jqGrid('getRowData',id);").append("\n");
        script.append("				var actDefId = ret.PROC_DEF_ID_;").append("\n");
        script.append("				var instanceid = ret.PROC_INST_ID_;").append("\n");
        script.append("				var excutionId = ret.execution_id_;").append("\n");
        script.append("				var taskid = ret.ID_;").append("\n");
        script.append("				if(actDefId!=undefined&&instanceid!=undefined&&excutionId!=undefined&&taskid!=undefined){").append("\n");
        script.append("				openProcess(actDefId,instanceid,excutionId,taskid);").append("\n");
        script.append("				}").append("\n");
        script.append("			}").append("\n");
        script.append("		}").append("\n");
        script.append("});").append("\n");
        script.append("jQuery(\"#iform_grid\").jqGrid('navGrid',\"#prowed_iform_grid").append("\",{edit:false,closeOnEscape:true,add:false,del:false});").append("\n");
        script.append("doResize();").append("\n");
        script.append("</script>").append("\n");
		return script.toString();
	}


	
	
	/**
	 * URL-encodes a query value as UTF-8, so a space becomes "+" and "&" becomes "%26"; null
	 * becomes the literal text "null". The Java platform is required to support UTF-8, so the
	 * catch is not reached in practice.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Builds the subgrid colModel: one sortable, left-aligned column per child display field whose
	 * isDisplay is "1", named and indexed by field id. A missing width defaults to 100, written
	 * back into the model object. The filter must match getWorkChildBoxColumTitle so that titles
	 * and models line up by position.
	 */
	private String getWorkChildBoxColumModel(String batchBaseId) {
		List<ProcessBatchChildDisplay> batchDisplaysList = processBatchChildDAO.getDataListByPid(Long.valueOf(batchBaseId));
		StringBuffer html = new StringBuffer();
		
		List item = new ArrayList();
		int index = 1;
		if(batchDisplaysList==null)return "";
		for (int i = 0; i < batchDisplaysList.size(); i++) {
			index++;
			Map map = new HashMap();
			ProcessBatchChildDisplay  mapModel = batchDisplaysList.get(i);
			if(!"1".equals(mapModel.getIsDisplay())){
				continue;
			}
			map.put("name", mapModel.getFieldId());
			map.put("index", mapModel.getFieldId());
			if(mapModel.getInputWidth()==null)mapModel.setInputWidth(new Long(100));
			map.put("width", mapModel.getInputWidth());
			map.put("align", "left");
			map.put("sortable", true);
			item.add(map);
		}
		
		JSONArray json = JSONArray.fromObject(item);
		
		html.append(json);
		return html.toString();
	}
	
	
	
	/**
	 * Collects the child field names under the same isDisplay filter as getWorkChildBoxColumModel.
	 * A null list returns an empty string rather than an empty array.
	 */
	private String getWorkChildBoxColumTitle(String batchBaseId) {
		List<ProcessBatchChildDisplay> batchDisplaysList = processBatchChildDAO.getDataListByPid(Long.valueOf(batchBaseId));
		StringBuffer html = new StringBuffer();
		List item = new ArrayList();
		if(batchDisplaysList==null)return "";
		for (int i = 0; i < batchDisplaysList.size(); i++) {
			ProcessBatchChildDisplay  mapModel = batchDisplaysList.get(i);
			if(!"1".equals(mapModel.getIsDisplay())){
				continue;
			}
			item.add(mapModel.getFieldName());
		}
		JSONArray json = JSONArray.fromObject(item);
		
		html.append(json);
		return html.toString();
	}
	/**
	 * Lists titles in the same order as getWorkBoxColumModel: the row-number title, the displayed
	 * field names, then titles for the four hidden id columns and the operation column. jqGrid
	 * pairs colNames with colModel by position, so a column added to one list must be added to the
	 * other at the same place. A null configuration list yields "" rather than an array.
	 */
	private String getWorkBoxColumTitle(String batchBaseId) {
		List<ProcessBatchDisplay> batchDisplaysList = processBatchDisplayDAO.getDataList(Long.valueOf(batchBaseId));
		StringBuffer html = new StringBuffer();
		List item = new ArrayList();
		item.add("序号");
		if(batchDisplaysList==null)return "";
		for (int i = 0; i < batchDisplaysList.size(); i++) {
			ProcessBatchDisplay  mapModel = batchDisplaysList.get(i);
			if(!"1".equals(mapModel.getIsDisplay())){
				continue;
			}
			item.add(mapModel.getFieldName());
		}
		item.add("流程ID");
		item.add("执行ID");
		item.add("实例ID");
		item.add("任务ID");
		item.add("操作");
		JSONArray json = JSONArray.fromObject(item);
		
		html.append(json);
		return html.toString();
	}

	private String getWorkBoxColumModel(String batchBaseId) {
		List<ProcessBatchDisplay> batchDisplaysList = processBatchDisplayDAO.getDataList(Long.valueOf(batchBaseId));
		StringBuffer html = new StringBuffer();
		
		List item = new ArrayList();
		int index = 1;
		
		Map rownum = new HashMap();
		// The first column is the ROWNUM row number, 45 wide and centered, matching the "序号"
		// title.
		rownum.put("name", "ROWNUM");
		rownum.put("width", "45");
		rownum.put("index", "ROWNUM");
		rownum.put("align", "center");
		item.add(rownum);
		if(batchDisplaysList==null)return "";
		for (int i = 0; i < batchDisplaysList.size(); i++) {
			index++;
			Map map = new HashMap();
			ProcessBatchDisplay  mapModel = batchDisplaysList.get(i);
			if(!"1".equals(mapModel.getIsDisplay())){
				continue;
			}
			map.put("name", mapModel.getFieldId());
			map.put("index", mapModel.getFieldId());
			if(mapModel.getInputWidth()==null)mapModel.setInputWidth(new Long(100));
			map.put("width", mapModel.getInputWidth());
			map.put("align", "left");
			map.put("sortable", true);
			item.add(map);
		}

		/**
		 * 流程定义id
		 */
		Map actdefid = new HashMap();
		// These four hidden columns carry the ids that the double-click handler in getContent
		// reads. ID_, the task id, is the only one marked key, so jqGrid uses it as the row id.
		actdefid.put("name", "PROC_DEF_ID_");
		actdefid.put("index", "PROC_DEF_ID_");
		actdefid.put("key", false);
		actdefid.put("width", "45");
		actdefid.put("hidden", true);
		item.add(actdefid);
		
		/**
		 * 执行id
		 */
		Map excutionId = new HashMap();
		excutionId.put("name", "execution_id_");
		excutionId.put("index", "execution_id_");
		excutionId.put("key", false);
		excutionId.put("width", "45");
		excutionId.put("hidden", true);
		item.add(excutionId);
		
		
			/**
			 * 实例id
			 */
			Map instance = new HashMap();
			instance.put("name", "PROC_INST_ID_");
			instance.put("index", "PROC_INST_ID_");
			instance.put("key", false);
			instance.put("width", "45");
			instance.put("hidden", true);
			item.add(instance);
			
			/**
			 * 任务id
			 */
			Map id = new HashMap();
			id.put("name", "ID_");
			id.put("index", "ID_");
			id.put("key", true);
			id.put("width", "45");
			id.put("hidden", true);
			item.add(id);
			
			/**
			 * 操作列
			 */
			Map operate = new HashMap();
			// A visible, unsortable operation column, 75 wide, filled from the PROC_OPRATER field
			// of each data row.
			operate.put("name", "PROC_OPRATER");
			operate.put("index", "PROC_OPRATER");
			operate.put("width", "75");
			operate.put("key", false);
			operate.put("hidden", false);
			operate.put("sortable", false);
			item.add(operate);
		JSONArray json = JSONArray.fromObject(item);
		
		html.append(json);
		return html.toString();
	}
	
	
	
	
	
	
	
	
	
	
	
	
	public void setSysEngineIFormMapService(
			SysEngineIFormMapService sysEngineIFormMapService) {
		this.sysEngineIFormMapService = sysEngineIFormMapService;
	}
	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public void setRuntimeService(RuntimeService runtimeService) {
		this.runtimeService = runtimeService;
	}

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	public void setProcessRuntimeCcDAO(ProcessRuntimeCcDAO processRuntimeCcDAO) {
		this.processRuntimeCcDAO = processRuntimeCcDAO;
	}

	public void setProcessDeploymentService(
			ProcessDeploymentService processDeploymentService) {
		this.processDeploymentService = processDeploymentService;
	}

	public void setProcessRuntimeExcuteService(
			ProcessRuntimeExcuteService processRuntimeExcuteService) {
		this.processRuntimeExcuteService = processRuntimeExcuteService;
	}

	public void setProcessRuntimeOperateService(
			ProcessRuntimeOperateService processRuntimeOperateService) {
		this.processRuntimeOperateService = processRuntimeOperateService;
	}

	public void setProcessRuntimeSendService(
			ProcessRuntimeSendService processRuntimeSendService) {
		this.processRuntimeSendService = processRuntimeSendService;
	}

	public void setProcessOpinionService(
			ProcessOpinionService processOpinionService) {
		this.processOpinionService = processOpinionService;
	}

	public void setProcessStepSummaryService(
			ProcessStepSummaryService processStepSummaryService) {
		this.processStepSummaryService = processStepSummaryService;
	}

	public void setProcessStepTriggerService(
			ProcessStepTriggerService processStepTriggerService) {
		this.processStepTriggerService = processStepTriggerService;
	}

	public void setProcessDefTriggerService(
			ProcessDefTriggerService processDefTriggerService) {
		this.processDefTriggerService = processDefTriggerService;
	}

	public void setSysEngineSubformService(
			SysEngineSubformService sysEngineSubformService) {
		this.sysEngineSubformService = sysEngineSubformService;
	}

	public void setProcessRemindUtil(ProcessRemindUtil processRemindUtil) {
		this.processRemindUtil = processRemindUtil;
	}

	public void setProcessStepManualJumpService(
			ProcessStepManualJumpService processStepManualJumpService) {
		this.processStepManualJumpService = processStepManualJumpService;
	}
	public void setProcessStepMapService(
			ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}
	public ProcessBatchRuntimeDAO getProcessBatchRuntimeDAO() {
		return processBatchRuntimeDAO;
	}
	public void setProcessBatchRuntimeDAO(
			ProcessBatchRuntimeDAO processBatchRuntimeDAO) {
		this.processBatchRuntimeDAO = processBatchRuntimeDAO;
	}
	public void setSysEngineIFormDAO(SysEngineIFormDAO sysEngineIFormDAO) {
		this.sysEngineIFormDAO = sysEngineIFormDAO;
	}
	public void setSysEngineMetadataDAO(SysEngineMetadataDAO sysEngineMetadataDAO) {
		this.sysEngineMetadataDAO = sysEngineMetadataDAO;
	}
	public void setSysEngineMetadataMapDAO(
			SysEngineMetadataMapDAO sysEngineMetadataMapDAO) {
		this.sysEngineMetadataMapDAO = sysEngineMetadataMapDAO;
	}
	/**
	 * Returns the step id recorded by the last getToolbar call on this instance. It is null before
	 * that call, or when that call found zero or several steps, or found no mapping for the single
	 * one.
	 */
	public String getDefaultActStepId() {
		return defaultActStepId;
	}
	/**
	 * Returns the current user's assigned tasks across all processes. A non-empty searchKey
	 * filters by description with wildcards on both sides, e.g. "leave" becomes the LIKE pattern
	 * "%leave%".
	 */
	public List<Task> getTaskList(String searchKey){
		StringBuffer html = new StringBuffer();
		String userId = UserContextUtil.getInstance().getCurrentUserId();
		List<Task> list = null;
		if(searchKey!=null && !"".equals(searchKey)){
			list = taskService.createTaskQuery().taskAssignee(userId).taskDescriptionLike("%"+searchKey+"%").list();
			
		}else{
			list = taskService.createTaskQuery().taskAssignee(userId).list();
		}
		
		
		return list;
	}
	
	
	
	/**
	 * 获得查询条件字段
	 * @param batchBaseId
	 * @return
	 */
	
	public List<ProcessBatchSearch> getDataBatchSearchList(String batchBaseId){
		// Returns the same search-field list that getSearchArea renders. batchBaseId must parse as
		// a long, or Long.valueOf throws NumberFormatException.
		return processBatchSearchDAO.getDataList(Long.valueOf(batchBaseId));
	}
	

	
}
