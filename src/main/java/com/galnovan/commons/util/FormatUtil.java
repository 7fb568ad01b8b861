package com.galnovan.commons.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Conversions between byte arrays and streams.
 */
public class FormatUtil {
	public static InputStream inputbyteToStream(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] inputStreamTobyte(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			try {
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
