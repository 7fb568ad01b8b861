/*
 * Builds analytics page fragments from Activiti history: an HTML tab bar, HTML table rows and JSON
 * chart series for process definitions and their user-task steps. The table and timer methods walk
 * the active deployments, or one definition's user tasks, and query finished historic instances.
 * They add up durations in milliseconds, append rows to a buffer and store chart data in the json
 * and json2 fields. Callers read those fields through getJson and getJson2 after the method that
 * fills them, so the fields carry state from one call to the next on the same instance. Definition
 * and step titles pass through escapeHtml, and escapeJs where needed, before they go into the
 * markup.
 */
package com.galnovan.process.analytics.service;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.engine.iform.service.IFormService;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.service.ProcessStepMapService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据统计服务
 *
 */
public class ProcessAnalyticsService {

	private static Log logger = LogFactory
			.getLog(ProcessAnalyticsService.class);
	private ProcessStepMapService processStepMapService;
	private ProcessDeploymentService processDeploymentService;
	private ProcessEngine processEngine;
	private TaskService taskService;
	private RepositoryService repositoryService;
	private RuntimeService runtimeService;
	private IFormService iformService;
	private HistoryService historyService;
	private String json;
	private String json2;
	private String data;

	/**
	 * titleName, titleLink and titleType are parallel arrays: index i gives one tab's label, link
	 * and type key, so they must keep the same length and order.
	 */
	private String[] titleName = new String[] { "首页看板", "流程绩效", "部门绩效",
			"员工绩效", "系统设置" };
	private String[] titleLink = new String[] { "process_analytics_index.action",
			"process_analytics_process.action?type=process",
			"process_analytics_org.action?type=org",
			"process_analytics_user.action?type=user",
			"process_analytics_index.action?type=system" };
	private String[] titleType = new String[] { "home", "process", "org", "user", "system" };

	/**
	 * Marks the tab whose type key equals type as selected and every other tab as normal; null
	 * falls back to "home", and an unknown key leaves every tab normal. For example, "org" selects
	 * the third tab, the one linking to process_analytics_org.action.
	 */
	public String getTooBarHtml(String type) {
		StringBuffer html = new StringBuffer();
		html.append("<ul> ").append("\n");
		if (type == null) {
			type = titleType[0];
		}
		for (int i = 0; i < titleName.length; i++) {
			html.append("<li ");
			if (type.equals(titleType[i])) {
				html.append("class=\"home_navigation_tab_selected\" ");
			} else {
				html.append("class=\"home_navigation_tab_normal\" ");
			}
			html.append(" ><a href=\"").append(titleLink[i])
					.append("\"  target=\"_self\" >").append(titleName[i])
					.append("</a></li>");
		}
		html.append("</ul> ").append("\n");
		return html.toString();
	}

