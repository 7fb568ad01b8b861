package com.galnovan.core.organization.model;

import java.io.Serializable;
import java.util.Date;

/**
 * An instance of a station: its owners (comma-separated user ids) act while the date is between
 * startDate and endDate.
 */
public class OrgStationIns implements Serializable {
	private Long id;
	private Long stationId;
	private String owners;
	private Date startDate;
	private Date endDate;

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

	public String getOwners() {
		return owners;
	}

	public void setOwners(String owners) {
		this.owners = owners;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
