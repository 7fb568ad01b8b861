/*
 * Stores and renders the read-write, read-only or hidden status of each form field for one
 * process, activity, step and step form. showMapList builds an HTML list of the main form's fields
 * followed by each subform's fields, with checkboxes whose values use the formId|fieldName form
 * that setFieldStatus parses back to insert or update status rows. isFieldStatus reads a single
 * status, and the remove and copy methods work on all rows of a step. The DAO and service fields
 * are set through the setters and all are needed before showMapList runs.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.core.engine.iform.dao.SysEngineSubformDAO;
import com.galnovan.core.engine.iform.model.SysEngineIform;
import com.galnovan.core.engine.iform.model.SysEngineIformMap;
import com.galnovan.core.engine.iform.model.SysEngineSubform;
import com.galnovan.core.engine.iform.service.SysEngineIFormMapService;
import com.galnovan.core.engine.iform.service.SysEngineIFormService;
import com.galnovan.process.definition.step.dao.ProcessStepFormDAO;
import com.galnovan.process.definition.step.dao.ProcessStepFormMapDAO;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.model.ProcessStepFormMap;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 表单与活动的映射关系
 */
public class ProcessStepFormMapService {
	private static final Log log = LogFactory
			.getLog(ProcessStepFormMapService.class);
	private ProcessStepFormMapDAO processStepFormMapDAO;
	private ProcessStepFormDAO processStepFormDAO;
	/**
	 * Counter shared by every buildMapList call on this instance; it gives each list item and
	 * checkbox its id and no method here resets it, so ids keep rising across renders.
	 */
	private int num = 0;

	private SysEngineIFormService sysEngineIFormService;// 引擎表单
	private SysEngineIFormMapService sysEngineIFormMapService;// 引擎表单域
	private SysEngineSubformDAO sysEngineSubformDAO;// 引擎子表
	/**
	 * 取得表单字段的访问状态，未设置时为读写
	 * 
	 * @return
	 */
	public Long isFieldStatus(String actDefId, Long prcDefId,
			String actStepDefId, Long stepFormId, Long formId, String fieldName) {
		// A fresh Long copy of the modify constant is returned when getFormMapModel finds no row;
		// a stored row's status replaces it as it is.
		Long status = new Long(
				ProcessStepFormMap.PRC_STEP_FORM_STATUS_MODIFY.longValue());
		ProcessStepFormMap model = processStepFormMapDAO.getFormMapModel(
				prcDefId, actDefId, actStepDefId, stepFormId, formId, fieldName);
		if (model != null)
			status = model.getStatus();
		return status;
	}
	/**
	 * 设置字段的状态
	 * @param actDefId
	 * @param prcDefId
	 * @param actStepDefId
	 * @param stepFormId
	 * @param fieldList
	 * @param status
	 * @return
	 */
	public boolean setFieldStatus(String actDefId, Long prcDefId,
			String actStepDefId, Long stepFormId, String[] fieldList, Long status) {
		if (fieldList != null) {
			for (String str : fieldList) {
				// Entries look like 12|title: the text before the first pipe is the form id and
				// the rest the field name. Entries with no pipe, or starting with one, are
				// skipped; a non-numeric form id makes parseLong throw NumberFormatException.
				if (str.indexOf("|") > 0) {
					Long formId = Long.parseLong(str.substring(0,
							str.indexOf("|")));
					String fieldName = str.substring(str.indexOf("|") + 1);
					// Upsert keyed by process, activity, step, step form, form and field: a new
					// row gets map type COMM and the given status, an existing one has its map
					// type and status overwritten.
					ProcessStepFormMap model = processStepFormMapDAO
							.getFormMapModel(prcDefId, actDefId, actStepDefId,
									stepFormId, formId, fieldName);
					if (model == null) {// 如果不存在，则创建新的数据，
						model = new ProcessStepFormMap();
						model.setActDefId(actDefId);
						model.setActStepId(actStepDefId);
						model.setStepFormId(stepFormId);
						model.setFormId(formId);
						model.setFieldid(fieldName);
						model.setMapType("COMM");
						model.setPrcDefId(prcDefId);
						model.setStatus(status);
						processStepFormMapDAO.save(model);
					} else {// 如果存在更新原有的状态
						model.setFormId(formId);
						model.setMapType("COMM");
						model.setStatus(status);
						processStepFormMapDAO.update(model);
					}
				}
			}
		}
		// The result is false on every path, whatever was saved.
		return false;
	}
	/**
	 * 显示表单域对照
	 * @param actDefId
	 * @param prcDefId
	 * @param actStepDefId
	 * @param stepformId
	 * @return
	 */
	public String showMapList(String actDefId, Long prcDefId,
			String actStepDefId, Long stepformId) {
		// The step form row supplies the engine form id used for the title, the main field list
		// and the subform lookup.
		ProcessStepForm formModel = processStepFormDAO
				.getProcessStepFormModel(stepformId);
		SysEngineIform sysEngineIform = sysEngineIFormService
				.getModel(formModel.getFormid());
		List<SysEngineIformMap> list = sysEngineIFormMapService
				.getMapList(formModel.getFormid());
		// Existing statuses are fetched once and shared by the main form and every subform when
		// rows are built.
		HashMap<String, ProcessStepFormMap> mapList = processStepFormMapDAO
				.getFormMapList(prcDefId, actDefId, actStepDefId, stepformId);
		StringBuffer html = new StringBuffer();
		html.append("<table>");
		html.append("<tr>");
		html
				.append(
						"<td style='font-size:12px;font-weight:700;'><img src='iwork_img/page_edit.png' border='0' style='margin-right:5px;'>")
				.append(sysEngineIform.getIformTitle()).append("</td>");
		html.append("<td>").append("</td>");
		html.append("<td>").append("</td>");
		html.append("</tr>");
		html.append("</table>");
		// Main-form items come first, then each subform adds its own title table and items inside
		// the same ordered list.
		html.append("<ol id=\"selectable\">");
		html.append(buildMapList(list, mapList, stepformId, sysEngineIform
				.getIformTitle()));
		List<SysEngineSubform> subformList = sysEngineSubformDAO
				.getDataList(formModel.getFormid());
		for (SysEngineSubform submodel : subformList) {
			html.append("<table>");
			html.append("<tr>");
			html
					.append(
							"<td style='font-size:12px;font-weight:700;'><img src='iwork_img/page_edit.png' border='0' style='margin-right:5px;'>")
					.append(submodel.getTitle()).append("</td>");
			html.append("<td>").append("</td>");
			html.append("<td>").append("</td>");
			html.append("</tr>");
			html.append("</table>");
			List<SysEngineIformMap> sublist = sysEngineIFormMapService
					.getMapList(submodel.getSubformid());
			html.append(buildMapList(sublist, mapList, stepformId, submodel
					.getTitle()));
		}
		html.append("</ol>");
		return html.toString();
	}
	
