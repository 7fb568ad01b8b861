package com.galnovan.app.message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.commons.util.UtilDate;

/**
 * Part of the stand-ins for the outside message services (mail server, SMS gateway, WeChat server): keeps what
 * they are sent in text files under the outbox/ folder of the data folder (file.dataPath), one record each.
 */
public class Outbox {
	private static final Logger logger = LoggerFactory.getLogger(Outbox.class);

	/** Appends a record addressed to the endpoint to the file; false when the file cannot be written. */
	public static synchronized boolean write(String file, String endpoint, String text) {
		File dir = new File(SystemConfig._fileServerConf.getDataPath(), "outbox");
		dir.mkdirs();
		Writer out = null;
		try {
			out = new OutputStreamWriter(new FileOutputStream(new File(dir, file), true), "UTF-8");
			out.write("---- " + UtilDate.getNowDatetime() + " " + endpoint + "\n" + text + "\n\n");
			return true;
		} catch (IOException e) {
			logger.error("cannot write to the outbox " + file, e);
			return false;
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}
}
