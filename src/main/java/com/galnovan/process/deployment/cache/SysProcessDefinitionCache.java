/*
 * Keeps SysProcessDefinition models in a BaseCache keyed by process key, behind a lazily created
 * singleton. The expiry setting comes from the server cacheTime configuration, with 1800 used when
 * it is empty. instanceReload drops every entry.
 */
package com.galnovan.process.deployment.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.deployment.model.SysProcessDefinition;

public class SysProcessDefinitionCache implements CacheObject {
	
	private BaseCache sysProcessDefinitionCache;
	
	public SysProcessDefinitionCache(){
		String time = SystemConfig._iworkServerConf.getCacheTime();
		// A non-numeric cacheTime makes parseInt throw, so the first getInstance call fails.
		if(!time.equals("")){
			sysProcessDefinitionCache = new BaseCache("sysProcessDefinitionCache",Integer.parseInt(time));
		}else{
			sysProcessDefinitionCache = new BaseCache("sysProcessDefinitionCache",1800);
		}
	}
	
	private static volatile SysProcessDefinitionCache instance = null;
	private static Object lock=new Object();
	public static SysProcessDefinitionCache getInstance(){
		if(instance==null)
			synchronized(lock){
				if(instance==null)
					instance = new SysProcessDefinitionCache();
			}
		return instance;
	}
	
	public SysProcessDefinition getModel(String processkey){
		try {
			// Any exception from the lookup or the cast is swallowed and reported as null, just
			// like a miss.
			SysProcessDefinition model = (SysProcessDefinition)sysProcessDefinitionCache.get(processkey);
			return model;
		} catch (Exception e) {}
		return null;
	}
	
	public void putModel(String processkey,SysProcessDefinition obj){
		sysProcessDefinitionCache.put(processkey, obj);
	}
	
	public void removeModel(String key){
		sysProcessDefinitionCache.remove(key);
	}
	
	public void removeAll() {
		sysProcessDefinitionCache.removeAll();
	}

	@Override
	public void instanceReload() {
		sysProcessDefinitionCache.removeAll();
		System.out.println("刷新【流程描述模型】缓存......................................OK");
	}
}
