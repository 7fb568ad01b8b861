package com.galnovan.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date texts of the platform: "yyyy-MM-dd" dates, "yyyy-MM-dd HH:mm:ss" date-times. A null date
 * gives "".
 */
public class UtilDate {
	public static final String DATE = "yyyy-MM-dd";
	public static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

	public static String dateFormat(Date date) {
		return datetimeFormat(date, DATE);
	}

	public static String datetimeFormat(Date date) {
		return datetimeFormat(date, DATETIME);
	}

	public static String datetimeFormat(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	public static String getNowdate() {
		return dateFormat(new Date());
	}

	public static String getNowDatetime() {
		return datetimeFormat(new Date());
	}

	public static String getNowFormatTime(String pattern) {
		return datetimeFormat(new Date(), pattern);
	}

	/** The date of the text in the pattern, or null when the text is empty or does not fit. */
	public static Date StringToDate(String text, String pattern) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** How long ago the date was: 刚刚, n分钟前, n小时前 or n天前. */
	public static String getDaysBeforeNow(Date date) {
		if (date == null) {
			return "";
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) return "刚刚";
		if (minutes < 60) return minutes + "分钟前";
		if (minutes < 60 * 24) return minutes / 60 + "小时前";
		return minutes / (60 * 24) + "天前";
	}

	/** A span of milliseconds as days, hours and minutes, e.g. "1天2小时3分钟". */
	public static String TimeDiff(long millis) {
		long minutes = millis / 60000;
		long days = minutes / (60 * 24);
		long hours = minutes % (60 * 24) / 60;
		StringBuilder text = new StringBuilder();
		if (days > 0) text.append(days).append("天");
		if (hours > 0) text.append(hours).append("小时");
		text.append(minutes % 60).append("分钟");
		return text.toString();
	}
}
