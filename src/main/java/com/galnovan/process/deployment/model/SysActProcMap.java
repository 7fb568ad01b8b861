/*
 * Holds one mapping row that ties a system process ID to an Activiti engine process ID, along with
 * who uploaded it and when it was last updated. It is a plain serializable bean with a no-argument
 * constructor, a constructor taking only the ID, and a fuller constructor.
 */
package com.galnovan.process.deployment.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class SysActProcMap  implements  Serializable {

	// Fields    

	private BigDecimal id; //自增	 	
	private BigDecimal sysProcId; //系统流程ID
	private String actProcId;//Activiti流程引擎流程id
	private String uploader;//上传人
	private Date updateTime;//更新时间

	// Constructors

	/** default constructor */
	public SysActProcMap() {
	}

	/** minimal constructor */
	public SysActProcMap(java.math.BigDecimal id) {
		this.id = id;
	}

	/** full constructor */
	public SysActProcMap(java.math.BigDecimal id,
			java.math.BigDecimal sysProcId, String actProcId, String uploader) {
		this.id = id;
		this.sysProcId = sysProcId;
		this.actProcId = actProcId;
		this.uploader = uploader;
	}

	// Property accessors
	
	public java.math.BigDecimal getId() {
		return this.id;
	}

	public void setId(java.math.BigDecimal id) {
		this.id = id;
	}

	public java.math.BigDecimal getSysProcId() {
		return this.sysProcId;
	}

	public void setSysProcId(java.math.BigDecimal sysProcId) {
		this.sysProcId = sysProcId;
	}

	public String getActProcId() {
		return this.actProcId;
	}

	public void setActProcId(String actProcId) {
		this.actProcId = actProcId;
	}

	public String getUploader() {
		return this.uploader;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	
	
}
