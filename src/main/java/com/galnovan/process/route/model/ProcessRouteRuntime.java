package com.galnovan.process.route.model;

import java.io.Serializable;

/**
 * A route design record (id only); the route DAOs only list, save and delete these by id.
 */
public class ProcessRouteRuntime implements Serializable {
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