	/**
	 * Returns the same map showMapList reads, which buildMapList looks up by form id joined with
	 * field name.
	 */
	public HashMap<String, ProcessStepFormMap> getFormMapList(String actDefId, Long prcDefId,
			String actStepDefId, Long stepformId){
		return processStepFormMapDAO.getFormMapList(prcDefId, actDefId, actStepDefId, stepformId);
	}

	/**
	 * 组装列表
	 * 
	 * @param list
	 * @param mapList
	 * @return
	 */
	private String buildMapList(List<SysEngineIformMap> list,
			HashMap<String, ProcessStepFormMap> mapList, Long stepformId,
			String formTitle) {
		StringBuffer html = new StringBuffer();
		for (SysEngineIformMap fieldMap : list) {
			num++;
			html.append(
					"<li class=\"ui-widget-content\" id = \"").append(num)
					.append("").append("\">");
			html.append("<table style='width:400px;white-space:nowrap;'>");
			html.append("<tr>");
			boolean isSetting = false;
			// Only fields whose display type is set and is not Hidden, processFormNo or Readonly
			// can be set; the rest get a disabled checkbox and no status lookup.
			if (fieldMap.getDisplayType() != null) {
				if (fieldMap.getDisplayType().equals("Hidden")
						|| fieldMap.getDisplayType().equals("processFormNo")
						|| fieldMap.getDisplayType().equals("Readonly")) {
					isSetting = false;
				} else {
					isSetting = true;
				}
			} else {
				isSetting = false;
			}
			if (isSetting) {
				// The checkbox value is form id, pipe, field name, the format setFieldStatus
				// splits on its first pipe.
				html
						.append(
								"<td style='padding-left:10px;font-size:12px;'>")
						.append(
								"<input type=\"checkbox\" name=\"fieldItem\" value=\"")
						.append(fieldMap.getIformId()).append("|").append(
								fieldMap.getFieldName()).append("\" id=\"fieldItem-")
						.append(num).append("\"/>");
				html.append(fieldMap.getFieldTitle()).append("\n");
				html.append("[").append(fieldMap.getFieldName()).append("]</td>")
						.append("\n");
				if (mapList != null) {
					// The lookup key joins form id and field name with no separator, so form 12
					// with field title gives 12title.
					ProcessStepFormMap psfm = mapList.get(fieldMap.getIformId()
							+ fieldMap.getFieldName());
					if (psfm != null) {
						String status = "";
						// A status matching none of the three constants leaves the status cell
						// empty.
						if (psfm
								.getStatus()
								.equals(
										ProcessStepFormMap.PRC_STEP_FORM_STATUS_MODIFY)) {
							status = "<img src='iwork_img/button-green.png' border='0' style='margin-right:5px;' alt='读写'>读写";
						} else if (psfm
								.getStatus()
								.equals(
										ProcessStepFormMap.PRC_STEP_FORM_STATUS_READONLY)) {
							status = "<img src='iwork_img/button-red.png' border='0' style='margin-right:5px;' alt='只读'>只读";
						} else if (psfm
								.getStatus()
								.equals(
										ProcessStepFormMap.PRC_STEP_FORM_STATUS_HIDDEN)) {
							status = "<img src='iwork_img/button-white.png' border='0' style='margin-right:5px;' alt='隐藏'>隐藏";
						}
						// Each field is a two-cell table inside its list item: title and name on
						// the left, status on the right.
						html.append("<td  style='text-align:right;font-size:12px;'>")
								.append(status).append("</td>").append("\n");
					} else {// 如果为空，则没有设置
						// Fields with no stored row, and all fields when the map is null, show the
						// not-set label.
						html.append(
								"<td style='text-align:right;font-size:12px;'>")
								.append("未设置").append("</td>").append("\n");
					}
				} else {
					html.append("<td style='text-align:right;font-size:12px;'>")
							.append("未设置").append("</td>").append("\n");
				}
			} else {
				html
						.append(
								"<td style='padding-left:10px;font-size:12px;color:#ccc'>")
						.append("<input type=\"checkbox\" disabled />");
				html.append(fieldMap.getFieldTitle()).append("\n");
				html.append("[").append(fieldMap.getFieldName()).append("]</td>")
						.append("\n");
				html
								.append(
										"<td style='text-align:right;font-size:12px;color:#ccc'>")
								.append("隐藏域/只读域无需设置").append("</td>").append("\n");
			}
			html.append("</tr>");
			html.append("</table>");
			html.append("</li>");
		}
		return html.toString();
	}

