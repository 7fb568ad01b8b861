package com.galnovan.app.log.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Operation log of model changes: one line per change in the application log.
 */
public class LogUtil {
	private static final Logger logger = LoggerFactory.getLogger("operation");
	private static final LogUtil instance = new LogUtil();

	public static LogUtil getInstance() {
		return instance;
	}

	public void addLog(Long id, String title, String content) {
		logger.info("{} [id={}] {}", title, id, content);
	}
}
