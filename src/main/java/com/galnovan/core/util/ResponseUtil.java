/*
 * Both public methods pass through the private write, which sets the content type and UTF-8 before
 * taking the writer. The two differ only in html versus plain text.
 */
package com.galnovan.core.util;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * Writes an action's answer (JSON, HTML or text) straight to the current HTTP response.
 */
public class ResponseUtil {
	public static void write(String content) {
		write(content, "text/html;charset=UTF-8");
	}

	public static void writeTextUTF8(String content) {
		write(content, "text/plain;charset=UTF-8");
	}

	private static void write(String content, String contentType) {
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType(contentType);
		// This must come before getWriter, because the writer's charset is fixed once it has been
		// obtained.
		response.setCharacterEncoding("UTF-8");
		try {
			PrintWriter out = response.getWriter();
			out.print(content);
			out.flush();
		} catch (IOException e) {
			// Wrapped unchecked so that action code needs no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
