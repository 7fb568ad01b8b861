package com.galnovan.app.conf;

import java.util.Properties;

/**
 * Address of the process designer; unset values stay null.
 */
public class DesignConf {
	private final String ip;
	private final String port;

	public DesignConf(Properties p) {
		ip = p.getProperty("design.ip");
		port = p.getProperty("design.port");
	}

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}
}
