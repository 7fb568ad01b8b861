package com.galnovan.process.tools.ruleEditer.model;

import java.io.Serializable;

/**
 * A time variable of the rule editor's system-variable tree: its label and the placeholder it
 * inserts.
 */
public class SysjumpTime implements Serializable {
	private String name;
	private String fun;

	public SysjumpTime(String name, String fun) {
		this.name = name;
		this.fun = fun;
	}

	public String getName() {
		return name;
	}

	public String getFun() {
		return fun;
	}
}
