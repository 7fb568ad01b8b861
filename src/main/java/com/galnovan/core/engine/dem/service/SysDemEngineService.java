package com.galnovan.core.engine.dem.service;

import com.galnovan.core.engine.group.dao.SysEngineGroupDAO;

/**
 * The data-model side of the engine, as the batch definitions use it: its groups.
 */
public class SysDemEngineService {
	private SysEngineGroupDAO sysEngineGroupDAO;

	public SysEngineGroupDAO getSysEngineGroupDAO() {
		return sysEngineGroupDAO;
	}

	public void setSysEngineGroupDAO(SysEngineGroupDAO sysEngineGroupDAO) {
		this.sysEngineGroupDAO = sysEngineGroupDAO;
	}
}
