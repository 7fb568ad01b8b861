package com.galnovan.process.desk.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the desk pages.
 */
public class DeskTools {

	/**
	 * The day heading of a list of launches, e.g. "2024-05-06 星期一".
	 */
	public static String parseDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(date);
	}
}
