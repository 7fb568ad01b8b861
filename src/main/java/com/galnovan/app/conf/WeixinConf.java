package com.galnovan.app.conf;

import java.util.Properties;

/**
 * WeChat switch: "on" sends messages through the WeChat server.
 */
public class WeixinConf {
	private final String server;

	public WeixinConf(Properties p) {
		server = p.getProperty("weixin.server", "off");
	}

	public String getServer() {
		return server;
	}
}
