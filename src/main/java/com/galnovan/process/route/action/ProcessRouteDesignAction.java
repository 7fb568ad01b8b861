/*
 * Struts2 action for process route design. Both index and add return the "success" result name,
 * which the action mapping resolves to a view. The design service arrives through the setter.
 */
package com.galnovan.process.route.action;

import com.galnovan.process.route.service.ProcessRouteDesignService;
import com.opensymphony.xwork2.ActionSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 流程路由设计
 *
 */
public class ProcessRouteDesignAction extends ActionSupport{
	private final static Logger logger = LoggerFactory.getLogger(ProcessRouteDesignAction.class);

	
	private ProcessRouteDesignService processRouteDesignService;
	
	public String index(){
		
		return "success";
	}
	public String add(){
		
		return "success";
	}
	public void setProcessRouteDesignService(ProcessRouteDesignService processRouteDesignService) {
		this.processRouteDesignService = processRouteDesignService;
	}
}
