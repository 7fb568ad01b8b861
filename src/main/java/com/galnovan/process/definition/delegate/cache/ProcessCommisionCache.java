/*
 * Holds the process delegation cache as a lazily created singleton wrapping one BaseCache under a
 * fixed key. The cache lifetime comes from the server configuration, and reloading clears every
 * entry.
 */
package com.galnovan.process.definition.delegate.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: 流程委托设置缓存
 * 
 * 
 */

public class ProcessCommisionCache implements CacheObject {

	private static final Logger logger = LoggerFactory
			.getLogger(ProcessCommisionCache.class);

	private BaseCache processCommisionCache;
	private static volatile ProcessCommisionCache instance = null;
	private static Object lock = new Object();
	private final String key = "ProcessCommisionCache";

	public ProcessCommisionCache() {
		super();
		String time = SystemConfig._iworkServerConf.getCacheTime();
		// An empty configured time falls back to 1800; any other value goes through
		// Integer.parseInt, so a non-numeric setting throws NumberFormatException.
		if (!time.equals("")) {
			processCommisionCache = new BaseCache(key, Integer.parseInt(time));
		} else {
			processCommisionCache = new BaseCache(key, 1800);
		}
	}

	public static ProcessCommisionCache getInstance() {
		// Double-checked locking: because the field is volatile, the unsynchronized first check
		// sees a fully built instance.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ProcessCommisionCache();
				}
			}
		}
		return instance;
	}
	public void removeAll(){
		processCommisionCache.removeAll();
	}

	public void instanceReload() {
		// Clears the shared singleton, whichever instance this is called on.
		getInstance().removeAll();
		System.out.println("刷新系统委托设置缓存......................................OK"); 
	}
}
