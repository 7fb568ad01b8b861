package com.galnovan.plugs.meeting.util;

import java.util.Date;

/**
 * Date texts of the meeting plug-in, the same as the platform's: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss".
 */
public class UtilDate {
	public static String dateFormat(Date date) {
		return com.galnovan.commons.util.UtilDate.dateFormat(date);
	}

	public static String datetimeFormat(Date date) {
		return com.galnovan.commons.util.UtilDate.datetimeFormat(date);
	}
}
