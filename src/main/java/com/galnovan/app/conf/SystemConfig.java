package com.galnovan.app.conf;

/**
 * The platform's settings, read once from system.properties on the classpath by ServerConfigParser.
 */
public class SystemConfig {
	public static IworkServerConf _iworkServerConf;
	public static DesignConf _designConf;
	public static FileServerConf _fileServerConf;
	public static WeixinConf _weixinConf;
	public static MessageConf _messageConf;

	static {
		ServerConfigParser.parse();
	}
}
