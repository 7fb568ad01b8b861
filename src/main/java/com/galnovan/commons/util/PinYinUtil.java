package com.galnovan.commons.util;

import com.ibm.icu.text.Transliterator;

/**
 * Pinyin of Chinese text.
 */
public class PinYinUtil {
	private static final Transliterator HAN_LATIN = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	/**
	 * The initial of each Chinese character in upper case; ASCII letters, digits and "_" are kept,
	 * anything else is dropped. "请假 流程" gives "QJLC".
	 */
	public static String zh_CnToPinyinHeadParser(String text) {
		StringBuilder head = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x80) {
				if (Character.isLetterOrDigit(c) || c == '_') head.append(c);
			} else if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				String pinyin;
				synchronized (HAN_LATIN) {
					pinyin = HAN_LATIN.transliterate(String.valueOf(c)).trim();
				}
				if (pinyin.length() > 0 && Character.isLetter(pinyin.charAt(0))) {
					head.append(Character.toUpperCase(pinyin.charAt(0)));
				}
			}
		}
		return head.toString();
	}
}
