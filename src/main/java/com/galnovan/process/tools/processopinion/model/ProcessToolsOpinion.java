package com.galnovan.process.tools.processopinion.model;

import java.io.Serializable;

/**
 * A common opinion (常用意见) of a user, kept in his own order; rows without userid are the system defaults.
 */
public class ProcessToolsOpinion implements Serializable {
	private Long id;
	private String userid;
	private String opinion;
	private Long orderIndex;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public Long getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}
}
