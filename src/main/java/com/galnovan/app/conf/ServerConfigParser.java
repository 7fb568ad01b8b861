package com.galnovan.app.conf;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads system.properties from the classpath root into the conf objects of SystemConfig.
 */
public class ServerConfigParser {
	public static final String CONFIG_FILE = "/system.properties";

	static void parse() {
		Properties p = new Properties();
		InputStream in = ServerConfigParser.class.getResourceAsStream(CONFIG_FILE);
		if (in != null) {
			try {
				p.load(new InputStreamReader(in, "UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// A JVM system property of the same name wins (the tests keep their files in the build folder).
		for (String key : p.stringPropertyNames()) {
			p.setProperty(key, System.getProperty(key, p.getProperty(key)));
		}
		SystemConfig._iworkServerConf = new IworkServerConf(p);
		SystemConfig._designConf = new DesignConf(p);
		SystemConfig._fileServerConf = new FileServerConf(p);
		SystemConfig._weixinConf = new WeixinConf(p);
		SystemConfig._messageConf = new MessageConf(p);
	}
}
