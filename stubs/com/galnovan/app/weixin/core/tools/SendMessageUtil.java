package com.galnovan.app.weixin.core.tools;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.message.Outbox;

/**
 * Stand-in for the WeChat server (weixin.url) and the platform's client of it: a message to a user's WeChat is
 * kept in data/outbox/weixin.log instead of being pushed.
 */
public class SendMessageUtil {
	private static final SendMessageUtil instance = new SendMessageUtil();

	public static SendMessageUtil getInstance() {
		return instance;
	}

	/** An article (title, text and a link, URL-encoded) to the user; false when it was not accepted. */
	public boolean sendArticleessage(String userid, String title, String content, String url) {
		return Outbox.write("weixin.log", SystemConfig._messageConf.getWeixinURL(),
				"To: " + userid + "\nArticle: " + title + "\nURL: " + url + "\n\n" + content);
	}

	public void sendTextMessage(String userid, String content) {
		Outbox.write("weixin.log", SystemConfig._messageConf.getWeixinURL(), "To: " + userid + "\n\n" + content);
	}
}
