/*
 * Caches step-level lists per process, keyed by actDefId, in one shared BaseCache whose lifetime
 * comes from the configured cache time. Callers read with getProcessStepLevelList, fill misses
 * with putProcessStepLevelList, and clear everything with removeAll or instanceReload.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @ClassName: ProcessStepCache
 * @Description: 流程节点模型设置 缓存
 *
 */

public class ProcessStepCache implements CacheObject {
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepCache.class);
	
	private BaseCache processStepCache;
	
	private static volatile ProcessStepCache instance;
    private static Object lock = new Object();
    
	private final String key = "ProcessStepCache";
	
	public ProcessStepCache() {
		// An empty setting falls back to 1800. Any other value must parse as an int, or
		// Integer.parseInt throws.
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals("")) {
			processStepCache = new BaseCache(key,Integer.parseInt(time));
		}else{
			processStepCache = new BaseCache(key,1800);
		}
	}
	
	public static ProcessStepCache getInstance() {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new ProcessStepCache();
                }
            }
        }
        return instance;
    }
	
    public List getProcessStepLevelList(String actDefId) {
    	List list = null;
		try {
			// A miss returns null, and any exception from the read or the cast is swallowed and
			// also gives null.
			list = (List) processStepCache.get(actDefId);
		} catch (Exception e) {
		}
		return list;
	}
	
	public void putProcessStepLevelList(String actDefId,List list) {
		 processStepCache.put(actDefId,list);
	}
	
    public void removeAll(){
    	processStepCache.removeAll();
    }
    
    public void instanceReload() {
        // Clears the instance returned by getInstance, not necessarily this one.
        getInstance().removeAll();
        System.out.println("刷新【流程节点模型设置】缓存......................................OK");
    }
}
