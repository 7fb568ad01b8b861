/*
 * A serializable upload record read by the download action through getFileId and getFileSrcName.
 * It also records the file's size and who uploaded it, and when. It has no logic beyond its
 * accessor pairs.
 */
package com.galnovan.core.upload.model;

import java.io.Serializable;
import java.util.Date;

/**
 * An uploaded file: kept as upload/<fileId> under the data folder, under its own name fileSrcName.
 */
public class FileUpload implements Serializable {
	/**
	 * The record's own key, separate from fileId, which is the key that FileUploadAPI.getFile
	 * resolves to the stored file.
	 */
	private Long id;
	private String fileId;
	private String fileSrcName;
	private Long fileSize;
	private String uploadUser;
	/**
	 * A null value is kept as null; nothing here fills in the time.
	 */
	private Date uploadTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileSrcName() {
		return fileSrcName;
	}

	public void setFileSrcName(String fileSrcName) {
		this.fileSrcName = fileSrcName;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getUploadUser() {
		return uploadUser;
	}

	public void setUploadUser(String uploadUser) {
		this.uploadUser = uploadUser;
	}

	public Date getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}
}
