/*
 * Service over Activiti's repository and the application's own SysProcessDefinition records. It
 * resolves the application record for an Activiti definition id or key and lists a key's deployed
 * versions newest first. It renders group/process trees and grid rows as JSON strings, and gives
 * diagram data: the image stream, the BPMN resource text and HTML image-map areas for user-task
 * nodes. removeProcessDefinitionVersion walks a deployed version's user tasks and asks each step
 * service to delete that version's records. Collaborators come in through setters, and
 * repositoryService is shared state that openNodeDesigner, getHotArea and getProcessDescriptionXML
 * overwrite with the default engine's service.
 */
package com.galnovan.process.deployment.service;

import com.galnovan.core.engine.group.dao.SysEngineGroupDAO;
import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.process.definition.flow.model.ProcessDefMap;
import com.galnovan.process.definition.flow.service.ProcessDefActionService;
import com.galnovan.process.definition.flow.service.ProcessDefMapService;
import com.galnovan.process.definition.flow.service.ProcessDefParamService;
import com.galnovan.process.definition.flow.service.ProcessDefTriggerService;
import com.galnovan.process.definition.step.service.ProcessStepDIYBtnService;
import com.galnovan.process.definition.step.service.ProcessStepFormMapService;
import com.galnovan.process.definition.step.service.ProcessStepFormService;
import com.galnovan.process.definition.step.service.ProcessStepManualJumpService;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.definition.step.service.ProcessStepRouteService;
import com.galnovan.process.definition.step.service.ProcessStepScriptTriggerService;
import com.galnovan.process.definition.step.service.ProcessStepSysjumpService;
import com.galnovan.process.definition.step.service.ProcessStepTriggerService;
import com.galnovan.process.deployment.dao.SysActProcMapDAO;
import com.galnovan.process.deployment.dao.SysProcessDefinitionDAO;
import com.galnovan.process.deployment.model.SysActProcMap;
import com.galnovan.process.deployment.model.SysProcessDefinition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.delegate.ActivityBehavior;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SysProcessDefinitionService {
	private static final Log log = LogFactory.getLog(SysProcessDefinitionService.class);
	// dao
	private SysProcessDefinitionDAO sysProcessDefinitionDAO;
	/**
	 * Read by getTreeJson, which lists the child groups of a parent group id.
	 */
	private SysEngineGroupDAO sysEngineGroupDAO;
	private SysActProcMapDAO sysActProcMapDAO;

	// project enginee
	private TaskService taskService;
	/**
	 * Injected through setRepositoryService, but openNodeDesigner, getHotArea and
	 * getProcessDescriptionXML reassign it to the default process engine's service, so every later
	 * call in this instance uses that service.
	 */
	private RepositoryService repositoryService;
	private RuntimeService runtimeService;
	private HistoryService historyService;
	private ManagementService managementService;
	// and other
	private ProcessDefMapService processDefMapService;
	private ProcessDefParamService processDefParamService;
	private ProcessDefActionService processDefActionService;
	private ProcessDefTriggerService processDefTriggerService;
	private ProcessStepRouteService processStepRouteService;
	private ProcessStepFormService processStepFormService;
	private ProcessStepFormMapService processStepFormMapService;
	private ProcessStepManualJumpService processStepManualJumpService;
	private ProcessStepMapService processStepMapService;
	private ProcessStepSysjumpService processStepSysjumpService;
	private ProcessStepTriggerService processStepTriggerService;
	private ProcessStepDIYBtnService processStepDIYBtnService;
	private ProcessStepScriptTriggerService processStepScriptTriggerService;

	/**
	 * 获得系统流程模型
	 * 
	 * @param actdefId
	 * @return
	 */
	public SysProcessDefinition getSysProcessDefinition(String actdefId) {
		// singleResult gives null when the id matches no deployed definition, and pd.getKey() is
		// called with no null check, so the id must exist; getSysProcessDefinitionByActProcId
		// returns null in that case instead.
		ProcessDefinition pd = repositoryService
				.createProcessDefinitionQuery().processDefinitionId(
						actdefId).singleResult();
		// The application record is found by the Activiti key, not the versioned id, so every
		// deployed version of one key maps to the same record.
		SysProcessDefinition model = sysProcessDefinitionDAO
				.getSysProcDefByActProcKey(pd.getKey());
		return model;
	}

	/**
	 * 打开流程节点定义页面
	 */
	public String openNodeDesigner(String procId) {
		// procId is the application record's numeric primary key; Long.valueOf throws
		// NumberFormatException for non-numeric text, and the record's getActProcDefId names the
		// deployed Activiti definition to load.
		SysProcessDefinition sd = this.sysProcessDefinitionDAO.getModel(Long
				.valueOf(procId));
		ProcessEngine processEngine = ProcessEngines
				.getDefaultProcessEngine();
		// This reassigns the shared field, so methods called afterwards query the default engine.
		repositoryService = processEngine.getRepositoryService();
		ProcessDefinitionEntity def = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(sd.getActProcDefId());
		// 所有活动ID和activityImpl的映射关系
		List<ActivityImpl> activitiList = def.getActivities();
		// For each activity this writes its id, property map and "type" property to standard
		// output, then one source line and one target line per outgoing transition, giving both
		// the ids and the "name" properties.
		for (ActivityImpl activityImpl : activitiList) {
			String id = activityImpl.getId();// 获取节点的ID
			Map properties = activityImpl.getProperties();// 获取节点属性
			if (properties != null) {
				System.out.println(id + ">>>" + properties + ">>>" + "TYPE:"
						+ properties.get("type"));
			}
			List<PvmTransition> list = activityImpl.getOutgoingTransitions();
			for (PvmTransition pt : list) {
				System.out.println("source:" + pt.getSource().getId() + "-----"
						+ pt.getSource().getProperty("name"));
				System.out.println("target:"
						+ pt.getDestination().getId() + "-----"
						+ pt.getDestination().getProperty("name"));
			}
		}
		// The result is always an empty string; the method's only output is what it printed.
		return "";
	}

	/**
	 * getPicStream
	 * 
	 * @param actProcId
	 * @return
	 */
	public InputStream getPicStream(String actProcId) {
		// Stays null when the deployed definition has no diagram resource, so callers must handle
		// a null stream.
		InputStream imageStream = null;
		ProcessDefinition procDef = repositoryService
				.createProcessDefinitionQuery().processDefinitionId(actProcId)
				.singleResult();
		String diagramResourceName = procDef.getDiagramResourceName();
		// The diagram is read from the definition's own deployment, using the resource name that
		// Activiti recorded for it.
		if (diagramResourceName != null) {
			imageStream = repositoryService.getResourceAsStream(procDef
					.getDeploymentId(), diagramResourceName );
		}
		return imageStream;
	}

	/**
	 * getTreeJson
	 * 
	 * @param parentid
	 * @return
	 */
	public String getTreeJson(Long parentid) {
		// Builds one level of the tree: child groups first, then process definitions in this
		// group, and returns "[]" when both lists are empty.
		StringBuffer jsonHtml = new StringBuffer();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		List<SysEngineGroup> list = sysEngineGroupDAO
				.getSysEngineGroupList(parentid);
		for (int i = 0; i < list.size(); i++) {
			SysEngineGroup model = list.get(i);
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("id", model.getId());
			item.put("text", model.getGroupname());
			item.put("iconCls", "icon-ok");
			// Recursion goes one level per nested group, so "children" holds the JSON string built
			// for the child group's own groups and processes.
			item.put("children", getTreeJson(model.getId()));
			Map<String, Object> attributes = new HashMap<String, Object>();
			attributes.put("id", model.getId());
			attributes.put("master", model.getMaster());
			attributes.put("type", "group");
			attributes.put("parentid", model.getParentid());
			attributes.put("groupmemo", model.getGroupmemo());
			item.put("attributes", attributes);
			items.add(item);
		}
		// Process entries carry no "children" key, which leaves them as leaves; attributes.type
		// ("group" or "process") lets the client tell the two kinds apart.
		List<SysProcessDefinition> metadatalist = sysProcessDefinitionDAO
				.getDataList(parentid.toString());
		for (int index = 0; index < metadatalist.size(); index++) {
			SysProcessDefinition sysProcessDefinition = metadatalist.get(index);
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("id", sysProcessDefinition.getId());
			item.put("text", sysProcessDefinition.getTitle());
			item.put("iconCls", "icon-ok");
			Map<String, Object> attributes = new HashMap<String, Object>();
			attributes.put("type", "process");
			attributes.put("groupId", sysProcessDefinition.getGroupId());
			attributes.put("master", sysProcessDefinition.getMaster());
			item.put("attributes", attributes);
			items.add(item);
		}
		// JSONArray.fromObject turns the list of maps into a JSON array of objects.
		JSONArray json = JSONArray.fromObject(items);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}

	/**
	 * 移除流程定义版本
	 * 
	 * @param actDefId
	 * @param prcDefId
	 * @return
	 */
	public String removeProcessDefinitionVersion(String actDefId,
			Long prcDefId) {
		// Collects one line per removal step, each ended by "\n", and is returned to the caller as
		// the removal log.
		StringBuffer removeLog = new StringBuffer();
		boolean flag = processDefMapService.removeProcessDefMapModel(actDefId,
				prcDefId);
		// Only the first step's line depends on a returned flag; the other steps append their
		// lines whatever the services do.
		if (flag) {
			removeLog.append("流程基本设置模型移除成功").append("\n");
		}
		processDefParamService
				.removeProcessParamList(actDefId, prcDefId);
		removeLog.append("流程流程变量模型移除成功")
				.append("\n");
		processDefActionService
				.removeActionList(actDefId, prcDefId);
		removeLog.append("流程流程动作模型移除成功")
				.append("\n");
		
		// The deployed definition supplies the activity ids, and each activity id is the
		// actStepDefId under which step records are keyed for this version.
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(actDefId);
		List<ActivityImpl> list = pde.getActivities();
		boolean defult = false;
		int num = 0;
		// Only user-task activities have step records here; other activity types are skipped, as
		// is the activity with id "999999", the same rule getHotArea uses.
		for (ActivityImpl activity : list) {
			if (!(activity.getActivityBehavior() instanceof UserTaskActivityBehavior)
					|| activity.getId().equals("999999")) {
				// 步骤的排除默认开始
				continue;
			}
			String actStepDefId = activity.getId();
			// For each step, every step-level service is called with the same (actDefId, prcDefId,
			// actStepDefId) triple, and each call appends one line to the log.
			processStepMapService.removeMapModel(prcDefId, actDefId,
					actStepDefId);
			removeLog.append("流程节点基本信息模型移除成功").append("\n");
			processStepFormMapService.removeFormMapList(
					actDefId, prcDefId, actStepDefId);
			removeLog.append("流程节点基本信息模型移除成功").append("\n");
			processStepFormService.removeList(actDefId,
					prcDefId, actStepDefId);
			removeLog.append("流程节点基本信息模型移除成功").append("\n");
			processStepRouteService.removeList(actDefId,
					prcDefId, actStepDefId);
			removeLog.append("流程节点基本信息模型移除成功").append("\n");
			processStepManualJumpService.removeList(
					actDefId, prcDefId, actStepDefId);
			removeLog.append("流程节点人工跳转模型移除成功").append("\n");
			processStepSysjumpService.removeList(actDefId,
					prcDefId, actStepDefId);
			removeLog.append("流程节点规则跳转模型移除成功").append("\n");
			this.processStepTriggerService.removeList(
					actDefId, prcDefId, actStepDefId);
			removeLog.append("流程节点流程动作触发器模型移除成功").append("\n");
			this.processStepScriptTriggerService
					.remove(actDefId, prcDefId, actStepDefId);
			removeLog.append("流程节点节点脚本触发器模型移除成功").append("\n");
			this.processStepDIYBtnService.removeList(actDefId,
					prcDefId, actStepDefId);
			removeLog.append("流程节点自定义按钮模型移除成功")
					.append("\n");
			

		}
		// Example: a version with two user tasks yields one possible first line plus two more,
		// then nine lines per task.
		return removeLog.toString();
	}

	/**
	 * Returns a one-element JSON array that holds an object with "total" (a string count) and
	 * "rows" (one map per definition in the group).
	 */
	public String getDataList(String groupId) {
		StringBuffer griddata = new StringBuffer();
		List<SysProcessDefinition> list = sysProcessDefinitionDAO
				.getDataList(groupId);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<String, Object> total = new HashMap<String, Object>();
		// The count is stored as a string, so an empty group gives total "0" with an empty rows
		// array.
		total.put("total", String.valueOf(list.size()));
		items.add(total);
		for (int i = 0; i < list.size(); i++) {
			SysProcessDefinition model = list.get(i);
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ID", model.getId());
			item.put("TITLE", model.getTitle());
			item.put("VERSION", model.getVersion());
			// State "1" shows as 开启 and any other value as 关闭; getState() must not be null, since
			// equals is called on it.
			item
					.put("STATE", model.getState().equals("1") ? "开启" : "关闭");
			item.put("MASTER", model.getMaster());
			item.put("ACTIONURL", model.getActionURL());
			rows.add(item);
		}
		// rows is attached after the loop; the map that JSONArray.fromObject wraps is this same
		// total map.
		total.put("rows", rows);
		JSONArray json = JSONArray.fromObject(total);
		griddata.append(json);
		return griddata.toString();
	}

	/**
	 * getProcessList
	 * 
	 * @param processId
	 * @return
	 */
	public String getProcessList(String processId) {
		// processId is the application record's numeric id, parsed with Long.parseLong; its
		// Activiti key picks which deployed versions are listed.
		StringBuffer griddata = new StringBuffer();
		SysProcessDefinition sysProcDef = this.sysProcessDefinitionDAO
				.getModel(Long.parseLong(processId));
		String actProcDefKey = sysProcDef.getActProcDefKey();
		// Versions are listed newest first by Activiti version number.
		List<ProcessDefinition> processList = repositoryService
				.createProcessDefinitionQuery().processDefinitionKey(
						actProcDefKey).orderByProcessDefinitionVersion().desc()
				.list();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<String, Object> total = new HashMap<String, Object>();
		total.put("total", String.valueOf(processList.size()));
		items.add(total);
		for (int i = 0; i < processList.size(); i++) {
			ProcessDefinition model = processList.get(i);
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ID", model.getId());
			item.put("TITLE", model.getName());
			item.put("VERSION", model.getVersion());
			// A row is "open" only when the record's state is "1" and the row's version equals the
			// record's version string parsed as an int; example: state "1" and version "3" opens
			// only version 3, and state "0" closes every row.
			item.put("STATE", sysProcDef.getState().equals("1") ? (model
					.getVersion() == Integer.parseInt(sysProcDef.getVersion()) ? "open"
					: "closed")
					: "closed");
			item.put("MASTER", sysProcDef.getMaster());
			rows.add(item);
		}
		total.put("rows", rows);
		JSONArray json = JSONArray.fromObject(total);
		griddata.append(json);
		return griddata.toString();
	}

	/**
	 * processId is an Activiti process definition id; the result is newline-separated HTML area
	 * tags, one per user-task node.
	 */
	public String getHotArea(String processId) {
		// 为流程图中的人工节点生成可点击的热点区域
		SysProcessDefinition sysProcDef = getSysProcessDefinitionByActProcId(processId);
		StringBuffer area = new StringBuffer();
		ProcessEngine processEngine = ProcessEngines
				.getDefaultProcessEngine();
		// This reassigns the shared field to the default engine's repository service.
		repositoryService = processEngine.getRepositoryService();
		ProcessDefinitionEntity def = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(processId);
		// 所有活动ID和activityImpl的映射关系
		List<ActivityImpl> activitiList = def.getActivities();
		for (ActivityImpl activityImpl : activitiList) {
			String id = activityImpl.getId();// 获取节点的ID
			ActivityBehavior actBehavior = activityImpl.getActivityBehavior();
			if (!(actBehavior instanceof UserTaskActivityBehavior)
					|| id.equals("999999")) {
				// 步骤的排除默认开始
				continue;
			}
			// Geometry comes from the node's layout in the deployed definition; x is moved 5 left
			// and y is moved up by half the height plus 3 before the corners are computed.
			int width = activityImpl.getWidth();
			int height = activityImpl.getHeight();
			int x = activityImpl.getX() - 5;
			int y = activityImpl.getY();
			// Example: x=100, y=200, width=80, height=40 gives x=95 and y=177, so coords become
			// "95,137,175,177" (left, y - height, x + width, y).
			y = y - (height / 2) - 3;
			// Values inside the onclick string are escaped for JavaScript first and then for HTML,
			// because the browser decodes the attribute's entities before it runs the script; the
			// record id is passed unquoted while the title, processId and node id are
			// single-quoted.
			area.append(
					"<area shape=\"rect\" style=\"background-color:#FF0000; border:1px solid #FF0000\" alt=\"")
					.append(escapeHtml(activityImpl.getProperty("name"))).append("\"").append(
							" coords=\"" + x + "," + (y - height) + "," + (x + width) + "," + y)
					.append("\" ").append("onclick=\"openStepDef('").append(
							escapeHtml(escapeJs(sysProcDef.getTitle()))).append("',").append(
							escapeHtml(escapeJs(sysProcDef.getId()))).append(",'").append(escapeHtml(escapeJs(processId)))
					.append("','").append(escapeHtml(escapeJs(id))).append("')\" href='#' />")
					.append("\n");
		}
		return area.toString();
	}

	/**
	 * Replaces the five HTML-special characters one at a time, so an existing entity like &amp;
	 * becomes &amp;amp;. A null value is rendered as the text "null", since String.valueOf(Object)
	 * is used.
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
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

	/**
	 * Escapes a value for use inside a JavaScript string literal; a null value becomes the text
	 * "null" through String.valueOf.
	 */
	private static String escapeJs(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * getProcessDescriptionXML
	 * 
	 * @param processId
	 * @return
	 */
	public String getProcessDescriptionXML(String processId) {
		getSysProcessDefinitionByActProcId(processId);
		StringBuffer xml = new StringBuffer();
		ProcessEngine processEngine = ProcessEngines
				.getDefaultProcessEngine();
		// This reassigns the shared field, so the resource below is read through the default
		// engine.
		repositoryService = processEngine.getRepositoryService();
		ProcessDefinitionEntity def = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(processId);
		try {
			// The resource is the BPMN file that was deployed for this definition, located by its
			// deployment id and resource name.
			InputStream inputStream = repositoryService.getResourceAsStream(def
					.getDeploymentId(), def.getResourceName());
			InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			// readLine drops line terminators, so the returned XML is the resource's lines joined
			// with nothing between them.
			while ((line = br.readLine()) != null) {
				xml.append(line);
			}
		} catch (IOException e) {
		}
		return xml.toString();
	}

	public SysProcessDefinition getSysProcessDefinitionByActProcId(
			String processDefinitionId) {
		// Unlike getSysProcessDefinition, an id that matches no deployed definition gives null
		// here instead of an exception.
		ProcessDefinition pd = repositoryService
				.createProcessDefinitionQuery().processDefinitionId(
						processDefinitionId).singleResult();
		if (pd != null) {
			return this.sysProcessDefinitionDAO
					.getSysProcDefByActProcKey(pd.getKey());
		}
		return null;
	}

	
	/**
	 * getActivitiProcessList
	 * 
	 * @param processId
	 * @return
	 */
	public List<ProcessDefinition> getActivitiProcessList(String processId) {
		StringBuffer griddata = new StringBuffer();
		SysProcessDefinition sysProcDef = this.sysProcessDefinitionDAO
				.getModel(Long.parseLong(processId));
		String actProcDefKey = sysProcDef.getActProcDefKey();
		// A record with no Activiti key has never been linked to a deployment, so an empty list is
		// returned instead of running the query.
		if (actProcDefKey == null) {
			return new ArrayList<ProcessDefinition>();
		}
		// Same query as getProcessList: all versions of the key, newest first.
		List<ProcessDefinition> processList = repositoryService
				.createProcessDefinitionQuery().processDefinitionKey(
						actProcDefKey).orderByProcessDefinitionVersion().desc()
				.list();
		return processList;
	}
	
	

	/**
	 * getProcessMapList
	 * 
	 * @param processId
	 * @return
	 */
	public List<ProcessDefMap> getProcessMapList(String processId) {
		StringBuffer griddata = new StringBuffer();
		List<ProcessDefMap> defMapList = null;
		SysProcessDefinition sysProcDef = this.sysProcessDefinitionDAO
				.getModel(Long.parseLong(processId));
		String actProcDefKey = sysProcDef.getActProcDefKey();
		// Without an Activiti key there are no versions to map, so an empty list is returned.
		if (actProcDefKey == null) {
			return new ArrayList<ProcessDefMap>();
		}
		List<ProcessDefinition> list = repositoryService
				.createProcessDefinitionQuery().processDefinitionKey(
						actProcDefKey).orderByProcessDefinitionVersion().desc()
				.list();
		// Each deployed version adds one entry in newest-first order, and each entry is whatever
		// processDefMapService returns for (record id, version id).
		if (list != null) {
			defMapList = new ArrayList<ProcessDefMap>();
			for (ProcessDefinition model : list) {
				ProcessDefMap mapModel = this.processDefMapService
						.getProcessDefMapModel(sysProcDef.getId(), model.getId());
				defMapList.add(mapModel);
			}
			return defMapList;
		}
		return defMapList;
	}

	/**
	 * 实现流程和流程模型关联框事务
	 * 
	 * @param sysProcDef
	 * @param sysActProcMap
	 * @return
	 */
	public boolean tranSave(SysProcessDefinition sysProcDef,
			SysActProcMap sysActProcMap) {
		// Both objects are handed to the DAO in a single call, which saves the record and its
		// Activiti mapping together.
		return this.sysProcessDefinitionDAO.tranSave(sysProcDef,
				sysActProcMap);
	}

	/**
	 * 实现流程和流程模型关联框事务
	 * 
	 * @param sysProcDef
	 * @param sysActProcMap
	 * @return
	 */
	public boolean tranUpdate(SysProcessDefinition sysProcDef,
			SysActProcMap sysActProcMap) {
		// Same pairing as tranSave, for updates.
		return this.sysProcessDefinitionDAO.tranUpdate(sysProcDef,
				sysActProcMap);
	}

	public String getMaxID() {
		return sysProcessDefinitionDAO.getMaxID();
	}

	public SysProcessDefinition getsysProcessDefinitionModel(String id) {
		return sysProcessDefinitionDAO
				.getModel(Long.parseLong(id));
	}

	public void save(SysProcessDefinition sysProcessDefinition) {
		this.sysProcessDefinitionDAO.save(sysProcessDefinition);
	}

	public void update(SysProcessDefinition sysProcessDefinition) {
		this.sysProcessDefinitionDAO.update(sysProcessDefinition);
	}

	public void delete(Long id) {
		SysProcessDefinition sysProcessDefinition = this.sysProcessDefinitionDAO
				.getModel(id);
		// Deleting an id that has no record does nothing.
		if (sysProcessDefinition != null)
			this.sysProcessDefinitionDAO.delete(sysProcessDefinition);
	}

	public boolean hasRecordKey(String key) {
		return this.sysProcessDefinitionDAO.hasRecordKey(key);
	}

	public boolean hasRecordTitle(String title) {
		return this.sysProcessDefinitionDAO.hasRecordTitle(title);
	}

	public List<SysProcessDefinition> getLaunchableProcessList() {
		return this.sysProcessDefinitionDAO.getLaunchableDeployList();
	}

	public SysProcessDefinitionDAO getSysProcessDefinitionDAO() {
		return sysProcessDefinitionDAO;
	}

	public void setSysProcessDefinitionDAO(
			SysProcessDefinitionDAO sysProcessDefinitionDAO) {
		this.sysProcessDefinitionDAO = sysProcessDefinitionDAO;
	}

	public SysEngineGroupDAO getSysEngineGroupDAO() {
		return sysEngineGroupDAO;
	}

	public void setSysEngineGroupDAO(SysEngineGroupDAO sysEngineGroupDAO) {
		this.sysEngineGroupDAO = sysEngineGroupDAO;
	}

	public SysActProcMapDAO getSysActProcMapDAO() {
		return sysActProcMapDAO;
	}

	public void setSysActProcMapDAO(SysActProcMapDAO sysActProcMapDAO) {
		this.sysActProcMapDAO = sysActProcMapDAO;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public RepositoryService getRepositoryService() {
		return repositoryService;
	}

	public void setRepositoryService(RepositoryService repositoryService) {
		this.repositoryService = repositoryService;
	}

	public RuntimeService getRuntimeService() {
		return runtimeService;
	}

	public void setRuntimeService(RuntimeService runtimeService) {
		this.runtimeService = runtimeService;
	}

	public HistoryService getHistoryService() {
		return historyService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public ManagementService getManagementService() {
		return managementService;
	}

	public void setManagementService(ManagementService managementService) {
		this.managementService = managementService;
	}

	public ProcessDefMapService getProcessDefMapService() {
		return processDefMapService;
	}

	public void setProcessDefMapService(
			ProcessDefMapService processDefMapService) {
		this.processDefMapService = processDefMapService;
	}

	public ProcessDefParamService getProcessDefParamService() {
		return processDefParamService;
	}

	public void setProcessDefParamService(
			ProcessDefParamService processDefParamService) {
		this.processDefParamService = processDefParamService;
	}

	public ProcessDefTriggerService getProcessDefTriggerService() {
		return processDefTriggerService;
	}

	public void setProcessDefTriggerService(
			ProcessDefTriggerService processDefTriggerService) {
		this.processDefTriggerService = processDefTriggerService;
	}

	public ProcessStepFormService getProcessStepFormService() {
		return processStepFormService;
	}

	public void setProcessStepFormService(
			ProcessStepFormService processStepFormService) {
		this.processStepFormService = processStepFormService;
	}

	public ProcessStepFormMapService getProcessStepFormMapService() {
		return processStepFormMapService;
	}

	public void setProcessStepFormMapService(
			ProcessStepFormMapService processStepFormMapService) {
		this.processStepFormMapService = processStepFormMapService;
	}

	public ProcessStepManualJumpService getProcessStepManualJumpService() {
		return processStepManualJumpService;
	}

	public void setProcessStepManualJumpService(
			ProcessStepManualJumpService processStepManualJumpService) {
		this.processStepManualJumpService = processStepManualJumpService;
	}

	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}

	public void setProcessStepMapService(
			ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

	public ProcessStepSysjumpService getProcessStepSysjumpService() {
		return processStepSysjumpService;
	}

	public void setProcessStepSysjumpService(
			ProcessStepSysjumpService processStepSysjumpService) {
		this.processStepSysjumpService = processStepSysjumpService;
	}

	public ProcessStepTriggerService getProcessStepTriggerService() {
		return processStepTriggerService;
	}

	public void setProcessStepTriggerService(
			ProcessStepTriggerService processStepTriggerService) {
		this.processStepTriggerService = processStepTriggerService;
	}

	public ProcessStepDIYBtnService getProcessStepDIYBtnService() {
		return processStepDIYBtnService;
	}

	public void setProcessStepDIYBtnService(
			ProcessStepDIYBtnService processStepDIYBtnService) {
		this.processStepDIYBtnService = processStepDIYBtnService;
	}

	public ProcessStepScriptTriggerService getProcessStepScriptTriggerService() {
		return processStepScriptTriggerService;
	}

	public void setProcessStepScriptTriggerService(
			ProcessStepScriptTriggerService processStepScriptTriggerService) {
		this.processStepScriptTriggerService = processStepScriptTriggerService;
	}

	public ProcessDefActionService getProcessDefActionService() {
		return processDefActionService;
	}

	public void setProcessDefActionService(
			ProcessDefActionService processDefActionService) {
		this.processDefActionService = processDefActionService;
	}

	public ProcessStepRouteService getProcessStepRouteService() {
		return processStepRouteService;
	}

	public void setProcessStepRouteService(
			ProcessStepRouteService processStepRouteService) {
		this.processStepRouteService = processStepRouteService;
	}

	/**
	 * 根据主键获得流程模型
	 * 
	 * @param procId
	 * @return
	 */
	public SysProcessDefinition getSysProcessDefinitionById(String procId) {
		// Long.valueOf throws NumberFormatException when procId is not numeric.
		return this.sysProcessDefinitionDAO.getModel(Long.valueOf(procId));
	}

	/**
	 * 根据流程部署流程描述ID获得流程模型
	 * 
	 * @param depId
	 * @return
	 */
	public SysProcessDefinition getSysProcessDefinitionByDepId(String depId) {
		// Looks up the record by Activiti deployment id, not by definition id or key.
		return this.sysProcessDefinitionDAO.getSysProcDefByDepId(depId);
	}
}
