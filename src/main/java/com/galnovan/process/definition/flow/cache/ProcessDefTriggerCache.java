/*
 * Keeps a single shared BaseCache named "ProcessDefTriggerCache" for process trigger settings,
 * with its lifetime set by the configured cache time. getInstance builds it lazily. Besides
 * construction, removeAll and instanceReload are its operations; both empty the cache, the latter
 * through the singleton and followed by a console message.
 */
package com.galnovan.process.definition.flow.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设置流程模型触发器缓存
 * 
 */
public class ProcessDefTriggerCache  implements CacheObject {

	private static final Logger logger = LoggerFactory.getLogger(ProcessDefTriggerCache.class);
	private BaseCache processDefTriggerCache;
	private static volatile ProcessDefTriggerCache instance;
	private static Object lock = new Object();
	private final String key = "ProcessDefTriggerCache";
	public ProcessDefTriggerCache() {

		// Same rule as the other process caches: an empty setting gives 1800, anything else goes
		// through Integer.parseInt, and a bad number aborts construction.
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals("")) {

			processDefTriggerCache = new BaseCache(key,
					   Integer.parseInt(time));
		} else {
			processDefTriggerCache = new BaseCache(key,
						   1800);

		}

	}

	/**
	 * Lazily creates the singleton under lock; volatile ensures a thread that skips the lock sees
	 * the finished object.
	 */
	public static ProcessDefTriggerCache getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ProcessDefTriggerCache();
				}
			}
		}
		return instance;
	}
	@Override
	public void removeAll() {
		processDefTriggerCache.removeAll();
	}

	@Override
	public void instanceReload() {
		// Clears the singleton's cache, which differs from this object's if the public constructor
		// was called directly.
		getInstance().removeAll();
		System.out.println("刷新【流程模型触发器设置】缓存......................................OK");
	}

}
