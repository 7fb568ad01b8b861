/*
 * Manages the search conditions of a batch in the same way as the order-by service. It renders
 * stored ProcessBatchSearch rows as grid JSON, turning join and comparison operators into display
 * labels and the display type into a UI component title. It lists the batch entity's metadata
 * fields as tree-node JSON, creates conditions in bulk from a comma list of field names, deletes
 * them by an id list and delegates reordering to the DAO. New conditions start as AND joins with
 * an = comparison and empty display settings. Both DAOs come from the Spring context at
 * construction and can be swapped through the setters.
 */
package com.galnovan.process.batch.service;

import com.galnovan.core.engine.plugs.component.ConfigComponentModel;
import com.galnovan.core.engine.plugs.component.IFormUIFactory;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.dao.ProcessBatchBaseDAO;
import com.galnovan.process.batch.dao.ProcessBatchSearchDAO;
import com.galnovan.process.batch.model.ProcessBatchBase;
import com.galnovan.process.batch.model.ProcessBatchSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessBatchSearchService {
	private  static final Log log = LogFactory
	.getLog(ProcessBatchSearchService.class);
	
	/**
	 * Resolved once per instance when the service is constructed; setSysBatchSearchDAO can replace
	 * it.
	 */
	private ProcessBatchSearchDAO sysBatchSearchDAO = (ProcessBatchSearchDAO) SpringBeanUtil
			.getBean("processBatchSearchDAO");
	
	private ProcessBatchBaseDAO batchBaseDAO = (ProcessBatchBaseDAO) SpringBeanUtil
	.getBean("processBatchBaseDAO");
	
	/**
	 * Returns a one-element JSON array holding a map of "total" (the condition count) and "rows"
	 * for the conditions of batch pid.
	 */
	public String getIndexJson(Long pid) {
		StringBuffer griddata = new StringBuffer();
		List<ProcessBatchSearch> list = this.sysBatchSearchDAO.getDataList(pid);
		List rows = new ArrayList();
		Map total = new HashMap();
		total.put("total", list.size());
		for (ProcessBatchSearch model : list) {
			Map item = new HashMap();
			item.put("ID", model.getId());
			item.put("FIELD_NAME",model.getFieldName());
			item.put("FIELD_ID", model.getFieldId());
			// Only AND and OR get labels. Any other non-empty join type puts an empty JOIN_TYPE in
			// the row, while an empty join type leaves the key out.
			if (!"".equals(model.getJoinType())&&model.getJoinType()!=null) {
				String joinType="";
				if ("AND".equals(model.getJoinType())) {
					joinType="并且";
				}
				else if("OR".equals(model.getJoinType())){
					joinType="或者";
				}
				item.put("JOIN_TYPE", joinType);
			}
			// The six operators =, >=, >, <, <= and like are matched case-sensitively, so LIKE or
			// any other value gives an empty COMPARE_TYPE.
			if (!"".equals(model.getCompareType())&&model.getCompareType()!=null) {
				String compareType="";
				if ("=".equals(model.getCompareType())) {
					compareType="等于";
				}
				else if(">=".equals(model.getCompareType())){
					compareType="大于等于";
				}
				else if(">".equals(model.getCompareType())){
					compareType="大于";
				}
				else if("<".equals(model.getCompareType())){
					compareType="小于";
				}
				else if("<=".equals(model.getCompareType())){
					compareType="小于等于";
				}
				else if("like".equals(model.getCompareType())){
					compareType="包含于";
				}
				item.put("COMPARE_TYPE", compareType);
			}
			// DISPLAY_TYPE is the title of the UI component that IFormUIFactory returns for the
			// stored key. It is empty when the key is null or the factory returns null. An empty
			// key, which addDisplayItem stores, still goes through the factory lookup.
			if(model.getDisplayType()==null){
				item.put("DISPLAY_TYPE","");
			}else{
				ConfigComponentModel ccModel = IFormUIFactory.getUIComponentModel(model.getDisplayType());
				if(ccModel!=null){
					item.put("DISPLAY_TYPE",ccModel.getTitle());
				}else{
					item.put("DISPLAY_TYPE","");
				}
			}
			
			item.put("DISPLAY_ENUM",model.getDisplayEnum());
			// DO is an HTML link whose script call passes the condition id to the page's
			// openMapModify function.
			item.put("DO", "<a href='javascript:openMapModify("
					+ model.getId() + ")'><img src='iwork_img/icon/confg_16.gif' border='0'>设置</a>");
			rows.add(item);
		}
		total.put("rows", rows);
		JSONArray json = JSONArray.fromObject(total);
		griddata.append(json);
		return griddata.toString();
	}
	/**
	 * Field ids come back in single quotes, so CODE becomes 'CODE', for use in a quoted list.
	 */
	public List<String> getfieldsChoosenList(Long id) {
		List fieldlist = new ArrayList();
		 List<ProcessBatchSearch> list = sysBatchSearchDAO.getDataList(id);
		for (ProcessBatchSearch model : list) {
			fieldlist.add("'"+model.getFieldId()+"'");
		}
		return fieldlist;
	}
	/**
	 * Produces the same tree-node JSON as the order-by service, with the name shown as
	 * FIELDNAME[FIELDTITLE]. An unknown batch id or a null metadata list gives the text [].
	 */
	public String getFieldJson(Long id){
		StringBuffer jsonHtml = new StringBuffer();
		List items=new ArrayList();
		ProcessBatchBase model = batchBaseDAO.getModel(id);
		if(model!=null){
			List<HashMap<String, Object>> MetadataList = batchBaseDAO
			.getMetadataByName(model.getEntityName());
			if (MetadataList!=null) {
				for (int i = 0; i < MetadataList.size(); i++) {
					Map item=new HashMap();
					HashMap<String, Object> map = MetadataList.get(i);
					item.put("id", String.valueOf(map.get("ID")));
					item.put("name",String.valueOf(map.get("FIELDNAME"))+"["+String.valueOf(map.get("FIELDTITLE"))+"]");
					item.put("fieldname", String.valueOf(map.get("FIELDNAME")));
					item.put("metadataid",String.valueOf(map.get("METADATAID")));
					item.put("entityname", model.getEntityName());
					item.put("iconOpen","iwork_img/package_add.png");
					item.put("iconClose", "iwork_img/package_delete.png");
					item.put("icon", "iwork_img/page_white_wrench.png");
					item.put("type", "field");
					items.add(item);
				}
			}
		}		
		JSONArray json=JSONArray.fromObject(items);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	/**
	 * Each comma-separated name that exactly equals a metadata FIELDNAME becomes a new condition.
	 * Its pid is the batch id, its orderIndex is the metadata position, and it also records the
	 * entity name. Blank entries are skipped, and repeated names create repeated conditions.
	 */
	public void addDisplayItem(Long id,String fieldNames){
		ProcessBatchBase model = batchBaseDAO.getModel(id);
		if(model!=null){
			List<HashMap<String, Object>> MetadataList = batchBaseDAO.getMetadataByName(model.getEntityName());
			if (MetadataList!=null) {
				String[] fieldName = fieldNames.split(",");
				// The metadata loop is outermost, so conditions are saved in metadata order rather
				// than in fieldNames order: metadata [ID, NAME] with "NAME,ID" saves ID with index
				// 0, then NAME with index 1.
				for (int i = 0; i < MetadataList.size(); i++) {
					HashMap<String, Object> map = MetadataList.get(i);
					if (fieldName.length > 0)
						for (String str : fieldName) {
							if (!str.trim().equals("")) {
								if (str.equals(String.valueOf(map.get("FIELDNAME")))) {
									ProcessBatchSearch processBatchSearch = new ProcessBatchSearch();
									processBatchSearch.setPid(id);
									processBatchSearch.setFieldName(String.valueOf(map.get("FIELDTITLE")));
									processBatchSearch.setFieldId(String.valueOf(map.get("FIELDNAME")));
									processBatchSearch.setCompareType("=");
									processBatchSearch.setDisplayType("");
									processBatchSearch.setDisplayEnum("");
									processBatchSearch.setOrderIndex(new Long(i));
									processBatchSearch.setEntityName(model.getEntityName());
									processBatchSearch.setJoinType("AND");
									this.sysBatchSearchDAO.save(processBatchSearch);
								}
							}
						}
				}
			}
		}
	}
	/**
	 * Entries are parsed with new Long one at a time. A non-numeric entry throws
	 * NumberFormatException after earlier entries have already been deleted.
	 */
	public void del(String ids) {
		String msg = "";
		if (!"".equals(ids)) {
			String id[] = ids.split(",");
			for (String str : id) {
				if (!str.equals("")) {
					ProcessBatchSearch processBatchSearch = this.sysBatchSearchDAO.getModel(new Long(str));
					this.sysBatchSearchDAO.delete(processBatchSearch);
				}
			}
		}
	}
	/**
	 * The reordering rules live in the DAO; type, batchId and id are passed through unchanged.
	 */
	public void move(String type,Long batchId,Long id){
		this.sysBatchSearchDAO.updateOrderIndex(type, batchId, id);
	}
	

	public ProcessBatchSearchDAO getSysBatchSearchDAO() {
		return sysBatchSearchDAO;
	}	
	public ProcessBatchBaseDAO getBatchBaseDAO() {
		return batchBaseDAO;
	}
	public void setBatchBaseDAO(ProcessBatchBaseDAO batchBaseDAO) {
		this.batchBaseDAO = batchBaseDAO;
	}
	public void setSysBatchSearchDAO(ProcessBatchSearchDAO sysBatchSearchDAO) {
		this.sysBatchSearchDAO = sysBatchSearchDAO;
	}

}
