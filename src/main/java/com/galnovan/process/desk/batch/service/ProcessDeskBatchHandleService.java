/*
 * Renders the batch-handling desk for the current user and carries out batch actions on the tasks
 * picked there. getBatchList takes the user's assigned tasks from getTaskList, groups them by
 * process definition and step in getGroupList, gets columns from getProcessSummaryList and rows
 * from getRowItemList, and adds menus from batchBtn and getBatchTransBtnLayout; expandList renders
 * one task's sub-form rows on demand. The action methods look up each task id through the Activiti
 * TaskService, skip ids that no longer resolve, run the step's configured triggers, then call the
 * runtime services one task at a time. They collect failures per task as text lines.
 */
package com.galnovan.process.desk.batch.service;

import com.galnovan.commons.util.ParameterMapUtil;
import com.galnovan.core.constant.SysConst;
import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.process.runtime.constant.ProcessTaskConstant;
import com.galnovan.core.engine.iform.model.SysEngineSubform;
import com.galnovan.core.engine.iform.service.SysEngineSubformService;
import com.galnovan.core.engine.trigger.TriggerAPI;
import com.galnovan.core.engine.trigger.model.BaseTriggerModel;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.plugs.meeting.util.UtilDate;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.galnovan.process.definition.flow.service.ProcessDefTriggerService;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.model.ProcessStepManualJump;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.model.ProcessStepSummary;
import com.galnovan.process.definition.step.service.ProcessStepManualJumpService;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.definition.step.service.ProcessStepSummaryService;
import com.galnovan.process.definition.step.service.ProcessStepTriggerService;
import com.galnovan.process.desk.batch.model.BatchModel;
import com.galnovan.process.desk.batch.model.DataModel;
import com.galnovan.process.runtime.dao.ProcessRuntimeCcDAO;
import com.galnovan.process.runtime.model.ProcessRuCc;
import com.galnovan.process.runtime.model.ProcessTaskStatus;
import com.galnovan.process.runtime.pvm.impl.execute.PvmDefExecuteEngine;
import com.galnovan.process.runtime.pvm.impl.variable.RouteModel;
import com.galnovan.process.runtime.service.ProcessRuntimeExcuteService;
import com.galnovan.process.runtime.service.ProcessRuntimeOperateService;
import com.galnovan.process.runtime.service.ProcessRuntimeSendService;
import com.galnovan.process.runtime.util.ProcessRemindUtil;
import com.galnovan.process.tools.processopinion.service.ProcessOpinionService;
import com.galnovan.sdk.EngineAPI;
import com.galnovan.sdk.ProcessAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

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
import org.apache.struts2.ServletActionContext;

/**
 * Its fields are collaborators injected through the setters at the end. Methods that need a user
 * read it from UserContextUtil and do not take it as a parameter.
 */
