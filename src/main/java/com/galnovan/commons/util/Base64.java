package com.galnovan.commons.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 of UTF-8 text, as form values are carried in process variables.
 */
public class Base64 {
	public static String encodeBase64(String text) {
		try {
			return java.util.Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] decode(String encoded) throws UnsupportedEncodingException {
		return java.util.Base64.getDecoder().decode(encoded.getBytes("UTF-8"));
	}
}
