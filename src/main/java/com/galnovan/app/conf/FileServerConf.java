package com.galnovan.app.conf;

import java.util.Properties;

/**
 * File storage: the folder of discussion files and the upload size limit.
 */
public class FileServerConf {
	private final String talkfilePath;
	private final String size;

	public FileServerConf(Properties p) {
		talkfilePath = p.getProperty("file.talkfilePath", "data/talkfile");
		size = p.getProperty("file.size", "");
	}

	public String getTalkfilePath() {
		return talkfilePath;
	}

	public String getSize() {
		return size;
	}
}
