package com.galnovan.core.engine.trigger.model;

import java.io.Serializable;

/**
 * What every trigger setting hands the trigger API: the class to run, and the kind of trigger
 * (wfEvent: process, wfsEvent: step, receiveEvent: receive step). Neither is stored: the services
 * fill them from the setting when they look it up.
 */
public class BaseTriggerModel implements Serializable {
	private String className;
	private String tiggerType;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTiggerType() {
		return tiggerType;
	}

	public void setTiggerType(String tiggerType) {
		this.tiggerType = tiggerType;
	}
}
