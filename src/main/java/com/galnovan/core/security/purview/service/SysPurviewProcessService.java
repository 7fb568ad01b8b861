package com.galnovan.core.security.purview.service;

import java.util.ArrayList;
import java.util.List;

import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;

/**
 * The processes the current user may launch: the newest version of every enabled process model
 * (launching is not restricted further in this build).
 */
public class SysPurviewProcessService {
	private ProcessDeploymentDAO processDeploymentDAO;

	/** The Activiti definition ids of those processes. */
	public List<String> getCurrUserProcessList() {
		List<String> list = new ArrayList<String>();
		for (ProcessDefDeploy model : processDeploymentDAO.getActiveProcessList()) {
			list.add(model.getActDefId());
		}
		return list;
	}

	public void setProcessDeploymentDAO(ProcessDeploymentDAO processDeploymentDAO) {
		this.processDeploymentDAO = processDeploymentDAO;
	}
}
