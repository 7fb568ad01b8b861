/*
 * Serves the display-column settings of a batch base record as JSON for a grid and a field picker,
 * and adds, deletes and reorders those columns. Both DAOs come from the Spring context at
 * construction and are shared by every method. The batch record is read with
 * batchBaseDAO.getModel, and its entity name selects the metadata rows that getFieldJson lists and
 * addDisplayItem matches. New columns start visible, 100 wide, with their metadata position as
 * order index.
 */
package com.galnovan.process.batch.service;

import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.batch.dao.ProcessBatchBaseDAO;
import com.galnovan.process.batch.dao.ProcessBatchDisplayDAO;
import com.galnovan.process.batch.model.ProcessBatchBase;
import com.galnovan.process.batch.model.ProcessBatchDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessBatchDisplayService {
	private static final Log log = LogFactory.getLog(ProcessBatchDisplayService.class);
	/**
	 * Looked up by bean name as the instance is built, so the Spring context must be ready first.
	 */
	private ProcessBatchDisplayDAO sysBatchDisplayDAO = (ProcessBatchDisplayDAO) SpringBeanUtil.getBean("processBatchDisplayDAO");
	private ProcessBatchBaseDAO batchBaseDAO = (ProcessBatchBaseDAO) SpringBeanUtil
    .getBean("processBatchBaseDAO");

	/**
	 * Returns [{"total": n, "rows": [...]}]; an empty list gives total 0 and an empty rows list.
	 */
	public String getIndexJson(Long pid) {
		StringBuffer griddata = new StringBuffer();
		List<ProcessBatchDisplay> list = sysBatchDisplayDAO.getDataList(pid);
		List rows = new ArrayList();
		Map total = new HashMap();
		total.put("total", list.size());
		for (ProcessBatchDisplay model : list) {
			Map item = new HashMap();
			item.put("ID", model.getId());
			item.put("TITLE", model.getFieldName());
			item.put("FIELD_NAME", model.getFieldId());
			item.put("WIDTH", model.getInputWidth());
			// A null or empty flag omits IS_DISPLAY; "0" shows 否 and any other value shows 是.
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
		List<ProcessBatchDisplay> list = sysBatchDisplayDAO.getDataList(id);
		for (ProcessBatchDisplay model : list) {
			// Field ids are quoted, e.g. DEPT becomes 'DEPT'.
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
        // A missing base record or metadata list yields [].
        ProcessBatchBase model = batchBaseDAO.getModel(id);
        if (model != null) {
			List<HashMap<String, Object>> MetadataList = batchBaseDAO.getMetadataByName(model.getEntityName());
			if (MetadataList != null) {
				for (int i = 0; i < MetadataList.size(); i++) {
					Map item = new HashMap();
					HashMap<String, Object> map = MetadataList.get(i);
					item.put("id", String.valueOf(map.get("ID")));
					// Label example: FIELDNAME AGE and FIELDTITLE 年龄 give AGE[年龄]; a missing key
					// appears as null.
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
		ProcessBatchBase model = batchBaseDAO.getModel(id);
		if (model != null) {
			List<HashMap<String, Object>> MetadataList = batchBaseDAO.getMetadataByName(model.getEntityName());
			if (MetadataList != null) {
				// fieldNames must not be null; pieces are compared untrimmed and blank ones
				// skipped.
				String[] fieldName = fieldNames.split(",");
				// Saved order follows metadata position: selecting "B,A" with A at row 1 and B at
				// row 3 stores indexes 1 and 3; a duplicate name saves a duplicate row.
				for (int i = 0; i < MetadataList.size(); i++) {
					HashMap<String, Object> map = MetadataList.get(i);
					if (fieldName.length > 0) {
						for (String str : fieldName) {
							if (!str.trim().equals("")) {
								if (str
										.equals(String.valueOf(map
												.get("FIELDNAME")))) {
									ProcessBatchDisplay processBatchDisplay = new ProcessBatchDisplay();
									processBatchDisplay
											.setFieldId(String.valueOf(map
													.get("FIELDNAME")));
									processBatchDisplay
											.setFieldName(String.valueOf(map
													.get("FIELDTITLE")));
									processBatchDisplay.setIsDisplay("1");
									processBatchDisplay
											.setInputWidth(new Long(100));
									processBatchDisplay
											.setOrderIndex((long) i);
									processBatchDisplay.setBatchId(id);
									sysBatchDisplayDAO.save(processBatchDisplay);
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * ids must not be null; empty pieces are skipped and a non-numeric piece makes new Long throw
	 * NumberFormatException.
	 */
	public void del(String ids) {
		String msg = "";
		if (!"".equals(ids)) {
			String[] id = ids.split(",");
			for (String str : id) {
				if (!str.equals("")) {
					ProcessBatchDisplay processBatchDisplay = sysBatchDisplayDAO
							.getModel(new Long(str));
					sysBatchDisplayDAO.delete(processBatchDisplay);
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
		// The DAO decides how type moves the column among those of batchId.
		sysBatchDisplayDAO.updateOrderIndex(type, batchId, id);
	}

	/**
	 * These accessors let a caller replace the DAOs fetched at construction.
	 */
	public ProcessBatchBaseDAO getBatchBaseDAO() {
		return batchBaseDAO;
	}

	public void setBatchBaseDAO(ProcessBatchBaseDAO batchBaseDAO) {
		this.batchBaseDAO = batchBaseDAO;
	}

	public ProcessBatchDisplayDAO getSysBatchDisplayDAO() {
		return sysBatchDisplayDAO;
	}

	public void setSysBatchDisplayDAO(ProcessBatchDisplayDAO sysBatchDisplayDAO) {
		this.sysBatchDisplayDAO = sysBatchDisplayDAO;
	}

	
}
