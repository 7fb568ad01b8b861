package com.galnovan.commons.util;

/**
 * Null-safe text of a value.
 */
public class ObjectUtil {
	/** The value's text, or "" for null. */
	public static String getString(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
