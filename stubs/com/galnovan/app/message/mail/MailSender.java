package com.galnovan.app.message.mail;

import com.galnovan.app.conf.MessageConf;
import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.message.Outbox;

/**
 * Stand-in for the mail server (SMTP at mail.host:mail.port): a mail handed to it is kept in
 * data/outbox/mail.log instead of being delivered.
 */
public class MailSender {
	private static final MailSender instance = new MailSender();

	public static MailSender getInstance() {
		return instance;
	}

	public boolean send(String from, String to, String subject, String content) {
		MessageConf conf = SystemConfig._messageConf;
		return Outbox.write("mail.log", "smtp://" + conf.getMailHost() + ":" + conf.getMailPort(),
				"From: " + from + "\nTo: " + to + "\nSubject: " + subject + "\n\n" + content);
	}
}
