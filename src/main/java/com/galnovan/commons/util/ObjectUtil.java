package com.galnovan.commons.util;

/**
 * Null-safe text of a value.
 */
public class ObjectUtil {
	/**
	 * The value's text, or "" for null; of a String[] (a request parameter) its first value, "" when
	 * it has none.
	 */
	public static String getString(Object obj) {
		if (obj instanceof String[]) {
			String[] values = (String[]) obj;
			return values.length == 0 || values[0] == null ? "" : values[0];
		}
		return obj == null ? "" : obj.toString();
	}
}
