/*
 * A station that OrgStationDAO loads by id; its instances and their member items point back to it
 * through stationId.
 */
package com.galnovan.core.organization.model;

import java.io.Serializable;

/**
 * A station (work group type).
 */
public class OrgStation implements Serializable {
	private Long id;
	private String stationName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
}
