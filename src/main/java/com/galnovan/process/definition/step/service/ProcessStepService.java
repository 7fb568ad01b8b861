/*
 * Builds HTML fragments for a process definition's step-design pages: a nav list of the steps of a
 * deployed Activiti definition and tab bars for a chosen step. getFirstStepActivityId and
 * getDefStepList both read the deployed definition through the engine's RepositoryServiceImpl.
 * Both walk its activities in order, keeping user-task activities other than the one whose id is
 * 999999. The step list links each step to sysFlowDef_stepMap!load.action in the stepDefFrame
 * frame. The tab bars emit changeTab calls that carry the same process and step ids. Values placed
 * into URLs, HTML text and JavaScript strings pass through encodeParam, escapeHtml and escapeJs
 * respectively.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;
import com.galnovan.process.definition.step.constant.ProcessStepTabConstant;
import com.galnovan.process.definition.step.dao.ProcessStepMapDAO;
import com.galnovan.process.definition.step.model.ProcessStepMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * activiti 元素 ：类型是：bpmn behavior.UserTaskActivityBehavior
 * 
 *
 */
public class ProcessStepService {
	private static final Log log = LogFactory.getLog(ProcessStepFormMapService.class);
	/**
	 * Source of the RepositoryService, which is cast to RepositoryServiceImpl to read the deployed
	 * definition with its activities, so the engine must supply that implementation.
	 */
	private ProcessEngine processEngine;
	/**
	 * Queried once per listed step in getDefStepList for a configured title for that step.
	 */
	private ProcessStepMapDAO processStepMapDAO;
	private ProcessDeploymentDAO processDeploymentDAO;
	/**
	 * 获取，activiti流程中第一个用户类型步骤的id
	 * @param actDefid
	 * @return
	 */
	public String getFirstStepActivityId(String actDefid) {
		// Stays null when actDefid is null or when no activity qualifies, so callers get null in
		// both cases.
		String activityId=null;
		if(actDefid!=null){
			RepositoryService rps=processEngine.getRepositoryService();
			ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl)rps).getDeployedProcessDefinition(actDefid);
			List<ActivityImpl> list=pde.getActivities();
			// Activities are scanned in the order getActivities returns them, and the loop breaks
			// on the first match; e.g. for [start event, user task 999999, user task A, user task
			// B] the result is A.
			for(ActivityImpl activity:list){
				if (activity.getActivityBehavior() instanceof UserTaskActivityBehavior) {
					if((!activity.getId().equals("999999"))){
						activityId=activity.getId();
						break;
					}
				}
			}
		}
		return activityId;	
	}
	
	/**
	 * 获取左上角的树Html代码
	 * @param actdefId
	 * @param prcDefId  iwork 系统流程配置id
	 * @return
	 */
	public String getDefStepList(String actdefId,Long prcDefId) {
		StringBuffer html=new StringBuffer();
		html.append("<dl class=\"demos-nav\">").append("\n");
		RepositoryService rps=processEngine.getRepositoryService();
		// Same lookup as getFirstStepActivityId but without its null guard, so a usable actdefId
		// is a precondition here.
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl)rps).getDeployedProcessDefinition(actdefId);
		List<ActivityImpl> list=pde.getActivities();
		// defult records that the first emitted step has already received the selected class. num
		// numbers the anchors from 1 and counts only emitted steps, so the ids run
		// activityStepList1, activityStepList2 and so on.
		boolean defult=false;
		int num=0;
		//具有 activiti 用户类型的 步骤列表
		for(ActivityImpl activity:list){
			if (activity.getActivityBehavior() instanceof UserTaskActivityBehavior) {
				//跳过 id 为 999999 的步骤
				if(!(activity.getId().equals("999999"))){
					ProcessStepMap psm = processStepMapDAO.getProcessStepMapModel(prcDefId,actdefId,activity.getId());
					String title="";
					//优先使用步骤配置中的标题，否则使用流程定义中的步骤名称
					if(psm!=null&&!"".equals(psm.getStepTitle())){
						title=psm.getStepTitle();
					}else{
						title=(String)activity.getProperty("name");
					}
					String select="";
					if(!defult){
						defult=true;
						select="class=\"selected\" ";
					}
					num++;
					// Both ids are URL-encoded for the query string, e.g. a step id "user task"
					// becomes user+task. prcDefId goes in as its text form, and the title is
					// HTML-escaped for the link text.
					html.append("<dd><a id='activityStepList").append(num).append("' ")
					.append("target='stepDefFrame' href='").append("sysFlowDef_stepMap!load.action?actDefId=").append(encodeParam(actdefId))
					.append("&prcDefId=").append(prcDefId).append("&actStepDefId=").append(encodeParam(activity.getId())).append("' ")
					.append(select).append(" >").
					append("<img src='iwork_img/domain.gif' style='margin-right:5px;' border='0'>").
					append(escapeHtml(title))
					.append("</a></dd>").append("\n");
				}
			}
		}
		
		html.append("</dl>").append("\n");
		return html.toString() ;
	}
	
	/**
	 * 获取右上角的选项卡
	 * @param selectTab
	 * @param prcDefId  iwork 系统流程配置id
	 * @param actDefId
	 * @param actStepDefId 步骤id
	 * @return
	 */
	public String getToolBarList(Long selectTab,Long prcDefId, String actDefId, String actStepDefId) {
		StringBuffer html=new StringBuffer();
		html.append("<table class='layout-grid' cellspacing='0' cellpadding='0' style='width:100%;'> ").append("\n");
		html.append("	<tr>").append("\n");
		html.append("		<td class='left-nav'>").append("\n");
		html.append("			<dl class='demos-nav'>").append("\n");
		// The two arrays are read in parallel by index, so tabAction must be at least as long as
		// tablist.
		String[] tablist=ProcessStepTabConstant.processTab;
		String[] tabAction=ProcessStepTabConstant.processTabAction;
		for(int i=0;i<tablist.length;i++){
			String tab=tablist[i];
			String action=tabAction[i];
			// A skipped entry still uses up its index, so ids and changeTab arguments keep the
			// array position; e.g. if entry 1 is skipped, entry 2 is still written as
			// sysFlowDefStepDesign2.
			if(action==null||tab==null||"".equals(tab)){
				continue;
			}
			// selectTab is unboxed for this comparison, so it must not be null. The matching tab
			// is written without href or onclick, so clicking it does nothing.
			if(selectTab==i){
				html.append("				<dd><a id='sysFlowDefStepDesign").append(i).append("'  class='selected'>").append(tab).append("</a></dd>").append("\n");
			}else{
				// The two ids go through escapeJs because they land in single-quoted JavaScript
				// strings inside a double-quoted onclick attribute. tab and action are written
				// exactly as ProcessStepTabConstant holds them.
				html.append("				<dd><a id='sysFlowDefStepDesign").append(i).append("' ").append("href='#' onclick=\"changeTab(").append(i).append(",").append(prcDefId).append(",'").append(escapeJs(actDefId)).append("','").append(escapeJs(actStepDefId)).append("','").append(action).append("')\">").append(tab).append("</a></dd>").append("\n");
			}
		}
		html.append("			</dl>").append("\n");
		html.append("		</td>").append("\n");
		html.append("	</tr>").append("\n");
		html.append("</table> ").append("\n");
		return html.toString() ;
	}
	
	/**
	 * 获取 “消息接受” 类型的 工具条
	 * @param selectTab
	 * @param prcDefId
	 * @param actDefId
	 * @param actStepDefId
	 * @return
	 */
	public String getReceiveTaskToolBarList(Long selectTab,Long prcDefId, String actDefId, String actStepDefId) {
		// Same markup and rules as getToolBarList, but built from the receive-task tab and action
		// arrays.
		StringBuffer html=new StringBuffer();
		html.append("<table class='layout-grid' cellspacing='0' cellpadding='0' style='width:100%;'> ").append("\n");
		html.append("	<tr>").append("\n");
		html.append("		<td class='left-nav'>").append("\n");
		html.append("			<dl class='demos-nav'>").append("\n");
		String[] tablist=ProcessStepTabConstant.processReceiveTaskTab;
		String[] tabAction=ProcessStepTabConstant.processReceiveTaskTabAction;
		for(int i=0;i<tablist.length;i++){
			String tab=tablist[i];
			String action=tabAction[i];
			if(action==null||tab==null||"".equals(tab)){
				continue;
			}
			if(selectTab==i){
				html.append("				<dd><a id='sysFlowDefStepDesign").append(i).append("'  class='selected'>").append(tab).append("</a></dd>").append("\n");
			}else{
				html.append("				<dd><a id='sysFlowDefStepDesign").append(i).append("' ").append("href='#' onclick=\"changeTab(").append(i).append(",").append(prcDefId).append(",'").append(escapeJs(actDefId)).append("','").append(escapeJs(actStepDefId)).append("','").append(action).append("')\">").append(tab).append("</a></dd>").append("\n");
			}
		}
		html.append("			</dl>").append("\n");
		html.append("		</td>").append("\n");
		html.append("	</tr>").append("\n");
		html.append("</table> ").append("\n");
		return html.toString() ;
	}
	
	
	/**
	 * Keeps ASCII letters, digits and _ - . : as they are. Every other char becomes backslash-u
	 * plus four lowercase hex digits, e.g. a single quote (0x27) becomes backslash-u0027, so no
	 * quote, backslash or angle bracket reaches the script string or the attribute. A char beyond
	 * the BMP arrives as two surrogates, each escaped separately, and JavaScript rejoins them.
	 * Null input returns null, which StringBuffer.append writes as the text null.
	 */
	private static String escapeJs(String value) {
		if(value==null){
			return null;
		}
		StringBuilder sb=new StringBuilder(value.length());
		for(int i=0;i<value.length();i++){
			char c=value.charAt(i);
			if((c>='a'&&c<='z')||(c>='A'&&c<='Z')||(c>='0'&&c<='9')||c=='_'||c=='-'||c=='.'||c==':'){
				sb.append(c);
			}else{
				sb.append(String.format("\\u%04x",(int)c));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Replaces & < > and both quote chars with entities and leaves every other char as it is, e.g.
	 * a<b&c becomes a&lt;b&amp;c and displays literally. Null input returns null.
	 */
	private static String escapeHtml(String value) {
		if(value==null){
			return null;
		}
		StringBuilder sb=new StringBuilder(value.length());
		for(int i=0;i<value.length();i++){
			char c=value.charAt(i);
			switch(c){
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Encodes in application/x-www-form-urlencoded form using UTF-8: a space becomes + and
	 * reserved or non-ASCII chars become percent-encoded UTF-8 bytes, e.g. a/b c becomes a%2Fb+c.
	 * Every Java platform must support UTF-8, so the IllegalStateException branch is not expected
	 * to run.
	 */
	private static String encodeParam(String value) {
		if(value==null){
			return null;
		}
		try{
			return URLEncoder.encode(value,"UTF-8");
		}catch(UnsupportedEncodingException e){
			throw new IllegalStateException(e);
		}
	}
	
	/********************getter setter********************/
	public ProcessEngine getProcessEngine() {return processEngine;}
	/**
	 * Must be set before getDefStepList runs, and before getFirstStepActivityId runs with a
	 * non-null id.
	 */
	public void setProcessEngine(ProcessEngine processEngine) {this.processEngine = processEngine;}
	public ProcessStepMapDAO getProcessStepMapDAO() {return processStepMapDAO;}
	/**
	 * Among these methods, only getDefStepList needs processStepMapDAO.
	 */
	public void setProcessStepMapDAO(ProcessStepMapDAO processStepMapDAO) {this.processStepMapDAO = processStepMapDAO;}

	public void setProcessDeploymentDAO(ProcessDeploymentDAO processDeploymentDAO) {
		this.processDeploymentDAO = processDeploymentDAO;
	}

	public ProcessDeploymentDAO getProcessDeploymentDAO() {
		return processDeploymentDAO;
	}


	
	
}
