/*
 * A member row that OrgStationDAO finds by station together with either a user or a department.
 */
package com.galnovan.core.organization.model;

import java.io.Serializable;

/**
 * A member of a station instance: a department or a user.
 */
public class OrgStationInsItem implements Serializable {
	private Long id;
	/**
	 * Kept beside stationInsId, so the DAO's queries filter on it directly without reading the
	 * instance.
	 */
	private Long stationId;
	/**
	 * The instance this member belongs to, which OrgStationDAO.getStationInsModel can load.
	 */
	private Long stationInsId;
	/**
	 * Matched exactly by the department query, while userid is matched whatever its case.
	 */
	private Long departmentid;
	private String userid;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getStationId() {
		return stationId;
	}

	public void setStationId(Long stationId) {
		this.stationId = stationId;
	}

	public Long getStationInsId() {
		return stationInsId;
	}

	public void setStationInsId(Long stationInsId) {
		this.stationInsId = stationInsId;
	}

	public Long getDepartmentid() {
		return departmentid;
	}

	public void setDepartmentid(Long departmentid) {
		this.departmentid = departmentid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
