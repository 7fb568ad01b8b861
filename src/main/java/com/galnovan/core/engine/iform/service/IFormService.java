package com.galnovan.core.engine.iform.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.galnovan.core.engine.iform.dao.IFormDataDAO;
import com.galnovan.core.engine.iform.dao.SysEngineFormBindDAO;
import com.galnovan.core.engine.iform.dao.SysEngineIFormDAO;
import com.galnovan.core.engine.iform.dao.SysEngineSubformDAO;
import com.galnovan.core.engine.iform.model.SysEngineFormBind;
import com.galnovan.core.engine.iform.model.SysEngineIform;
import com.galnovan.core.engine.iform.model.SysEngineSubform;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataDAO;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataMapDAO;
import com.galnovan.core.engine.metadata.model.SysEngineMetadata;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;

/**
 * The data of forms. A form's data for an instance is one row of the form's business table, with
 * the instance id in its column INSTANCEID, bound to the instance by a SysEngineFormBind; the first
 * form bound is the instance's main form. A sub-form's rows are the rows of its table that carry
 * the instance id.
 */
public class IFormService {
	private SysEngineIFormDAO sysEngineIFormDAO;
	private SysEngineSubformDAO sysEngineSubformDAO;
	private SysEngineMetadataDAO sysEngineMetadataDAO;
	private SysEngineMetadataMapDAO sysEngineMetadataMapDAO;
	private SysEngineFormBindDAO iformBindDAO;
	private IFormDataDAO iformDataDAO;

	/** The data of the form for the instance; an empty map when the form holds none for it. */
	public HashMap getMainFormData(Long formId, Long instanceId, String instanceType) {
		for (SysEngineFormBind bind : iformBindDAO.getListOfInstancId(instanceId, instanceType)) {
			if (bind.getFormid().equals(formId)) {
				return read(bind);
			}
		}
		return new HashMap();
	}

	/** The data of the instance's main form; an empty map when no form holds data for it. */
	public HashMap getFormData(Long instanceId, String instanceType) {
		List<SysEngineFormBind> binds = iformBindDAO.getListOfInstancId(instanceId, instanceType);
		return binds.isEmpty() ? new HashMap() : read(binds.get(0));
	}

	/** The id of the instance's main form, or null. */
	public Long getFormId(Long instanceId, String instanceType) {
		List<SysEngineFormBind> binds = iformBindDAO.getListOfInstancId(instanceId, instanceType);
		return binds.isEmpty() ? null : binds.get(0).getFormid();
	}

	/**
	 * Stores the data into the form's row for the instance, made (and bound) on the first save.
	 * Keys that are no field of the form's table are left out; case is ignored.
	 */
	public void saveMainFormData(Long formId, Long instanceId, String instanceType, Map data) {
		SysEngineIform form = sysEngineIFormDAO.getSysEngineIformModel(formId);
		SysEngineMetadata table = form == null ? null : sysEngineMetadataDAO.getModel(form.getMetadataid());
		if (table == null) {
			throw new IllegalArgumentException("no form with a business table: " + formId);
		}
		Map<String, Object> values = columns(table, data);
		for (SysEngineFormBind bind : iformBindDAO.getListOfInstancId(instanceId, instanceType)) {
			if (bind.getFormid().equals(formId)) {
				iformDataDAO.update(table.getEntityname(), values, bind.getDataid());
				return;
			}
		}
		values.put("INSTANCEID", instanceId);
		Long dataid = iformDataDAO.insert(table.getEntityname(), values);
		iformBindDAO.save(new SysEngineFormBind(instanceId, instanceType, formId, table.getId(), dataid));
	}

	/** The instance's rows of the sub-form table; none for a table that is not defined. */
	public List<HashMap> getSubFormData(Long instanceId, String subTableKey) {
		SysEngineMetadata table = sysEngineMetadataDAO.getModelByEntityname(subTableKey);
		return table == null ? new ArrayList<HashMap>() : iformDataDAO.select(table.getEntityname(), "*", "INSTANCEID", instanceId);
	}

	/** Adds rows to the instance's rows of the sub-form table, after removing the old ones if asked. */
	public void saveSubFormData(Long instanceId, String subTableKey, List<HashMap> rows, boolean replace) {
		SysEngineMetadata table = sysEngineMetadataDAO.getModelByEntityname(subTableKey);
		if (table == null) {
			throw new IllegalArgumentException("no business table " + subTableKey);
		}
		if (replace) {
			iformDataDAO.delete(table.getEntityname(), "INSTANCEID", instanceId);
		}
		for (HashMap row : rows) {
			Map<String, Object> values = columns(table, row);
			values.put("INSTANCEID", instanceId);
			iformDataDAO.insert(table.getEntityname(), values);
		}
	}

	/** Removes the form data of the instance: the rows of its forms and of their sub-forms, and the bindings. */
	public void removeFormData(long instanceId, String instanceType) {
		for (SysEngineFormBind bind : iformBindDAO.getListOfInstancId(instanceId, instanceType)) {
			SysEngineMetadata table = sysEngineMetadataDAO.getModel(bind.getMetadataid());
			if (table != null) {
				iformDataDAO.delete(table.getEntityname(), "ID", bind.getDataid());
			}
			for (SysEngineSubform sub : sysEngineSubformDAO.getDataList(bind.getFormid())) {
				SysEngineMetadata subTable = sysEngineMetadataDAO.getModelByEntityname(sub.getSubtablekey());
				if (subTable != null) {
					iformDataDAO.delete(subTable.getEntityname(), "INSTANCEID", instanceId);
				}
			}
			iformBindDAO.delete(bind);
		}
	}

	private HashMap read(SysEngineFormBind bind) {
		return iformDataDAO.getFormData(sysEngineMetadataMapDAO.getDataList(bind.getMetadataid()), null, bind.getDataid());
	}

	/** The data's values by the table's field names. */
	private Map<String, Object> columns(SysEngineMetadata table, Map data) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		if (data == null) {
			return values;
		}
		for (SysEngineMetadataMap field : sysEngineMetadataMapDAO.getDataList(table.getId())) {
			for (Object key : data.keySet()) {
				if (field.getFieldname().equalsIgnoreCase(String.valueOf(key))) {
					values.put(field.getFieldname(), data.get(key));
				}
			}
		}
		return values;
	}

	public SysEngineIFormDAO getSysEngineIFormDAO() {
		return sysEngineIFormDAO;
	}

	public void setSysEngineIFormDAO(SysEngineIFormDAO sysEngineIFormDAO) {
		this.sysEngineIFormDAO = sysEngineIFormDAO;
	}

	public void setSysEngineSubformDAO(SysEngineSubformDAO sysEngineSubformDAO) {
		this.sysEngineSubformDAO = sysEngineSubformDAO;
	}

	public void setSysEngineMetadataDAO(SysEngineMetadataDAO sysEngineMetadataDAO) {
		this.sysEngineMetadataDAO = sysEngineMetadataDAO;
	}

	public void setSysEngineMetadataMapDAO(SysEngineMetadataMapDAO sysEngineMetadataMapDAO) {
		this.sysEngineMetadataMapDAO = sysEngineMetadataMapDAO;
	}

	public void setIformBindDAO(SysEngineFormBindDAO iformBindDAO) {
		this.iformBindDAO = iformBindDAO;
	}

	public void setIformDataDAO(IFormDataDAO iformDataDAO) {
		this.iformDataDAO = iformDataDAO;
	}
}
