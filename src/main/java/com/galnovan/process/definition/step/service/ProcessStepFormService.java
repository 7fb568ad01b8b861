/*
 * Manages the forms bound to a workflow step, and builds a tree of engine groups and forms to pick
 * them from. getTreeJson and getTreeJsonList walk the groups recursively. Each child group the
 * current user passes the security check on becomes a node whose children are built the same way.
 * Forms of metadata type "1" in that group follow as leaf nodes. Step form records are saved,
 * read, copied, reordered and deleted through the DAO. Deleting one removes its field maps before
 * the record itself, and copying saves each copy before its maps are copied. Every collaborator is
 * set through a setter and must be set before any method runs.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.core.engine.group.dao.SysEngineGroupDAO;
import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.core.engine.iform.dao.SysEngineIFormDAO;
import com.galnovan.core.engine.iform.model.SysEngineIform;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.SecurityUtil;
import com.galnovan.process.definition.step.dao.ProcessStepFormDAO;
import com.galnovan.process.definition.step.dao.ProcessStepFormMapDAO;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.model.ProcessStepFormMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.json.JSONArray;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessStepFormService {


	private static final Log log = LogFactory.getLog(ProcessStepFormService.class);
	
	/**
	 * Collaborators set from outside through the setters below; each stays null until set.
	 */
	private ProcessStepFormDAO processStepFormDAO;
	private SysEngineIFormDAO sysEngineIFormDAO;
	private ProcessStepFormMapService processStepFormMapService;
	private ProcessStepFormMapDAO processStepFormMapDAO;
	private SysEngineGroupDAO sysEngineGroupDAO;
	
	/**
	 * 获取树的JSON.
	 * @param groupid
	 * @return
	 */
	public String getTreeJson(Long groupid){
		StringBuffer jsonHtml=new StringBuffer();
		
		// Builds the top level of the tree as a JSON array string, with nodes shaped exactly as
		// getTreeJsonList builds them.
		List<Map<String,Object>> items =new ArrayList<Map<String,Object>>();
		List<SysEngineGroup> list=sysEngineGroupDAO.getSysEngineGroupList(groupid);
		// The user id is read once here and used for every group check at this level; each
		// recursive call reads it again.
		String userid=UserContextUtil.getInstance().getCurrentUserId();
		for(int i=0;i<list.size();i++){
			SysEngineGroup model=list.get(i);
			// A group's master is checked against the current user, and a group that fails is
			// dropped together with its whole subtree, since the recursion runs only inside this
			// branch.
			boolean flag=SecurityUtil.getInstance().checkUserSecurity(userid, model.getMaster());
			
			if(flag){
				Map<String,Object> item =new HashMap<String,Object>();
				item.put("id", model.getId());
				item.put("name", model.getGroupname());
				item.put("iconOpen", "iwork_img/package_add.png");
				item.put("iconClose","iwork_img/package_delete.png");
				item.put("icon", "iwork_img/package.png");
				// Recursion goes one level per group nesting level, issuing a group query and a
				// form query each time, and stops where the group list comes back empty.
				item.put("children", getTreeJsonList(model.getId()));
				item.put("id", model.getId());
				item.put("master", model.getMaster());
				// The "type" key tells group nodes from form nodes: groups also carry parentid and
				// groupmemo, and forms carry groupid.
				item.put("type","group");
				item.put("parentid", model.getParentid());
				item.put("groupmemo", model.getGroupmemo());
				items.add(item);
			}
		}
		
		List<SysEngineIform> formlist=sysEngineIFormDAO.getSysEngineIformList(groupid);
		for(int index=0;index<formlist.size();index++){
			SysEngineIform sysEngineIform=formlist.get(index);
			// Only non-null forms whose metadata type is exactly "1" become nodes; forms get no
			// user security check.
			if(sysEngineIform!=null&&"1".equals(sysEngineIform.getMetadataType())){
				
			Map<String,Object> item =new HashMap<String,Object>();
			
			item.put("id",sysEngineIform.getId());
			item.put("name", sysEngineIform.getIformTitle());
			item.put("iconOpen","iwork_img/package_add.png");
			item.put("iconClose","iwork_img/package_delete.png");
			// The icon follows the metadata type: "0" gear, "1" go, "2" relationship, anything
			// else the gif; a null type is treated as "2".
			if(sysEngineIform.getMetadataType()==null){
			sysEngineIform.setMetadataType("2");	
			}
			if(sysEngineIform.getMetadataType().equals("0")){//动态表单
				item.put("icon", "iwork_img/table_gear.png");
			}else if(sysEngineIform.getMetadataType().equals("1")){//引用表单
				item.put("icon", "iwork_img/table_go.png");
			}else if(sysEngineIform.getMetadataType().equals("2")){//数据集表单
				item.put("icon", "iwork_img/table_relationship.png");
			}else{
				item.put("icon", "iwork_img/nondynamic.gif");
			}
			item.put("type", "iform");
			item.put("groupid", sysEngineIform.getGroupid());
			item.put("master", sysEngineIform.getMaster());
			items.add(item);
			}
		}
		// Nested "children" lists serialize as nested arrays, e.g. one group holding one form
		// gives [{"type":"group",...,"children":[{"type":"iform",...}]}].
		JSONArray json=JSONArray.fromObject(items);
		jsonHtml.append(json);
		return json.toString();
	}
	
	/**
	  * 获得树的节点列表
	  * @param groupid .
	  * @return List
	  */
	public List<Map<String,Object>> getTreeJsonList(Long groupid){
		
		
		StringBuffer jsonHtml=new StringBuffer();
		
		// Same node building as getTreeJson, but returns the list so a parent call can place it
		// under "children".
		List<Map<String,Object>> items =new ArrayList<Map<String,Object>>();
		List<SysEngineGroup> list=sysEngineGroupDAO.getSysEngineGroupList(groupid);
		String userid=UserContextUtil.getInstance().getCurrentUserId();
		for(int i=0;i<list.size();i++){
			SysEngineGroup model=list.get(i);
			boolean flag=SecurityUtil.getInstance().checkUserSecurity(userid, model.getMaster());
			
			if(flag){
				Map<String,Object> item =new HashMap<String,Object>();
				item.put("id", model.getId());
				item.put("name", model.getGroupname());
				item.put("iconOpen", "iwork_img/package_add.png");
				item.put("iconClose","iwork_img/package_delete.png");
				item.put("icon", "iwork_img/package.png");
				item.put("children", getTreeJsonList(model.getId()));
				item.put("id", model.getId());
				item.put("master", model.getMaster());
				item.put("type","group");
				item.put("parentid", model.getParentid());
				item.put("groupmemo", model.getGroupmemo());
				items.add(item);
			}
		}
		
		List<SysEngineIform> formlist=sysEngineIFormDAO.getSysEngineIformList(groupid);
		for(int index=0;index<formlist.size();index++){
			SysEngineIform sysEngineIform=formlist.get(index);
			if(sysEngineIform!=null&&"1".equals(sysEngineIform.getMetadataType())){
				
				Map<String,Object> item =new HashMap<String,Object>();
				
				item.put("id",sysEngineIform.getId());
				item.put("name", sysEngineIform.getIformTitle());
				item.put("iconOpen","iwork_img/package_add.png");
				item.put("iconClose","iwork_img/package_delete.png");
				if(sysEngineIform.getMetadataType()==null){
					sysEngineIform.setMetadataType("2");	
				}
				if(sysEngineIform.getMetadataType().equals("0")){//动态表单
					item.put("icon", "iwork_img/table_gear.png");
				}else if(sysEngineIform.getMetadataType().equals("1")){//引用表单
					item.put("icon", "iwork_img/table_go.png");
				}else if(sysEngineIform.getMetadataType().equals("2")){//数据集表单
					item.put("icon", "iwork_img/table_relationship.png");
				}else{
					item.put("icon", "iwork_img/nondynamic.gif");
				}
				item.put("type", "iform");
				item.put("groupid", sysEngineIform.getGroupid());
				item.put("master", sysEngineIform.getMaster());
				items.add(item);
			}
		}
		return items;
	}
	
	
	/**
	 * Returns a flat JSON array of the group's forms, fetched with the DAO overload that takes
	 * "1". It has no groups and no security check, and uses another node shape: "text" and
	 * "iconCls", with type, groupid and master nested under "attributes".
	 */
	private String getSubTreeHTML(Long groupid){
		StringBuffer jsonHtml=new StringBuffer();
		List<Map<String,Object>> items =new ArrayList<Map<String,Object>>();
		List<SysEngineIform> formlist=sysEngineIFormDAO.getSysEngineIformList(groupid,"1");
			for(int index=0;index<formlist.size();index++){
			SysEngineIform sysEngineIform=formlist.get(index);
			Map<String,Object> item =new HashMap<String,Object>();
			item.put("id", sysEngineIform.getId());
			item.put("text", sysEngineIform.getIformTitle());
			item.put("iconCls", "icon-ok");

			Map<String,Object> attributes =new HashMap<String,Object>();
			attributes.put("type", "iform");
			attributes.put("groupid", sysEngineIform.getGroupid());
			attributes.put("master", sysEngineIform.getMaster());
			item.put("attributes", attributes);
			items.add(item);
		}
		JSONArray json=JSONArray.fromObject(items);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	/**
	 * 保存Model
	 * @param model
	 * @return
	 */
	public String saveStepForm(ProcessStepForm model ){
		String remsg="";
		// A null id means a new record: it is inserted, otherwise updated; both paths return "ok".
		if(model.getId()==null){
			if(model.getId()==null){
				processStepFormDAO.save(model);
				remsg="ok";
			}else{
				remsg="error";
			}
			
		}else{
			processStepFormDAO.update(model);
			remsg="ok";
		}
		// Runs after the save, so a new record already has its id when marked default. isDef must
		// be non-null or longValue throws; models from initStepFormModel start at 0.
		if(model.getIsDef().longValue()==1){
			processStepFormDAO.setDefultForm(model);
		}
		return remsg;
	}
	
	/**
	 * 根据id获得Model.
	 * @param id
	 * @return
	 */
	public ProcessStepForm getProcessStepFormModel(Long id){
		ProcessStepForm model=processStepFormDAO.getProcessStepFormModel(id);
		return model;
	}
	
	/**
	 * 根据formId获得Model.
	 * @param formId
	 * @return
	 */
	public ProcessStepForm getProcessStepFormModel(String actDefId,Long prcDefId,String actStepDefId,Long formId){
		// The service takes actDefId first, but the DAO takes prcDefId first; the arguments are
		// reordered here.
		ProcessStepForm model=processStepFormDAO.getProcessStepFormModel(prcDefId, actDefId, actStepDefId, formId);
		return model;
	}
	
	
	/**
	  * 获得ProcessStepForm对象列表
	  * @param actDefId 工作流定义唯一标示
	  * @param prcDefId 工作流定义id
	  * @param actStepDefId 工作流定义步骤唯一标示
	  * @return List
	  */
	public List<ProcessStepForm> getProcessStepFormList(String actDefId,Long prcDefId, String actStepDefId){
		// Same reordering as above: prcDefId goes to the DAO first.
		List<ProcessStepForm> list=processStepFormDAO.getProcessStepFormList(prcDefId, actDefId, actStepDefId);
		return list;
	}
	
	/**
	  * 复制
	  * @param prcDefId 工作流定义id
	  * @param actDefId 工作流定义唯一标示
	  * @param actStepDefId 工作流定义步骤唯一标示
	  * @param targetActDefId 目标工作流定义唯一标示
	  * @param targetProDefId 目标工作流定义id
	  */
	public void copyProcessStepFormList(Long prcDefId, String actDefId, String actStepDefId,String targetActDefId,Long targetProDefId){
		// The source records are changed in place. The id is cleared so save inserts a new row,
		// and the definition ids are switched to the target, but actStepId is kept, so copies land
		// on the same step id in the target.
		List<ProcessStepForm> list=processStepFormDAO.getProcessStepFormList(prcDefId, actDefId, actStepDefId);
		for(ProcessStepForm model :list){
			// Kept before the id is cleared, because the field maps are stored under the source
			// record's id.
			Long sourceStepFormId = model.getId();
			model.setId(null);;
			model.setActDefId(targetActDefId);
			model.setPrcDefId(targetProDefId);
			processStepFormDAO.save(model);
			// Each copy is saved before its field maps are copied: the maps are read under the
			// source's id and attach to the id that the save gave the copy.
			processStepFormMapService.copyFormMapList(actDefId, prcDefId, actStepDefId, sourceStepFormId, model.getId(), targetActDefId, targetProDefId);
		}
	}
	
	
	/**
	 * 初始化Model
	 * @param actDefId
	 * @param prcDefId
	 * @param actStepDefId
	 * @return
	 */
	public ProcessStepForm initStepFormModel(String actDefId,Long prcDefId,String actStepDefId){
		// Unsaved model bound as an iform, not default and not modifiable; its id stays null, so
		// saveStepForm inserts it.
		ProcessStepForm model=new ProcessStepForm();
		model.setBindType(ProcessStepForm.FORM_BIND_TYPE_IFORM);
		model.setIsDef(new Long(0));
		model.setIsModify(new Long(0));
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		return model;
	}
	
	/**
	 * 根据id删除Model.
	 * @param id
	 * @return deleteflag
	 */
	public boolean deleteItem(Long id){
		// Starts true, so an id with no record returns true and nothing is deleted.
		boolean flag=true;
		ProcessStepForm model=processStepFormDAO.getProcessStepFormModel(id);
		if(model!=null){
			Vector<ProcessStepFormMap> vector=new Vector<ProcessStepFormMap>();
			// The maps come back keyed by string; their non-null values are gathered first and
			// deleted after.
			HashMap<String, ProcessStepFormMap> hash=processStepFormMapDAO.getFormMapList(model.getPrcDefId(), model.getActDefId(), model.getActStepId(), model.getId());
   			if(hash!=null){
   				 Iterator     iterator = hash.entrySet().iterator();
   				while(iterator.hasNext()){
   					Map.Entry entry = (Map.Entry) iterator.next();
   					ProcessStepFormMap psfm=(ProcessStepFormMap)entry.getValue();
   					if(psfm!=null){
   						vector.add(psfm);
   					}
   				}
   				if(vector.size()>0){
   					for(	int i=0;i<vector.size();i++){
   						// The first map delete that throws stops the loop and sets false. Maps
   						// deleted before it stay deleted, and the form record is kept.
   						try {
   							ProcessStepFormMap psfm=vector.get(i);
   							processStepFormMapDAO.delete(psfm);
   						} catch (Exception e) {
    						flag=false;
    						break;
    					}
   					}
   				}	
   			}   
		   // The form record is deleted only when every map delete succeeded, and the result is
		   // the DAO's return value.
		   if(flag)	flag=processStepFormDAO.delete(model);
		}
		return flag;
	}
	
	
	
	
	public void moveUp(String actDefId,Long prcDefId, String actStepDefId,Long id){
		// A null id is ignored; the DAO does the reordering, told by "up" or "down".
		if(id!=null){
			processStepFormDAO.updateIndex(prcDefId, actDefId, actStepDefId, id, "up");
		}
	}
	public void moveDown(String actDefId,Long prcDefId, String actStepDefId,Long id){
		if(id!=null){
			processStepFormDAO.updateIndex(prcDefId, actDefId, actStepDefId, id, "down");
		}
	}
	
	
	 /**
	  * Deletes every form record of the step one by one; unlike deleteItem, it does not touch
	  * their field maps.
	  */
	 public  void removeList(String actDefId,Long prcDefId, String actStepDefId){
		 List<ProcessStepForm> list=	getProcessStepFormList(actDefId, prcDefId, actStepDefId);
		 for(ProcessStepForm model :list ){
			 processStepFormDAO.delete(model);
		 }
	 }
	
	/**
	 * Accessors used to inject the collaborators declared above.
	 */
	public ProcessStepFormDAO getProcessStepFormDAO() {
		return processStepFormDAO;
	}

	public void setProcessStepFormDAO(ProcessStepFormDAO processStepFormDAO) {
		this.processStepFormDAO = processStepFormDAO;
	}

	public SysEngineIFormDAO getSysEngineIFormDAO() {
		return sysEngineIFormDAO;
	}

	public void setSysEngineIFormDAO(SysEngineIFormDAO sysEngineIFormDAO) {
		this.sysEngineIFormDAO = sysEngineIFormDAO;
	}

	public SysEngineGroupDAO getSysEngineGroupDAO() {
		return sysEngineGroupDAO;
	}

	public void setSysEngineGroupDAO(SysEngineGroupDAO sysEngineGroupDAO) {
		this.sysEngineGroupDAO = sysEngineGroupDAO;
	}

	public ProcessStepFormMapDAO getProcessStepFormMapDAO() {
		return processStepFormMapDAO;
	}

	public void setProcessStepFormMapDAO(ProcessStepFormMapDAO processStepFormMapDAO) {
		this.processStepFormMapDAO = processStepFormMapDAO;
	}

	public ProcessStepFormMapService getProcessStepFormMapService() {
		return processStepFormMapService;
	}

	public void setProcessStepFormMapService(
			ProcessStepFormMapService processStepFormMapService) {
		this.processStepFormMapService = processStepFormMapService;
	}

}
