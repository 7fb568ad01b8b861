package com.galnovan.core.engine.metadata.model;

import java.io.Serializable;

/**
 * A business table that forms store their data into: entityname is the table's name. Each of its
 * rows has the columns ID and INSTANCEID besides the fields (SysEngineMetadataMap).
 */
public class SysEngineMetadata implements Serializable {
	private Long id;
	private String entityname;
	private String entitytitle;

	public Long getId() {
		return id;
	}

	public String getEntityname() {
		return entityname;
	}
}
