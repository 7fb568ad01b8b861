package com.galnovan.app.conf;

import java.util.Properties;

/**
 * Outside message services: the mail server and the sender address of system mail, the SMS gateway and the
 * WeChat server.
 */
public class MessageConf {
	private final String mailHost;
	private final String mailPort;
	private final String mailFrom;
	private final String smsURL;
	private final String weixinURL;

	public MessageConf(Properties p) {
		mailHost = p.getProperty("mail.host", "127.0.0.1");
		mailPort = p.getProperty("mail.port", "25");
		mailFrom = p.getProperty("mail.from", "");
		smsURL = p.getProperty("sms.url", "");
		weixinURL = p.getProperty("weixin.url", "");
	}

	public String getMailHost() {
		return mailHost;
	}

	public String getMailPort() {
		return mailPort;
	}

	public String getMailFrom() {
		return mailFrom;
	}

	public String getSmsURL() {
		return smsURL;
	}

	public String getWeixinURL() {
		return weixinURL;
	}
}
