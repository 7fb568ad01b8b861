/*
 * Records the offline (tracking) tasks launched from a process step, renders those already
 * launched for a process instance as an HTML table, and builds a JSON tree from which the user
 * picks offline tasks to launch. Both the table and the tree read saved records through the
 * runtime DAO, while the offline task definitions come from the step DAO. The tree marks
 * definitions that already have a saved record for the current task as checked and disabled.
 * Collaborators arrive through the setters and must be set before any method runs.
 */
package com.galnovan.process.runtime.service;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.definition.step.dao.ProcessStepOffLineDAO;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.model.ProcessStepOffline;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.runtime.dao.ProcessRuntimeOffLineDAO;
import com.galnovan.process.runtime.model.ProcessRuOffline;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.activiti.engine.HistoryService;

public class ProcessRuntimeOffLineService {
	private ProcessStepMapService processStepMapService;
	private ProcessRuntimeOffLineDAO processRuntimeOffLineDAO;
	private ProcessStepOffLineDAO processStepOffLineDAO;
	private HistoryService historyService;
	/**
	 * Saves one record for each offline task definition in olids. The same model object is filled
	 * with the id, the definition's title, the current time and the current user, then passed to
	 * save for each id. A null olids does nothing, and an id with no definition is skipped.
	 */
	public void addOLModel(ProcessRuOffline model,String olids){
		if(olids!=null){
			// String.split drops trailing empty strings, so "1,2," yields two ids. A blank or
			// non-numeric entry makes Long.parseLong throw NumberFormatException.
			String[] olid=olids.split(",\\s*");//ticked boxes come as "1, 2"
			for(String id:olid){
				ProcessStepOffline pso=processStepOffLineDAO.getModel(Long.parseLong(id));
				if(pso!=null){
					model.setOlId(Long.parseLong(id));
					model.setOlName(pso.getTitle());
					model.setCreatetime(new Date());
					String userid=UserContextUtil.getInstance().getCurrentUserId();
					model.setCreateuser(userid);
					processRuntimeOffLineDAO.save(model);
				}
			}
		}
	}
	/**
	 * 获得已发起离线任务
	 * @param actDefId
	 * @param instanceid
	 * @return
	 */
	public String getOffLineList(String actDefId,Long instanceid){
		int num=1;
		// Only records for this process definition and instance are listed; a null or empty result
		// returns the plain message below instead of a table.
		List<ProcessRuOffline> list=processRuntimeOffLineDAO.getInstanceOffLineList(actDefId, instanceid);
		if(list!=null&&list.size()>0){
			num=list.size();
			StringBuffer html=new StringBuffer();
			html.append("<table width=\"97%\" cellspacing=\"0\" cellpadding=\"0\" style=\"border:1px solid #ccc;margin:2px;\">").append("\n");
			html.append("<tr>").append("\n");
			html.append("<td style=\"width:30px\" class=\"opinion_title\">").append("序号").append("</td>").append("\n");
			html.append("<td width=\"10%\" class=\"opinion_title\">").append("节点").append("</td>").append("\n");
			html.append("<td width=\"20%\" class=\"opinion_title\">").append("跟踪状态").append("</td>").append("\n");
			html.append("<td width=\"15%\" class=\"opinion_title\">").append("操作人").append("</td>").append("\n");
			html.append("<td width=\"20%\" class=\"opinion_title\">").append("操作时间").append("</td>").append("\n");
			html.append("<td width=\"30%\" class=\"opinion_title\">").append("备注").append("</td>").append("\n");
			html.append("</tr>").append("\n");
			// count rises before the step-map check, so a skipped row leaves a gap. If the second
			// record has no step map, the numbers read 1, 3.
			int count=0;
			String steTitle="";
			for(ProcessRuOffline model:list){
				count++;
				html.append("<tr>").append("\n");
				ProcessStepMap psm=processStepMapService.getProcessDefMapModel(model.getPrcDefId(), model.getActDefId(), model.getActStepId());
				if(psm==null){
					continue;
				}
				html.append("<td class=\"showWinDate\">").append(count).append("</td>").append("\n");
				// steTitle is taken only from the first row shown and never updated. Later rows
				// with that same title get an empty node cell: titles A, A, B, A show as A, blank,
				// B, blank.
				if(steTitle.equals("")){
					steTitle=psm.getStepTitle();
					html.append("<td class=\"showWinDate\">").append(escapeHtml(psm.getStepTitle())).append("</td>").append("\n");
				}else{
					if(steTitle.equals(psm.getStepTitle())){
						html.append("<td class=\"showWinDate\" ></td>").append("\n");
					}else{
						html.append("<td class=\"showWinDate\" >").append(escapeHtml(psm.getStepTitle())).append("</td>").append("\n");
					}
				}
				html.append("<td class=\"showWinDate\">").append(escapeHtml(model.getOlName())).append("</td>").append("\n");
				// The stored user id is turned into a display name for the operator column.
				String createusername=UserContextUtil.getInstance().getUserName(model.getCreateuser());
				html.append("<td class=\"showWinDate\">").append(createusername).append("</td>").append("\n");
				html.append("<td class=\"showWinDate\">");
					if(model.getCreatetime()!=null){
						// The cell text is the relative age, and the full date-time appears as the
						// hover title.
						String datestr=UtilDate.getDaysBeforeNow(model.getCreatetime());
							html.append("<span title=\"").append(UtilDate.datetimeFormat( model.getCreatetime())).append("\">").append(datestr).append("</span>");
					}
				html.append("</td>").append("\n");
				html.append("<td class=\"showWinDate\">");
					if(model.getMemo()!=null){
						html.append(escapeHtml(model.getMemo()));
					}
				html.append("</td>").append("\n");
				html.append("</tr>").append("\n");
			}
			html.append("</table>").append("\n");
			return html.toString();
		}
		return "未发现跟踪任务信息";
	}