	/**
	 * 删除表单与活动的映射关系
	 * 
	 * @param actDefId
	 * @param prcDefId
	 * @param actStepDefId
	 */
	public void removeFormMapList(String actDefId, Long prcDefId,
			String actStepDefId) {
		// No step form id is passed, so the DAO call is scoped by process, activity and step only.
		processStepFormMapDAO.delete(prcDefId, actDefId, actStepDefId);
	}

	/**
	 * 复制表单的状态域设置
	 * 
	 * @param sourceActdefId
	 * @param sourcePrcDefId
	 * @param sourceActStepId
	 * @param stepFormId
	 * @param targetStepFormId
	 * @param targetActdefId
	 * @param targetprcDefId
	 */
	public void copyFormMapList(String sourceActdefId, Long sourcePrcDefId,
			String sourceActStepId, Long stepFormId, Long targetStepFormId, String targetActdefId,
			Long targetprcDefId) {
		// The loaded rows are reused as copies. The id is cleared and the activity, process and
		// step form ids change, so step id, field and status stay as in the source.
		List<ProcessStepFormMap> list = processStepFormMapDAO
				.getFormMapModelList(sourcePrcDefId, sourceActdefId,
						sourceActStepId, stepFormId);
		for (ProcessStepFormMap psfm : list) {
			psfm.setId(null);
			psfm.setActDefId(targetActdefId);
			psfm.setPrcDefId(targetprcDefId);
			psfm.setStepFormId(targetStepFormId);
			processStepFormMapDAO.save(psfm);
		}
	}

	public ProcessStepFormMapDAO getProcessStepFormMapDAO() {
		return processStepFormMapDAO;
	}

	public void setProcessStepFormMapDAO(
			ProcessStepFormMapDAO processStepFormMapDAO) {
		this.processStepFormMapDAO = processStepFormMapDAO;
	}

	public ProcessStepFormDAO getProcessStepFormDAO() {
		return processStepFormDAO;
	}

	public void setProcessStepFormDAO(ProcessStepFormDAO processStepFormDAO) {
		this.processStepFormDAO = processStepFormDAO;
	}

	public SysEngineIFormService getSysEngineIFormService() {
		return sysEngineIFormService;
	}

	public void setSysEngineIFormService(
			SysEngineIFormService sysEngineIFormService) {
		this.sysEngineIFormService = sysEngineIFormService;
	}

	public SysEngineIFormMapService getSysEngineIFormMapService() {
		return sysEngineIFormMapService;
	}

	public void setSysEngineIFormMapService(
			SysEngineIFormMapService sysEngineIFormMapService) {
		this.sysEngineIFormMapService = sysEngineIFormMapService;
	}

	public SysEngineSubformDAO getSysEngineSubformDAO() {
		return sysEngineSubformDAO;
	}

	public void setSysEngineSubformDAO(
			SysEngineSubformDAO sysEngineSubformDAO) {
		this.sysEngineSubformDAO = sysEngineSubformDAO;
	}
}
