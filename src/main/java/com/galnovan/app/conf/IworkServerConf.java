/*
 * Holds the platform server settings read from a Properties object in the constructor and fixed
 * afterwards. Each field is final and is returned unchanged by its getter.
 */
package com.galnovan.app.conf;

import java.util.Properties;

/**
 * Settings of the platform server: cache time, titles, login URL and the entrust approval process.
 */
public class IworkServerConf {
	private final String cacheTime;
	private final String title;
	private final String shortTitle;
	private final String loginURL;
	private final String entrustProcess;

	public IworkServerConf(Properties p) {
		// Each key falls back to an empty string, so a missing key gives "" rather than null.
		// cacheTime stays text and is not parsed or checked here.
		cacheTime = p.getProperty("server.cacheTime", "");
		title = p.getProperty("server.title", "");
		shortTitle = p.getProperty("server.shortTitle", "");
		loginURL = p.getProperty("server.loginURL", "");
		entrustProcess = p.getProperty("server.entrustProcess", "");
	}

	public String getCacheTime() {
		return cacheTime;
	}

	public String getTitle() {
		return title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public String getLoginURL() {
		return loginURL;
	}

	public String getEntrustProcess() {
		return entrustProcess;
	}
}
