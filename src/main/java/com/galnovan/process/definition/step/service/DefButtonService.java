/*
 * Builds the paged JSON table of step buttons for one process, activity and step, and passes edit,
 * delete and reorder calls straight to DefButtonDao. getDefButtonTable reads the full list only to
 * count it, then asks the DAO for the current page and turns each row into a map with an HTML
 * action column. setDefButtonDao must be called before any other method.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.core.engine.iform.util.Page;
import com.galnovan.process.definition.step.dao.DefButtonDao;
import com.galnovan.process.definition.step.model.ProcessStepDefbutton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class DefButtonService {
	private DefButtonDao defButtonDao;

	/**
	 * Returns an empty string when the DAO list is null; otherwise a JSON array holding one object
	 * with totalPages, curPage, totalRecords and dataRows.
	 */
	public String getDefButtonTable(Page page, String actDefId,
			String actStepId, long proDefId) {
		StringBuffer jsonString = new StringBuffer();
		Map<String, Object> total = new HashMap<String, Object>();
		List<Object> item = new ArrayList<Object>();
		int totalPages = 0;
		int totalRecords = 0;
		int count = 0;
		List<ProcessStepDefbutton> totalList = defButtonDao.getList(actDefId,
				actStepId, proDefId);
		if (totalList != null) {
			totalRecords = totalList.size();

			BigDecimal b1 = new BigDecimal(totalRecords);
			BigDecimal b2 = new BigDecimal(page.getPageSize());
			// Rounds up, so 23 records at page size 10 give 3 pages; a page size of zero makes
			// divide throw ArithmeticException.
			totalPages = b1.divide(b2, 0, BigDecimal.ROUND_UP).intValue();// 计算页数
																			// 基本条数/显示的条数
			int startRow = page.getPageSize() * (page.getCurPageNo() - 1);// 开始条数
			
			List<ProcessStepDefbutton> pageList = defButtonDao.getPageList(
					page.getPageSize(), startRow, actDefId, actStepId, proDefId);// 转化的列表
			for (ProcessStepDefbutton model : pageList) {
				Map<String, Object> rows = new HashMap<String, Object>();// 单条数据初始化
				if (model == null) {
					continue;
				}
				
				// The arrows added after edit and delete depend on the row's place in this page,
				// not the whole list: the first row gets only down, the last only up, others both,
				// and a one-row page gets only down.
				StringBuffer operation = new StringBuffer(
						"<a href='javascript:editDefButton(").append(
						model.getId()).append(
						");'><img title='编辑' alt='编辑' style='padding-left:5px;' src='iwork_img/but_edit.gif' border='0'></a>");
				operation
						.append("<a href='javascript:delDefButton(").append(
								model.getId()).append(
								");'><img title='删除' alt='删除' style='padding-left:5px;' src='iwork_img/but_delete.gif' border='0'></a>");
				//操作列表的向上向下
				if (count == 0) {
					operation.append("<a href='javascript:moveDown(").append(
							model.getId())
							.append(
									");'><img title='向下' alt='向下' style='padding-left:5px;' src='iwork_img/but_down.gif' border='0'></a>");
				} else if (count == pageList.size() - 1) {
					operation
							.append("<a href='javascript:moveUp(").append(
									model.getId())
							.append(
									");'><img title='向上' alt='向上' style='padding-left:5px;' src='iwork_img/btn_up.gif' border='0'></a>");
				} else {
					operation
							.append("<a href='javascript:moveUp(").append(
									model.getId())
							.append(
									");'><img title='向上' alt='向上' style='padding-left:5px;' src='iwork_img/btn_up.gif' border='0'></a>");
					operation
							.append("<a href='javascript:moveDown(").append(
									model.getId())
							.append(
									");'><img title='向下' alt='向下' style='padding-left:5px;' src='iwork_img/but_down.gif' border='0'></a>");
				}
				// 结束
				count++;
				// count is already incremented here, so the shown id is 1-based across pages: the
				// first row of page 3 at size 10 shows 21.
				rows.put("id", count + startRow);
				rows.put("buttonName", model.getButtonName());
				rows.put("url", model.getUrl());
				rows.put("useDesc", model.getUseDesc());
				rows.put("permission", model.getPermission() + " ");
				rows.put("operation", operation.toString());
				item.add(rows);
			}
			total.put("totalPages", totalPages);
			total.put("curPage", page.getCurPageNo());
			total.put("totalRecords", totalRecords);// 获取总记录数
			total.put("dataRows", item);
			// json-lib wraps the single map in an array, giving output of the form [{...}].
			JSONArray json = JSONArray.fromObject(total);// 生产json

			jsonString.append(json.toString());
		}

		return jsonString.toString();
	}

	public void save(ProcessStepDefbutton model) {
		defButtonDao.save(model);
	}

	public void update(ProcessStepDefbutton model) {
		defButtonDao.update(model);

	}

	public void del(ProcessStepDefbutton model) {
		defButtonDao.del(model);
	}

	public ProcessStepDefbutton getBoData(long id) {
		return defButtonDao.getBoData(id);
	}

	/**
	 * Reordering is done by the DAO, which gets the direction as the string up or down.
	 */
	public void moveUp(long id) {
		defButtonDao.updateOrder(id, "up");
	}

	public void moveDown(long id) {
		defButtonDao.updateOrder(id, "down");
	}

	public DefButtonDao getDefButtonDao() {
		return defButtonDao;
	}

	public void setDefButtonDao(DefButtonDao defButtonDao) {
		this.defButtonDao = defButtonDao;
	}
}
