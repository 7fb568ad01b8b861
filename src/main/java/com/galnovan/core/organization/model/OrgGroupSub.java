/*
 * One membership row of a group, loaded by OrgGroupSubDAO by its groupKey.
 */
package com.galnovan.core.organization.model;

import java.io.Serializable;

/**
 * An item of a group: itemType "per" is a user (itemId = userid).
 */
public class OrgGroupSub implements Serializable {
	private Long id;
	/**
	 * Several items share one key, and the DAO returns them in id order.
	 */
	private String groupKey;
	/**
	 * Only "per" is given a meaning here, and itemId is read according to this type.
	 */
	private String itemType;
	private String itemId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
