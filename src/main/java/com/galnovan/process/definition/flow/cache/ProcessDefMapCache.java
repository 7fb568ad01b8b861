/*
 * Process-wide cache of ProcessDefMap objects keyed by activity definition id, held in a BaseCache
 * named "ProcessDefMapCache". Callers reach it through getInstance, store with putDefMap, read
 * with getModel, and evict by key or all at once; instanceReload clears the shared instance.
 */
package com.galnovan.process.definition.flow.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.flow.model.ProcessDefMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设置流程流程模型MAP缓存
 * 
 */
public class ProcessDefMapCache  implements CacheObject {

	private static final Logger logger = LoggerFactory.getLogger(ProcessDefMapCache.class);
	private BaseCache processDefMapCache;
	private static volatile ProcessDefMapCache instance;
	private static Object lock = new Object();
	private final String key = "ProcessDefMapCache";
	public ProcessDefMapCache() {

		// The configured cache time sets the BaseCache lifetime. An empty setting falls back to
		// 1800, and a non-numeric one makes Integer.parseInt throw, failing construction.
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals("")) {

			processDefMapCache = new BaseCache(key,
					   Integer.parseInt(time));
		} else {
			processDefMapCache = new BaseCache(key,
						   1800);

		}

	}

	/**
	 * Double-checked locking: the volatile field lets the unlocked first check see a fully built
	 * object, and the second check under lock stops two threads from each constructing one.
	 */
	public static ProcessDefMapCache getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ProcessDefMapCache();
				}
			}
		}
		return instance;
	}
	public ProcessDefMap getModel(String actDefId){
		ProcessDefMap model = null;
		if(actDefId!=null){
			try{
				// Any exception from the lookup or the cast is swallowed, so a failed lookup or an
				// entry of another type comes back as null, as does a null actDefId.
				model = (ProcessDefMap)processDefMapCache.get(actDefId);
			}catch(Exception ex){
			}
		}
		return model;
	}
	public void putDefMap(String actDefId,ProcessDefMap model){
		processDefMapCache.put(actDefId, model);
	}
	public void removeDefMap(String key){
		processDefMapCache.remove(key);
	}
	@Override
	public void removeAll() {
		processDefMapCache.removeAll();
	}

	@Override
	public void instanceReload() {
		// Clears the singleton's entries rather than this object's, which differ if the public
		// constructor was used directly.
		getInstance().removeAll();
		System.out.println("刷新【流程模型MAP设置】缓存......................................OK");
	}

}
