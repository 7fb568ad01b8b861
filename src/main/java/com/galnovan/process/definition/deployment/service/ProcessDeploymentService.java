/*
 * Keeps ProcessDefDeploy records and their Activiti deployments in step: it derives a unique
 * process key from a title, builds JSON group trees for the UI, saves and versions models, deploys
 * or rewrites BPMN XML, copies or removes a definition together with its process-level and
 * step-level settings, and renders image-map areas over the diagram. Version state lives in two
 * fields, versionType ("最新" or "历史版本") and status (1 or 0); saveProcessModel, changeStatus and
 * remove each change the other records that share a process key when one record's state changes.
 * Most engine work goes through the repositoryService field, which is injected but is also
 * overwritten by showProcessDescXML and getHotArea with the default engine's service. Copying
 * needs a fixed order: save the new record to get its id, redeploy the XML to get a new definition
 * id, and only then copy settings under those two ids.
 */
package com.galnovan.process.definition.deployment.service;

import com.galnovan.commons.util.FormatUtil;
import com.galnovan.commons.util.PinYinUtil;
import com.galnovan.core.db.DBUtil;
import com.galnovan.core.engine.group.dao.SysEngineGroupDAO;
import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.SecurityUtil;
import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.flow.service.ProcessDefActionService;
import com.galnovan.process.definition.flow.service.ProcessDefMapService;
import com.galnovan.process.definition.flow.service.ProcessDefParamService;
import com.galnovan.process.definition.flow.service.ProcessDefTriggerService;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.service.ProcessStepDIYBtnService;
import com.galnovan.process.definition.step.service.ProcessStepFormMapService;
import com.galnovan.process.definition.step.service.ProcessStepFormService;
import com.galnovan.process.definition.step.service.ProcessStepManualJumpService;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.definition.step.service.ProcessStepOffLineService;
import com.galnovan.process.definition.step.service.ProcessStepRouteService;
import com.galnovan.process.definition.step.service.ProcessStepScriptTriggerService;
import com.galnovan.process.definition.step.service.ProcessStepSummaryService;
import com.galnovan.process.definition.step.service.ProcessStepSuperviseService;
import com.galnovan.process.definition.step.service.ProcessStepSysjumpService;
import com.galnovan.process.definition.step.service.ProcessStepTriggerService;
import com.galnovan.process.deployment.dao.SysActProcMapDAO;
import com.galnovan.process.runtime.pvm.diagram.ProcessDiagramGenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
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
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.deploy.DeploymentManager;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.delegate.ActivityBehavior;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.repository.ProcessDefinitionQuery;

public class ProcessDeploymentService {
	/**
	 * DAO for ProcessDefDeploy rows; versioning, tree counts and lookups by id, process key or
	 * definition id all go through it.
	 */
	private ProcessDeploymentDAO processDeploymentDAO;
	private SysEngineGroupDAO sysEngineGroupDAO;
	private SysActProcMapDAO sysActProcMapDAO;
	/**
	 * Injected engine; saveProcessDescXML reaches the deployment manager caches through it and
	 * removeProcessDefinitionVersion queries through it, while showProcessDescXML and getHotArea
	 * use ProcessEngines.getDefaultProcessEngine() instead.
	 */
	private ProcessEngine processEngine;
	
	private TaskService taskService;
	/**
	 * Shared mutable field: showProcessDescXML and getHotArea reassign it, so methods called
	 * afterwards use that instance rather than the injected one.
	 */
	private RepositoryService repositoryService;
	private RuntimeService runtimeService;
	private HistoryService historyService;
	private ManagementService managementService;
	
	/**
	 * Process-level settings services, each copied and removed under a (definition id, record id)
	 * pair.
	 */
	private ProcessDefMapService processDefMapService;
	private ProcessDefParamService processDefParamService;
	private ProcessDefActionService processDefActionService;
	private ProcessDefTriggerService processDefTriggerService;
	/**
	 * Step-level settings services, addressed per user-task activity id together with the
	 * definition id and record id.
	 */
	private ProcessStepRouteService processStepRouteService;
	private ProcessStepFormService processStepFormService;
	private ProcessStepFormMapService processStepFormMapService;
	private ProcessStepOffLineService processStepOffLineService;
	private ProcessStepManualJumpService processStepManualJumpService;
	private ProcessStepMapService processStepMapService;
	
	private ProcessStepSysjumpService processStepSysjumpService;
	private ProcessStepTriggerService processStepTriggerService;
	private ProcessStepDIYBtnService processStepDIYBtnService;
	private ProcessStepScriptTriggerService processStepScriptTriggerService;
	
	private ProcessStepSummaryService processStepSummaryService;
	private ProcessStepSuperviseService processStepSuperviseService;
	
	
	/**
	 * Removes a fixed set of punctuation, turns spaces into underscores, converts the result with
	 * PinYinUtil.zh_CnToPinyinHeadParser, then appends _1, _2 and so on until processKeyIsHaving
	 * finds no record using the key. Example: if "abc" and "abc_1" exist, the loop runs twice and
	 * returns "abc_2". A null title throws NullPointerException on the first replace.
	 */
	public String loadProcessKey(String processTitle){
		processTitle = processTitle.replace(" ", "_").replace("$", "").replace("#", "").replace("\"", "").replace("'", "").replace("!", "").replace("@","").replace("%", "").replace("&", "").replace("$", "*").replace("?", "").replace(">", "").replace("<", "");
		String processkey = PinYinUtil.zh_CnToPinyinHeadParser(processTitle);
		boolean flag = processKeyIsHaving(processkey);
		int tableindex = 0;
		// Each pass makes one DAO query, so a key whose first N suffixes are taken costs N+1
		// queries.
		while (flag) {
			tableindex++;
			// The suffix goes onto a fresh conversion of the cleaned title, not onto the previous
			// key, so keys never become "abc_1_2".
			processkey = PinYinUtil.zh_CnToPinyinHeadParser(processTitle)+"_"+tableindex;
			flag = processKeyIsHaving(processkey);
		}
		return processkey;
	}
	
