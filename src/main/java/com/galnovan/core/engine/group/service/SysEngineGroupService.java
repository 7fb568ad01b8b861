package com.galnovan.core.engine.group.service;

import com.galnovan.core.engine.group.dao.SysEngineGroupDAO;
import com.galnovan.core.engine.group.model.SysEngineGroup;

public class SysEngineGroupService {
	private SysEngineGroupDAO sysEngineGroupDAO;

	/** The group whose id the text gives, or null when it names none (e.g. "null"). */
	public SysEngineGroup getSysEngineGroupModel(String id) {
		Long groupId;
		try {
			groupId = Long.valueOf(id.trim());
		} catch (RuntimeException e) {
			return null;
		}
		return sysEngineGroupDAO.getSysEngineGroupModel(groupId);
	}

	public void setSysEngineGroupDAO(SysEngineGroupDAO sysEngineGroupDAO) {
		this.sysEngineGroupDAO = sysEngineGroupDAO;
	}
}
