package com.galnovan.core.engine.iform.service;

import com.galnovan.core.engine.iform.dao.SysEngineIFormDAO;
import com.galnovan.core.engine.iform.model.SysEngineIform;

public class SysEngineIFormService {
	private SysEngineIFormDAO sysEngineIFormDAO;

	/** The form, or null for an unknown or null id. */
	public SysEngineIform getModel(Long id) {
		return sysEngineIFormDAO.getSysEngineIformModel(id);
	}

	public void setSysEngineIFormDAO(SysEngineIFormDAO sysEngineIFormDAO) {
		this.sysEngineIFormDAO = sysEngineIFormDAO;
	}
}
