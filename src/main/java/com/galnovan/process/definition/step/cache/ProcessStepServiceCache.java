/*
 * Stores untyped lists per process step in one BaseCache. getList, putList and removeList all
 * derive the same key from their three arguments. getList yields null both for a missing key and
 * for any exception in the read or the cast. getInstance returns the one shared instance, built
 * with the configured cache time or 1800 when that is empty, and instanceReload clears it.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps raw lists per step, keyed by prcDefId, "|", actDefId and actStepId, e.g. 3, "ab" and "c"
 * give "3|abc".
 */
public class ProcessStepServiceCache implements CacheObject {
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepServiceCache.class);
	@SuppressWarnings("rawtypes")
	private BaseCache cache = null;
	private static volatile ProcessStepServiceCache instance = null;
	private static Object lock = new Object();
	private final String key = "ProcessStepSummaryCache";

	public ProcessStepServiceCache() {
		String time = SystemConfig._iworkServerConf.getCacheTime();
		// Any non-empty time text must parse as an int, or Integer.parseInt throws and the
		// constructor fails.
		if (!time.equals(""))
			cache = new BaseCache(key,Integer.parseInt(time));
		else
			cache = new BaseCache(key,1800);
	}


	public static ProcessStepServiceCache getInstance() {
		if (instance == null) {
			// Double-checked locking on the volatile field gives every caller the same instance.
			synchronized (lock) {
				if (instance == null) {
					instance = new ProcessStepServiceCache();
				}
			}
		}
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	public List getList(Long prcDefId,String actDefId,String actStepId){
		List list=null;
		try{
			// A failed read or cast is caught, so null here does not always mean the key was
			// absent.
			list = (List) cache.get(prcDefId+"|"+actDefId+actStepId);
		}catch (Exception e) {
		}
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public void putList(Long prcDefId,String actDefId,String actStepId,List list){
		// Overwrites any list already stored under that key; the old list is not merged in.
		cache.put(prcDefId+"|"+actDefId+actStepId, list);
	}
	
	public void removeList(Long prcDefId,String actDefId,String actStepId){
		cache.remove(prcDefId+"|"+actDefId+actStepId);
	}

	@Override
	public void removeAll() {
		cache.removeAll();
		
	}

	@Override
	public void instanceReload() {
		// Clears the getInstance() object rather than necessarily this one.
		ProcessStepServiceCache.getInstance().removeAll();
		System.out.println("刷新【流程节点摘要模型设置】缓存......................................OK");
	}

}
