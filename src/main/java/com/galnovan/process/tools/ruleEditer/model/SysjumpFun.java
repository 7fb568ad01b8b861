package com.galnovan.process.tools.ruleEditer.model;

import java.io.Serializable;

/**
 * A function of the rule editor's function tree: its label and the text it inserts into a rule
 * expression.
 */
public class SysjumpFun implements Serializable {
	private String name;
	private String fun;

	public SysjumpFun(String name, String fun) {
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
