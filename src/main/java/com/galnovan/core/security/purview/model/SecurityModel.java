package com.galnovan.core.security.purview.model;

/**
 * One entry of an address code: its type (COM, DEPT, ROLE or USER) and the organisation model it names.
 */
public class SecurityModel {
	private final String type;
	private final Object model;

	public SecurityModel(String type, Object model) {
		this.type = type;
		this.model = model;
	}

	public String getType() {
		return type;
	}

	public Object getModel() {
		return model;
	}
}
