package com.galnovan.process;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The start page stands in for the platform's menu: signed in, it links each entry page of the module. */
public class StartPageTest extends ProcessTestCase {

	public void testEachEntryLinkOpens() throws Exception {
		login("ADMIN");
		String page = new String(Files.readAllBytes(Paths.get("src/main/webapp/index.jsp")), "UTF-8");
		Matcher link = Pattern.compile("href=\"([^\"]+)\\.action\"").matcher(page);
		int entries = 0;
		while (link.find()) {
			if (!link.group(1).startsWith("login")) {
				assertFalse(link.group(1), "error".equals(run("/" + link.group(1) + ".action")));
				entries++;
			}
		}
		assertEquals(13, entries);
	}
}
