package com.galnovan.sdk;

import java.sql.SQLException;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.message.mail.MailSender;
import com.galnovan.app.message.sms.SmsSender;
import com.galnovan.app.message.sysmsg.model.SysMessage;
import com.galnovan.app.message.sysmsg.service.SysMessageService;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;

/**
 * Messages to users: system messages and instant messages go to the receiver's message box (SYS_MESSAGE);
 * mail goes to the mail server and SMS to the SMS gateway.
 */
public class MessageAPI {
	/** SysMessage types. */
	public static final int TYPE_SYSMSG = 0;
	public static final int TYPE_IM = 1;
	/** Sender of messages sent when nobody is signed in. */
	public static final String SYSTEM_SENDER = "SYSTEM";
	private static final MessageAPI instance = new MessageAPI();

	public static MessageAPI getInstance() {
		return instance;
	}

	/** A system message from the signed-in user (or SYSTEM) to the user. */
	public void sendSysMsg(String userid, String title, String content) {
		sendSysMsg(userid, title, content, null);
	}

	/** A system message with a link to open. */
	public void sendSysMsg(String userid, String title, String content, String url) {
		String sender = UserContextUtil.getInstance().getCurrentUserId();
		send(TYPE_SYSMSG, sender == null ? SYSTEM_SENDER : sender, userid, title, content, url);
	}

	/** An instant message from one user to another; its text is also its title. */
	public void sendIM(String from, String to, String content) {
		send(TYPE_IM, from, to, content, content, null);
	}

	/** A mail from the platform's address, shown under the sender's name, to the address. */
	public void sendSysMail(String fromName, String to, String subject, String content) {
		MailSender.getInstance().send(fromName + " <" + SystemConfig._messageConf.getMailFrom() + ">", to, subject, content);
	}

	/** A text from the user to the mobile number. */
	public void sendSMS(UserContext owner, String mobile, String content) {
		SmsSender.getInstance().send(owner == null ? SYSTEM_SENDER : owner._userModel.getUserid(), mobile, content);
	}

	private void send(int type, String sender, String receiver, String title, String content, String url) {
		SysMessage message = new SysMessage();
		message.setType(type);
		message.setSender(sender);
		message.setTitle(title);
		message.setContent(content);
		message.setUrl(url);
		try {
			((SysMessageService) SpringBeanUtil.getBean("sysMessageService")).sendMessageToUserList(message,
					new String[] { receiver });
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
