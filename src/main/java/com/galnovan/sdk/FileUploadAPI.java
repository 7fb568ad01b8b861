package com.galnovan.sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.util.FileCopyUtils;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.upload.model.FileUpload;
import com.galnovan.core.util.SpringBeanUtil;

/**
 * Uploaded files: the file under upload/ of the data folder, named by its fileId, and a FILE_UPLOAD row.
 */
public class FileUploadAPI {
	private static final FileUploadAPI instance = new FileUploadAPI();

	public static FileUploadAPI getInstance() {
		return instance;
	}

	/** Keeps the content as a new upload of the signed-in user. */
	public FileUpload saveFile(String fileSrcName, InputStream in) throws IOException {
		FileUpload upload = new FileUpload();
		upload.setFileId(UUID.randomUUID().toString());
		upload.setFileSrcName(fileSrcName);
		File file = getFile(upload.getFileId());
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		upload.setFileSize((long) FileCopyUtils.copy(in, out));
		upload.setUploadUser(UserContextUtil.getInstance().getCurrentUserId());
		upload.setUploadTime(new Date());
		template().save(upload);
		return upload;
	}

	/** The uploads of a comma-separated list of fileIds, in its order; unknown ids are left out. */
	public List<FileUpload> getFileUploads(String fileIds) {
		List<FileUpload> list = new ArrayList<FileUpload>();
		for (String fileId : fileIds.split(",")) {
			list.addAll(template().find("FROM FileUpload WHERE fileId = ?", fileId.trim()));
		}
		return list;
	}

	/** Where the file of the upload is kept; a path in the id is dropped, so no other folder is reached. */
	public File getFile(String fileId) {
		return new File(new File(SystemConfig._fileServerConf.getDataPath(), "upload"), new File(fileId).getName());
	}

	private HibernateTemplate template() {
		return new HibernateTemplate((SessionFactory) SpringBeanUtil.getBean("sessionFactory"));
	}
}
