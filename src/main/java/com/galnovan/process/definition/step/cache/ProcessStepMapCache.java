/*
 * Caches one ProcessStepMap per process step under a key made by joining prcDefId, actDefId and
 * actStepId as text. A later put for the same three values therefore replaces the earlier model.
 * Lookups, puts and removals all build the key the same way. getInstance hands out one shared
 * instance whose BaseCache lifetime comes from the configured cache time, or 1800 when that is
 * empty.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.step.model.ProcessStepMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepMapCache implements CacheObject {
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepMapCache.class);
	@SuppressWarnings("rawtypes")
	private BaseCache objectCache = null;
	private static volatile ProcessStepMapCache instance = null;
	private static Object lock = new Object();
	private final String key = "ProcessStepMapCache";

	public ProcessStepMapCache() {
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals(""))
			objectCache = new BaseCache(key,Integer.parseInt(time));
		else
			objectCache = new BaseCache(key,1800);
	}


	public static ProcessStepMapCache getInstance() {
		if (instance == null) {
			// Double-checked locking on the volatile field builds at most one shared instance,
			// even when threads race.
			synchronized (lock) {
				if (instance == null) {
					instance = new ProcessStepMapCache();
				}
			}
		}
		return instance;
	}

	public ProcessStepMap getModel(Long prcDefId,String actdefId,String actStepId){
		// For example, 7, "a" and "s" give "7as". putModel and removeModel rebuild this same key
		// from the model's own getters.
		String model_key=prcDefId+actdefId+actStepId;
		ProcessStepMap model = null;
		
		try{
			// A missing key and any exception from the read or the cast both give null.
			model = (ProcessStepMap) objectCache.get(model_key);
		}catch (Exception e) {
		}
		return model;
	}
	
	public void putModel(ProcessStepMap model){
		if(model!=null){
			String model_key=model.getPrcDefId()+model.getActDefId()+model.getActStepId();
			objectCache.put(model_key, model);
		}
	}
	
	public void removeModel(ProcessStepMap model){
		if(model!=null){
			String model_key=model.getPrcDefId()+model.getActDefId()+model.getActStepId();
			objectCache.remove(model_key);
		}
	}

	@Override
	public void removeAll() {
		objectCache.removeAll();
	}

	@Override
	public void instanceReload() {
		ProcessStepMapCache.getInstance().removeAll();
		System.out.println("刷新【流程节点功能设置模型】缓存......................................OK");
	}

}
