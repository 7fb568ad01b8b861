package com.galnovan.core.engine.plugs.component;

/**
 * A UI component that form fields can be shown with.
 */
public class ConfigComponentModel {
	private final String title;

	public ConfigComponentModel(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