	/**
	 * Writes one row per active deployment that passes the nonzero-duration check and numbers the
	 * rows from 1. The columns are total instances, finished instances, and average, longest and
	 * shortest duration. json receives two series of [title, minutes] pairs (average, then max),
	 * and json2 receives the total and finished counts.
	 */
	public String getProcessTable(String actDefIds, Date startDate, Date endDate) {
		StringBuffer html = new StringBuffer();
		List<ProcessDefDeploy> list = processDeploymentService
				.getProcessDeploymentDAO().getActiveProcessList();
		int count = 0;
		List jsonlist = new ArrayList();
		List jsonlist2 = new ArrayList();
		List itemAvg = new ArrayList();
		List itemMax = new ArrayList();
		List itemMin = new ArrayList();
		List historList = new ArrayList();
		List finishList = new ArrayList();
		for(ProcessDefDeploy deploy : list) {
			long todoNum = 0;
			long hisNum = 0;
			long finishedNum = 0;
			List<HistoricProcessInstance> finishedProcessInstanceList = historyService
					.createHistoricProcessInstanceQuery()
					.processDefinitionId(deploy.getActDefId()).finished()
					.list();
			hisNum = historyService.createHistoricProcessInstanceQuery()
					.processDefinitionId(deploy.getActDefId()).count();
			long maxTime = 0;
			long minTime = 0;
			long sumTime = 0;
			// Example: finished durations of 2, 5 and 8 minutes give maxTime 8 min, minTime 2 min,
			// sumTime 15 min, and an average of 5 min.
			for (HistoricProcessInstance instance : finishedProcessInstanceList) {
				// 已完成
				finishedNum += 1;
				Date endTime = instance.getEndTime();
				Date startTime = instance.getStartTime();
				long time = (endTime.getTime() - startTime.getTime());
				if (time > maxTime) {
					maxTime = time;
				}
				// minTime 0 means no value yet, so a zero-length instance is replaced by the next
				// one: durations of 0 ms and then 3000 ms leave minTime at 3000.
				if (minTime == 0 || time < minTime) {
					minTime = time;
				}
				sumTime += time;
			}
			
			// All three totals stay 0 when a definition has no finished instances, so that
			// definition gets no row and uses up no row number.
			if(maxTime!=0||minTime!=0||sumTime!=0){
				count += 1;
				html.append("<tr>").append("\n");
				html.append("<td>").append(count).append("</td>").append("\n");
				// The id and title go into a single-quoted JavaScript call inside an HTML
				// attribute, so they are JS-escaped first and HTML-escaped second; the JS escapes
				// use only backslash, u and hex digits, which the HTML pass leaves unchanged.
				html.append("<td style=\"text-align:left\"><a href=\"###\" onclick=\"showProcessChart('").append(escapeHtml(escapeJs(deploy.getActDefId()))).append("','").append(escapeHtml(escapeJs(deploy.getTitle()))).append("')\">").append(escapeHtml(deploy.getTitle())).append("</a></td>").append("\n");
				html.append("<td>").append(hisNum).append("</td>").append("\n");
				html.append("<td>").append(finishedNum).append("</td>").append("\n");
				if(finishedNum>0){
					html.append("<td>").append(UtilDate.TimeDiff(sumTime/finishedNum)).append("</td>").append("\n");
				}else{
					html.append("<td>").append("").append("</td>").append("\n");
				}
				html.append("<td>").append(UtilDate.TimeDiff(maxTime)).append("</td>").append("\n");
				html.append("<td>").append(UtilDate.TimeDiff(minTime)).append("</td>").append("\n");
				html.append("</tr>").append("\n");
				}
			
			if(maxTime!=0||minTime!=0){
				Object[] avgStr = new Object[2];
				Object[] maxStr = new Object[2];
				String[] minStr = new String[2];
           avgStr[0] = deploy.getTitle();
   	       // Chart values are whole minutes from integer division: an average of 90 000 ms gives
   	       // 1.
   	       if(sumTime!=0&&finishedNum!=0){
   		   avgStr[1] = sumTime/finishedNum/1000/60;
            }else{
   		   avgStr[1] = 0;
            }
           
           maxStr[0] = deploy.getTitle();
           maxStr[1] = maxTime/1000/60;
			
			// These lists are appended together, so index k in each one refers to the same
			// definition.
			historList.add(hisNum);
			finishList.add(finishedNum);
			itemAvg.add(avgStr);
			itemMax.add(maxStr);
			itemMin.add(minStr);
			}
		}
		jsonlist.add(itemAvg);
		jsonlist.add(itemMax);
		this.json = JSONArray.fromObject(jsonlist).toString();
		jsonlist2.add(historList);
		jsonlist2.add(finishList);
		this.json2 = JSONArray.fromObject(jsonlist2).toString();

		return html.toString();
	}
	
	
	/**
	 * Runs the same per-deployment aggregation as getProcessTable without building HTML. json
	 * becomes [[title, total instances], ...] and json2 becomes [[title, finished instances],
	 * ...].
	 */
	public void getProcessTimer(String actDefIds, Date startDate, Date endDate){
		List<ProcessDefDeploy> list = processDeploymentService
		.getProcessDeploymentDAO().getActiveProcessList();
		int count = 0;
		List historList = new ArrayList();
		List finishList = new ArrayList();
		for(ProcessDefDeploy deploy : list) {
			long todoNum = 0;
			long hisNum = 0;
			long finishedNum = 0;
			List<HistoricProcessInstance> finishedProcessInstanceList = historyService
					.createHistoricProcessInstanceQuery()
					.processDefinitionId(deploy.getActDefId()).finished()
					.list();
			hisNum = historyService.createHistoricProcessInstanceQuery()
					.processDefinitionId(deploy.getActDefId()).count();
			long maxTime = 0;
			long minTime = 0;
			long sumTime = 0;
			for (HistoricProcessInstance instance : finishedProcessInstanceList) {
				// 已完成
				finishedNum += 1;
				Date endTime = instance.getEndTime();
				Date startTime = instance.getStartTime();
				long time = (endTime.getTime() - startTime.getTime());
				if (time > maxTime) {
					maxTime = time;
				}
				if (minTime == 0 || time < minTime) {
					minTime = time;
				}
				sumTime += time;
			}
			
			if(maxTime!=0||minTime!=0||sumTime!=0){
				count += 1;
				Object[] hisObj = new Object[2];
				Object[] finishObj = new Object[2];
				hisObj[0] = deploy.getTitle();
				hisObj[1] = hisNum;
				finishObj[0] = deploy.getTitle();
				finishObj[1] = finishedNum;
				historList.add(hisObj);
				finishList.add(finishObj);
				}
		}
		this.json = JSONArray.fromObject(historList).toString();
		this.json2 = JSONArray.fromObject(finishList).toString();
	}
	
	
	
	
	/**
	 * Writes one row per user-task activity of the given deployed definition, in the order
	 * getActivities returns them. Each row holds the counted tasks, the average waiting time, the
	 * average duration, and the longest and shortest duration. json becomes [waiting series,
	 * handling series] of [step title, minutes] pairs; json2 is not touched.
	 */
	public String getProcessStepTable(String actDefId, Date startDate, Date endDate) {
		StringBuffer html = new StringBuffer();
		List jsonlist = new ArrayList();
		List item1 = new ArrayList();
		List item2 = new ArrayList();
		RepositoryService rps = processEngine
				.getRepositoryService();
		// The parsed activities come from the engine's implementation class, so the repository
		// service must be a RepositoryServiceImpl or the cast throws.
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps)
				.getDeployedProcessDefinition(actDefId);
		List<ActivityImpl> step_list = pde.getActivities();
		int num = 0;
		for (ActivityImpl activity : step_list) {
			// Only user tasks become rows, and num counts rows only, so other activity types leave
			// no gaps in the numbering.
			if (activity.getActivityBehavior() instanceof UserTaskActivityBehavior) {
				num += 1;
				
				taskService.createTaskQuery().processDefinitionId(actDefId)
						.taskDefinitionKey(activity.getId()).count();
				
				long historyNum = 0;
				long daiyueTime = 0;
				long banliTime = 0;
						
				long maxTime = 0;
				long minTime = 0;
				ProcessStepMap stepMap = processStepMapService
						.getProcessDefMapModel(null, actDefId, activity.getId());
			
				List<HistoricTaskInstance> historylist = historyService
						.createHistoricTaskInstanceQuery()
						.processDefinitionId(actDefId)
						.taskDefinitionKey(activity.getId()).finished().list();
				html.append("<tr>").append("\n");
				html.append("<td>").append(num).append("</td>");
				// The title comes from the step map if there is one, then from the activity's name
				// property, then from the activity id.
				String stepTitle = "";
				if (stepMap != null) {
					stepTitle = stepMap.getStepTitle();
				}else{
					stepTitle = activity.getProperty("name") != null ? activity.getProperty("name").toString() : activity.getId();
				}
				html.append("<td>").append(escapeHtml(stepTitle)).append("</td>");
				if (historylist != null) {
					for (HistoricTaskInstance taskInstance : historylist) {
						Date startTime = taskInstance.getStartTime();
						Date endTime = taskInstance.getEndTime();
						// Every finished task adds to banliTime, but only tasks with both a start
						// and an end time raise historyNum, which is the divisor for both
						// averages.
						long banli = taskInstance.getDurationInMillis();
						banliTime += banli;
						Date readTime = taskInstance.getDueDate();
						if(startTime!=null&& endTime!=null){
							historyNum += 1;
							// With a due date, the waiting time runs from start to due date;
							// without one, it is the whole start-to-end span.
							if (readTime != null) {
								daiyueTime += readTime.getTime() - startTime.getTime();
							}else{
								daiyueTime += endTime.getTime() - startTime.getTime();
							}
							
						}
						if (maxTime < banli) {
							maxTime = banli;
						}
						// This reads as minTime == 0 || (minTime > banli && banli != 0). Durations
						// of 4000, 0 and 2000 ms give 4000, then 4000 again because zero is
						// skipped once a value exists, then 2000.
						if (minTime == 0 || minTime > banli  &&  banli!=0 ) {
							minTime = banli;
						}	
						
					}
				}
				
				
				Object[] daiyueM = new Object[2];
                Object[] banliM = new Object[2];
				daiyueM[0] = stepTitle;
				banliM[0] = stepTitle;
				
				html.append("<td>").append(historyNum).append("</td>");
				// With no counted tasks the average cells stay blank and both chart values are 0;
				// otherwise minutes are truncated, so an average of 150 000 ms becomes 2.
				if(historyNum==0){
					html.append("<td>").append("").append("</td>");
					html.append("<td>").append("").append("</td>");
					daiyueM[1] = 0;
					banliM[1] = 0;
				} else{
					html.append("<td>").append(UtilDate.TimeDiff(daiyueTime/historyNum)).append("</td>");
					html.append("<td>").append(UtilDate.TimeDiff(banliTime/historyNum)).append("</td>");
					daiyueM[1] = daiyueTime/historyNum/60000;
					banliM[1] = banliTime/historyNum/60000;
				}
				item1.add(daiyueM);	
			    item2.add(banliM);
				html.append("<td>").append(UtilDate.TimeDiff(maxTime)).append("</td>");
				html.append("<td>").append(UtilDate.TimeDiff(minTime)).append("</td>");
				html.append("</tr>").append("\n");
					
			}
		}
		
		jsonlist.add(item1);
		jsonlist.add(item2);
		this.json = JSONArray.fromObject(jsonlist).toString();

		return html.toString();
	}

	public String showProcessJson(){
		return "";
	}

	/**
	 * Replaces the five HTML-special characters with entities, so a<b becomes a&lt;b; a null input
	 * becomes the text null.
	 */
	private static String escapeHtml(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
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

	private static String escapeJs(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void setProcessStepMapService(
			ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public void setRepositoryService(RepositoryService repositoryService) {
		this.repositoryService = repositoryService;
	}

	public void setRuntimeService(RuntimeService runtimeService) {
		this.runtimeService = runtimeService;
	}

	public void setIformService(IFormService iformService) {
		this.iformService = iformService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public void setProcessDeploymentService(
			ProcessDeploymentService processDeploymentService) {
		this.processDeploymentService = processDeploymentService;
	}

	public String getData() {
		return data;
	}
	/**
	 * Holds whatever the last table, timer or step-table call stored, and null before any of them
	 * has run.
	 */
	public String getJson() {
		return json;
	}
	/**
	 * Set only by getProcessTable and getProcessTimer.
	 */
	public String getJson2(){
		return json2;
	}
	
}
