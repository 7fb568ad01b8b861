/*
 * Manages the sort fields attached to a batch. It renders the stored ProcessBatchOrderby rows of a
 * batch as grid JSON, and lists the batch entity's metadata fields as tree-node JSON. It also
 * saves chosen fields as new ascending sort rows, deletes rows by an id list, and hands reordering
 * to the DAO. Field metadata is looked up through batchBaseDAO by the batch's entity name, so an
 * unknown batch id gives an empty array from getFieldJson and no saves in addDisplayItem. Both
 * DAOs are fetched from the Spring context when an instance is built and can be replaced through
 * the setters.
 */
package com.galnovan.process.batch.service;

import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.dao.ProcessBatchBaseDAO;
import com.galnovan.process.batch.dao.ProcessBatchOrderbyDAO;
import com.galnovan.process.batch.model.ProcessBatchBase;
import com.galnovan.process.batch.model.ProcessBatchOrderby;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessBatchOrderbyService {
	private  static final Log log = LogFactory
	.getLog(ProcessBatchOrderbyService.class);
	
	/**
	 * Resolved once per service instance at construction; setSysBatchOrderbyDAO can swap it, for
	 * example in tests.
	 */
	private ProcessBatchOrderbyDAO sysBatchOrderbyDAO = (ProcessBatchOrderbyDAO) SpringBeanUtil
			.getBean("processBatchOrderbyDAO");
	
	private ProcessBatchBaseDAO batchBaseDAO = (ProcessBatchBaseDAO) SpringBeanUtil
	.getBean("processBatchBaseDAO");
	
	/**
	 * The result is a one-element JSON array wrapping a map with "total" (the row count) and
	 * "rows", so two stored rows give [{"total":2,"rows":[{...},{...}]}].
	 */
	public String getIndexJson(Long pid) {
		StringBuffer griddata = new StringBuffer();
		List<ProcessBatchOrderby> list = this.sysBatchOrderbyDAO.getDataList(pid);
		List rows = new ArrayList();
		Map total = new HashMap();
		total.put("total", list.size());
		for (ProcessBatchOrderby model : list) {
			Map item = new HashMap();
			item.put("ID", model.getId());
			item.put("TITLE", model.getFieldName());
			item.put("FIELD_NAME",model.getFieldId());
			// ORDER_TYPE is left out of the row when the stored value is empty. Any value other
			// than exactly ASC, not only DESC, gets the second label.
			if (!"".equals(model.getOrderType())&&model.getOrderType()!=null) {
				item.put("ORDER_TYPE",model.getOrderType().equals("ASC")?"正序":"倒序");
			}
			// DO carries an HTML link whose script call passes the row id to the page's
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
	 * Each stored field id of the batch is wrapped in single quotes, so CODE becomes 'CODE', ready
	 * to be joined into a quoted list.
	 */
	public List<String> getfieldsChoosenList(Long id) {
		List fieldlist = new ArrayList();
		 List<ProcessBatchOrderby> list = sysBatchOrderbyDAO.getDataList(id);
		for (ProcessBatchOrderby model : list) {
			fieldlist.add("'"+model.getFieldId()+"'");
		}
		return fieldlist;
	}
	/**
	 * Builds one tree-node map per metadata row of the batch's entity, with the name shown as
	 * FIELDNAME[FIELDTITLE]. String.valueOf turns a missing key into the text null.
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
	 * Names in fieldNames are matched exactly, case and spaces included, against each metadata
	 * FIELDNAME. Blank entries are skipped, and a name listed twice is saved twice. Because the
	 * outer loop walks the metadata, saves follow metadata order and orderIndex is the metadata
	 * position: for metadata [ID, NAME, CODE] and "CODE,ID", ID is saved with index 0, then CODE
	 * with index 2.
	 */
	public void addDisplayItem(Long id,String fieldNames){
		ProcessBatchBase model = batchBaseDAO.getModel(id);
		if(model!=null){
			List<HashMap<String, Object>> MetadataList = batchBaseDAO.getMetadataByName(model.getEntityName());
			if (MetadataList!=null) {
				String[] fieldName = fieldNames.split(",");
				for (int i = 0; i < MetadataList.size(); i++) {
					HashMap<String, Object> map = MetadataList.get(i);
					if (fieldName.length > 0)
						for (String str : fieldName) {
							if (!str.trim().equals("")) {
								if (str.equals(String.valueOf(map.get("FIELDNAME")))) {
									ProcessBatchOrderby processBatchOrderby = new ProcessBatchOrderby();
									processBatchOrderby.setFieldId(String.valueOf(map.get("FIELDNAME")));
									processBatchOrderby.setFieldName(String.valueOf(map.get("FIELDTITLE")));
									processBatchOrderby.setOrderType("ASC");
									processBatchOrderby.setOrderIndex(new Long(i));
									processBatchOrderby.setBatchId(id);
									this.sysBatchOrderbyDAO.save(processBatchOrderby);
								}
							}
						}
				}
			}
		}
	}
	/**
	 * Each non-empty entry is parsed with new Long. A non-numeric entry throws
	 * NumberFormatException and stops the loop, leaving earlier entries already deleted.
	 */
	public void del(String ids) {
		String msg = "";
		if (!"".equals(ids)) {
			String id[] = ids.split(",");
			for (String str : id) {
				if (!str.equals("")) {
					ProcessBatchOrderby processBatchOrderby = this.sysBatchOrderbyDAO.getModel(new Long(str));
					this.sysBatchOrderbyDAO.delete(processBatchOrderby);
				}
			}
		}
	}
	/**
	 * How rows move is decided entirely by the DAO; type, batchId and id are passed through
	 * unchanged.
	 */
	public void move(String type,Long batchId,Long id){
		this.sysBatchOrderbyDAO.updateOrderIndex(type, batchId, id);
	}
	


	public ProcessBatchBaseDAO getBatchBaseDAO() {
		return batchBaseDAO;
	}
	public void setBatchBaseDAO(ProcessBatchBaseDAO batchBaseDAO) {
		this.batchBaseDAO = batchBaseDAO;
	}
	public ProcessBatchOrderbyDAO getSysBatchOrderbyDAO() {
		return sysBatchOrderbyDAO;
	}
	public void setSysBatchOrderbyDAO(ProcessBatchOrderbyDAO sysBatchOrderbyDAO) {
		this.sysBatchOrderbyDAO = sysBatchOrderbyDAO;
	}
}
