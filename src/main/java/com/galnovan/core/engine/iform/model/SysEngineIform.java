package com.galnovan.core.engine.iform.model;

import java.io.Serializable;

/**
 * A form of the engine: it shows and stores the fields of one business table (metadataid).
 * metadataType is "0" for a dynamic form, "1" for a referenced one, "2" for a data-set form.
 */
public class SysEngineIform implements Serializable {
	private Long id;
	private String iformTitle;
	private Long metadataid;
	private String metadataType;
	private Long groupid;
	/** The purview code of who may manage the form; empty for everybody. */
	private String master;

	public Long getId() {
		return id;
	}

	public String getIformTitle() {
		return iformTitle;
	}

	public Long getMetadataid() {
		return metadataid;
	}

	public String getMetadataType() {
		return metadataType;
	}

	public void setMetadataType(String metadataType) {
		this.metadataType = metadataType;
	}

	public Long getGroupid() {
		return groupid;
	}

	public String getMaster() {
		return master;
	}
}
