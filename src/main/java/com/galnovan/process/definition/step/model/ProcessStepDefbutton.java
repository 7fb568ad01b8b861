/*
 * Holds one button configured for a process step: the process definition id, the activity
 * definition and step ids it belongs to, its label, the script or URL it runs, a permission
 * string, a usage description, an icon, a position value and a scope code. The class keeps state
 * only: each getter returns its field and each setter overwrites it, with no checks, so any field
 * can be null. All fields are String or Long, so the object can be serialized as a whole.
 */
package com.galnovan.process.definition.step.model;

import java.io.Serializable;

public class ProcessStepDefbutton implements Serializable{
	/**
	 * Entity name string shared through the class by every instance; it is a plain static, not
	 * tied to any object's state.
	 */
	public static String DATABASE_ENTITY="ProcessStepDefbutton";
	/**
	 * The three scope codes 0, 1 and 2 are the values meant for purviewScope; setPurviewScope
	 * stores any Long, including null or codes outside this set.
	 */
	public final static Long PURVIEW_SCOPE_TYPE_TODO=new Long(0);
	public final static Long PURVIEW_SCOPE_TYPE_HISTORY=new Long(1);
	public final static Long PURVIEW_SCOPE_TYPE_FOREVER=new Long(2);
	private  Long id;
	private String actDefId;
	private String actStepId;
	private String buttonName;
	private String buttonScript;
	private String url;
	private String permission;
	private String useDesc;
	/**
	 * Kept as a Long as given; nothing here compares or sorts by it.
	 */
	private Long orderIndex;
	private Long proDefId;
	private String icon;
	private Long purviewScope;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	public String getActStepId() {
		return actStepId;
	}
	public void setActStepId(String actStepId) {
		this.actStepId = actStepId;
	}

	public String getButtonName() {
		return buttonName;
	}
	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}
	public String getButtonScript() {
		return buttonScript;
	}
	public void setButtonScript(String buttonScript) {
		this.buttonScript = buttonScript;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPermission() {
		return permission;
	}
	public void setPermission(String permission) {
		this.permission = permission;
	}
	public String getUseDesc() {
		return useDesc;
	}
	public void setUseDesc(String useDesc) {
		this.useDesc = useDesc;
	}
	public Long getOrderIndex() {
		return orderIndex;
	}
	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}
	public Long getProDefId() {
		return proDefId;
	}
	public void setProDefId(Long proDefId) {
		this.proDefId = proDefId;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public Long getPurviewScope() {
		return purviewScope;
	}
	public void setPurviewScope(Long purviewScope) {
		this.purviewScope = purviewScope;
	}

}
