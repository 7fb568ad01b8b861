/*
 * Caches, per step form, a String-keyed map of form-field settings, stored under actdefId,
 * actStepId and stepFormId joined as text. The get, put and remove methods each build that key and
 * swallow any exception, so a failed read returns null just like a miss.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.step.model.ProcessStepFormMap;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @ClassName: ProcessStepFormMapCache
 * @Description: 流程节点表单字段模型 缓存
 *
 */

public class ProcessStepFormMapCache implements CacheObject {
	
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepFormMapCache.class);
	
	private BaseCache processStepFormMapCache;
	
	private static volatile ProcessStepFormMapCache instance;
    private static Object lock = new Object();
    
	private final String key = "ProcessStepFormMapCache";
		
	public ProcessStepFormMapCache(){
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals("")) {
			processStepFormMapCache = new BaseCache(key,Integer.parseInt(time));
		}else{
			processStepFormMapCache = new BaseCache(key,1800);
		}
	}
	
	public static ProcessStepFormMapCache getInstance() {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new ProcessStepFormMapCache();
                }
            }
        }
        return instance;
    }
	
	public HashMap<String,ProcessStepFormMap> getProcessStepFormMapList(String actdefId,String actStepId,Long stepFormId){		
		HashMap<String,ProcessStepFormMap> hashData = null;	
		try {
			// The key order is actdefId, actStepId, stepFormId, with no prcDefId: "a1", "s2" and 9
			// give "a1s29".
			String key = actdefId+actStepId+stepFormId;
			hashData = (HashMap<String,ProcessStepFormMap>) processStepFormMapCache.get(key);
		} catch (Exception e) {
		}		
		return hashData;		
	}
	
	public void putProcessStepFormMapList(String actdefId,String actStepId,Long stepFormId,HashMap<String,ProcessStepFormMap> hashData){		
		// Any failure while storing is ignored and nothing reaches the caller.
		try {
			String key = actdefId+actStepId+stepFormId;
			processStepFormMapCache.put(key,hashData);
		} catch (Exception e) {
			
		}		
	}
	
	public void removeProcessStepFormMapList(String actdefId,String actStepId,Long stepFormId){		
		try {
			String key = actdefId+actStepId+stepFormId;
			processStepFormMapCache.remove(key);
		} catch (Exception e) {
			
		}		
	}

    public void removeAll(){
    	processStepFormMapCache.removeAll();
    }
    
    public void instanceReload() {
        // Clears the shared singleton, then prints a confirmation line to standard output.
        getInstance().removeAll();
        System.out.println("刷新【流程节点表单字段模型】缓存......................................OK");
    }
}
