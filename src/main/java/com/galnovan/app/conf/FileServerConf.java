package com.galnovan.app.conf;

import java.util.Properties;

/**
 * File storage: the data folder (uploads, the outbox of the mail, SMS and WeChat stand-ins), the folder of
 * discussion files and the upload size limit.
 */
public class FileServerConf {
	private final String dataPath;
	private final String talkfilePath;
	private final String size;

	public FileServerConf(Properties p) {
		dataPath = p.getProperty("file.dataPath", "data");
		talkfilePath = p.getProperty("file.talkfilePath", "data/talkfile");
		size = p.getProperty("file.size", "");
	}

	public String getDataPath() {
		return dataPath;
	}

	public String getTalkfilePath() {
		return talkfilePath;
	}

	public String getSize() {
		return size;
	}
}
