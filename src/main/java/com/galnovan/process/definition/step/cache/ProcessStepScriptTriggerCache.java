/*
 * Caches one ProcessStepJstrigger per step under a key built from actDefId, then actStepId, then
 * prcDefId, an order different from the sibling caches. putModel, getModel and delete all rely on
 * that same order. The BaseCache field carries the class's own name, so inside the methods
 * ProcessStepScriptTriggerCache refers to that field, not the type. getInstance returns one shared
 * instance whose cache time comes from configuration, or 1800 when that is empty.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.step.model.ProcessStepJstrigger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepScriptTriggerCache  implements CacheObject {
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepScriptTriggerCache.class);
	@SuppressWarnings("rawtypes")
	private BaseCache ProcessStepScriptTriggerCache = null;
	private static volatile ProcessStepScriptTriggerCache instance = null;
	private static Object lock = new Object();
	private final String key = "ProcessStepScriptTriggerCache";

	public ProcessStepScriptTriggerCache() {
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals(""))
			ProcessStepScriptTriggerCache = new BaseCache(key,Integer.parseInt(time));
		else
			ProcessStepScriptTriggerCache = new BaseCache(key,1800);
	}


	public static ProcessStepScriptTriggerCache getInstance() {
		if (instance == null) {
			synchronized (lock) {
				// The second null check under the lock keeps racing threads from creating two
				// instances.
				if (instance == null) {
					instance = new ProcessStepScriptTriggerCache();
				}
			}
		}
		return instance;
	}
	
	public void putModel(ProcessStepJstrigger model){
		if(model!=null){
			// For example, "a", "s" and 7 give "as7". A later put with the same three values
			// replaces the stored model.
			String key=model.getActDefId()+model.getActStepId()+model.getPrcDefId();
			ProcessStepScriptTriggerCache.put(key, model);
		}
	}
	
	public ProcessStepJstrigger getModel(String actDefId,String actStepId,Long prcDefId){
		String key=actDefId+actStepId+prcDefId;
		ProcessStepJstrigger model = null;
		try{
			// A missing key and any exception from the read or the cast both give null.
			model = (ProcessStepJstrigger) ProcessStepScriptTriggerCache.get(key);
		}catch (Exception e) {
		}
		return model;
	}
	
	public void delete(String actDefId,String actStepId,Long prcDefId){
		String key=actDefId+actStepId+prcDefId;
		try{
			// Exceptions from remove are caught and dropped, so delete returns normally to the
			// caller.
			ProcessStepScriptTriggerCache.remove(key);
		}catch (Exception e) {
		}
	}

	@Override
	public void removeAll() {
		ProcessStepScriptTriggerCache.removeAll();
	}

	@Override
	public void instanceReload() {
		// Clears the shared instance from getInstance(), not necessarily this one.
		getInstance().removeAll();
		System.out.println("刷新【流程节点脚本触发器模型】缓存......................................OK");
	}

}
