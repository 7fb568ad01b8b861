package com.galnovan.core.engine.iform.model;

import java.io.Serializable;

/**
 * A field as a form shows it: displayType is the key of its UI component (see IFormUIFactory).
 */
public class SysEngineIformMap implements Serializable {
	private Long id;
	private Long iformId;
	private String fieldName;
	private String fieldTitle;
	private String displayType;

	public Long getIformId() {
		return iformId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFieldTitle() {
		return fieldTitle;
	}

	public String getDisplayType() {
		return displayType;
	}
}
