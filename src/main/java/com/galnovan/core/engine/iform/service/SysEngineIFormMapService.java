/*
 * Hands out a form's field list by delegating to SysEngineIFormMapDAO, which must be injected
 * through the setter before getMapList is called, or the call fails with a NullPointerException.
 */
package com.galnovan.core.engine.iform.service;

import java.util.List;

import com.galnovan.core.engine.iform.dao.SysEngineIFormMapDAO;
import com.galnovan.core.engine.iform.model.SysEngineIformMap;

public class SysEngineIFormMapService {
	private SysEngineIFormMapDAO sysEngineIFormMapDAO;

	/** The fields of a form, in their order. */
	public List<SysEngineIformMap> getMapList(Long iformId) {
		return sysEngineIFormMapDAO.getMapList(iformId);
	}

	public void setSysEngineIFormMapDAO(SysEngineIFormMapDAO sysEngineIFormMapDAO) {
		this.sysEngineIFormMapDAO = sysEngineIFormMapDAO;
	}
}
