package com.galnovan.commons.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * Repairs text whose UTF-8 bytes were read as ISO-8859-1 (a request decoded with the wrong
 * charset). Text that was decoded right is returned as it is.
 */
public class UtilCode {
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String convert2UTF8(String text) {
		if (text == null) {
			return null;
		}
		boolean onlyLatin1 = true;
		boolean hasHigh = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c > 0xFF) onlyLatin1 = false;
			if (c > 0x7F) hasHigh = true;
		}
		if (!onlyLatin1 || !hasHigh) {
			return text;
		}
		try {
			CharBuffer decoded = UTF8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(text.getBytes(LATIN1)));
			return decoded.toString();
		} catch (CharacterCodingException e) {
			return text;
		}
	}
}
