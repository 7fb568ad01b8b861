/*
 * Serializable entity for one routing rule on a process step. It holds the process definition key,
 * the activity and step ids, the route type and schema codes, two parameter strings, a purview, a
 * memo and an order index. It also holds a ConfigRouteModel reference. There is no logic: values
 * go in through a constructor or the setters and come back out unchanged.
 */
package com.galnovan.process.definition.step.model;

import com.galnovan.process.runtime.pvm.impl.route.ConfigRouteModel;

import java.io.Serializable;

/**
 * 环节路由规则实体
 * */

public class ProcessStepRoute implements Serializable{

	// Fields

	private Long id;
	/**
	 * The process definition key is a Long, while actDefId and actStepId are Strings, so the three
	 * keys that place a rule on a step are of different types.
	 */
	private Long prcDefId;
	private String actDefId;
	private String actStepId;
	private Long routeType;
	private Long routeSchema;
	private String routeParam;
	/**
	 * No constructor assigns this field. It stays null until setRouteParam2 is called, even when
	 * the full constructor has been used.
	 */
	private String routeParam2;
	private String routePurview;
	private String routeMemo;
	private Long orderIndex;
	
	/**
	 * Neither constructor sets this reference, so it is null until setConfigRouteModel is called.
	 */
	private ConfigRouteModel configRouteModel;
	
	// Constructors

	/** default constructor */
	public ProcessStepRoute() {
	}

	/**
	 * Assigns nine fields in signature order. id, routeParam2 and configRouteModel are left null,
	 * so the id has to be supplied later through setId.
	 */
	public ProcessStepRoute(Long prcDefId, String actDefId, String actStepId,
			Long routeType, Long routeSchema, String routeParam,
			String routePurview, String routeMemo,
			Long orderIndex) {
		this.prcDefId = prcDefId;
		this.actDefId = actDefId;
		this.actStepId = actStepId;
		this.routeType = routeType;
		this.routeSchema = routeSchema;
		this.routeParam = routeParam;
		this.routePurview = routePurview;
		this.routeMemo = routeMemo;
		this.orderIndex = orderIndex;
	}

	// Property accessors

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPrcDefId() {
		return this.prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public String getActDefId() {
		return this.actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getActStepId() {
		return this.actStepId;
	}

	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}

	public Long getRouteType() {
		return this.routeType;
	}

	public void setRouteType(Long routeType) {
		this.routeType = routeType;
	}

	public Long getRouteSchema() {
		return this.routeSchema;
	}

	public void setRouteSchema(Long routeSchema) {
		this.routeSchema = routeSchema;
	}

	public String getRouteParam() {
		return this.routeParam;
	}

	public void setRouteParam(String routeParam) {
		this.routeParam = routeParam;
	}

	public String getRoutePurview() {
		return this.routePurview;
	}

	public void setRoutePurview(String routePurview) {
		this.routePurview = routePurview;
	}

	public String getRouteMemo() {
		return this.routeMemo;
	}

	public void setRouteMemo(String routeMemo) {
		this.routeMemo = routeMemo;
	}

	public Long getOrderIndex() {
		return this.orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}

	public ConfigRouteModel getConfigRouteModel() {
		return configRouteModel;
	}

	public void setConfigRouteModel(ConfigRouteModel configRouteModel) {
		this.configRouteModel = configRouteModel;
	}

	public String getRouteParam2() {
		return routeParam2;
	}

	public void setRouteParam2(String routeParam2) {
		this.routeParam2 = routeParam2;
	}
	
	
		
}
