/*
 * Passes mapping saves and lookups straight to SysActProcMapDAO, which must be set through
 * setSysActProcMapDAO before either call.
 */
package com.galnovan.process.deployment.service;

import com.galnovan.process.deployment.dao.SysActProcMapDAO;
import com.galnovan.process.deployment.model.SysActProcMap;

public class SysActProcMapService {
	private SysActProcMapDAO sysActProcMapDAO;

	public SysActProcMapDAO getSysActProcMapDAO() {
		return sysActProcMapDAO;
	}

	public void setSysActProcMapDAO(SysActProcMapDAO sysActProcMapDAO) {
		this.sysActProcMapDAO = sysActProcMapDAO;
	}
	
	public void save(SysActProcMap transientInstance){
		this.sysActProcMapDAO.save(transientInstance);
	}
	
	/**
	 * Takes both IDs as strings, although SysActProcMap stores sysProcId as a BigDecimal.
	 */
	public SysActProcMap getSysActProcMap(String sysProcId,String actProcId){
		return this.sysActProcMapDAO.getSysActProcMap(sysProcId, actProcId);
	}
}
