/*
 * Keeps ProcessDefDeploy records in one shared BaseCache keyed by their actDefId, so that repeat
 * lookups can skip the database. getInstance builds the single instance lazily with double-checked
 * locking on lock, and the volatile field lets other threads see the finished object. The expiry
 * time comes from the server configuration's cache time string, and falls back to 1800 when that
 * string is empty.
 */
package com.galnovan.process.definition.deployment.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessDeployCache implements CacheObject {
	private static final Logger logger = LoggerFactory.getLogger(ProcessDeployCache.class);
	private BaseCache processDeployCache;
	private static volatile ProcessDeployCache instance;
	private static Object lock = new Object();
	private final String key = "ProcessDeployCache";

	public ProcessDeployCache() {
		// The configured value is parsed as a whole number, so it must hold only digits; an empty
		// string selects the 1800 default instead.
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals(""))
			processDeployCache = new BaseCache(key, Integer.parseInt(time));
		else
			processDeployCache = new BaseCache(key, 1800);
	}

	public static ProcessDeployCache getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ProcessDeployCache();
				}
			}
		}
		return instance;
	}

	public void putModel(ProcessDefDeploy model) {
		processDeployCache.put(model.getActDefId(), model);
	}

	/**
	 * Returns null both when the id is not cached and when the cache lookup throws, because the
	 * exception is caught and dropped before the cast.
	 */
	public ProcessDefDeploy getModel(String actDefId) {
		ProcessDefDeploy model = null;
		Object obj = null;
		try {
			obj = processDeployCache.get(actDefId);
		} catch (Exception e) {
		}
		if (obj != null) {
			model = (ProcessDefDeploy) obj;
		}
		return model;
	}

	public void remove(String actDefId) {
		processDeployCache.remove(actDefId);
	}

	public void removeAll() {
		processDeployCache.removeAll();
	}

	/**
	 * Clears every entry of the shared instance rather than of this object, then prints a console
	 * line.
	 */
	public void instanceReload() {
		ProcessDeployCache.getInstance().removeAll();
		System.out.println("刷新【流程模型】缓存......................................OK");
	}

}