public class ProcessDeskBatchHandleService {
	/**
	 * Activiti task API behind every lookup of a task by id and every assignee or candidate query
	 * in this class.
	 */
	private TaskService taskService;
	private HistoryService historyService;
	/**
	 * Used only to load the execution of a task, so that its current activity can be found when
	 * forward buttons are built.
	 */
	private RuntimeService runtimeService;
	/**
	 * Source of the repository service whose deployed definitions give the activities, transitions
	 * and back-step checks for a step.
	 */
	private ProcessEngine processEngine;
	/**
	 * Persists the carbon-copy records that excuteCC creates, one per resolved user.
	 */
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
	private ProcessStepManualJumpService processStepManualJumpService;
	private ProcessStepMapService processStepMapService;
	/**
	 * Renders one HTML table per sub-form of formId, filled from the task's process instance. The
	 * header row comes from the summary columns configured for that sub-form at the step. Each
	 * stored sub-table record becomes a row whose cells follow the same column order. The result
	 * is an empty string when the task id no longer resolves or the form has no sub-forms.
	 */
	public String expandList(Long prcDefId,
		     String actDefId,String actStepId,Long taskId,Long formId){
		StringBuffer html = new StringBuffer();
		// taskId arrives as a Long and is turned into the string id that Activiti expects. A
		// finished or unknown task gives null, which leads to an empty result.
		Task task = taskService.createTaskQuery().taskId(taskId+"").singleResult();
		if(task!=null){
			List<SysEngineSubform> subFromlist = sysEngineSubformService.
			    getSysEngineSubformDAO().getDataList(formId);
			if(subFromlist!=null && subFromlist.size()>0){
				for(SysEngineSubform subform:subFromlist){  
					html.append("<table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">").append("\n");
				     // Columns are the summary entries whose form id equals this sub-form's id. If
				     // a sub-form has no configured columns, it still gets a table with an empty
				     // header row and data rows that hold no cells.
				     List<ProcessStepSummary> subSummaryList = getProcessSummaryList(prcDefId,
										     actDefId,actStepId,subform.getSubformid());
				     if(subSummaryList!=null){
				    	 html.append("	<tr class=\"subDataTitle\">").append("\n");
				    	 for(ProcessStepSummary summary:subSummaryList){
					    	   html.append("		<td>").append(summary.getFieldTitle()).append("</td>").append("\n");
					        }
				    	 html.append("	</tr>").append("\n");
				     }
				     // Rows are fetched by process instance id and the sub-form's table key. Each
				     // row is a map from field name to value.
				     List<HashMap> datalist = ProcessAPI.getInstance().getFromSubData(Long.parseLong(task.getProcessInstanceId()), subform.getSubtablekey());
				     for(HashMap subdata :datalist){
				    	 html.append("	<tr class=\"subDataItem\">").append("\n");
				    	 for(ProcessStepSummary summary:subSummaryList){
				    		 // Values are looked up by the summary's field name, so a field that
				    		 // is absent from the row renders as an empty cell.
				    		 Object data = subdata.get(summary.getFieldName());
				    		 String value = "";
				    		 // Dates are formatted with UtilDate. Any other non-null value goes
				    		 // through escapeHtml before it is placed in the cell.
				    		 if(data instanceof Date){
				    			 value = UtilDate.dateFormat((Date)data);
				    		 }else if(data!=null){
				    			 value = escapeHtml(data.toString());
				    		 }
					    	 html.append("		<td>").append(value).append("</td>").append("\n");
					    }
				    	 html.append("	</tr>").append("\n");
				     }
				    html.append( "</table>").append("\n"); 
				}
			}
		}
		return html.toString();
	}
	/**
	 * Builds the whole desk. Each definition-and-step group with at least one summary column for
	 * its form gets one block. The block holds a header with the process title, step title and
	 * task count, a batch menu filled by batchBtn, a select-all checkbox, the column titles, and
	 * one row per task from getRowItemList.
	 */
	public String getBatchList(){
		StringBuffer html = new StringBuffer();
		// Passing null skips the description filter, so every task assigned to the current user is
		// taken into the grouping.
		List<Task> list = getTaskList(null);
		List<BatchModel> batchList = getGroupList(list);
		for(BatchModel model:batchList){
			// formId stays null when the group has no bound form. getProcessSummaryList then
			// matches no entry, because equals(null) is false, so such a group is dropped at the
			// check below.
			Long formId = null;
			if(model.getProcessStepForm()!=null){
				formId = model.getProcessStepForm().getFormid();
			}
			List<ProcessStepSummary> summaryList = getProcessSummaryList(model.getProcessDefDeploy().getId(),model.getProcessDefDeploy().getActDefId(),model.getProcessStepMap().getActStepId(),formId);
			// A group with no columns produces no block at all, even when it holds tasks.
			if(summaryList==null ||summaryList.size()==0){
				continue;
			}
			// The block id is built as a Long followed by a String, which concatenates them. A
			// deployment id of 12 and step "usertask1" give Cell12usertask1.
			html.append("<div class=\"wr_table\" id=\"Cell").append(model.getProcessDefDeploy().getId()+model.getProcessStepMap().getActStepId()).append("\">").append("\n");
			html.append(" <table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">").append("\n");
			html.append("<thead class=\"wr_table_header\">").append("\n");
			html.append("<tr class=\"wr-table-hd-inner\">").append("\n");
			html.append("<td colspan=\"").append(summaryList.size()+2).append("\">");
			html.append(" <div>").append("\n");
			html.append("<span style=\"float:left\">").append("\n");
			html.append("<img style=\"padding-right:5px;\"src=\"iwork_img/pin.png\">").append(model.getProcessDefDeploy().getTitle()).append("【").append(model.getProcessStepMap().getStepTitle()).append("】（").append(model.getTaskList().size()).append("）</span>");
			html.append("</span>").append("\n");
			html.append(" <span style=\"float:right\" class=\"noPrint\">");
			
			// The group key here is the step id followed by the deployment id, so "usertask1" and
			// 12 give usertask112. The menu button, its option div, the select-all checkbox and
			// the row checkbox names all share this key.
			html.append("<a href=\"#\" menu=\"#option_").append(model.getProcessStepMap().getActStepId()+""+model.getProcessDefDeploy().getId()).append("\"")
			    .append("  id=\"").append(model.getProcessStepMap().getActStepId()+""+model.getProcessDefDeploy().getId()).append("\"")
			    .append(" class=\"easyui-menubutton\" plain=\"true\" iconCls=\"icon-trans\">批量办理</a>&nbsp;&nbsp;");
			html.append("<div id=\"option_").append(model.getProcessStepMap().getActStepId()+""+model.getProcessDefDeploy().getId()).append("\" style=\"width:150px;display:none\">");
		  // batchBtn decides which buttons to offer from the first task of the group alone. The
		  // same menu then applies to every row.
		  html.append(batchBtn(model.getTaskList()));
			html.append("</div>").append("\n");
			html.append("</td>").append("\n");
			html.append(" </tr>").append("\n");
			html.append(" <tr class=\"wr-table-hd-inner\" >").append("\n");
			
			html.append(" <td><input type=\"checkbox\" onClick=\"selectAll(this)\" name=\"").append(model.getProcessStepMap().getActStepId()+""+model.getProcessDefDeploy().getId()).append("\" id=\"").append(model.getProcessStepMap().getActStepId()+""+model.getProcessDefDeploy().getId()).append("\" value=\"").append(model.getProcessStepMap().getActStepId()+""+model.getProcessDefDeploy().getId()).append("\" /></td>").append("\n");
			html.append(" <td></td>").append("\n");

			List<DataModel> datalist = getRowItemList(summaryList,model.getTaskList(),formId,model.getProcessDefDeploy().getId());
			for(ProcessStepSummary summary:summaryList){
				 html.append(" <td>"+summary.getFieldTitle()+" </td>").append("\n");
			}
			html.append(" </tr>").append("\n");
			for(DataModel dataModel:datalist){
				List<String>itemList = dataModel.getDatalist();
				Task task = dataModel.getTask();
				// The read flag comes from getRowItemList. Read and unread tasks get different row
				// classes.
				if(dataModel.getIsRead()!=null && dataModel.getIsRead().equals(ProcessTaskConstant.PROCESS_EXCUTION_READ)){  //是否阅读
					 html.append("<tr class=\"wr-table-tr-row\" >").append("\n");
				}else{
					 html.append("<tr class=\"wr-table-td-inner\" >").append("\n");
				}
				// Each row checkbox has the task id as its value and is named with the group key
				// plus an underscore. This keeps it apart from the select-all box, which is named
				// with the bare key.
				html.append(" <td style=\"text-align:center;width:30px;\"><input type=\"checkbox\"  name=\"").append(model.getProcessStepMap().getActStepId()+""+model.getProcessDefDeploy().getId()).append("_\" id=\"ck_").append(task.getId()).append("\" value=\"").append(task.getId()).append("\" /></td>").append("\n");
				html.append(" <td style=\"text-align:center;width:30px;\">");
			    //是否多表
				 if(dataModel.getIsExpand().equals(SysConst.on)){
					// Both links pass deployment id, definition id, step id, task id and form id,
					// in the same order as the parameters of expandList.
					html.append("<a id=\"expandBtn").append(dataModel.getTask().getId()).append("\" href=\"#\" onclick=\"expand(").append(model.getProcessDefDeploy().getId()).append(",'").append(model.getProcessDefDeploy().getActDefId()).append("','").append(model.getProcessStepMap().getActStepId()).append("','").append(task.getId()).append("',").append(dataModel.getFormId()).append(")\">").append("<img src=\"iwork_img/expand.gif\" border=\"0\">").append("</a>");
					html.append("<a  id=\"unExpandBtn").append(dataModel.getTask().getId()).append("\" style=\"display:none\" href=\"#\" onclick=\"unExpand(").append(model.getProcessDefDeploy().getId()).append(",'").append(model.getProcessDefDeploy().getActDefId()).append("','").append(model.getProcessStepMap().getActStepId()).append("','").append(task.getId()).append("',").append(dataModel.getFormId()).append(")\">").append("<img src=\"iwork_img/unExpand.gif\" border=\"0\">").append("</a>");
				 }	 
				html.append("</td>").append("\n");
				 
				 // Cells go in as given, because getRowItemList has already escaped text values
				 // and built any link markup.
				 for(String str:itemList){
					 html.append("<td >").append(str).append("</td>").append("\n");
				 }
				 html.append(" </tr>").append("\n");
				 //是多行表
				 if(dataModel.getIsExpand().equals(SysConst.on)){
					 // The hidden detail row leaves the two leading columns empty. A cell with the
					 // id content_ plus the task id spans all the summary columns.
					 html.append("<tr id=\"row_").append(dataModel.getTask().getId()).append("\"style=\"background-color:#fff;display:none\" >").append("\n");
					 html.append("<td>").append("").append("</td>").append("\n");
					 html.append("<td>").append("").append("</td>").append("\n");
					 html.append("<td id=\"content_").append(dataModel.getTask().getId()).append("\" colspan=").append(summaryList.size()).append(">");
					 html.append("</td>").append("\n");
					 html.append("</tr>").append("\n");
				 }
			}
			html.append(" </table></div>").append("\n");
		}
		return html.toString();
	}
	/**
	 * Turns each task into a DataModel holding one cell string per summary column, the read
	 * status, the form id, and whether the step form has sub-forms with columns. Output order
	 * follows the task list, and cell order follows summaryList.
	 */
	private List<DataModel> getRowItemList(List<ProcessStepSummary> summaryList,List<Task> list,Long formId,Long proDefId){
		EngineAPI api = new EngineAPI();
		List<DataModel> datalist = new ArrayList<DataModel>();
		for(Task task:list){
			// Main form data is loaded for each task by its process instance id. When that data is
			// null, rowlist stays empty and the row has no data cells.
			HashMap hashdata = api.getFromData(Long.parseLong(task.getProcessInstanceId()), EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
			ArrayList rowlist = new ArrayList();
			if(hashdata!=null){
				for(ProcessStepSummary summary:summaryList){
				   Object fieldValue = hashdata.get(summary.getFieldName());
				   // rowlist is empty only before the first column is added, so this fallback can
				   // apply to the first column alone and only when the map is empty. With columns
				   // A and B and an empty map, A shows the description and B stays blank. A null
				   // description still gives an empty cell.
				   if(fieldValue==null && hashdata.isEmpty() && rowlist.isEmpty()){
					   fieldValue = task.getDescription(); // no form data yet (just launched): the first column shows its title, to open it
				   }
				   if(fieldValue==null){
					   rowlist.add("");
					   continue;
				   }
				   String value = "";
				   if(fieldValue instanceof Date){
					   value = UtilDate.dateFormat((Date)fieldValue);
				   }else{
					   value = escapeHtml(fieldValue.toString());
				   }
				   
					StringBuffer url = new StringBuffer();
				   // Columns whose isLink equals 1 wrap the value in an openProcess call with
				   // definition id, instance id, execution id and task id. Only the definition id
				   // is quoted.
				   if(summary.getIsLink()!=null && summary.getIsLink().equals(new Long(1))){
					   url.append("<a href=\"javascript:openProcess('").append(task.getProcessDefinitionId()).append("',").append(task.getProcessInstanceId()).append(",").append(task.getExecutionId())
						.append(",").append(task.getId()).append(")\">").append(value).append("</a>");
						rowlist.add(url.toString());
				   }else{
					   rowlist.add(value);
				   }
				}
			}
			DataModel model = new DataModel();
			// The runtime service decides the read status for each task separately, and this sets
			// which row class getBatchList uses.
			boolean flag = processRuntimeExcuteService.checkTaskReadStatus(task);
			if(flag){
				model.setIsRead(ProcessTaskConstant.PROCESS_EXCUTION_READ);
			}else{
				model.setIsRead(ProcessTaskConstant.PROCESS_EXCUTION_UNREAD);
			}
			
			//判断是否有子表数据----begin
			//是否多表
			Long isExpand = SysConst.off;
			// With a null formId no sub-forms are looked up and the row never becomes expandable.
			// Otherwise the first sub-form that has summary columns at the task's own definition
			// and step sets isExpand to on, and the search stops there.
			if(formId!=null){
				 List<SysEngineSubform> subFromlist = sysEngineSubformService.
				 getSysEngineSubformDAO().getDataList(formId);
				 if(subFromlist!=null && subFromlist.size()>0){
					for(SysEngineSubform subform:subFromlist){
						List<ProcessStepSummary>subSummaryList = getProcessSummaryList(proDefId,task.getProcessDefinitionId(),task.getTaskDefinitionKey(),subform.getSubformid());
					    if(subSummaryList!=null && subSummaryList.size()>0){
					    	isExpand = SysConst.on;
					    	break;
					    }
				    }
		         }
			 }
			  //判断是否多表----end
			model.setIsExpand(isExpand);
			model.setFormId(formId);
			model.setTask(task);
			model.setDatalist(rowlist);
			datalist.add(model);
		}
		return datalist;
	}
	/**
	 * Returns the summary entries for the step, or the definition-wide entries stored with a null
	 * step when the step has none. It keeps only the entries whose form id equals formId. The
	 * result is never null, and a null formId always gives an empty list.
	 */
	private List<ProcessStepSummary> getProcessSummaryList(Long prcDefId,String actDefId,String actStepId,Long formId){
		List<ProcessStepSummary> rlist = new ArrayList<ProcessStepSummary>();
		List<ProcessStepSummary> list = processStepSummaryService.getProcessStepSummaryDAO()
		  .getList(prcDefId, actDefId,actStepId);
		// The step-level query wins whenever it returns any entry, even if none of those entries
		// matches formId. In that case the definition-wide fallback is not tried.
		if(list==null || list.size() ==0){
			  list = processStepSummaryService.getProcessStepSummaryDAO().getList(prcDefId,actDefId,null);
		 }
		for(ProcessStepSummary model:list){
			if(model.getFormid()!=null && model.getFormid().equals(formId)){
				rlist.add(model);
			}
		}
		return rlist;
	}
	
	/**
	 * The ampersand is replaced first so that the entities added by the later replacements are not
	 * escaped again. For example, a&<b becomes a&amp;&lt;b. A null argument throws, so callers
	 * check for null or pass String.valueOf.
	 */
	private String escapeHtml(String s){
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
	}
	private String getCandidateList(){
		StringBuffer html = new StringBuffer();
		return "";
	}
	/**
	 * Builds one BatchModel per pair of definition id and step key, in order of first appearance.
	 * For each new pair it loads the deployment and the step map, re-queries the user's tasks for
	 * that pair, and picks the step form. A pair whose deployment is missing, or whose chosen form
	 * has no bind type, yields no model.
	 */
	private List<BatchModel> getGroupList(List<Task> list){
		List<String> temp = new ArrayList<String>();
		List<BatchModel> modelList = new ArrayList<BatchModel>();
		for(Task task:list){
			String actDefId = task.getProcessDefinitionId();
			String actStepId = task.getTaskDefinitionKey();
			// The key is the definition id followed by the step key. It is stored in temp so each
			// pair is built only once, whatever the outcome.
			if(temp.contains(actDefId+actStepId)){
				continue;
			}
			BatchModel model = new BatchModel();
			temp.add(actDefId+actStepId);
			ProcessDefDeploy deploy = processDeploymentService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
			// A definition with no deployment record produces no group. Its key is already in
			// temp, so later tasks of the same pair are skipped as well.
			if(deploy!=null){
				  ProcessStepMap stepMap = processRuntimeExcuteService.getProcessStepMapService().getProcessDefMapModel(deploy.getId(), actDefId, actStepId);
				  if(stepMap!=null){
					  model.setProcessDefDeploy(deploy);
					  model.setProcessStepMap(stepMap);
					  String userId = UserContextUtil.getInstance().getCurrentUserId();
					  // The group's task list comes from a fresh query for the current user's
					  // tasks at this definition and step, newest first, and not from the input
					  // list.
					  List<Task> tasklist =taskService.createTaskQuery()
					           .taskAssignee(userId)
					 	      .processDefinitionId(actDefId)
					 	      .taskDefinitionKey(actStepId)
					 	      .orderByTaskCreateTime().desc()
				              .list();
					  model.setTaskList(tasklist);
				  }else{
					  // When no step map is configured, one is built in memory from the task's
					  // name, definition id and step key, so the title and group keys can still
					  // render.
					  stepMap = new ProcessStepMap();
					  stepMap.setStepTitle(task.getName());
					  stepMap.setActDefId(actDefId);
					  stepMap.setActStepId(actStepId);
					  model.setProcessDefDeploy(deploy);
					  model.setProcessStepMap(stepMap);
					  String userId = UserContextUtil.getInstance().getCurrentUserId();
					  List<Task> tasklist =taskService.createTaskQuery().taskAssignee(userId).processDefinitionId(actDefId)
					    .taskDefinitionKey(actStepId)
				 	    .orderByTaskCreateTime().desc()
				 	   .list();
					  model.setTaskList(tasklist);
				  }
				List<ProcessStepForm> formlist = processRuntimeExcuteService.
				  getStepFromList(actDefId, deploy.getId(), actStepId);
				if(formlist!=null && formlist.size()>0){
					// getDefProcessStepForm picks one form from the list. A picked form with no
					// bind type drops the whole group through continue, before modelList.add is
					// reached.
					ProcessStepForm formModel = processRuntimeExcuteService.getDefProcessStepForm(null, formlist);
					if(formModel.getBindType()==null){
						continue;
					}
					// If the picked form is bound by URL, the first entry bound as IFORM replaces
					// it. If there is no such entry, the group keeps a null form, and getBatchList
					// then shows no block for it.
					if(formModel.getBindType().equals(ProcessStepForm.FORM_BIND_TYPE_URL)){
						if(formlist!=null){
							for(ProcessStepForm psf:formlist){
					    		  if(psf.getBindType()!=null && psf.getBindType().equals(ProcessStepForm.FORM_BIND_TYPE_IFORM)){
					    			  formModel = psf;
					    			  model.setProcessStepForm(formModel);
					    			  break;
					    		  }
							}
						}
					}else{
						model.setProcessStepForm(formModel);
					}
				}
				modelList.add(model);
			}
		}
		return modelList;
	}
	
  /**
   * Returns the tasks for which the current user is a candidate. A non-empty searchKey keeps only
   * those whose description contains it, wrapped in percent signs for a LIKE match; a null or
   * empty key lists them all.
   */
  public List<Task> getCandidateUserList(String searchKey){
	  StringBuffer html = new StringBuffer();
	  String userId = UserContextUtil.getInstance().getCurrentUserId();
	  List<Task> list = null;
	  if(searchKey!=null && !"".equals(searchKey)){
		   list = taskService.createTaskQuery()
		   .taskCandidateUser(userId)
		   .taskDescriptionLike("%"+searchKey+"%")
		   .list();
	  }else{
	    list = 	taskService.createTaskQuery()
		   .taskCandidateUser(userId)
		   .list();
	  }
	   return list;
  }
	/**
	 * Uses the same search rule as getCandidateUserList but over tasks assigned to the current
	 * user. getBatchList passes null to get all of them.
	 */
	public List<Task> getTaskList(String searchKey){
		StringBuffer html = new StringBuffer();
		String userId = UserContextUtil.getInstance().getCurrentUserId();
		List<Task> list = null;
		if(searchKey!=null && !"".equals(searchKey)){
			   list = taskService.createTaskQuery()
			   .taskAssignee(userId)
			   .taskDescriptionLike("%"+searchKey+"%")
			   .list();
		  }else{
		    list =taskService.createTaskQuery().taskAssignee(userId).list();
		  }
			
		return list;
	}
	
	
	/**
	 * Runs the TRAN_BEFOR trigger of the step for one task. If it allows, asks the operate service
	 * to compute the route from the instance's stored form data. Returns null when the task is
	 * gone or the trigger returns false.
	 */
	public RouteModel batchNext(String actionType,String actDefId,Long prcDefId,String actStepId,Long formId,String taskId){
		RouteModel routeModel = null;
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task!=null){
			HashMap triggerParams = new HashMap();
			//流转事件--start
			BaseTriggerModel triggerModel = processStepTriggerService.getProcessStepTriggerModel(actDefId, prcDefId, actStepId, "TRAN_BEFOR");
			boolean isrun = true;
			if(triggerModel!=null){
				UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
				HttpServletRequest request = ServletActionContext.getRequest();
				// The trigger's form data is read from the current servlet request parameters, so
				// this path must run inside a Struts action request.
				HashMap params = ParameterMapUtil.getParameterMap(request.getParameterMap());
				triggerParams.put("PROCESS_PARAMETER_ACTDEFID", actDefId);
				triggerParams.put("PROCESS_PARAMETER_ACTDEFSTEPID", actStepId);
				triggerParams.put("PROCESS_PARAMETER_FORMID", formId);
				triggerParams.put("PROCESS_PARAMETER_INSTANCEID",task.getProcessInstanceId());
				triggerParams.put("PROCESS_PARAMETER_TASKID", taskId);
				triggerParams.put("PROCESS_PARAMETER_EXECUTEID",task.getExecutionId());
				triggerParams.put("PROCESS_PARAMETER_FORMDATA", params);
				// The trigger runs synchronously. A false result skips routing, and the method
				// returns null.
				isrun = TriggerAPI.getInstance().excuteEvent(triggerModel, uc, "synchronous",triggerParams,Long.parseLong(task.getProcessInstanceId()));
			}
			if(isrun){
				HashMap pageParams = new HashMap();
				// The empty map is replaced by the stored form data for this instance and formId,
				// and executeHandle routes on that data.
				pageParams = ProcessAPI.getInstance().getFromData(Long.valueOf(Long.parseLong(task.getProcessInstanceId())), formId, EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
				routeModel = processRuntimeOperateService.executeHandle(task.getProcessDefinitionId(),prcDefId,task.getTaskDefinitionKey(),taskId,pageParams);
			}
		}
		return routeModel;
	}
	
	/**
	 * Moves one task along the configured manual jump mjId toward targetStepDefId, using the
	 * instance's stored form data. Unlike batchNext, no trigger runs first. An unknown task id
	 * gives null.
	 */
	public RouteModel batchManualJump(String actDefId,Long prcDefId,String actStepId,Long formId,String taskId,String targetStepDefId,String mjId){
		RouteModel routeModel = null;
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if(task!=null){
			HashMap pageParams = new HashMap();
    		pageParams = ProcessAPI.getInstance().getFromData(Long.valueOf(Long.parseLong(task.getProcessInstanceId())), formId, EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
    		routeModel = processRuntimeOperateService.executeManualJump(actDefId, prcDefId, actStepId, taskId, targetStepDefId, mjId, pageParams);

		}
		return routeModel;
	}
	
	/**
	 * Builds the checkbox list for a batch send. The task demoTaskId is always checked. Every
	 * other task is checked only when its own route, worked out as in batchNext, has the same
	 * addressHTML as model. Tasks whose trigger returns false or whose route differs are shown
	 * disabled. Empty and unknown ids produce nothing.
	 */
	public String getNextTaskListHtml(String[] taskIds,String actionType,Long prcDefId,Long formId,String demoTaskId,RouteModel model){
		StringBuffer content = new StringBuffer();
		for(String taskId:taskIds){
			if(!"".equals(taskId)){
				Task task =taskService.createTaskQuery().taskId(taskId).singleResult();
				if(task!=null){
					boolean flag = false;
					if(demoTaskId.equals(task.getId())){
						flag = true;
					}else{
						//流转事件--start
						HashMap triggerParams = new HashMap();
						// The trigger and route use each task's own definition id and step key, so
						// tasks from different steps are each checked against their own
						// configuration.
						BaseTriggerModel triggerModel = processStepTriggerService.getProcessStepTriggerModel(task.getProcessDefinitionId(), prcDefId, task.getTaskDefinitionKey(), "TRAN_BEFOR");
						boolean isrun = true;
						if(triggerModel!=null){
							UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
							HttpServletRequest request = ServletActionContext.getRequest();
							HashMap params = ParameterMapUtil.getParameterMap(request.getParameterMap());
							triggerParams.put("PROCESS_PARAMETER_ACTDEFID", task.getProcessDefinitionId());
							triggerParams.put("PROCESS_PARAMETER_ACTDEFSTEPID", task.getTaskDefinitionKey());
							triggerParams.put("PROCESS_PARAMETER_FORMID", formId);
							triggerParams.put("PROCESS_PARAMETER_INSTANCEID",task.getProcessInstanceId());
							triggerParams.put("PROCESS_PARAMETER_TASKID", taskId);
							triggerParams.put("PROCESS_PARAMETER_EXECUTEID",task.getExecutionId());
							triggerParams.put("PROCESS_PARAMETER_FORMDATA", params);
							isrun = TriggerAPI.getInstance().excuteEvent(triggerModel, uc, "synchronous",triggerParams,Long.parseLong(task.getProcessInstanceId()));
						}
						if(isrun){
							HashMap pageParams = ProcessAPI.getInstance().getFromData(Long.valueOf(Long.parseLong(task.getProcessInstanceId())), formId, EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
							RouteModel itemModel = processRuntimeOperateService.executeHandle(task.getProcessDefinitionId(),prcDefId,task.getTaskDefinitionKey(),taskId,pageParams);
							if(itemModel!=null){
								// Two null addresses count as a match, but a null and a non-null
								// do not. Both routes without addressHTML give a checked box,
								// while "A" against null gives a disabled one.
								if(itemModel.getAddressHTML()!=null){
									if(itemModel.getAddressHTML().equals(model.getAddressHTML())){
										flag = true;
									}
								}else{
									if(itemModel.getAddressHTML()==null && model.getAddressHTML()==null){
										flag = true;
									}
								}
							}
						}
					}
				   content.append(this.buildTasItemStr(task, flag));
				}
			}
		}
		return content.toString();
	}
	
	/**
	 * Renders one task as a div holding a taskIds checkbox whose value is the task id. When
	 * isCheck is false the entry is red, disabled and carries a tooltip. A null description shows
	 * as the word null, because of String.valueOf.
	 */
	public String buildTasItemStr(Task task,boolean isCheck){
		StringBuffer content = new StringBuffer();
		if(isCheck){
			content.append("<div class=\"task_title\" ><input type=\"checkbox\" checked=\"checked\" value=\"").append(task.getId()).append("\" style=\"margin-right:5px;\" name=\"taskIds\" id=\"chk_").append(task.getId()).append("\">").append(escapeHtml(String.valueOf(task.getDescription())))
		  .append("</div>");
		}else{
			content.append("<div class=\"task_title\" title=\"同一批次由于任务接收人不同，无法在同一批次进行批量办理\" style=\"color:red\"><input type=\"checkbox\" disabled value=\"").append(task.getId()).append("\" style=\"margin-right:5px;\" name=\"taskIds\" id=\"chk_").append(task.getId()).append("\">").append(escapeHtml(String.valueOf(task.getDescription())))
		  .append("</div>");
		}
		
		return content.toString();
	}
	
	/**
	 * Builds the batch menu items from the first task only. Deployment, forms and status are
	 * fetched once, and later iterations find them set and add nothing. Status type 0 adds
	 * transfer buttons from getBatchTransBtnLayout and back items, type 2 a claimTask item, and
	 * type 3 a backAddSign item. An empty list gives an empty string.
	 */
	public String batchBtn(List<Task> tasklist){
		ProcessDefDeploy deploy = null;
		List<ProcessStepForm> formlist =null;
		ProcessTaskStatus processTaskStatus = null;
		StringBuffer pageButton = new StringBuffer();
		for(Task task:tasklist){
			String taskId = task.getId();
			if(task!=null){
				if(deploy ==null){
				  deploy = processRuntimeExcuteService.getProcessDeploymentService().
				           getProcessDeploymentDAO().getDeployModelByActDefId(task.getProcessDefinitionId());
				}
				if(formlist==null){
				     formlist = processRuntimeExcuteService.getStepFromList(
				    		         task.getProcessDefinitionId(),deploy.getId(), task.getTaskDefinitionKey());
				}
				if(processTaskStatus ==null){
					processTaskStatus = processRuntimeExcuteService.getTaskStatusInfo(formlist,task.getProcessInstanceId(),deploy.getId(),task.getTaskDefinitionKey(),new Long(0L),taskId);
					ProcessStepMap processStepMap = processRuntimeExcuteService.getProcessStepMapService().getProcessDefMapModel(deploy.getId(), task.getProcessDefinitionId(), task.getTaskDefinitionKey());
					// Each branch also requires isTaskOwner, so a task the user does not own, or a
					// type other than 0, 2 or 3, adds no item.
					if(processTaskStatus.getTasktype() ==0 && processTaskStatus.isTaskOwner()){
						pageButton.append(this.getBatchTransBtnLayout(processStepMap, task.getProcessDefinitionId(),deploy.getId(), taskId, processTaskStatus.getFormid()));
						// Back items are offered only when the step map exists and its isBack
						// equals SysConst.on.
						if(processStepMap!=null && processStepMap.getIsBack()!=null 
						&& processStepMap.getIsBack().equals(SysConst.on)){
							 //流向设置
							 ProcessDefinitionEntity pde = (ProcessDefinitionEntity)((RepositoryServiceImpl)processEngine.
										getRepositoryService()).getDeployedProcessDefinition(task.getProcessDefinitionId());
							 // The activity is found in the deployed definition. Both back items
							 // call executeBack with identical arguments except the last one, 0 or
							 // 1. When isBackPrevious is false, only the item ending in 0 is
							 // added.
							 ActivityImpl activity = pde.findActivity(task.getTaskDefinitionKey());
							 if(activity!=null){
								 boolean flag = PvmDefExecuteEngine.getInstance().isBackPrevious(activity);
								 if(flag){
									  pageButton.append("<div iconCls=\"icon-previous\" onClick=\"executeBack('")
									            .append(task.getProcessDefinitionId()).append("',")
									             .append(deploy.getId()).append(",'")
									             .append(processStepMap.getActStepId()).append("','")
									             .append(processTaskStatus.getFormid()).append("','").append(processStepMap.getActStepId()+""+deploy.getId()).append("',0);\">驳回申请人</div>");
									  pageButton.append("<div iconCls=\"icon-previous\" onClick=\"executeBack('")
									             .append(task.getProcessDefinitionId()).append("',")
									             .append(deploy.getId()).append(",'")
									             .append(processStepMap.getActStepId()).append("','")
									             .append(processTaskStatus.getFormid()).append("','").append(processStepMap.getActStepId()+""+deploy.getId()).append("',1);\">驳回发送人</div>");
								 }else{
									  pageButton.append("<div iconCls=\"icon-previous\" onClick=\"executeBack('")
									              .append(task.getProcessDefinitionId()).append("',")
									              .append(deploy.getId()).append(",'")
									              .append(processStepMap.getActStepId()).append("','")
									              .append(processTaskStatus.getFormid()).append("','").append(processStepMap.getActStepId()+""+deploy.getId()).append("',0);\">驳回申请人</div>");
								 }
							 }
						}
					}else if(processTaskStatus.getTasktype() ==2 
							&& processTaskStatus.isTaskOwner()){
						pageButton.append("<div iconCls=\"icon-previous\"  onclick='claimTask()' alt=\"由于当前任务由多人处理，执行【领用】操作后，其他办理人则对此任务不可见\" >领取任务</div>");
					}else if(processTaskStatus.getTasktype() ==3 && processTaskStatus.isTaskOwner()){
						pageButton.append("<div iconCls=\"icon-previous\"   onclick='backAddSign()'  >加签完毕</div>");
					}
				}
			}
		}
		return pageButton.toString();
	}
	/**
	 * Lists the chosen task ids whose FORM_LOAD and TRAN_BEFOR triggers both pass, each as a
	 * checked taskIds checkbox with its escaped description. Deployment, form list and status are
	 * resolved from the first task that exists and reused for the rest, so every trigger gets that
	 * first task's formid.
	 */
	public String batchOperate(String []id){
		StringBuffer content = new StringBuffer();
		StringBuffer tasklist = new StringBuffer();
		List<String> taskIds = new ArrayList<String>();
		ProcessDefDeploy deploy = null;
		List<ProcessStepForm> formlist =null;
		ProcessTaskStatus processTaskStatus = null;
		content.append("<table>");
		for(String taskId:id){
			Task task =taskService.createTaskQuery().taskId(taskId).singleResult();
			if(task!=null){
				if(deploy ==null){
					  deploy = processRuntimeExcuteService.getProcessDeploymentService().
					           getProcessDeploymentDAO().getDeployModelByActDefId(task.getProcessDefinitionId());
				}
				if(formlist==null){
					  formlist = processRuntimeExcuteService.getStepFromList(
					    		         task.getProcessDefinitionId(),deploy.getId(), task.getTaskDefinitionKey());
				}
				if(processTaskStatus ==null){
				      processTaskStatus = processRuntimeExcuteService.getTaskStatusInfo(formlist,task.getProcessInstanceId(),deploy.getId(),task.getTaskDefinitionKey(),new Long(0L),taskId);
				}
				// A step with no trigger configured counts as passing. Every task that resolves is
				// checked against both events.
				if(deploy!=null && formlist!=null){
					boolean isTrigger = true;
					BaseTriggerModel triggerModel = processRuntimeExcuteService.getProcessStepTriggerService().getProcessStepTriggerModel(task.getProcessDefinitionId(), deploy.getId(), task.getTaskDefinitionKey(), "FORM_LOAD");
					if(triggerModel!=null){
						HashMap triggerParams = new HashMap();
						triggerParams.put("PROCESS_PARAMETER_ACTDEFID", task.getProcessDefinitionId());
						triggerParams.put("PROCESS_PARAMETER_ACTDEFSTEPID", task.getTaskDefinitionKey());
						triggerParams.put("PROCESS_PARAMETER_FORMID", processTaskStatus.getFormid());
						triggerParams.put("PROCESS_PARAMETER_INSTANCEID",task.getProcessInstanceId());
						triggerParams.put("PROCESS_PARAMETER_TASKID", taskId);
						triggerParams.put("PROCESS_PARAMETER_EXECUTEID",task.getExecutionId());
						isTrigger = TriggerAPI.getInstance().excuteEvent(triggerModel, UserContextUtil.getInstance().getCurrentUserContext(), "synchronous",triggerParams,Long.parseLong(task.getProcessInstanceId()));
					}
					// This trigger gets the stored form data of the instance, not request
					// parameters as in batchNext. Its call sits left of the &&, so it still runs
					// when FORM_LOAD has already failed.
					triggerModel = processRuntimeExcuteService.getProcessStepTriggerService().getProcessStepTriggerModel(task.getProcessDefinitionId(), deploy.getId(), task.getTaskDefinitionKey(), "TRAN_BEFOR");
					if(triggerModel!=null){
						HashMap formData = ProcessAPI.getInstance().getFromData(Long.valueOf(Long.parseLong(task.getProcessInstanceId())), EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
					    HashMap triggerParams = new HashMap();
						triggerParams.put("PROCESS_PARAMETER_ACTDEFID", task.getProcessDefinitionId());
						triggerParams.put("PROCESS_PARAMETER_ACTDEFSTEPID", task.getTaskDefinitionKey());
						triggerParams.put("PROCESS_PARAMETER_FORMID", processTaskStatus.getFormid());
						triggerParams.put("PROCESS_PARAMETER_INSTANCEID",task.getProcessInstanceId());
						triggerParams.put("PROCESS_PARAMETER_TASKID", taskId);
						triggerParams.put("PROCESS_PARAMETER_EXECUTEID",task.getExecutionId());
						triggerParams.put("PROCESS_PARAMETER_FORMDATA", formData);
						isTrigger = TriggerAPI.getInstance().excuteEvent(triggerModel, UserContextUtil.getInstance().getCurrentUserContext(), "synchronous",triggerParams,Long.parseLong(task.getProcessInstanceId())) && isTrigger;
					}
					if(isTrigger){
						tasklist.append("<tr>");
						tasklist.append("<td class=\"task_title\"><input type=\"checkbox\" checked=\"checked\" value=\"").append(task.getId()).append("\" style=\"margin-right:5px;\" name=\"taskIds\" id=\"chk_").append(task.getId()).append("\">");
	                   tasklist.append("").append(escapeHtml(String.valueOf(task.getDescription()))).append("</td>");
					 tasklist.append("</tr>");
					}
				}
			}
		}
		content.append("<tr><td>").append(tasklist).append("</td></tr>");
		content.append("</table>");
		return content.toString();
	}
	/**
	 * Sends each id in the comma-separated taskIds to targetStepId for receiveUser, with one set
	 * of definition and step arguments for all of them. For each task: TRAN_SEND_BEFOR, the send,
	 * then on success the opinion, TRAN_SEND_AFTER and CC records. Returns a line per failed send;
	 * unknown or trigger-blocked ids add none.
	 */
	public String  executeSend(String actDefId, Long prcDefId, String actStepDefId,String taskIds,
		    Long formId,String targetStepId,String[] receiveUser,String ccUsers,String action,String opinion,Map param){
		String msg = "";
		StringBuffer info = new StringBuffer();
		// Ids are split on commas and trimmed, so "11, 12" gives 11 and 12.
		String tasklist[] = taskIds.split(",");
		for(String taskId:tasklist){
			taskId = taskId.trim();
			HashMap triggerParams = new HashMap();
			boolean isRun = true;
			Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
			if(task != null){
				Long instanceId = Long.parseLong(task.getProcessInstanceId());
				Long excutionId = Long.parseLong(task.getExecutionId());
				// The formId parameter itself is reassigned. A value looked up for the first task
				// that resolves is therefore kept for every later task in the loop.
				if(formId == null){
					formId = ProcessAPI.getInstance().getFormIdByInstanceId(instanceId, EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
				}
				BaseTriggerModel triggerModel = processStepTriggerService.getProcessStepTriggerModel(actDefId, prcDefId, actStepDefId, "TRAN_SEND_BEFOR");
				if(triggerModel!=null){
					UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
					triggerParams.put("PROCESS_PARAMETER_ACTDEFID", actDefId);
					triggerParams.put("PROCESS_PARAMETER_ACTDEFSTEPID", actStepDefId);
					triggerParams.put("PROCESS_PARAMETER_FORMID", formId);
					triggerParams.put("PROCESS_PARAMETER_INSTANCEID",instanceId);
					triggerParams.put("PROCESS_PARAMETER_TASKID", taskId);
					triggerParams.put("PROCESS_PARAMETER_EXECUTEID",excutionId);
					triggerParams.put("PROCESS_PARAMETER_FORMDATA", param);
					isRun = TriggerAPI.getInstance().excuteEvent(triggerModel, uc, "synchronous",triggerParams,instanceId);
				}
				if(isRun){
					 msg = processRuntimeSendService.executeSend(actDefId, prcDefId, actStepDefId, instanceId, excutionId,
								taskId, targetStepId, receiveUser, param);
					// Any result other than the exact string success counts as a failure and adds
					// the task description to info.
					if(!"success".equals(msg)){
						info.append("【办理异常】").append(task.getDescription()).append("\n");
					}
					if(msg.equals("success")){
						//意见状态
						 processOpinionService.sendAction(action, actDefId, prcDefId, actStepDefId, instanceId, taskId, excutionId, opinion);
						// The after-send trigger reuses triggerParams with the same values and
						// runs synchronously. Its result is ignored.
						triggerModel = processStepTriggerService.getProcessStepTriggerModel(actDefId, prcDefId, actStepDefId, "TRAN_SEND_AFTER");
						if(triggerModel!=null){
							UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
							triggerParams.put("PROCESS_PARAMETER_ACTDEFID", actDefId);
							triggerParams.put("PROCESS_PARAMETER_ACTDEFSTEPID", actStepDefId);
							triggerParams.put("PROCESS_PARAMETER_FORMID", formId);
							triggerParams.put("PROCESS_PARAMETER_INSTANCEID",instanceId);
							triggerParams.put("PROCESS_PARAMETER_TASKID", taskId);
							triggerParams.put("PROCESS_PARAMETER_EXECUTEID",excutionId);
							triggerParams.put("PROCESS_PARAMETER_FORMDATA", param);
							TriggerAPI.getInstance().excuteEvent(triggerModel, uc, "synchronous",triggerParams,instanceId);
						}
						// CC records are made only when ccUsers is non-null, with the task
						// description as title. excuteCC fills an empty title from the execution.
						if(ccUsers !=null){
							 String title = task.getDescription();
							 this.excuteCC(actDefId, actStepDefId, taskId, instanceId, excutionId, title, ccUsers, param);
						}
					}
				}
			}
		}
		return info.toString();
    }
  /**
   * Archives each task id. On success it sends the archive reminder, sends the archive notice to
   * ccUsers when given, and records the opinion. A failed archive adds a line to the returned
   * text, and unknown ids are skipped. The notice uses the task's own step key, while the opinion
   * uses actStepDefId.
   */
  public String  executeArchives(String actDefId, Long prcDefId, String actStepDefId,String []taskIds, String action,String ccUsers, String opinion,Map param){
	  StringBuffer info = new StringBuffer();
	    for(String taskId : taskIds){
	    	taskId = taskId.trim();
	    	Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
	    	if(task!=null){
                 boolean flag = processRuntimeSendService.executeArchives(taskId, param);
			    if(flag){
			    	processRemindUtil.sendRemindArchiveMsg(UserContextUtil.getInstance().getCurrentUserContext(), param);
					if(ccUsers !=null){
						 processRuntimeSendService.excuteArchiveNoticeMsg(actDefId, task.getTaskDefinitionKey(),
								 taskId, Long.parseLong(task.getProcessInstanceId()),Long.parseLong(task.getExecutionId()), 
								 task.getDescription(), ccUsers, param);
					}
					processOpinionService.sendAction(action, actDefId, prcDefId, actStepDefId,
							Long.parseLong(task.getProcessInstanceId()), taskId, Long.parseLong(task.getExecutionId()), opinion);
			    }else{
			    	info.append("【办理异常】").append(task.getDescription()).append("\n");
			    }
	    	}
	    }
	  
	  return info.toString();
  }
  /**
   * Sends each task back to targetStepId through the send service, passing isRemindHistoricUser
   * through. A result of success records the opinion; any other result, including null, adds a
   * failure line.
   */
  public String  executeBack(String actDefId, Long prcDefId, String actStepDefId,String []taskIds,String targetStepId ,String []receiveUser,String opinion,Map param,String action,Long isRemindHistoricUser){
	  StringBuffer info = new StringBuffer();
	  	for(String taskId : taskIds){
	  		taskId = taskId.trim();
	  		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
	  		if(task!=null){
	    		String msg = processRuntimeSendService.executeBack(taskId,targetStepId, receiveUser,param,action,isRemindHistoricUser);
	    		if(msg!=null && msg.equals("success")){
	    			//意见状态
	    			 processOpinionService.sendAction(action, actDefId, prcDefId, actStepDefId,Long.parseLong(task.getProcessInstanceId()), taskId, Long.parseLong(task.getExecutionId()), opinion);
	    		}else{
                     info.append("【办理异常】").append(task.getDescription()).append("\n");
			    }
	  		}
	  	}
	  
    return info.toString();
  }
  /**
   * Saves one CC record per name in users that resolves to a user id, and sends a CC reminder for
   * each saved record. Names are split on commas and upper-cased before lookup, so "ab,cd" looks
   * up AB and CD. Names that do not resolve are skipped. Always returns success.
   */
  public String excuteCC(String actDefId, String actStepDefId,String taskId,Long instanceId,Long excutionId,String title,String users,Map param){
		// An empty or null title is filled from the task on the execution. If no task is found the
		// title is unchanged, and the prefix is still added, so a null title becomes the prefix
		// followed by null.
		if(title == null || title.equals("")){
			Task task = taskService.createTaskQuery().executionId(excutionId.toString()).singleResult();
			if(task !=null){
				 title = task.getDescription();
			}
		}
		title = "【抄送】"+title;
		if(users!=null){
			String []userlist = users.split(",");
			UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
			for(String str:userlist){
				String usrId = UserContextUtil.getInstance().getUserId(str.toUpperCase());
				if(usrId != null){
					ProcessRuCc model = new ProcessRuCc();
					model.setActDefId(actDefId);
					model.setActStepId(actStepDefId);
					model.setTargetUser(usrId);
					model.setTitle(title);
					model.setInstanceid(instanceId);
					model.setExcutionid(excutionId);
					// taskId must parse as a long. The CC sender recorded is the current user's
					// id.
					model.setTaskid(Long.parseLong(taskId));
					model.setCcUser(uc.get_userModel().getUserid());
					model.setCcTime(new Date());
					model.setStatus(ProcessRuCc.CESS_CC_STATUS_CONMIT);
					processRuntimeCcDAO.save(model);
					//提醒抄送消息
					processRemindUtil.sendRemindCCMsg(UserContextUtil.getInstance().getCurrentUserContext(), param);
				}
			}
		}
		return "success";
    }
	/**
	 * Builds the forward items for one task. These are a submit item when the step map enables
	 * transfer, labelled with the step abstract when set, and one item per manual jump of the
	 * activity. Both need outgoing transitions at the execution's current activity. A null or "0"
	 * task id gives an empty string.
	 */
	private String getBatchTransBtnLayout(ProcessStepMap stepMap,String actDefId,Long prcDefId,String taskId,Long formId){
        StringBuffer pageButton = new StringBuffer();
        if(taskId == null || "0".equals(taskId)){
            //预览
        }else{
          //获取所有出口线路
        	taskService = processEngine.getTaskService();
        	Task task=taskService.createTaskQuery().taskId(taskId).singleResult();
		    if(task!=null){
		          List<PvmTransition> out = null; 
		          // The activity is taken from the execution's current activity id, not from the
		          // task's definition key.
		          ExecutionEntity exe =   (ExecutionEntity)runtimeService.createExecutionQuery()
				     .executionId(task.getExecutionId()).singleResult();
			    RepositoryService rps =  processEngine.getRepositoryService();
	            RepositoryServiceImpl rpsImpl = (RepositoryServiceImpl)rps;
	            ProcessDefinitionEntity pde = (ProcessDefinitionEntity)((RepositoryServiceImpl)rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
	            ActivityImpl activityImpl = pde.findActivity(exe.getActivityId());
	            if(activityImpl !=null){
	            	List<PvmTransition> out_trans = activityImpl.getOutgoingTransitions(); 
	            	if(out_trans!=null){
	                      //提交审批
		            		if(stepMap!=null && stepMap.getIsTrans().equals(SysConst.on)){
		            			if(stepMap.getStepAbstract()==null || "".equals(stepMap.getStepAbstract())){
		                            pageButton.append("<div iconCls=\"icon-previous\"  onclick=\"batchHandle('").append(actDefId).append("',").append(prcDefId)
							                 .append(",'").append(stepMap.getActStepId()).append("','").append(formId+"").append("','").append(stepMap.getActStepId()+""+prcDefId).append("')\">提交</div>")
							    .append("\n");
		            			}else{
		            				pageButton.append("<div iconCls=\"icon-previous\"  onclick=\"batchHandle('").append(actDefId).append("',").append(prcDefId)
						            .append(",'").append(stepMap.getActStepId()).append("','").append(formId+"").append("','").append(stepMap.getActStepId()+""+prcDefId).append("')\">").append(stepMap.getStepAbstract()).append("</div>")
							        .append("\n");
		            			}
		            			
		            		}
		            	// Each manual-jump item passes the same leading arguments as the submit
		            	// item, followed by the jump's id, type and name, to batchManualJump in
		            	// the page.
		            	List<ProcessStepManualJump> list = processStepManualJumpService.getProcessStepManualJumpList(actDefId, prcDefId,activityImpl.getId());
		            	if(list!=null && list.size()>0){
		            		for(ProcessStepManualJump psmj:list){
		    		            pageButton.append("<div iconCls=\"icon-previous\"  onclick=\"batchManualJump('")
		    		                      .append(actDefId).append("',").append(prcDefId).append(",'").append(stepMap.getActStepId()).append("','")
		    		                      .append(formId+"").append("','").append(stepMap.getActStepId()+""+prcDefId).append("',").append(psmj.getId()).append(",'").append(psmj.getMjType()).append("','").append(psmj.getMjName()).append("');\">")
		    		                      .append(psmj.getMjName()).append("</div>")
		    		                      .append("\n");
		            		}
		            	}
		            	// When the activity has no step map record, a new one keyed by definition
		            	// id, deployment id and activity id is handed to initializeMapModel.
		            	ProcessStepMap processStepMap = processStepMapService.getProcessDefMapModel(prcDefId, actDefId, activityImpl.getId());
		            	if(processStepMap ==null){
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
	 * Collaborators are injected through these setters. A method that reaches one that was never
	 * set fails with a NullPointerException.
	 */
	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}
	
	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public void setRuntimeService(RuntimeService runtimeService) {
		this.runtimeService = runtimeService;
	}

	/**
	 * The engine supplies the repository and task services used in the button layout methods.
	 */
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
	
	/**
	 * Supplies read status, step forms, task status, deployments and step triggers to several
	 * methods of this class.
	 */
	public void setProcessRuntimeExcuteService(ProcessRuntimeExcuteService processRuntimeExcuteService) {
		this.processRuntimeExcuteService = processRuntimeExcuteService;
	}
	public void setProcessRuntimeSendService(
			ProcessRuntimeSendService processRuntimeSendService) {
		this.processRuntimeSendService = processRuntimeSendService;
	}
	
	public void setProcessOpinionService(
			ProcessOpinionService processOpinionService) {
		this.processOpinionService = processOpinionService;
	}
	
	
	public void setProcessDefTriggerService(
			ProcessDefTriggerService processDefTriggerService) {
		this.processDefTriggerService = processDefTriggerService;
	}
	
	public void setProcessStepSummaryService(
			ProcessStepSummaryService processStepSummaryService) {
		this.processStepSummaryService = processStepSummaryService;
	}
	
	public void setSysEngineSubformService(
			SysEngineSubformService sysEngineSubformService) {
		this.sysEngineSubformService = sysEngineSubformService;
	}
	public void setProcessRuntimeOperateService(
			ProcessRuntimeOperateService processRuntimeOperateService) {
		this.processRuntimeOperateService = processRuntimeOperateService;
	}
	public void setProcessStepTriggerService(
			ProcessStepTriggerService processStepTriggerService) {
		this.processStepTriggerService = processStepTriggerService;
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
}
