package com.galnovan.app.message.sysmsg.service;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.orm.hibernate3.HibernateTemplate;

import com.galnovan.app.message.sysmsg.model.SysMessage;

/**
 * Sends system messages: each receiver gets a row of its own in SYS_MESSAGE.
 */
public class SysMessageService {
	private HibernateTemplate hibernateTemplate;

	/** One row per user of the list, sent now; empty entries are skipped and a user named twice gets one. */
	public void sendMessageToUserList(SysMessage message, List<String> userList) throws SQLException {
		Date now = new Date();
		for (String userid : new LinkedHashSet<String>(userList)) {
			if (userid == null || userid.trim().length() == 0) {
				continue;
			}
			SysMessage row = new SysMessage();
			BeanUtils.copyProperties(message, row, new String[] { "id" });
			row.setReceiver(userid.trim());
			row.setSendTime(now);
			hibernateTemplate.save(row);
		}
	}

	public void sendMessageToUserList(SysMessage message, String[] userList) throws SQLException {
		sendMessageToUserList(message, Arrays.asList(userList));
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.hibernateTemplate = new HibernateTemplate(sessionFactory);
	}
}
