/*
 * A mutable bean for one process model, with no logic beyond plain getters and setters. The task
 * form page looks the model up by its Activiti definition id. It then passes the model's id to the
 * step-form, task-status and field-rights lookups.
 */
package com.galnovan.process.definition.deployment.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A process model: one version of a process, with its Activiti definition (actDefId) and
 * deployment (deployId). versionType is 最新 for the newest version, 历史版本 for older ones; status
 * 1 enables it.
 */
public class ProcessDefDeploy implements Serializable {
	/**
	 * Key of the model; ProcessRuntimeFormAction passes it as the model id to getStepFromList,
	 * getTaskStatusInfo and isFieldStatus.
	 */
	private Long id;
	private String title;
	private String memo;
	private String prcHelp;
	private String prcKey;
	/**
	 * The Activiti process definition id of this version; getDeployModelByActDefId finds this
	 * model from the id that a historic task carries.
	 */
	private String actDefId;
	/**
	 * Id of the Activiti deployment that holds this version's resources.
	 */
	private String deployId;
	private Long groupid;
	/**
	 * Boxed, like every number here, so it is null until set rather than 0.
	 */
	private Long version;
	private String versionType;
	/**
	 * Compare with equals against a Long, not with ==, since boxed values outside the small cached
	 * range are distinct objects.
	 */
	private Long status;
	private Long orderIndex;
	private String uploader;
	private Date uploadDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPrcHelp() {
		return prcHelp;
	}

	public void setPrcHelp(String prcHelp) {
		this.prcHelp = prcHelp;
	}

	public String getPrcKey() {
		return prcKey;
	}

	public void setPrcKey(String prcKey) {
		this.prcKey = prcKey;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getDeployId() {
		return deployId;
	}

	public void setDeployId(String deployId) {
		this.deployId = deployId;
	}

	public Long getGroupid() {
		return groupid;
	}

	public void setGroupid(Long groupid) {
		this.groupid = groupid;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Long getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getUploader() {
		return uploader;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}

	public Date getUploadDate() {
		return uploadDate;
	}

	public void setUploadDate(Date uploadDate) {
		this.uploadDate = uploadDate;
	}
}
