/*
 * Service that holds the five route DAOs: common routes, post links, node mappings, professions
 * and multi-post runtime data. Each DAO is injected through its own setter, and every field is
 * null until that setter runs.
 */
package com.galnovan.process.route.service;

import com.galnovan.process.route.dao.ProcessRouteCommonDAO;
import com.galnovan.process.route.dao.ProcessRouteLinkDAO;
import com.galnovan.process.route.dao.ProcessRouteMpDAO;
import com.galnovan.process.route.dao.ProcessRouteProfessionalDAO;
import com.galnovan.process.route.dao.ProcessRouteRuntimeDAO;

public class ProcessRouteDesignService {

	private ProcessRouteCommonDAO processRouteCommonDAO;//公用路由数据DAO
	private ProcessRouteLinkDAO processRouteLinkDAO;//连接指定岗位的数据DAO
	private ProcessRouteMpDAO processRouteMpDAO;//关于路由与岗位关联的DAO
	private  ProcessRouteProfessionalDAO processRouteProfessionalDAO;//关于专业的数据DAO
	private ProcessRouteRuntimeDAO  processRouteRuntimeDAO;//多岗位专业在运行时的数据DAO


	/**
	 * Wiring is by setters only, since the class has just the implicit no-argument constructor, so
	 * a container must create the bean first and then call these setters.
	 */
	public void setProcessRouteCommonDAO(ProcessRouteCommonDAO processRouteCommonDAO) {
		this.processRouteCommonDAO = processRouteCommonDAO;
	}

	public void setProcessRouteLinkDAO(ProcessRouteLinkDAO processRouteLinkDAO) {
		this.processRouteLinkDAO = processRouteLinkDAO;
	}

	public void setProcessRouteMpDAO(ProcessRouteMpDAO processRouteMpDAO) {
		this.processRouteMpDAO = processRouteMpDAO;
	}

	public void setProcessRouteProfessionalDAO(ProcessRouteProfessionalDAO processRouteProfessionalDAO) {
		this.processRouteProfessionalDAO = processRouteProfessionalDAO;
	}

	public void setProcessRouteRuntimeDAO(ProcessRouteRuntimeDAO processRouteRuntimeDAO) {
		this.processRouteRuntimeDAO = processRouteRuntimeDAO;
	}
	
	
	
}