	/**
	 * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b". Null
	 * returns null, which StringBuffer.append writes as the text "null".
	 */
	private static String escapeHtml(String s){
		if(s==null){
			return null;
		}
		StringBuilder sb=new StringBuilder(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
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
	 * 根据参数获取最后一条记录
	 * @param actDefId
	 * @param actStepId
	 * @param taskid
	 * @param instanceid
	 * @return
	 */
	public ProcessRuOffline getLastOffLineItem(String actDefId,String actStepId,Long taskid,Long instanceid,Long excutionid){
		ProcessRuOffline model=null;
		// Returns the first element in the order the DAO gives, or null when the list is null or
		// empty.
		List<ProcessRuOffline> list=processRuntimeOffLineDAO.getModelList(actDefId, actStepId, taskid, instanceid,excutionid);
		if(list!=null&&list.size()>0){
			for(ProcessRuOffline pro:list){
				model=pro;
				break;
			}
		}
		return model;
	}
	
	/**
	 * 获得显示离线任务选择界面列表
	 * @param actDefId
	 * @param actStepId
	 * @param taskid
	 * @param instanceid
	 * @return
	 */
	
	public String getOffLineJson(String actDefId,String actStepId,Long taskid,Long instanceid,Long excutionid){
		// Produces a JSON array holding a single root node whose id is the instance id. The root's
		// children are every offline definition for the step, each with its id, title and icon.
		// Json-lib wraps the root map, so the output looks like [{"id":…,"children":[…]}].
		StringBuffer html=new StringBuffer();
		List<Map<String,Object>> rows=new ArrayList<Map<String,Object>>();
		List<ProcessRuOffline> rmlist=processRuntimeOffLineDAO.getModelList(actDefId, actStepId, taskid, instanceid,excutionid);
		HashMap hash=new HashMap();
		hash.put("id", instanceid);
		hash.put("type", "category");
		hash.put("open", true);
		hash.put("name", "请选择如下任务项");
		new StringBuffer();
		List<ProcessStepOffline> list=processStepOffLineDAO.getProcessStepList(actDefId, actStepId);
		List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
		for(ProcessStepOffline model:list){
			HashMap item=new HashMap();
			item.put("id", model.getId());
			item.put("type", "offline");
			item.put("open", true);
			boolean matchcheck=false;
			// A definition counts as launched when any saved record for this task has an olId
			// equal to its id (Long.equals). A null record list leaves every child unchecked.
			if(rmlist!=null){
				for(ProcessRuOffline pro:rmlist){
					if(model.getId().equals(pro.getOlId())){
						matchcheck=true;
						break;
					}
				}
			}
			if(matchcheck){
				item.put("checked", true);
				// Launched items are shown ticked and locked, so they cannot be chosen again from
				// the tree.
				item.put("chkDisabled", true);
			}
			item.put("name", model.getTitle());
			item.put("icon", "iwork_img/aol.png");
			items.add(item);
		}
		JSONArray json=JSONArray.fromObject(items);
		hash.put("children", json);
		rows.add(hash);
		html.append(JSONArray.fromObject(hash));
		return html.toString();
	}

    /**
     * The service methods call these collaborators without null checks.
     */
    public ProcessRuntimeOffLineDAO getProcessRuntimeOffLineDAO() {
        return processRuntimeOffLineDAO;
    }

    public void setProcessRuntimeOffLineDAO(ProcessRuntimeOffLineDAO processRuntimeOffLineDAO) {
        this.processRuntimeOffLineDAO = processRuntimeOffLineDAO;
    }

    public ProcessStepOffLineDAO getProcessStepOffLineDAO() {
        return processStepOffLineDAO;
    }

    public void setProcessStepOffLineDAO(ProcessStepOffLineDAO processStepOffLineDAO) {
        this.processStepOffLineDAO = processStepOffLineDAO;
    }

    public HistoryService getHistoryService() {
        return historyService;
    }

    public void setHistoryService(HistoryService historyService) {
        this.historyService = historyService;
    }

	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}

	public void setProcessStepMapService(ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

}
