/*
 * A serializable bean holding one configured route schema, with no behaviour beyond its getters
 * and setters. The schema's classes are held by name, and its constructor is held as a reflective
 * handle.
 */
package com.galnovan.process.runtime.pvm.impl.route;

import java.io.Serializable;
import java.lang.reflect.Constructor;

/**
 * A route schema of the route configuration (WEB-INF/ibpm-route-config.xml): its key, title, description,
 * the interface and implementing class, and the implementing class's constructor.
 */
public class ConfigRouteModel implements Serializable {
	/**
	 * A boxed Long, so the key stays null until it is set.
	 */
	private Long key;
	private String title;
	private String desc;
	/**
	 * Both class names are plain strings; nothing here loads them or checks them against each
	 * other.
	 */
	private String interfaceClass;
	private String implementsClass;
	/**
	 * A raw Constructor; this class does not tie it to implementsClass, so whoever sets it must
	 * keep the two matching.
	 */
	private Constructor cons;

	public Long getKey() {
		return key;
	}

	public void setKey(Long key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getInterfaceClass() {
		return interfaceClass;
	}

	public void setInterfaceClass(String interfaceClass) {
		this.interfaceClass = interfaceClass;
	}

	public String getImplementsClass() {
		return implementsClass;
	}

	public void setImplementsClass(String implementsClass) {
		this.implementsClass = implementsClass;
	}

	public Constructor getCons() {
		return cons;
	}

	public void setCons(Constructor cons) {
		this.cons = cons;
	}
}
