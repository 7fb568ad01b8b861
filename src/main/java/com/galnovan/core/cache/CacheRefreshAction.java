package com.galnovan.core.cache;

import java.util.List;

import com.galnovan.core.util.ResponseUtil;
import com.opensymphony.xwork2.ActionSupport;

/**
 * The platform's cache refresh: empties each registered cache through its instanceReload (a
 * CacheObject singleton named by class) or runs a named static reload method ("Class#method"), and
 * writes the list of what it refreshed.
 */
public class CacheRefreshAction extends ActionSupport {
	private List<String> caches;

	public String execute() throws Exception {
		StringBuilder done = new StringBuilder();
		for (String name : caches) {
			int hash = name.indexOf('#');
			Class<?> clazz = Class.forName(hash < 0 ? name : name.substring(0, hash));
			if (hash < 0) {
				((CacheObject) clazz.getMethod("getInstance").invoke(null)).instanceReload();
			} else {
				clazz.getMethod(name.substring(hash + 1)).invoke(null);
			}
			done.append(name).append("\n");
		}
		ResponseUtil.writeTextUTF8(done.toString());
		return NONE;
	}

	public void setCaches(List<String> caches) {
		this.caches = caches;
	}
}
