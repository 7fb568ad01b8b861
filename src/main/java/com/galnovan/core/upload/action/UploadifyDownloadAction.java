/*
 * Sends one stored upload to the browser as an attachment. The request's fileUUID is looked up
 * through FileUploadAPI, and the file is copied to the response only when exactly one record
 * matches. Returning null tells Struts that no result page follows, because the body has already
 * been written.
 */
package com.galnovan.core.upload.action;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.springframework.util.FileCopyUtils;

import com.galnovan.core.upload.model.FileUpload;
import com.galnovan.sdk.FileUploadAPI;
import com.opensymphony.xwork2.ActionSupport;

/**
 * The platform's download of an uploaded file (uploadifyDownload.action?fileUUID=...): the file under its
 * own name; nothing for an unknown id.
 */
public class UploadifyDownloadAction extends ActionSupport {
	private String fileUUID;

	public String execute() throws IOException {
		// A null fileUUID skips the lookup, and a match of zero or several records writes no body.
		List<FileUpload> list = fileUUID == null ? null : FileUploadAPI.getInstance().getFileUploads(fileUUID);
		if (list != null && list.size() == 1) {
			FileUpload upload = list.get(0);
			HttpServletResponse response = ServletActionContext.getResponse();
			response.setContentType("application/octet-stream");
			// URLEncoder turns spaces into "+", which the filename* header would show as is, so
			// they become %20. For example, "a b.pdf" is sent as a%20b.pdf.
			response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(upload.getFileSrcName(), "UTF-8").replace("+", "%20"));
			// FileCopyUtils.copy closes both streams once the copy ends.
			FileCopyUtils.copy(new FileInputStream(FileUploadAPI.getInstance().getFile(upload.getFileId())), response.getOutputStream());
		}
		return null;
	}

	public void setFileUUID(String fileUUID) {
		this.fileUUID = fileUUID;
	}
}
