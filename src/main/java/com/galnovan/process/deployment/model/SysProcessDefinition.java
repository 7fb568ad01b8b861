/*
 * Carries one system process definition record: title, version, state, owner, group, timestamps
 * and the Activiti definition ID, deployment ID and key that link it to the engine. It extends
 * DaoObjectModel, and DATABASE_ENTITY gives its database entity name. Two text fields hold the
 * model, context for one marked new and defFile for one marked load.
 */
package com.galnovan.process.deployment.model;

import com.galnovan.core.db.DaoObjectModel;

import java.io.Serializable;
import java.util.Date;

public class SysProcessDefinition extends DaoObjectModel implements Serializable{
    private Long id;//  ID
    private String title;// 名称
    private String version;// 版本
    private String state;// 状态
    private String master;// 负责人
    private String actProcDefId;//关联Activiti流程ID
    private String actDeployId;//Activiti部署ID
    private String context;// 模版(new)
    private String defFile;// 模版(load)
    private Long groupId;//流程分组ID
    private Date createDate;//创建时间
    private Date updateDate;//更新时间
    /**
     * Kept apart from actProcDefId: this holds the Activiti process key, while actProcDefId holds
     * the definition ID.
     */
    private String actProcDefKey;//Activiti流程KEY
    private String uploader;//上传人
    private String actionURL;//自定义编辑器URL
    
    /**
     * getDatabaseEntity returns this same constant, so static callers can use either.
     */
    public final static String DATABASE_ENTITY = "SYS_PROCESS_DEF";
    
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
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getMaster() {
		return master;
	}
	public void setMaster(String master) {
		this.master = master;
	}
	public String getActProcDefId() {
		return actProcDefId;
	}
	public void setActProcDefId(String actProcDefId) {
		this.actProcDefId = actProcDefId;
	}
	public String getActDeployId() {
		return actDeployId;
	}
	public void setActDeployId(String actDeployId) {
		this.actDeployId = actDeployId;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getDefFile() {
		return defFile;
	}
	public void setDefFile(String defFile) {
		this.defFile = defFile;
	}
	public Long getGroupId() {
		return groupId;
	}
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	public static String getDatabaseEntity() {
		return DATABASE_ENTITY;
	}
	
	
	public void setActProcDefKey(String actProcDefKey) {
		this.actProcDefKey = actProcDefKey;
	}
	public String getActProcDefKey() {
		return actProcDefKey;
	}

	public String getUploader() {
		return uploader;
	}
	public void setUploader(String uploader) {
		this.uploader = uploader;
	}
	public String getActionURL() {
		return actionURL;
	}
	public void setActionURL(String actionURL) {
		this.actionURL = actionURL;
	}
	public SysProcessDefinition() {
    }
	/**
	 * Sets only the ID; every other field stays null.
	 */
	public SysProcessDefinition(Long id) {
		super();
		this.id = id;
	}
	/**
	 * Arguments follow the field order but skip actProcDefKey, which stays null until
	 * setActProcDefKey is called.
	 */
	public SysProcessDefinition(Long id, String title, String version,
			String state, String master, String actProcDefId,
			String actDeployId, String context, String defFile, Long groupId,
			Date createDate, Date updateDate, String uploader,String actionURL) {
		super();
		this.id = id;
		this.title = title;
		this.version = version;
		this.state = state;
		this.master = master;
		this.actProcDefId = actProcDefId;
		this.actDeployId = actDeployId;
		this.context = context;
		this.defFile = defFile;
		this.groupId = groupId;
		this.createDate = createDate;
		this.updateDate = updateDate;
		this.uploader = uploader;
		this.actionURL = actionURL;
	}

}
