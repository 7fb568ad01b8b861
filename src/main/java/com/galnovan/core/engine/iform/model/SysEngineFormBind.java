package com.galnovan.core.engine.iform.model;

import java.io.Serializable;

/**
 * Binds the data of a form to an instance: the row dataid of the form's business table (metadataid)
 * belongs to the instance instanceid of the kind instanceType (EngineConstants).
 */
public class SysEngineFormBind implements Serializable {
	private Long id;
	private Long instanceid;
	private String instanceType;
	private Long formid;
	private Long metadataid;
	private Long dataid;

	protected SysEngineFormBind() {
	}

	public SysEngineFormBind(Long instanceid, String instanceType, Long formid, Long metadataid, Long dataid) {
		this.instanceid = instanceid;
		this.instanceType = instanceType;
		this.formid = formid;
		this.metadataid = metadataid;
		this.dataid = dataid;
	}

	public Long getFormid() {
		return formid;
	}

	public Long getMetadataid() {
		return metadataid;
	}

	public Long getDataid() {
		return dataid;
	}
}
