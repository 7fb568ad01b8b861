/*
 * Caches, per step, the list of ProcessStepOffline records under a key made from actDefId followed
 * by actStepId, and finds single records by Id within that list. putList stores a whole list.
 * putModel and removeModel rewrite a list that is already cached by building a new one and storing
 * it again. getInstance gives one shared instance with the configured cache time, and
 * instanceReload empties it.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.step.model.ProcessStepOffline;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepOffLineCache implements CacheObject {
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepOffLineCache.class);
	@SuppressWarnings("rawtypes")
	private BaseCache objectCache = null;
	private static volatile ProcessStepOffLineCache instance = null;
	private static Object lock = new Object();
	private final String key = "ProcessStepOffLineCache";

	public ProcessStepOffLineCache() {
		String time = SystemConfig._iworkServerConf.getCacheTime();
		// An empty configured time means 1800. Otherwise the text must be an int, or parseInt
		// throws and no instance is made.
		if (!time.equals(""))
			objectCache = new BaseCache(key,Integer.parseInt(time));
		else
			objectCache = new BaseCache(key,1800);
	}


	public static ProcessStepOffLineCache getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ProcessStepOffLineCache();
				}
			}
		}
		return instance;
	}


	@SuppressWarnings("unchecked")
	public ProcessStepOffline getModel(Long prcDefId, String actdefId,String actStepId,Long Id){
		List<ProcessStepOffline> list = null;
		ProcessStepOffline model =null;
		try{
			// The list is looked up by actdefId and actStepId only, which is the same key every
			// method in this class uses.
			list = getModelList(actdefId,actStepId);
			if(list!=null){
				for (ProcessStepOffline psmj : list) {
					// There is no break, so with duplicate Ids the last match is returned. A null
					// Id on an entry throws, and the catch then returns whatever was matched so
					// far.
					if(psmj.getId().equals(Id))
						model=psmj;
				}
			}else{
				return model;
			}
		}catch (Exception e) {	
		}
		return model;
	}
	
	public List<ProcessStepOffline> getModelList(String actdefId,String actStepId ){
		// For example, "ab" and "c" give "abc", and a null part becomes "null".
		String model_key=actdefId+actStepId;
		List<ProcessStepOffline> list = null;
		try{
			list = (List<ProcessStepOffline>) objectCache.get(model_key);
		}catch (Exception e) {
		}
		return list;
	}
	public void putList(String actdefId,String actStepId,List<ProcessStepOffline> list){
		String list_key=actdefId+actStepId;
		objectCache.put(list_key, list);
	}
	
	// Only updates a list that is already cached and non-empty
	@SuppressWarnings("unchecked")
	public void putModel(ProcessStepOffline model){
		if(model!=null){
			List<ProcessStepOffline> list =getModelList(
					model.getActDefId(),model.getActStepId());
			if(list!=null&&list.size()>0){
				boolean flag = false;
				List<ProcessStepOffline> slist = new ArrayList();
				// A model with a matching Id takes that entry's place; otherwise it is appended
				// after the loop. model.getId() must be non-null, or equals throws a
				// NullPointerException that is not caught.
				for (ProcessStepOffline psmj : list) {
					if(model.getId().equals(psmj.getId())){
						slist.add(model);
						flag = true;
					}else{
						slist.add(psmj);
					}
				}
				if(flag==false)
					slist.add(model);
				putList(model.getActDefId(),model.getActStepId(),slist);
			}
		}
	}

	
	@SuppressWarnings("unchecked")
	public void removeModel(ProcessStepOffline model){
		if(model!=null){
			List<ProcessStepOffline> list =getModelList(
					model.getActDefId(),model.getActStepId());
			if(list!=null&&list.size()>0){
				List<ProcessStepOffline> slist = new ArrayList();
				// Keeps all entries whose Id differs. If none remain, an empty list is stored
				// under the key.
				for (ProcessStepOffline psmj : list) {
					if(!model.getId().equals(psmj.getId())){
						slist.add(psmj);
					}
				}
				putList(model.getActDefId(),model.getActStepId(),slist);
			}
		}
	}
	
	public void removeList(String actdefId,String actStepId){
		String list_key=actdefId+actStepId;
		objectCache.remove(list_key);
	}

	@Override
	public void removeAll() {
		objectCache.removeAll();
	}

	@Override
	public void instanceReload() {
		// Clears the getInstance() object, which is not necessarily this one.
		ProcessStepOffLineCache.getInstance().removeAll();
		System.out.println("刷新【流程节点人工跳转模型】缓存......................................OK");

	}

}
