package com.galnovan.app.message.sms;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.message.Outbox;

/**
 * Stand-in for the SMS gateway (sms.url): a text handed to it is kept in data/outbox/sms.log instead of being
 * sent to the phone.
 */
public class SmsSender {
	private static final SmsSender instance = new SmsSender();

	public static SmsSender getInstance() {
		return instance;
	}

	public boolean send(String sender, String mobile, String content) {
		return Outbox.write("sms.log", SystemConfig._messageConf.getSmsURL(),
				"From: " + sender + "\nTo: " + mobile + "\n\n" + content);
	}
}
