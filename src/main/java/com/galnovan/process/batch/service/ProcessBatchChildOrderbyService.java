/*
 * Serves the order-by settings of a child batch as JSON for a grid and a field picker, and adds,
 * deletes and reorders those settings. Three DAOs are looked up from the Spring context when an
 * instance is built and are shared by every method; the setters can replace them. getFieldJson and
 * addDisplayItem both resolve the child base record by id and then read the metadata rows of its
 * entity, so the picker offers the same fields that addDisplayItem can match and save. Each new
 * setting starts ascending, with its metadata position as order index.
 */
package com.galnovan.process.batch.service;

import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.dao.ProcessBatchBaseDAO;
import com.galnovan.process.batch.dao.ProcessBatchChildDAO;
import com.galnovan.process.batch.dao.ProcessBatchChildOrderbyDAO;
import com.galnovan.process.batch.model.ProcessBatchChildBase;
import com.galnovan.process.batch.model.ProcessBatchChildOrderby;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessBatchChildOrderbyService {
	private static final Log log = LogFactory
			.getLog(ProcessBatchChildOrderbyService.class);
	/**
	 * Resolved by bean name while the field initializers run, so the Spring context must be ready
	 * before this service is constructed.
	 */
	private ProcessBatchChildOrderbyDAO processBatchChildOrderbyDAO = (ProcessBatchChildOrderbyDAO) SpringBeanUtil
			.getBean("processBatchChildOrderbyDAO");
	private ProcessBatchBaseDAO batchBaseDAO = (ProcessBatchBaseDAO) SpringBeanUtil
			.getBean("processBatchBaseDAO");
	private ProcessBatchChildDAO processBatchChildDAO = (ProcessBatchChildDAO) SpringBeanUtil
	.getBean("processBatchChildDAO");

	/**
	 * Returns a one-element JSON array wrapping {"total": n, "rows": [...]}, because
	 * JSONArray.fromObject wraps the map; an empty list gives total 0 and no rows.
	 */
	public String getIndexJson(Long pid) {
		StringBuffer griddata = new StringBuffer();
		List<ProcessBatchChildOrderby> list = processBatchChildOrderbyDAO.getDataList(pid);
		List rows = new ArrayList();
		Map total = new HashMap();
		total.put("total", list.size());
		for (ProcessBatchChildOrderby model : list) {
			Map item = new HashMap();
			item.put("ID", model.getId());
			item.put("TITLE", model.getFieldName());
			item.put("FIELD_NAME", model.getFieldId());
			// A null or empty order type leaves ORDER_TYPE out of the row; the compare is
			// case-sensitive, so ASC shows 正序 while asc or DESC shows 倒序.
			if(!"".equals(model.getOrderType())&&model.getOrderType()!=null)
			item.put("ORDER_TYPE",model.getOrderType().equals("ASC")?"正序":"倒序");
			// Each row gets an HTML link that calls openMapModify with its id, e.g. id 7 gives
			// openMapModify(7).
			item.put("DO",
					"<a href='javascript:openMapModify(" + model.getId()
							+ ")'><img src='iwork_img/icon/confg_16.gif' border='0'>设置</a>");
			rows.add(item);
		}
		total.put("rows", rows);
		JSONArray json = JSONArray.fromObject(total);
		griddata.append(json);
		return griddata.toString();
	}
	/**
	 * 已选字段
	 * @param id
	 * @return
	 */
	public List<String> getfieldsChoosenList(Long id) {
		List fieldlist = new ArrayList();
		List<ProcessBatchChildOrderby> list = processBatchChildOrderbyDAO.getDataList(id);
		for (ProcessBatchChildOrderby model : list) {
			// Wraps each field id in single quotes, e.g. AGE becomes 'AGE', so the list can be
			// joined into a quoted list; a null field id becomes 'null'.
			fieldlist.add("'" + model.getFieldId()+ "'");
		}
		return fieldlist;
	}

	/**
	 * 选择字段
	 * @param id
	 * @return
	 */
	public String getFieldJson(Long id) {
		StringBuffer jsonHtml=new StringBuffer();
        List items=new ArrayList();
        // If the base record or its metadata list is missing, no items are added and the result is
        // the empty array [].
        ProcessBatchChildBase model = processBatchChildDAO.getBaseModel(id);
        if (model != null) {
			List<HashMap<String, Object>> MetadataList = batchBaseDAO
					.getMetadataByName(model.getEntityName());
			if (MetadataList != null) {
				for (int i = 0; i < MetadataList.size(); i++) {
					Map item = new HashMap();
					HashMap<String, Object> map = MetadataList
							.get(i);
					item.put("id", String.valueOf(map.get("ID")));
					// The label joins field name and title, e.g. AGE and 年龄 give AGE[年龄]; a
					// missing key shows as null through String.valueOf.
					item.put("name", String.valueOf(String.valueOf(map
							.get("FIELDNAME"))
							+ "[" + String.valueOf(map.get("FIELDTITLE")) + "]"));
					item.put("fieldname", String.valueOf(map.get("FIELDNAME")));
					item.put("metadataid", String.valueOf(map.get("METADATAID")));
					item.put("entityname", model.getEntityName());
					item.put("iconOpen", "iwork_img/package_add.png");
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

	public void addDisplayItem(Long id, String fieldNames) {
		ProcessBatchChildBase model = processBatchChildDAO.getBaseModel(id);
		if (model != null) {
			List<HashMap<String, Object>> MetadataList = batchBaseDAO
					.getMetadataByName(model.getEntityName());
			if (MetadataList != null) {
				// fieldNames must not be null because split is called on it; pieces are compared
				// untrimmed, so " AGE" never matches AGE, and blank pieces are skipped.
				String[] fieldName = fieldNames.split(",");
				// The outer loop follows metadata order, not selection order: choosing "B,A" where
				// A is row 0 and B row 2 saves A with index 0 and B with index 2. A name given
				// twice is saved twice.
				for (int i = 0; i < MetadataList.size(); i++) {
					HashMap<String, Object> map = MetadataList
							.get(i);
					if (fieldName.length > 0) {
						for (String str : fieldName) {
							if (!str.trim().equals("")) {
								if (str
										.equals(String.valueOf(map
												.get("FIELDNAME")))) {
									ProcessBatchChildOrderby processBatchOrderby = new ProcessBatchChildOrderby();
									processBatchOrderby.setFieldId(String
											.valueOf(map.get("FIELDNAME")));
									processBatchOrderby.setFieldName(String
											.valueOf(map.get("FIELDTITLE")));
									processBatchOrderby.setOrderType("ASC");
									processBatchOrderby
											.setOrderIndex((long) i);
									processBatchOrderby.setBatchId(id);
									processBatchChildOrderbyDAO
											.save(processBatchOrderby);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * ids must not be null; "3,,5" deletes records 3 and 5 and skips the empty piece, while a
	 * non-numeric piece makes new Long throw NumberFormatException.
	 */
	public void del(String ids) {
		String msg = "";
		if (!"".equals(ids)) {
			String[] id = ids.split(",");
			for (String str : id) {
				if (!str.equals("")) {
					ProcessBatchChildOrderby processBatchOrderby = processBatchChildOrderbyDAO
							.getModel(new Long(str));
					processBatchChildOrderbyDAO.delete(processBatchOrderby);
				}
			}
		}
	}
	
	/**
	 * 移动
	 * 
	 * @param type
	 * @param batchId
	 * @param id
	 */
	public void move(String type, Long batchId,Long id) {
		// How type moves the record and how its neighbours shift is decided entirely by
		// updateOrderIndex.
		processBatchChildOrderbyDAO.updateOrderIndex(type, batchId, id);
	}
	/**
	 * These accessors let a caller swap the DAOs that were looked up at construction.
	 */
	public ProcessBatchBaseDAO getBatchBaseDAO() {
		return batchBaseDAO;
	}

	public void setBatchBaseDAO(ProcessBatchBaseDAO batchBaseDAO) {
		this.batchBaseDAO = batchBaseDAO;
	}

	public ProcessBatchChildOrderbyDAO getProcessBatchChildOrderbyDAO() {
		return processBatchChildOrderbyDAO;
	}

	public void setProcessBatchChildOrderbyDAO(
			ProcessBatchChildOrderbyDAO processBatchChildOrderbyDAO) {
		this.processBatchChildOrderbyDAO = processBatchChildOrderbyDAO;
	}

	public ProcessBatchChildDAO getProcessBatchChildDAO() {
		return processBatchChildDAO;
	}

	public void setProcessBatchChildDAO(ProcessBatchChildDAO processBatchChildDAO) {
		this.processBatchChildDAO = processBatchChildDAO;
	}

	
}
