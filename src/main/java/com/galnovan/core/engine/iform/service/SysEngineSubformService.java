package com.galnovan.core.engine.iform.service;

import java.util.Collections;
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
	 * the sub-grids read it: a JSON array holding {total, curPage, totalPages, totalRecords, dataRows};
	 * ordered by the page's orderBy ("F1 ASC,F2 DESC", a field without a direction takes the page's order).
	 */
	public String getSubFormDataJson(Long subformid, String subtablekey, Long instanceId, Page page) {
		List<HashMap> rows = iformService.getSubFormData(instanceId, subtablekey);
		if (page.getOrderBy() != null && page.getOrderBy().trim().length() > 0) {
			Collections.sort(rows, (a, b) -> {
				for (String field : page.getOrderBy().split(",")) {
					String[] f = field.trim().split("\\s+");
					Comparable x = (Comparable) a.get(f[0].toUpperCase()), y = (Comparable) b.get(f[0].toUpperCase());
					int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
					if (c != 0) return "DESC".equalsIgnoreCase(f.length > 1 ? f[1] : page.getOrder()) ? -c : c;
				}
				return 0;
			});
		}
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
