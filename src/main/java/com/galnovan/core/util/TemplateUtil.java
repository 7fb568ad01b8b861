/*
 * Keeps one FreeMarker Configuration for the whole application, set up once in the private
 * constructor. getBuildContent loads a template by its name within /template and renders the map
 * into a string.
 */
package com.galnovan.core.util;

import java.io.StringWriter;
import java.util.Map;

import freemarker.template.Configuration;
import freemarker.template.Template;

/**
 * Fills the FreeMarker templates of the classpath folder /template with a map of values.
 */
public class TemplateUtil {
	private static final TemplateUtil instance = new TemplateUtil();
	/**
	 * FreeMarker caches loaded templates in this Configuration, so repeat calls reuse the parsed
	 * template.
	 */
	private final Configuration cfg = new Configuration(Configuration.VERSION_2_3_28);

	private TemplateUtil() {
		cfg.setClassForTemplateLoading(TemplateUtil.class, "/template");
		cfg.setDefaultEncoding("UTF-8");
	}

	public static TemplateUtil getInstance() {
		return instance;
	}

	public String getBuildContent(String templateName, Map root) {
		try {
			Template template = cfg.getTemplate(templateName);
			StringWriter out = new StringWriter();
			template.process(root, out);
			return out.toString();
		} catch (Exception e) {
			throw new IllegalStateException("template " + templateName, e);
		}
	}
}