	/**
	 * Returns a JSON array with two roots: a fixed "流程模型" node holding the top-level groups the
	 * current user may see, and a fixed "未分类" node with no children. Group names get the
	 * deployment count appended when it is positive, e.g. "Finance" with 3 becomes "Finance(3)".
	 */
	public String showProcessTree(){
		StringBuffer jsonHtml = new StringBuffer();
		JSONArray json = null;
		List<Map<String,Object>> root = new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
		// Parent id 0 selects the top-level groups.
		List<SysEngineGroup> list = sysEngineGroupDAO.getSysEngineGroupList(new Long(0));
		String userid = UserContextUtil.getInstance().getCurrentUserId();
		for (int i = 0; i < list.size(); i++) {
			SysEngineGroup model = list.get(i);
			// A group that fails the check against its master is dropped together with its whole
			// subtree, since recursion only happens inside this branch.
			boolean flag = SecurityUtil.getInstance().checkUserSecurity(userid, model.getMaster());
			if(flag){
				Map<String ,Object> item = new HashMap<String ,Object>();
				item.put("id", model.getId());
				int count =  processDeploymentDAO.getDeployAllListSizebyGroupId(model.getId());
				if(count>0){
					item.put("name",model.getGroupname()+"("+count+")");
				}else{
					item.put("name",model.getGroupname());
				}
				// Recursion ends only when the group hierarchy has no cycles.
				item.put("children", this.getSubChildren(model.getId()));
				item.put("iconOpen", "iwork_img/package_add.png");
				item.put("iconClose", "iwork_img/package_delete.png"); 
				item.put("icon", "iwork_img/package.png");
				item.put("type", "group");
				items.add(item);
			}
		}
		//初次级分组。
		Map<String,Object> node = new HashMap<String,Object>();
		// The synthetic root uses the fixed id 999999 and "open" true, so it shows expanded.
		node.put("id", 999999);
		node.put("name", "流程模型");
		node.put("iconOpen", "iwork_img/plugin_edit.png");
		node.put("iconClose", "iwork_img/plugin_edit.png");
		node.put("open", true);
		node.put("children", items);
		node.put("master", "");
		node.put("type", "group");
		root.add(node);
		// The second root has id -1 and no "children" entry.
		node = new HashMap<String,Object>();
		node.put("id", -1);
		node.put("name", "未分类");
		node.put("iconOpen", "iwork_img/package_add.png");
		node.put("iconClose", "iwork_img/package_delete.png"); 
		node.put("icon", "iwork_img/package.png");
		node.put("master", "");
		node.put("type", "group");
		root.add(node);
		// JSONArray.fromObject serializes the nested maps and lists as they are; the StringBuffer
		// only wraps the result.
		json = JSONArray.fromObject(root);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	
	/**
	 * Returns the visible subgroups of parentGroupId, each with its own subtree, followed by the
	 * process records in that group; a null id gives an empty list. Process items carry
	 * processKey, actDefId and deployId so the front end can act on them without another lookup.
	 */
	private List getSubChildren(Long parentGroupId){
		List<Map<String ,Object>> items = new ArrayList<Map<String ,Object>>();
		if(parentGroupId!=null){
			List<SysEngineGroup> list = sysEngineGroupDAO.getSysEngineGroupList(parentGroupId);
			String userid = UserContextUtil.getInstance().getCurrentUserId();
			for (int i = 0; i < list.size(); i++) {
				SysEngineGroup model = list.get(i);
				boolean flag = SecurityUtil.getInstance().checkUserSecurity(userid, model.getMaster());
				if(flag){
						Map<String ,Object> item = new HashMap<String ,Object>();
						item.put("id", model.getId());
						int count =  processDeploymentDAO.getDeployAllListSizebyGroupId(model.getId());
						if(count>0){
							item.put("name",model.getGroupname()+"("+count+")");
						}else{
							item.put("name",model.getGroupname());
						}
						item.put("children", this.getSubChildren(model.getId()));
						item.put("iconOpen", "iwork_img/package_add.png");
						item.put("iconClose", "iwork_img/package_delete.png"); 
						item.put("icon", "iwork_img/package.png");
						item.put("type", "group"); 
						items.add(item);
				}
			}
			
			// Process items come after the subgroups and are not passed through the master check.
			List<ProcessDefDeploy> processDefList = processDeploymentDAO.getDeployAllListbyGroupId(parentGroupId);
			for (ProcessDefDeploy model:processDefList) {
				Map<String ,Object> item = new HashMap<String ,Object>();
				item.put("id", model.getId());
				item.put("name", model.getTitle()); 
				item.put("icon", "iwork_img/aol.png");
				item.put("type", "process");
				item.put("processKey", model.getPrcKey());
				item.put("actDefId", model.getActDefId());
				item.put("deployId", model.getDeployId());
				items.add(item);
			}
		}
		return items;
	}
	
	
	/**
	 * Same tree as showProcessTree(), but every occurrence of searchkey in a group name is wrapped
	 * in a yellow bold span and a group is marked "open" when its own name matches or its child
	 * call reports a match. Example: searchkey "Pay" on group "Payroll" with 2 deployments gives
	 * "<span …>Pay</span>roll(2)". A null searchkey throws NullPointerException at the first
	 * contains call on a non-null name.
	 */
	public String showProcessTree(String searchkey){
		StringBuffer jsonHtml = new StringBuffer();
		JSONArray json = null;
		List<Map<String,Object>> root = new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
		List<SysEngineGroup> list = sysEngineGroupDAO.getSysEngineGroupList(new Long(0));
		String userid = UserContextUtil.getInstance().getCurrentUserId();
		for (int i = 0; i < list.size(); i++) {
			SysEngineGroup model = list.get(i);
			boolean flag = SecurityUtil.getInstance().checkUserSecurity(userid, model.getMaster());
			if(flag){
					Map<String ,Object> item = new HashMap<String ,Object>();
					item.put("id", model.getId());
					int count =  processDeploymentDAO.getDeployAllListSizebyGroupId(model.getId());
					if(count>0){
						// Only the searchkey text inside the span is HTML-escaped; the name around
						// it is kept as stored.
						if(model!=null && model.getGroupname()!=null){
							boolean ifContains = model.getGroupname().contains(searchkey);
							if(ifContains){ 
								item.put("name",model.getGroupname().replace(searchkey, "<span style='background-color:yellow;font-weight:bold;'>"+escapeHtml(searchkey)+"</span>")+"("+count+")");
							}else{ 
								item.put("name",model.getGroupname()+"("+count+")");
							}
						}else{ 
							item.put("name",model.getGroupname()+"("+count+")");
						}
					}else{
						if(model!=null && model.getGroupname()!=null){
							boolean ifContains = model.getGroupname().contains(searchkey); 
							if(ifContains){ 
								item.put("name",model.getGroupname().replace(searchkey, "<span style='background-color:yellow;font-weight:bold;'>"+escapeHtml(searchkey)+"</span>"));
							}else{ 
								item.put("name",model.getGroupname());
							}
						}else{ 
							item.put("name",model.getGroupname());
						}
					}
					// The child call returns a map with "tree" (the child list) and "isOpen"
					// (whether something below matched).
					HashMap<String, Object> childMap = this.getSubChildren(model.getId(),searchkey);
					// isOpen is stored as a Boolean, so toString and valueOf give back the same
					// value.
					boolean childIsOpen = Boolean.valueOf(childMap.get("isOpen").toString());
					if(childIsOpen){
						item.put("open", true);
					}else{ 
						// Without a match below, the group is still expanded when its own name
						// contains the search text.
						boolean isOpen = model.getGroupname().contains(searchkey);
						if(isOpen){
							item.put("open", true);
						}
					}
					item.put("children", (List)childMap.get("tree"));
					item.put("iconOpen", "iwork_img/package_add.png");
					item.put("iconClose", "iwork_img/package_delete.png"); 
					item.put("icon", "iwork_img/package.png");
					item.put("type", "group"); 
					items.add(item);
			}
		}
		//初次级分组。
		Map<String,Object> node = new HashMap<String,Object>();
		node.put("id", 999999);
		node.put("name", "流程模型");
		node.put("iconOpen", "iwork_img/plugin_edit.png");
		node.put("iconClose", "iwork_img/plugin_edit.png");
		node.put("open", true);
		node.put("children", items);
		node.put("master", "");
		node.put("type", "group");
		root.add(node);
		node = new HashMap<String,Object>();
		node.put("id", -1);
		node.put("name", "未分类");
		node.put("iconOpen", "iwork_img/package_add.png");
		node.put("iconClose", "iwork_img/package_delete.png"); 
		node.put("icon", "iwork_img/package.png");
		node.put("master", "");
		node.put("type", "group");
		root.add(node);
		json = JSONArray.fromObject(root);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	/**
	 * Recursive form for the search tree: builds the same child list as getSubChildren(Long) with
	 * highlighting, and reports through "isOpen" whether a match was seen, so each parent can
	 * expand the path down to a hit. A null parent id returns an empty tree with isOpen false.
	 */
	private HashMap<String,Object> getSubChildren(Long parentGroupId,String searchkey){
		HashMap<String,Object> map = new HashMap<String,Object>();
		boolean isOpen = false;
		List<Map<String ,Object>> items = new ArrayList<Map<String ,Object>>();
		if(parentGroupId!=null){
			List<SysEngineGroup> list = sysEngineGroupDAO.getSysEngineGroupList(parentGroupId);
			String userid = UserContextUtil.getInstance().getCurrentUserId();
			for (int i = 0; i < list.size(); i++) {
				SysEngineGroup model = list.get(i);
				boolean flag = SecurityUtil.getInstance().checkUserSecurity(userid, model.getMaster());
				if(flag){
						Map<String ,Object> item = new HashMap<String ,Object>();
						item.put("id", model.getId());
						int count =  processDeploymentDAO.getDeployAllListSizebyGroupId(model.getId());
						if(count>0){
							if(model!=null && model.getGroupname()!=null){
								boolean ifContains = model.getGroupname().contains(searchkey); 
								if(ifContains){ 
									item.put("name",model.getGroupname().replace(searchkey, "<span style='background-color:yellow;font-weight:bold;'>"+escapeHtml(searchkey)+"</span>")+"("+count+")");
								}else{ 
									item.put("name",model.getGroupname()+"("+count+")");
								}
							}else{ 
								item.put("name",model.getGroupname()+"("+count+")");
							}
						}else{
							if(model!=null && model.getGroupname()!=null){
								boolean ifContains = model.getGroupname().contains(searchkey); 
								if(ifContains){ 
									item.put("name",model.getGroupname().replace(searchkey, "<span style='background-color:yellow;font-weight:bold;'>"+escapeHtml(searchkey)+"</span>"));
								}else{ 
									item.put("name",model.getGroupname());
								}
							}else{ 
								item.put("name",model.getGroupname());
							}
						}
						// The recursive call comes before this group's item is finished so the
						// child's match state can decide "open" here.
						HashMap<String, Object> childMap = this.getSubChildren(model.getId(),searchkey);
						boolean childIsOpen = Boolean.valueOf(childMap.get("isOpen").toString());
						if(childIsOpen){
							isOpen = childIsOpen;
							item.put("open", true);
						}else{ 
							isOpen = model.getGroupname().contains(searchkey);
							if(isOpen){
								item.put("open", true);
							}
						}
						item.put("children", (List)childMap.get("tree"));
						item.put("iconOpen", "iwork_img/package_add.png");
						item.put("iconClose", "iwork_img/package_delete.png"); 
						item.put("icon", "iwork_img/package.png");
						item.put("type", "group"); 
						items.add(item);
				}
			}
			
			// Process titles are highlighted the same way as group names.
			List<ProcessDefDeploy> processDefList = processDeploymentDAO.getDeployAllListbyGroupId(parentGroupId);
			for (ProcessDefDeploy model:processDefList) {
				Map<String ,Object> item = new HashMap<String ,Object>();
				item.put("id", model.getId());
				if(model!=null && model.getTitle()!=null){
					boolean ifContains = model.getTitle().contains(searchkey); 
					if(ifContains){ 
						item.put("name", model.getTitle().replace(searchkey, "<span style='background-color:yellow;font-weight:bold;'>"+escapeHtml(searchkey)+"</span>")); 
					}else{ 
						item.put("name", model.getTitle()); 
					}
				}else{ 
					item.put("name", model.getTitle()); 
				} 
				item.put("icon", "iwork_img/aol.png");
				item.put("type", "process");
				item.put("processKey", model.getPrcKey());
				item.put("actDefId", model.getActDefId());
				item.put("deployId", model.getDeployId());
				items.add(item);
				// Once isOpen is true, this loop no longer changes it; a matching title only sets
				// it while it is still false.
				if(isOpen==false && model!=null && model.getTitle()!=null){
					isOpen = model.getTitle().contains(searchkey);
				} 
			}
		}
		// Callers read both keys unconditionally, so both must always be set.
		map.put("tree", items);
		map.put("isOpen", isOpen);
		return map;
	}
	
	/**
	 * Sets versionType and status before saving a new record: with no record for the key it
	 * becomes "最新"; when records exist but the DAO returns none for status 1, the current "最新"
	 * ones are demoted to "历史版本" and the new one becomes "最新"; when a running record exists the
	 * new one is saved as "历史版本". Status is 0 in every case. A null model returns null without
	 * touching the DAO.
	 */
	public ProcessDefDeploy saveProcessModel(ProcessDefDeploy model){
		ProcessDefDeploy savemodel = null;
		if(model!=null){
			List<ProcessDefDeploy> list = processDeploymentDAO.getDeployListbyProcessKey(model.getPrcKey());
			if(list==null || list.size()==0){
				model.setVersionType("最新");
				model.setStatus(new Long(0));
			}else{
				// Queries the records of this key for status 1; a non-empty list means a version
				// is live, and it keeps "最新".
				List<ProcessDefDeploy> runlist = processDeploymentDAO.getDeployListbyRun(model.getPrcKey(), new Long(1));
				if(runlist==null || runlist.size()==0){
					for (ProcessDefDeploy pdd:list) {
						if(pdd.getVersionType()!=null && pdd.getVersionType().equals("最新")){
							pdd.setVersionType("历史版本");
							pdd.setStatus(new Long(0));
							// Each demotion is written at once, before the new record is saved.
							processDeploymentDAO.update(pdd);
						}
					}
					model.setVersionType("最新");
					model.setStatus(new Long(0));
				}else{
					model.setVersionType("历史版本");
					model.setStatus(new Long(0));
				}
			}
			savemodel = processDeploymentDAO.save(model);
		}
		return savemodel;
	}
	
	/**
	 * Only a super manager may copy; others get "nopurview". The loaded record is turned into the
	 * copy (id and actDefId cleared, status 0, version plus one, "历史版本", title with "[复制]") and
	 * saved as a new row. The source XML is then redeployed and every process-level and step-level
	 * setting is copied from the source ids to the new ones. Returns a newline-separated log, or
	 * "error" when no record has prcDefId.
	 */
	public String copyProcessModel(String actDefId,Long prcDefId,String processKey){
		SecurityUtil.getInstance();
		if(!SecurityUtil.isSuperManager()){
			return "nopurview";
		}
		StringBuffer deployLog = new StringBuffer();
		ProcessDefDeploy model = processDeploymentDAO.getProcessDefDeployModel(prcDefId);
		if(model!=null){
			// Same object, not a copy: every setter below also changes model, so getVersion and
			// getTitle must be read before their setters run, as they are here.
			ProcessDefDeploy newDefDeploy = model;
			newDefDeploy.setId(null);
			newDefDeploy.setStatus(new Long(0));
			newDefDeploy.setActDefId(null);
			if(model.getVersion()==null){
				newDefDeploy.setVersion(1L);
			}else{
				// Example: source version 3 gives 4; a null version gives 1.
				newDefDeploy.setVersion(model.getVersion()+1);
			}
			newDefDeploy.setVersionType("历史版本");
			newDefDeploy.setTitle(model.getTitle()+"[复制]");
			// Later calls pass newDefDeploy.getId(), so save must leave the new id on this object.
			processDeploymentDAO.save(newDefDeploy);
			deployLog.append("流程部署模型复制成功").append("\n");
			// The XML is read by the actDefId argument, because the record's own actDefId was just
			// cleared.
			String processDescXml =this.showProcessDescXML(actDefId);
			// Redeploying sets deployId and actDefId on newDefDeploy and returns the new
			// definition id, which every copy below uses as its target.
			String newProcessId = this.reDeployProcessDescXML(processDescXml, newDefDeploy);
			deployLog.append("流程部署描述XML复制成功").append("\n");
			processDefMapService.copyProcessDefMapModel(actDefId, prcDefId, newProcessId, newDefDeploy.getId());
			deployLog.append("流程设置模型复制成功").append("\n");
			processDefActionService.copyProcessDefActionset(actDefId, prcDefId, newProcessId, newDefDeploy.getId());
			deployLog.append("流程动作模型复制成功").append("\n");
			processDefParamService.copyProcessDefParam(actDefId, prcDefId, newProcessId, newDefDeploy.getId());
			deployLog.append("流程变量模型复制成功").append("\n");
			processDefTriggerService.copyProcessDefTrigger(actDefId, prcDefId, newProcessId, newDefDeploy.getId());
			deployLog.append("流程触发器模型复制成功").append("\n");
			// Step ids come from the source definition; because the XML was copied unchanged, the
			// new definition has the same activity ids.
			List<String> list =  this.getProcessStepList(actDefId);
			for (String actStepDefId:list) {
				processStepMapService.copyProcessDefMapModel(prcDefId, actDefId, actStepDefId, newProcessId, newDefDeploy.getId());
				processStepRouteService.copyProcessStepRouteList(prcDefId, actDefId, actStepDefId, newProcessId, newDefDeploy.getId());
				processStepFormService.copyProcessStepFormList(prcDefId, actDefId, actStepDefId, newProcessId, newDefDeploy.getId());
				processStepManualJumpService.copyProcessStepManualJumpList(prcDefId, actDefId, actStepDefId, newProcessId, newDefDeploy.getId());
				processStepOffLineService.copyProcessStepOffLineList(prcDefId, actDefId, actStepDefId, newProcessId, newDefDeploy.getId());
				processStepSysjumpService.copyProcessStepSysjumpList(prcDefId, actDefId, actStepDefId, newProcessId, newDefDeploy.getId());
				processStepTriggerService.copyProcessStepTriggerList(prcDefId, actDefId, actStepDefId, newProcessId, newDefDeploy.getId());
				processStepScriptTriggerService.copyProcessStepScriptTrigger(prcDefId, actDefId, actStepDefId, newProcessId, newDefDeploy.getId());
				processStepDIYBtnService.copyProcessStepDefbuttonList(prcDefId, actDefId, actStepDefId, newProcessId, newDefDeploy.getId());
				deployLog.append("流程节点【"+actStepDefId+"】模型复制成功").append("\n");
			}
		}else{
			deployLog.append("error");
		}
		return deployLog.toString();
	}
	
	/**
	 * Returns the ids of the user-task activities in a deployed definition, leaving out the
	 * activity with id "999999". The cast to RepositoryServiceImpl needs the engine's own
	 * implementation to be in the field.
	 */
	public List<String> getProcessStepList(String actdefId){
		List<String> list = new ArrayList<String>();
		//查询
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService).getDeployedProcessDefinition(actdefId);
		List<ActivityImpl> step_list = pde.getActivities();
	    for (ActivityImpl activity : step_list) {
			if(activity.getActivityBehavior() instanceof UserTaskActivityBehavior && !activity.getId().equals("999999"))
			{
				list.add(activity.getId());
			}
		}
		return list;
	}
	
	
	/**
	 * Sets status on a record and returns "error" (no record), "unComplete" (activating without
	 * key, deployId or actDefId), "unperview" (caller is neither uploader nor "ADMIN") or
	 * "success". Activating also forces "最新". On success every other record with the same key that
	 * is running or "最新" becomes "历史版本" with status 0, whatever status was requested. Example:
	 * activating record 7 while record 5 of that key runs leaves 5 as 历史版本/0 and 7 as 最新/1.
	 */
	public String changeStatus(Long processId,Long status){
		String dostatus = "error";
		ProcessDefDeploy model = processDeploymentDAO.getProcessDefDeployModel(processId);
		if(model==null){
			return dostatus;
		}
		model.setStatus(status);
		if(status.equals(new Long(1))){
			model.setVersionType("最新");
			// The completeness check comes after the setters but before any update call, so the
			// early return writes nothing through the DAO.
			if(model.getPrcKey()==null || model.getDeployId()==null  || model.getActDefId()==null){
				dostatus = "unComplete";
				return dostatus;
			}
		}
		if(model!=null){
			String currUserId = UserContextUtil.getInstance().getCurrentUserId();
			if(currUserId.equals(model.getUploader())||"ADMIN".equals(currUserId)){
				String processkey = model.getPrcKey();
				if(processkey!=null){
					// Siblings are found by process key, so they are demoted before this record is
					// written.
					List<ProcessDefDeploy> list = processDeploymentDAO.getDeployListbyProcessKey(processkey);
					for (ProcessDefDeploy pdd:list) {
						if(!pdd.getId().equals(model.getId())){
							if(pdd.getStatus().equals(new Long(1)) || pdd.getVersionType().equals("最新")){
								pdd.setVersionType("历史版本");
								pdd.setStatus(new Long(0));
								processDeploymentDAO.update(pdd);
							}
						}
					}
				}
				processDeploymentDAO.update(model);
				dostatus = "success";
			}else{
				dostatus = "unperview";
			}
			
		}
		return dostatus;

	}
	
	/**
	 * Stores BPMN XML for a record in one of two ways. With no actDefId yet, it creates a new
	 * Activiti deployment and records its deployId and definition id. Otherwise it overwrites the
	 * stored XML bytes and the diagram PNG of the existing deployment in place, so the definition
	 * id stays the same, sets status 0 through changeStatus, and creates a ProcessStepMap for each
	 * user task that lacks one. Returns the definition id, "error" when the record is missing, or
	 * "" when nothing was deployed.
	 */
	public String saveProcessDescXML(String processxml,Long proDefId,String processKey){
		String msg = "";
		ProcessDefDeploy model = processDeploymentDAO.getProcessDefDeployModel(proDefId);
		String temp = "";
		// Any "UTF-8" after the first character counts as a declaration; without one, a UTF-8 XML
		// declaration is prepended, e.g. "<definitions …>" becomes "<?xml …?><definitions …>".
		if(processxml.indexOf("UTF-8")>0){
			temp = processxml;
		}else{
			temp = "<?xml version=\"1.0\"  encoding=\"UTF-8\"?>"+processxml;
		}
		// The BPMN default namespace is inserted in front of the typeLanguage attribute, so this
		// only works when that attribute appears with exactly this text.
		if(temp.indexOf("xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL")<=-1){
			temp = temp.replace("typeLanguage=\"http://www.w3.org/2001/XMLSchema\"", " xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" typeLanguage=\"http://www.w3.org/2001/XMLSchema\"");
		}
		processxml = processxml.replace("serviceTask", "receiveTask").replace("activiti:class=\"com.galnovan.process.runtime.pvm.serviceTask.ProcessServiceTaskDelegate\"","");
		// Example: key "abc" and record 12 give "abc12.bpmn20.xml". The ".bpmn20.xml" suffix is
		// what Activiti's BPMN deployer parses, and the in-place UPDATE below finds the resource
		// by this name, so key and record id must not change after the first deployment or the
		// update matches no row.
		String fileName = processKey+proDefId+".bpmn20.xml";
		String content = null;
		InputStream inputStream = null;
		Blob blob = null;
		byte[] fileBytes = null;
		try {
			// The text goes through the platform default charset and is then encoded as UTF-8, and
			// those bytes are deployed or written.
			content = new String(temp.getBytes());
			fileBytes = content.getBytes("UTF-8");
		} catch (Exception e) {
			msg = "error";
			e.printStackTrace();
		}
		if(model!=null){
			//当ACT_DEF_ID为NULL的时候执行定义操作。
			if(model.getActDefId()==null){
				inputStream = FormatUtil.inputbyteToStream(fileBytes);
				if(inputStream!=null){
					Deployment deployment = repositoryService//与流程定义和部署对象相关的Service
					.createDeployment()//创建部署对象
					.addInputStream(fileName, inputStream)
					.deploy();//完成部署
					model.setDeployId(deployment.getId());
					// One resource per deployment, so singleResult is expected to find one
					// definition.
					ProcessDefinition procDef = repositoryService.createProcessDefinitionQuery()
					   .deploymentId(deployment.getId())
					   .singleResult();
					if(procDef!=null){
						model.setActDefId(procDef.getId());
					}
					processDeploymentDAO.update(model);
					msg = procDef.getId();
				}
			}else{
				//更新流程描述XML
				ProcessDefinition procDef = null;
				// Only an exception leads to a new deployment; a query that finds nothing returns
				// null, and then nothing below runs and msg stays "".
				try{
					procDef = repositoryService.createProcessDefinitionQuery()
				   .processDefinitionId(model.getActDefId())
				   .singleResult();
				 }catch(Exception e){
					 inputStream = FormatUtil.inputbyteToStream(fileBytes);
					 Deployment deployment = repositoryService//与流程定义和部署对象相关的Service
						.createDeployment()//创建部署对象
						.addInputStream(fileName, inputStream)
						.deploy();//完成部署
						model.setDeployId(deployment.getId());
						procDef = repositoryService.createProcessDefinitionQuery()
						   .deploymentId(deployment.getId())
						   .singleResult();
						if(procDef!=null){
							model.setActDefId(procDef.getId());
						}
						processDeploymentDAO.update(model);
						msg = procDef.getId();
				 }
				 
				 Connection conn = null;
					PreparedStatement ps = null;
				 if(procDef!=null){
					   conn = DBUtil.open();
					try {
						// Writing the bytes straight into the resource table keeps the deployment
						// and definition ids, so step settings keyed by actDefId stay attached to
						// the edited definition.
						ps = conn.prepareStatement("UPDATE PROCESS_GE_BYTEARRAY SET BYTES_= ? WHERE deployment_id_ = ?  and name_ = ?");
						ps.setBytes(1, fileBytes);
						ps.setString(2, procDef.getDeploymentId());
						ps.setString(3, fileName);
						ps.executeUpdate();
					} catch (SQLException e) {
						e.printStackTrace();
					}finally{
						DBUtil.close(conn, ps, null);
					}
					// The engine caches the definition and its BPMN model, which the diagram is drawn from: drop both first.
					DeploymentManager deploymentManager = ((ProcessEngineConfigurationImpl) processEngine.getProcessEngineConfiguration()).getDeploymentManager();
					deploymentManager.getProcessDefinitionCache().remove(procDef.getId());
					deploymentManager.getBpmnModelCache().remove(procDef.getId());
					// With both cache entries gone, this call parses the bytes just written
					// instead of returning the old definition.
					ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService).getDeployedProcessDefinition(procDef.getId());
				    // The PNG is drawn from the reparsed definition, so its layout matches the new
				    // XML.
				    inputStream = ProcessDiagramGenerator.generatePngDiagram(pde);
				    if(inputStream!=null){
				    	// If the deployment stored no diagram this name is null, and the UPDATE
				    	// matches no row.
				    	String diagramResourceName =  procDef.getDiagramResourceName();
				    	conn = DBUtil.open();
				    	try {
				    		String sql = "update PROCESS_GE_BYTEARRAY SET BYTES_= ? where  deployment_id_ = ?  and name_ = ?";
				    		ps = conn.prepareStatement(sql);
				    		byte[] img = FormatUtil.inputStreamTobyte(inputStream);
				    		ps.setBytes(1, img);
				    		ps.setString(2, procDef.getDeploymentId());
				    		ps.setString(3, diagramResourceName);
				    		ps.executeUpdate();
				    	} catch (SQLException e) {
				    		e.printStackTrace();
				    	}finally{
				    		DBUtil.close(conn, ps, null);
				    	}
				        
				    }
					msg = procDef.getId();
					// An edited definition goes back to status 0; changeStatus also applies its
					// uploader check and demotes siblings, and its result code is not used here.
					this.changeStatus(proDefId, new Long(0));
					// On the exception path model already holds the new definition id, so both
					// paths read the right activities.
					ProcessDefinitionEntity def = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService).getDeployedProcessDefinition(model.getActDefId());
					List<ActivityImpl> activitiList = def.getActivities();
					for (ActivityImpl activityImpl : activitiList) {
						String id = activityImpl.getId();
						ActivityBehavior actBehavior = activityImpl.getActivityBehavior();
						if(actBehavior instanceof UserTaskActivityBehavior && !id.equals("999999")){
							// Only missing maps are created; maps of tasks no longer in the XML
							// are left as they are.
							ProcessStepMap map = processStepMapService.getProcessDefMapModel(proDefId, model.getActDefId(), id);
							if(map== null){
								map = new ProcessStepMap();
								map.setPrcDefId(proDefId);
								map.setActDefId(model.getActDefId());
								map.setActStepId(id);
								processStepMapService.initializeMapModel(map);
							}
						}
					}
				}
			}
		}else{
			msg = "error";
		}
		return msg;
	}
	
	/**
	 * Always creates a new deployment from the given XML, names it key plus record id plus
	 * ".bpmn20.xml", and stores the new deployId and definition id on the record. copyProcessModel
	 * uses it to give a copy its own definition.
	 */
	public String reDeployProcessDescXML(String processxml,ProcessDefDeploy model){
		String msg = "";
		
		String fileName = model.getPrcKey()+model.getId()+".bpmn20.xml";
		 
		String content = null;
		InputStream inputStream = null;
		Blob blob = null;
		byte[] fileBytes = null;
		try {
			content = new String(processxml.getBytes());
			fileBytes = content.getBytes("UTF-8");
		} catch (Exception e) {
			msg = "error";
			e.printStackTrace();
		}
		if(model!=null){
			inputStream = FormatUtil.inputbyteToStream(fileBytes);
			if(inputStream!=null){
				Deployment deployment = repositoryService//与流程定义和部署对象相关的Service
				.createDeployment()//创建部署对象
				.addInputStream(fileName, inputStream)
				.deploy();//完成部署
				model.setDeployId(deployment.getId());
				ProcessDefinition procDef = repositoryService.createProcessDefinitionQuery()
				   .deploymentId(deployment.getId())
				   .singleResult();
				if(procDef!=null){
					model.setActDefId(procDef.getId());
				}
				processDeploymentDAO.update(model);
				msg = procDef.getId();
			}
		}else{
			msg = "error";
		}
		return msg;
	}
	
	
	/**
	 * Fills a missing upload date, then updates the record; when the group id differs from the
	 * stored one it also runs the DAO's updateOtherDeployVersion with the new model. A stored
	 * record with this id and a non-null group id must exist, or a NullPointerException follows.
	 */
	public void updateDeployInfo(ProcessDefDeploy model){
		if(model!=null){
			if(model.getUploadDate()==null){
				model.setUploadDate(new Date());
			}
			ProcessDefDeploy oldModel = processDeploymentDAO.getProcessDefDeployModel(model.getId());
			if(!oldModel.getGroupid().equals(model.getGroupid())){
				processDeploymentDAO.update(model);
				processDeploymentDAO.updateOtherDeployVersion(model);
			}else{
				processDeploymentDAO.update(model);
			}
		}
	}
	
	/**
	 * Activates a record through changeStatus when its status is 0; returns "clash" for any other
	 * status and "error" when no record exists.
	 */
	public String deployProcessDescXML(Long proDefId){
		String msg = "";
		ProcessDefDeploy model = processDeploymentDAO.getProcessDefDeployModel(proDefId);
		if(model!=null){
			if(model.getStatus().equals(new Long(0))){
				this.changeStatus(proDefId, new Long(1));
				msg = "success";
			}else{
				msg = "clash";
			}
			
		}else{
			msg = "error";
		}
		
		return msg;
	}
	
	/**
	 * Reads the BPMN resource of a deployed definition from the default engine and joins its lines
	 * without separators, e.g. "<a>\n<b/>" becomes "<a><b/>". Also replaces the repositoryService
	 * field with the default engine's service.
	 */
	public String showProcessDescXML(String actProcId){
		ProcessEngine processEngine = ProcessEngines.getDefaultProcessEngine();
		repositoryService = processEngine.getRepositoryService();
		ProcessDefinitionEntity def = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService).getDeployedProcessDefinition(actProcId);
	    StringBuffer xml = new StringBuffer();
	    try { 
	    	InputStream inputStream = repositoryService.getResourceAsStream(def.getDeploymentId(), def.getResourceName());
		    InputStreamReader isr = new InputStreamReader(inputStream,"UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while((line = br.readLine()) != null) {
            	xml.append(line);
	        } 
	    } catch (IOException ioe) {  
	             ioe.printStackTrace();  
	    }
	    String processDescXML = xml.toString();
	    return   processDescXML;
	}
	
	/**
	 * Strips only a declaration written with exactly three spaces before encoding, plus the BPMN
	 * default namespace attribute; any other spacing is left in place.
	 */
	public String replaceProcessDescXML(String processDescXML){
		String temp = processDescXML.replace("<?xml version=\"1.0\"   encoding=\"UTF-8\"?>", "").replace("xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\"", "");
		return temp;
	}
	
	/**
	 * Search rules belong entirely to the DAO.
	 */
	public List<ProcessDefDeploy> doSearch(String searchkey){
		return processDeploymentDAO.doSearch(searchkey);
	}
	
	/**
	 * Builds one HTML <area> per user task (except "999999") for an image map over the diagram,
	 * each calling openStepDef(title, record id, definition id, step id) on click. Example: X=100,
	 * Y=50, width 80, height 40 give coords "100,50,180,90". The record is found by definition id
	 * and the field repositoryService is replaced with the default engine's.
	 */
	public String getHotArea(String processId){
		ProcessDefDeploy sysProcDef = processDeploymentDAO.getDeployModelByActDefId(processId);
		StringBuffer area = new StringBuffer();
		ProcessEngine processEngine = ProcessEngines.getDefaultProcessEngine();
		repositoryService = processEngine.getRepositoryService();
		ProcessDefinitionEntity def = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService).getDeployedProcessDefinition(processId);
		List<ActivityImpl> activitiList = def.getActivities();
		 
	    for (ActivityImpl activityImpl : activitiList) {
	    	String id = activityImpl.getId();
	    	ActivityBehavior actBehavior = activityImpl.getActivityBehavior();
	    	if(actBehavior instanceof UserTaskActivityBehavior && !id.equals("999999")){
	    		 	int width = activityImpl.getWidth();
		    		int height = activityImpl.getHeight();
		    		int x = activityImpl.getX();
		    		// y is the bottom edge; y-height below gives the top again, so the rectangle
		    		// is left, top, right, bottom.
		    		int y = activityImpl.getY()+height;
		    		// Names and titles go into attribute values, so they are escaped for HTML.
		    		area.append("<area shape=\"rect\" style=\"background-color:#FF0000; border:1px solid #FF0000\" alt=\"")
	            	.append(escapeHtml(String.valueOf(activityImpl.getProperty("name"))))
	            	.append("\" coords=\"")
	            	.append(x).append(",").append(y-height)
	            	.append(",")
	            	.append(x+width)
	            	.append(",").append(y)
	            	.append("\" onclick=\"openStepDef('")
	            	.append(escapeHtml(escapeJs(sysProcDef.getTitle())))
	            	.append("',")
	            	.append(sysProcDef.getId())
	            	.append(",'").append(processId).append("','")
	            	.append(id)
	            	.append("')\" href='#' />")
	            	.append("\n");
	    	}
	 	}
		return area.toString();
	}
	
	/**
	 * Escapes the five HTML special characters; "&" goes first so the entities added later are not
	 * escaped again. Example: "a<b" becomes "a&lt;b". Null returns null.
	 */
	private static String escapeHtml(String text){
		if(text==null){
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	/**
	 * Escapes backslash, single quote, CR and LF for a single-quoted JS string; backslash goes
	 * first so the escapes added for quotes are not doubled. Example: "it's" becomes "it\'s". Null
	 * returns null.
	 */
	private static String escapeJs(String text){
		if(text==null){
			return null;
		}
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
	}
	
	/**
	 * True when the DAO returns at least one record for the key; a null or empty list means the
	 * key is free.
	 */
	private boolean processKeyIsHaving(String processKey){
		boolean flag = false;
		List<ProcessDefDeploy> list =  processDeploymentDAO.getDeployListbyProcessKey(processKey);
		if(list!=null && list.size()>0){
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Returns the stored diagram stream of a definition through the repositoryService field, or
	 * null when the definition has no diagram resource.
	 */
	public InputStream getPicStream(String actProcId){  
		InputStream imageStream = null;  
		 ProcessDefinition procDef = repositoryService.createProcessDefinitionQuery()
		   .processDefinitionId(actProcId)
		   .singleResult();
		   String diagramResourceName =  procDef.getDiagramResourceName();
		    if (diagramResourceName != null) {  
		    	 imageStream = repositoryService.getResourceAsStream(procDef.getDeploymentId(), diagramResourceName);  
		    }  
		    
		    return imageStream;  
	 }
	
	/**
	 * Deletes a record and its engine data. Returns "isrun" for a running record, "nopurview" for
	 * non-super-managers, "isCascade" when a non-cascading delete fails, otherwise "success", also
	 * when no record has this id. Before deleting a "最新" record it gives "最新" to the first other
	 * record of that key in DAO order, without changing that record's status.
	 */
	public String remove(Long id,boolean cascade){
		String msg = "";
		ProcessDefDeploy model = processDeploymentDAO.getProcessDefDeployModel(id);
		if(model!=null){
			if(model.getStatus().equals(new Long(1))){
				return "isrun";
			}
			UserContextUtil.getInstance().getCurrentUserContext();
			
			if(!SecurityUtil.isSuperManager()){
				return "nopurview";
			}
			if(model.getVersionType().equals("最新")){
				List<ProcessDefDeploy> list =  processDeploymentDAO.getDeployListbyProcessKey(model.getPrcKey());
				for (ProcessDefDeploy his:list) {
					if(!his.getId().equals(id)){
						his.setVersionType("最新");
						processDeploymentDAO.update(his);
						break;
					}
				}
			}
			if(model.getDeployId()!=null){
				try{
					// With cascade true, Activiti also deletes the process instances and history
					// of the deployment; without it, deleting a deployment that still has
					// instances throws.
					repositoryService.deleteDeployment(model.getDeployId(),cascade);
				}catch(Exception e){
					if(!cascade){
						return "isCascade";
					}
					// With cascade true a failure is only printed and removal goes on.
					e.printStackTrace(System.err);
				}
			}
			if(model.getActDefId()!=null){
				this.removeProcessDefinitionVersion(model.getActDefId(), id);
			}
			// The record itself goes last, after engine data and settings.
			processDeploymentDAO.remove(model);
		}
		return "success";
	}
	
	/**
	 * Removes the process-level settings for the pair, then, if the definition can still be found
	 * and loaded, the step-level settings of each user task except "999999". Lookup failures are
	 * swallowed so they only skip the step part. Returns a log string.
	 */
	private String removeProcessDefinitionVersion(String actDefId,Long prcDefId){
		StringBuffer removeLog = new StringBuffer();
		boolean flag = processDefMapService.removeProcessDefMapModel(actDefId, prcDefId);
		if(flag){
			removeLog.append("流程基本设置模型移除成功").append("\n");
		}
		processDefParamService.removeProcessParamList(actDefId, prcDefId);
		removeLog.append("流程流程变量模型移除成功").append("\n");
		processDefActionService.removeActionList(actDefId, prcDefId);
		removeLog.append("流程流程动作模型移除成功").append("\n");
		processDefTriggerService.removeProcessDefTriggerList(actDefId, prcDefId);
		removeLog.append("流程流程触发器模型移除成功").append("\n");

		// The query is built on the injected processEngine, while loading below uses the
		// repositoryService field.
		ProcessDefinitionQuery pdq = null;
		try {
			pdq = processEngine.getRepositoryService()
					.createProcessDefinitionQuery()
					.processDefinitionId(actDefId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(pdq!=null){
			Object obj = null;
			try {
				obj = pdq.singleResult();
			} catch (Exception e) {

			}
			if (obj != null) {
				RepositoryService rps = this.getRepositoryService();
				ProcessDefinitionEntity pde = null;
				try {
					pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps)
							.getDeployedProcessDefinition(actDefId);
				} catch (Exception e) {

				}
				if (pde != null) {
					List<ActivityImpl> list = pde.getActivities();
					boolean defult = false;
					int num = 0;
					// For each user task, settings are removed in a fixed order: step map, form
					// map, forms, routes, offline, manual jump, rule jump, triggers, script
					// trigger, custom buttons.
					for (ActivityImpl activity : list) {
						if (activity.getActivityBehavior() instanceof UserTaskActivityBehavior && !activity.getId().equals("999999")) {
							String actStepDefId = activity.getId();
							// 删除节点基本信息和节点表单模型
							processStepMapService.removeMapModel(prcDefId, actDefId, actStepDefId);
							removeLog.append("流程节点基本信息模型移除成功").append("\n");
							processStepFormMapService.removeFormMapList(actDefId, prcDefId, actStepDefId);
							removeLog.append("流程节点基本信息模型移除成功").append("\n");
							processStepFormService.removeList(actDefId, prcDefId, actStepDefId);
							removeLog.append("流程节点基本信息模型移除成功").append("\n");
							//删除步骤路由模型
							processStepRouteService.removeList(actDefId, prcDefId, actStepDefId);
							removeLog.append("流程节点基本信息模型移除成功").append("\n");
							//删除离线任务模型
							processStepOffLineService.removeList(actDefId, prcDefId, actStepDefId);
							removeLog.append("流程节点离线任务模型移除成功").append("\n");
							//删除人工跳转模型
							processStepManualJumpService.removeList(actDefId, prcDefId, actStepDefId);
							removeLog.append("流程节点人工跳转模型移除成功").append("\n");
							//删除系统条件跳转
							processStepSysjumpService.removeList(actDefId, prcDefId, actStepDefId);
							removeLog.append("流程节点规则跳转模型移除成功").append("\n");
							processStepTriggerService.removeList(actDefId, prcDefId, actStepDefId);
							removeLog.append("流程节点流程动作触发器模型移除成功").append("\n");
							processStepScriptTriggerService.remove(actDefId, prcDefId, actStepDefId);
							removeLog.append("流程节点节点脚本触发器模型移除成功").append("\n");
							processStepDIYBtnService.removeList(actDefId, prcDefId, actStepDefId);
							removeLog.append("流程节点自定义按钮模型移除成功").append("\n");
						}
					}
				}
			}
		}
		return removeLog.toString();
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
	/**
	 * showProcessDescXML and getHotArea later replace the value set here.
	 */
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
	public void setProcessDefMapService(ProcessDefMapService processDefMapService) {
		this.processDefMapService = processDefMapService;
	}
	public ProcessDefParamService getProcessDefParamService() {
		return processDefParamService;
	}
	public void setProcessDefParamService(
			ProcessDefParamService processDefParamService) {
		this.processDefParamService = processDefParamService;
	}
	public ProcessDefActionService getProcessDefActionService() {
		return processDefActionService;
	}
	public void setProcessDefActionService(
			ProcessDefActionService processDefActionService) {
		this.processDefActionService = processDefActionService;
	}
	public ProcessDefTriggerService getProcessDefTriggerService() {
		return processDefTriggerService;
	}
	public void setProcessDefTriggerService(
			ProcessDefTriggerService processDefTriggerService) {
		this.processDefTriggerService = processDefTriggerService;
	}
	public ProcessStepRouteService getProcessStepRouteService() {
		return processStepRouteService;
	}
	public void setProcessStepRouteService(
			ProcessStepRouteService processStepRouteService) {
		this.processStepRouteService = processStepRouteService;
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
	public ProcessDeploymentDAO getProcessDeploymentDAO() {
		return processDeploymentDAO;
	}
	public void setProcessDeploymentDAO(ProcessDeploymentDAO processDeploymentDAO) {
		this.processDeploymentDAO = processDeploymentDAO;
	}
	public ProcessStepOffLineService getProcessStepOffLineService() {
		return processStepOffLineService;
	}
	public void setProcessStepOffLineService(
			ProcessStepOffLineService processStepOffLineService) {
		this.processStepOffLineService = processStepOffLineService;
	}
	public ProcessEngine getProcessEngine() {
		return processEngine;
	}
	/**
	 * The engine set here provides the deployment manager that saveProcessDescXML clears caches
	 * through.
	 */
	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	public ProcessStepSummaryService getProcessStepSummaryService() {
		return processStepSummaryService;
	}
	public void setProcessStepSummaryService(
			ProcessStepSummaryService processStepSummaryService) {
		this.processStepSummaryService = processStepSummaryService;
	}
	public ProcessStepSuperviseService getProcessStepSuperviseService() {
		return processStepSuperviseService;
	}
	public void setProcessStepSuperviseService(
			ProcessStepSuperviseService processStepSuperviseService) {
		this.processStepSuperviseService = processStepSuperviseService;
	}
}
