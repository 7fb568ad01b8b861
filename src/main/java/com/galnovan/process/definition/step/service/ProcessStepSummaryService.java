/*
 * Manages the summary fields configured for one step of a process, stored as ProcessStepSummary
 * rows keyed by process configuration id, Activiti definition id and step id. getTreeJosn builds a
 * JSON tree of the choosable fields from the forms bound to the step, their subforms and their
 * metadata fields. addField stores the chosen fields from a JSON array. showGridJosn and
 * getFieldsChoosenList list what is stored, and delete, removeList and move maintain the rows
 * through ProcessStepSummaryDAO. Form bindings, form titles and metadata come from the injected
 * form services and metadata DAOs, which must be set before the methods that read them run.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.core.engine.iform.model.SysEngineIform;
import com.galnovan.core.engine.iform.model.SysEngineSubform;
import com.galnovan.core.engine.iform.service.SysEngineIFormMapService;
import com.galnovan.core.engine.iform.service.SysEngineIFormService;
import com.galnovan.core.engine.iform.service.SysEngineSubformService;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataDAO;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataMapDAO;
import com.galnovan.core.engine.metadata.model.SysEngineMetadata;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;
import com.galnovan.process.definition.step.dao.ProcessStepSummaryDAO;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.model.ProcessStepSummary;
import com.galnovan.process.runtime.service.ProcessRuntimeExcuteService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.activiti.engine.ProcessEngine;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 摘要业务
 *
 */
public class ProcessStepSummaryService {
	private static final Log log = LogFactory.getLog(ProcessStepSummaryService.class);
	/**
	 * Read only by getTreeJosn, to choose a step when none is given.
	 */
	private ProcessRuntimeExcuteService processRuntimeExcuteService;
	private ProcessStepSummaryDAO processStepSummaryDAO;
	private SysEngineIFormService sysEngineIFormService;
	private SysEngineIFormMapService sysEngineIFormMapService;
	private SysEngineSubformService sysEngineSubformService;
	private ProcessStepFormService processStepFormService;
	private SysEngineMetadataDAO sysEngineMetadataDAO;
	private SysEngineMetadataMapDAO sysEngineMetadataMapDAO;
	private ProcessEngine processEngine;	
	
	/**
	 * 添加 摘要字段
	 * @param json [{formid:'xxxxxx',metadataid:'yyyyyy',fieldName:'mmm',fieldTitle:'啊啊啊'}]
	 * @param prcDefId
	 * @param actDefId
	 * @param actStepDefId
	 * @return whether every element was saved
	 */
	public boolean addField(String json, Long prcDefId, String actDefId,String actStepDefId) {
		// Parsing and the cast to JSONObject both happen outside the try. Malformed JSON, or an
		// element that is not a JSON object, therefore ends the whole call with an exception
		// instead of being skipped, and rows saved before that point are not undone here.
		JSONArray jsonArray = JSONArray.fromObject(json);
		Iterator iterator = jsonArray.iterator();
		// An empty step id is stored as null rather than as an empty string, so an empty and a
		// missing step id store the same value.
		if("".equals(actStepDefId)){
			actStepDefId=null;
		}
		// Stays true for an empty array, since the loop then neither saves nor fails anything.
		boolean added = true;
		while (iterator.hasNext()) {
			JSONObject jsonObj = (JSONObject) iterator.next();
			// A missing or non-numeric formid or metadataid, or a missing fieldName or fieldTitle,
			// makes the getter throw, as does a failed save. That element is then dropped and
			// logged, the loop continues with the next one, and false is returned.
			try {
				Long formid=jsonObj.getLong("formid");
				Long metadataid=jsonObj.getLong("metadataid");
				String fieldName=jsonObj.getString("fieldName");
				String fieldTitle=jsonObj.getString("fieldTitle");
				ProcessStepSummary model=new ProcessStepSummary();
				model.setActDefId(actDefId);
				model.setActStepId(actStepDefId);
				model.setFieldName(fieldName);
				model.setFieldTitle(fieldTitle);
				model.setFormid(formid);
				// Each new summary field starts with isLink 1 and width 100; order index and group
				// are not set here.
				model.setIsLink(new Long(1));
				model.setFieldWidth(new Long(100));
				model.setMetadataid(metadataid);
				model.setPrcDefId(prcDefId);
				processStepSummaryDAO.save(model);
			} catch (Exception e) {
				log.error("摘要字段未添加: " + jsonObj, e);
				added = false;
			}
		}
		return added;
	}
	
