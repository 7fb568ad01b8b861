package com.galnovan.core.engine.metadata.model;

import java.io.Serializable;

/**
 * A field (column) of a business table; fieldtype is its kind as shown to users (文本, 数值, 日期,
 * 日期时间).
 */
public class SysEngineMetadataMap implements Serializable {
	private Long id;
	private Long metadataid;
	private String fieldname;
	private String fieldtitle;
	private String fieldtype;

	public Long getId() {
		return id;
	}

	public Long getMetadataid() {
		return metadataid;
	}

	public String getFieldname() {
		return fieldname;
	}

	public String getFieldtitle() {
		return fieldtitle;
	}

	public String getFieldtype() {
		return fieldtype;
	}
}
