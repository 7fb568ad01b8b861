/*
 * Holds a process-wide BaseCache named "ProcessDefParamCache" for process model parameters,
 * created once through getInstance with a lifetime taken from configuration. The class exposes
 * only clearing: removeAll empties this object's cache, and instanceReload empties the shared
 * instance and logs to standard output.
 */
package com.galnovan.process.definition.flow.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设置流程模型参数缓存
 * 
 */
public class ProcessDefParamCache  implements CacheObject {

	private static final Logger logger = LoggerFactory.getLogger(ProcessDefParamCache.class);
	private BaseCache processDefParamCache;
	private static volatile ProcessDefParamCache instance;
	private static Object lock = new Object();
	private final String key = "ProcessDefParamCache";
	public ProcessDefParamCache() {

		// An empty cache time means the default 1800; any other value must parse as an int, or the
		// constructor throws NumberFormatException.
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals("")) {

			processDefParamCache = new BaseCache(key,
					   Integer.parseInt(time));
		} else {
			processDefParamCache = new BaseCache(key,
						   1800);

		}

	}

	/**
	 * Double-checked locking on lock; the volatile field makes the unlocked read safe once the
	 * instance is published.
	 */
	public static ProcessDefParamCache getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ProcessDefParamCache();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void removeAll() {
		processDefParamCache.removeAll();
	}

	@Override
	public void instanceReload() {
		// Acts on the singleton rather than this, so a separately constructed instance is not
		// cleared here.
		getInstance().removeAll();
		System.out.println("刷新【流程模型参数设置】缓存......................................OK");
	}

}
