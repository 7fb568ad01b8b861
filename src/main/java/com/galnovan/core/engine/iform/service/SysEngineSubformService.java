package com.galnovan.core.engine.iform.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import com.galnovan.core.engine.iform.dao.SysEngineSubformDAO;
import com.galnovan.core.engine.iform.util.Page;

public class SysEngineSubformService {
	private SysEngineSubformDAO sysEngineSubformDAO;
	private IFormService iformService;

	/**
	 * One page of the instance's rows of the sub-form (subformid, kept in the table subtablekey), as
	 * the sub-grids read it: a JSON array holding {total, curPage, totalPages, totalRecords, dataRows}.
	 */
	public String getSubFormDataJson(Long subformid, String subtablekey, Long instanceId, Page page) {
		List<HashMap> rows = iformService.getSubFormData(instanceId, subtablekey);
		int size = Math.max(page.getPageSize(), 1);
		int from = Math.min(size * Math.max(page.getCurPageNo() - 1, 0), rows.size());
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("total", rows.size());
		result.put("curPage", page.getCurPageNo());
		result.put("totalPages", (rows.size() + size - 1) / size);
		result.put("totalRecords", rows.size());
		result.put("dataRows", rows.subList(from, Math.min(from + size, rows.size())));
		return JSONArray.fromObject(result).toString();
	}

	public SysEngineSubformDAO getSysEngineSubformDAO() {
		return sysEngineSubformDAO;
	}

	public void setSysEngineSubformDAO(SysEngineSubformDAO sysEngineSubformDAO) {
		this.sysEngineSubformDAO = sysEngineSubformDAO;
	}

	public void setIformService(IFormService iformService) {
		this.iformService = iformService;
	}
}
