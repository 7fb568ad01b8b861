package com.galnovan.commons;

/**
 * The icon that stands for a file of the given name, chosen by its extension.
 */
public class FileType {
	private static final String[] KNOWN = { "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "zip", "rar", "jpg",
			"png", "gif" };

	public static String getFileIcon(String fileName) {
		int dot = fileName.lastIndexOf('.');
		if (dot >= 0) {
			String ext = fileName.substring(dot + 1).toLowerCase();
			for (String known : KNOWN) {
				if (known.equals(ext)) {
					return "iwork_img/filetype/" + ext + ".png";
				}
			}
		}
		return "iwork_img/attach.png";
	}
}