	/**
	 * Returns grid rows as a JSON array with keys ID, FIELD_NAME, FIELD_TITLE, GROUPID and DO.
	 * FORM_TITLE is added only when the row has a form id and that form is found. A null list from
	 * the DAO gives [].
	 */
	public String showGridJosn(Long prcDefId, String actDefId,String actStepDefId){
		StringBuffer jsonHtml=new StringBuffer();
		List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
		List<ProcessStepSummary> list = processStepSummaryDAO.getList(prcDefId, actDefId, actStepDefId);
		if(list!=null){
			for(ProcessStepSummary model:list){
				Map<String,Object> item=new HashMap<String,Object>();
				item.put("ID", model.getId());
				item.put("FIELD_NAME",model.getFieldName());
				item.put("FIELD_TITLE", model.getFieldTitle());
				Long formid=model.getFormid();
				if(formid!=null){
					SysEngineIform formModel=sysEngineIFormService.getModel(formid);
					if(formModel!=null){
						item.put("FORM_TITLE", formModel.getIformTitle());
					}
				}
				item.put("GROUPID", model.getGroupId());
				// DO holds a link that calls showItem with the row id, e.g. id 7 gives
				// javascript:showItem(7).
				String url="<a href=\"javascript:showItem("+model.getId()+")\">设置</a>";
				item.put("DO", url);
				items.add(item);
			}
		}
		JSONArray json = JSONArray.fromObject(items);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	public String getTreeJosn(Long prcDefId, String actDefId,String actStepDefId){
		// When no step id is given, the top step from processRuntimeExcuteService is used, so the
		// tree shows that step's forms.
		if(actStepDefId==null||"".equals(actStepDefId)){
			actStepDefId=processRuntimeExcuteService.getProcessTopStepId(actDefId);
		}
		StringBuffer jsonHtml=new StringBuffer();
		List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
		List<ProcessStepForm> list = processStepFormService.getProcessStepFormList(actDefId,prcDefId,actStepDefId);
		for(ProcessStepForm form:list){
			// A binding without a bind type or form id, or a URL binding, adds no node at all.
			if(form.getBindType()==null||form.getFormid()==null){
				continue;
			}
			if(form.getBindType().equals(ProcessStepForm.FORM_BIND_TYPE_URL)){//绑定类型为1的表单跳过
				continue;
			}
			SysEngineIform formModel=sysEngineIFormService.getModel(form.getFormid());
			Map<String,Object> item=new HashMap<String,Object>();
			// Group ids carry the form prefix while field ids are the raw metadata map ids, so
			// form 5 and field 5 get distinct node ids, form5 and 5.
			item.put("id", "form"+form.getFormid());
			// If the form model is missing, the group node is still added, with a null name and no
			// children.
			item.put("name", formModel==null?null:formModel.getIformTitle());
			item.put("iconOpen", "iwork_img/package_add.png");
			item.put("iconClose", "iwork_img/package_delete.png");
			item.put("icon", "iwork_img/page_white_wrench.png");
			item.put("open", "true");
			item.put("type", "group");
			if(formModel!=null){
				Long formid=form.getFormid();
				Long metadataId=formModel.getMetadataid();
				SysEngineMetadata metadataModel=sysEngineMetadataDAO.getModel(metadataId);
				// A form whose metadata id or metadata model is null gets a group node without a children key.
				if(metadataId!=null&&metadataModel!=null){
					List<SysEngineMetadataMap> metadatalist=sysEngineMetadataMapDAO.getDataList(metadataId);
					List<Map<String,Object>> subItems=new ArrayList<Map<String,Object>>();
					// Each metadata map row becomes one field node holding its field name,
					// metadata id, the owning form id and the entity name, with isSelect false.
					// addField reads fieldName and fieldTitle, not these nodes' fieldname and name
					// keys.
					for(SysEngineMetadataMap semm:metadatalist){
						Map<String,Object> subitem=new HashMap<String,Object>();
						subitem.put("id",semm.getId());
						subitem.put("name",semm.getFieldtitle());
						subitem.put("fieldname",semm.getFieldname());
						subitem.put("metadataid",semm.getMetadataid());
						subitem.put("formid",formid);
						subitem.put("entityname",metadataModel.getEntityname());
						subitem.put("iconOpen", "iwork_img/package_add.png");
						subitem.put("iconClose", "iwork_img/package_delete.png");
						subitem.put("icon", "iwork_img/page_white_wrench.png");
						subitem.put("type", "field");
						subitem.put("isSelect", false);
						subItems.add(subitem);
					}
					item.put("children", subItems);
				}
			}
			items.add(item);
			//处理子表单
			List<SysEngineSubform> subFormList = sysEngineSubformService.getSysEngineSubformDAO().getDataList(form.getFormid());
			for(SysEngineSubform subform:subFormList){
				Long formid = subform.getSubformid();
				SysEngineIform subformModel = sysEngineIFormService.getModel(formid);
				// A subform whose model or metadata is missing is dropped entirely, unlike a main
				// form, which keeps its node in both cases.
				if(subformModel!=null){
					Map<String,Object> subItem=new HashMap<String,Object>();
					subItem.put("id", "form"+subformModel.getId());
					subItem.put("name", subformModel.getIformTitle());
					subItem.put("iconOpen", "iwork_img/package_add.png");
					subItem.put("iconClose", "iwork_img/package_delete.png");
					subItem.put("icon", "iwork_img/page_white_wrench.png");
					subItem.put("open", "true");
					subItem.put("type", "group");
					SysEngineMetadata metadataModel=sysEngineMetadataDAO.getModel(subformModel.getMetadataid());
					if(metadataModel!=null){
						List<SysEngineMetadataMap> metadatalist=sysEngineMetadataMapDAO.getDataList(metadataModel.getId());
						List<Map<String,Object>> subItems=new ArrayList<Map<String,Object>>();
						for(SysEngineMetadataMap semm:metadatalist){
							Map<String,Object> subitem=new HashMap<String,Object>();
							subitem.put("id",semm.getId());
							subitem.put("name",semm.getFieldtitle());
							subitem.put("fieldname",semm.getFieldname());
							subitem.put("metadataid",semm.getMetadataid());
							// formid here is the subform's own id, so these field nodes carry the
							// subform's id, not the main form's.
							subitem.put("formid",formid);
							subitem.put("entityname",metadataModel.getEntityname());
							subitem.put("iconOpen", "iwork_img/package_add.png");
							subitem.put("iconClose", "iwork_img/package_delete.png");
							subitem.put("icon", "iwork_img/page_white_wrench.png");
							subitem.put("type", "field");
							subitem.put("isSelect", false);
							subItems.add(subitem);
						}
						subItem.put("children", subItems);
						items.add(subItem);
					}
				}
				
			}
			
		}
		JSONArray json = JSONArray.fromObject(items);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}


	/**
	 * 获取已经选择的表单字段列表
	 * @param prcDefId
	 * @param actDefId
	 * @param actStepDefId
	 * @return
	 */
	public List<String> getFieldsChoosenList(Long prcDefId, String actDefId,String actStepDefId) {
		// Each stored field name is wrapped in single quotes, keeping the list's order, e.g. TITLE
		// becomes 'TITLE'.
		List<ProcessStepSummary> add_list=processStepSummaryDAO.getList(prcDefId, actDefId, actStepDefId);
		List<String> list=new ArrayList<String>();
		for(ProcessStepSummary model:add_list){
			list.add("'"+model.getFieldName()+"'");
		}
		return list;
	}

	/**
	 * Each id is parsed as a long, and its row is deleted if found; ids with no row are skipped. A
	 * non-numeric id throws NumberFormatException and leaves the ids after it undeleted. A null
	 * array does nothing.
	 */
	public void delete(String[] ids){
		if(ids!=null){
			for(String id:ids){
				ProcessStepSummary model=processStepSummaryDAO.getModel(Long.parseLong(id));
				if(model!=null){
					processStepSummaryDAO.delete(model);
				}
			}
		}
	}
	
	/**
	 * Deletes every summary field of one step, one row at a time. The parameter order differs from
	 * the DAO's getList, which takes prcDefId first.
	 */
	public void removeList(String actDefId, Long prcDefId, String actStepDefId) {
		List<ProcessStepSummary> list=this.getProcessStepSummaryDAO().getList(prcDefId,actDefId,actStepDefId);
		for(ProcessStepSummary model:list){
			processStepSummaryDAO.delete(model);
		}
	}
	
	/**
	 * Deletes the summary fields of every step under the given process configuration and
	 * definition, using the two-key getList.
	 */
	public void removeList(String actDefId, Long prcDefId) {
		List<ProcessStepSummary> list=this.getProcessStepSummaryDAO().getList(prcDefId,actDefId);
		for(ProcessStepSummary model:list){
			processStepSummaryDAO.delete(model);
		}
	}

	/**
	 * Ordering is done entirely by the DAO's updateOrderIndex; type and the keys are passed
	 * through unchanged.
	 */
	public void move(String type,Long prcDefId, String actDefId, String actStepDefId,Long id) {
		processStepSummaryDAO.updateOrderIndex(type,prcDefId,actDefId,actStepDefId,id);
	}

	
	/********************getter and setter***********************/
	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	/**
	 * removeList reaches the DAO through this getter while the other methods use the field
	 * directly; both read the same injected instance.
	 */
	public ProcessStepSummaryDAO getProcessStepSummaryDAO() {
		return processStepSummaryDAO;
	}
	public void setProcessStepSummaryDAO(ProcessStepSummaryDAO processStepSummaryDAO) {
		this.processStepSummaryDAO = processStepSummaryDAO;
	}
	public void setSysEngineIFormService(SysEngineIFormService sysEngineIFormService) {
		this.sysEngineIFormService = sysEngineIFormService;
	}
	public void setSysEngineIFormMapService(SysEngineIFormMapService sysEngineIFormMapService) {
		this.sysEngineIFormMapService = sysEngineIFormMapService;
	}

	/**
	 * Supplies the form bindings that getTreeJosn walks, so it must be set before that method
	 * runs.
	 */
	public void setProcessStepFormService(ProcessStepFormService processStepFormService) {
		this.processStepFormService = processStepFormService;
	}

	public void setSysEngineMetadataDAO(SysEngineMetadataDAO sysEngineMetadataDAO) {
		this.sysEngineMetadataDAO = sysEngineMetadataDAO;
	}

	public void setSysEngineMetadataMapDAO(SysEngineMetadataMapDAO sysEngineMetadataMapDAO) {
		this.sysEngineMetadataMapDAO = sysEngineMetadataMapDAO;
	}

	/**
	 * Needed by getTreeJosn only when it is called without a step id.
	 */
	public void setProcessRuntimeExcuteService(ProcessRuntimeExcuteService processRuntimeExcuteService) {
		this.processRuntimeExcuteService = processRuntimeExcuteService;
	}

	/**
	 * getTreeJosn reads each bound form's subforms through this service's DAO.
	 */
	public void setSysEngineSubformService(SysEngineSubformService sysEngineSubformService) {
		this.sysEngineSubformService = sysEngineSubformService;
	}

	
	
	
	
	
}
