package com.galnovan.core.engine.iform.model;

import java.io.Serializable;

/**
 * A sub-form (list of rows) inside a form: subformid is the form that shows the rows, subtablekey
 * the business table that keeps them, one row set per instance.
 */
public class SysEngineSubform implements Serializable {
	private Long id;
	private Long iformId;
	private Long subformid;
	private String subtablekey;
	private String title;

	public Long getSubformid() {
		return subformid;
	}

	public String getSubtablekey() {
		return subtablekey;
	}

	public String getTitle() {
		return title;
	}
}
