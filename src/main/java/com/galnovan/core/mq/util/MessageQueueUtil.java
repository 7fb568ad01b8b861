package com.galnovan.core.mq.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.sdk.MessageAPI;

/**
 * The platform's tip-window and alert messages: each is logged and delivered to its user as a system message.
 */
public class MessageQueueUtil {
	private static final Logger logger = LoggerFactory.getLogger(MessageQueueUtil.class);
	private static final MessageQueueUtil instance = new MessageQueueUtil();

	public static MessageQueueUtil getInstance() {
		return instance;
	}

	/** A tip window for the user. */
	public void putTipWinMsg(String userid, String title, String content) {
		logger.info("tip to {}: {} {}", new Object[] { userid, title, content });
		MessageAPI.getInstance().sendSysMsg(userid, title, content);
	}

	/** An alert for the signed-in user; with nobody signed in it is only logged. */
	public void putAlertMsg(String content) {
		String userid = UserContextUtil.getInstance().getCurrentUserId();
		logger.warn("alert to {}: {}", userid, content);
		if (userid != null) {
			MessageAPI.getInstance().sendSysMsg(userid, "提醒", content);
		}
	}
}
