/*
 * A mutable bean for one personal-setting row: an id plus userid, type and value text, each with a
 * plain getter and setter and no checks.
 */
package com.galnovan.app.persion.model;

import java.io.Serializable;

/**
 * A personal setting of a user: a value under a type.
 */
public class SysPersonConfig implements Serializable {
	private Long id;
	private String userid;
	private String type;
	/**
	 * value is stored as text whatever the type, and nothing here converts it.
	 */
	private String value;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
