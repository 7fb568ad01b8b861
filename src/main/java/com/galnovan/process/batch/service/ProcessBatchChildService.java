/*
 * Serves the display-column settings of a child batch as JSON and adds, deletes and reorders them,
 * using a child DAO for the settings and the base DAO for entity metadata. Both DAOs are looked up
 * from the Spring context when the service is built and shared by every method. getFieldJson and
 * addDisplayItem each load the child record by id with getChildModel and read its entity's
 * metadata, so the picker lists exactly the fields that addDisplayItem can match. New columns
 * start visible, 100 wide, with their metadata position as order index.
 */
package com.galnovan.process.batch.service;

import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.dao.ProcessBatchBaseDAO;
import com.galnovan.process.batch.dao.ProcessBatchChildDAO;
import com.galnovan.process.batch.model.ProcessBatchChildBase;
import com.galnovan.process.batch.model.ProcessBatchChildDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessBatchChildService {
	private static final Log log = LogFactory.getLog(ProcessBatchChildService.class);
	/**
	 * Bean lookups run in the field initializers, so the Spring context must exist before
	 * construction.
	 */
	private ProcessBatchChildDAO processBatchChildDAO = (ProcessBatchChildDAO) SpringBeanUtil.getBean("processBatchChildDAO");
	private ProcessBatchBaseDAO batchBaseDAO = (ProcessBatchBaseDAO) SpringBeanUtil
    .getBean("processBatchBaseDAO");

	/**
	 * Produces [{"total": n, "rows": [...]}]; WIDTH is copied as stored and the DO link calls
	 * openMapModify with the row id.
	 */
	public String getIndexJson(Long pid) {
		StringBuffer griddata = new StringBuffer();
		List<ProcessBatchChildDisplay> list = processBatchChildDAO.getDataList(pid);
		List rows = new ArrayList();
		Map total = new HashMap();
		total.put("total", list.size());
		for (ProcessBatchChildDisplay model : list) {
			Map item = new HashMap();
			item.put("ID", model.getId());
			item.put("TITLE", model.getFieldName());
			item.put("FIELD_NAME", model.getFieldId());
			item.put("WIDTH", model.getInputWidth());
			// Only "0" shows 否; any other non-empty value, such as "1" or "2", shows 是, and a null
			// or empty value leaves IS_DISPLAY out.
			if(!"".equals(model.getIsDisplay())&&model.getIsDisplay()!=null)
			item.put("IS_DISPLAY",model.getIsDisplay().equals("0")?"否":"是");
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

	public List<String> getfieldsChoosenList(Long id) {
		List fieldlist = new ArrayList();
		List<ProcessBatchChildDisplay> list = processBatchChildDAO.getDataList(id);
		for (ProcessBatchChildDisplay model : list) {
			// Each field id is quoted, e.g. NAME becomes 'NAME'.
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
        // A missing child record or metadata list leaves items empty, so the result is [].
        ProcessBatchChildBase model = processBatchChildDAO.getChildModel(id);
        if (model != null) {
			List<HashMap<String, Object>> MetadataList = batchBaseDAO.getMetadataByName(model.getEntityName());
			if (MetadataList != null) {
				for (int i = 0; i < MetadataList.size(); i++) {
					Map item = new HashMap();
					HashMap<String, Object> map = MetadataList.get(i);
					item.put("id", String.valueOf(map.get("ID")));
					// Label example: FIELDNAME CODE with FIELDTITLE 编号 gives CODE[编号].
					item.put("name", String.valueOf(String.valueOf(map.get("FIELDNAME"))+ "[" 
						+ String.valueOf(map.get("FIELDTITLE")) + "]"));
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
		ProcessBatchChildBase model = processBatchChildDAO.getChildModel(id);
		if (model != null) {
			List<HashMap<String, Object>> MetadataList = batchBaseDAO.getMetadataByName(model.getEntityName());
			if (MetadataList != null) {
				// fieldNames must not be null; pieces are matched untrimmed and blank ones are
				// skipped.
				String[] fieldName = fieldNames.split(",");
				// Order index comes from the metadata position i, so a field at row 4 is saved
				// with index 4 whatever its place in fieldNames; a repeated name is saved twice.
				for (int i = 0; i < MetadataList.size(); i++) {
					HashMap<String, Object> map = MetadataList.get(i);
					if (fieldName.length > 0) {
						for (String str : fieldName) {
							if (!str.trim().equals("")) {
								if (str.equals(String.valueOf(map.get("FIELDNAME")))) {
									ProcessBatchChildDisplay processBatchChildDisplay = new ProcessBatchChildDisplay();
									processBatchChildDisplay.setFieldId(String.valueOf(map.get("FIELDNAME")));
									processBatchChildDisplay.setFieldName(String.valueOf(map.get("FIELDTITLE")));
									processBatchChildDisplay.setIsDisplay("1");
									processBatchChildDisplay.setInputWidth(new Long(100));
									processBatchChildDisplay.setOrderIndex((long) i);
									processBatchChildDisplay.setBatchId(id);
									processBatchChildDAO.save(processBatchChildDisplay);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * ids must not be null; "2,,9" deletes 2 and 9, and a non-numeric piece throws
	 * NumberFormatException.
	 */
	public void del(String ids) {
		String msg = "";
		if (!"".equals(ids)) {
			String[] id = ids.split(",");
			for (String str : id) {
				if (!str.equals("")) {
					ProcessBatchChildDisplay processBatchChildDisplay = processBatchChildDAO.getModel(new Long(str));
					processBatchChildDAO.delete(processBatchChildDisplay);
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
		// Reordering rules live in updateOrderIndex.
		processBatchChildDAO.updateOrderIndex(type, batchId, id);
	}

	public ProcessBatchBaseDAO getBatchBaseDAO() {
		return batchBaseDAO;
	}

	public void setBatchBaseDAO(ProcessBatchBaseDAO batchBaseDAO) {
		this.batchBaseDAO = batchBaseDAO;
	}

	public ProcessBatchChildDAO getProcessBatchChildDAO() {
		return processBatchChildDAO;
	}

	public void setProcessBatchChildDAO(ProcessBatchChildDAO processBatchChildDAO) {
		this.processBatchChildDAO = processBatchChildDAO;
	}

	
}
