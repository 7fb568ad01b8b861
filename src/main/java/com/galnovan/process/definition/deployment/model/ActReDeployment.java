/*
 * Serializable bean for a deployment, holding a string id, a name, a deploy time and a raw Set
 * named actGeBytearraies, with constructors for none, the id only, or all four values.
 */
package com.galnovan.process.definition.deployment.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

public class ActReDeployment implements Serializable {

	// Fields

	private String id;
	private String name;
	private Timestamp deployTime;
	/**
	 * Starts as an empty HashSet, so the no-argument and id-only constructors never leave it null;
	 * the full constructor stores whatever set it is passed, null included.
	 */
	private Set actGeBytearraies = new HashSet(0);

	// Constructors

	/** default constructor */
	public ActReDeployment() {
	}

	/** minimal constructor */
	public ActReDeployment(String id) {
		this.id = id;
	}

	/** full constructor */
	public ActReDeployment(String id, String name, Timestamp deployTime,
			Set actGeBytearraies) {
		this.id = id;
		this.name = name;
		this.deployTime = deployTime;
		this.actGeBytearraies = actGeBytearraies;
	}

	// Property accessors

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Timestamp getDeployTime() {
		return this.deployTime;
	}

	public void setDeployTime(Timestamp deployTime) {
		this.deployTime = deployTime;
	}

	public Set getActGeBytearraies() {
		return this.actGeBytearraies;
	}

	public void setActGeBytearraies(Set actGeBytearraies) {
		this.actGeBytearraies = actGeBytearraies;
	}

}
