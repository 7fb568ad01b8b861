package com.galnovan.process.batch.service;

import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.process.batch.dao.ProcessBatchBaseDAO;
import com.galnovan.process.batch.model.ProcessBatchBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

/**
 * Batch definitions (批量数据修改): the group tree they are filed under, save and delete.
 */
public class ProcessBatchBaseService {
	private ProcessBatchBaseDAO batchBaseDAO;

	/**
	 * The engine groups under parentid as a tree, each group with its sub-groups as "children".
	 */
	public String loadTreejson(Long parentid) {
		return JSONArray.fromObject(buildTree(parentid)).toString();
	}

	private List<Map<String, Object>> buildTree(Long parentid) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		List<SysEngineGroup> list = batchBaseDAO.getSysEngineGroupList(parentid);
		for (SysEngineGroup group : list) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("id", group.getId());
			item.put("text", group.getGroupname());
			item.put("iconCls", "icon-ok");
			item.put("children", buildTree(group.getId()));
			Map<String, Object> attributes = new HashMap<String, Object>();
			attributes.put("type", "group");
			attributes.put("groupid", group.getId());
			item.put("attributes", attributes);
			items.add(item);
		}
		return items;
	}

	/**
	 * A model with an id is an edited definition and is updated; one without is added.
	 */
	public void save(ProcessBatchBase model) {
		if (model.getId() != null) {
			batchBaseDAO.update(model);
		} else {
			batchBaseDAO.save(model);
		}
	}

	/**
	 * Removes the definition with its display, sort, search fields and child tables.
	 */
	public void del(Long id) {
		batchBaseDAO.delete(id);
	}

	public ProcessBatchBaseDAO getBatchBaseDAO() {
		return batchBaseDAO;
	}

	public void setBatchBaseDAO(ProcessBatchBaseDAO batchBaseDAO) {
		this.batchBaseDAO = batchBaseDAO;
	}

	/**
	 * The same DAO under the name the definition actions use.
	 */
	public ProcessBatchBaseDAO getSysBatchBaseGroupDAO() {
		return batchBaseDAO;
	}
}
