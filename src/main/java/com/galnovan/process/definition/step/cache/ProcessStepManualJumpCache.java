/*
 * Caches, per process step, the list of ProcessStepManualJump records under one text key built
 * from prcDefId, actdefId and actStepId, and finds single records by Id within that list. putList
 * stores a whole list. putModel and removeModel then rewrite the cached list by filling a new list
 * and storing it again with putList. getInstance hands out one shared instance whose BaseCache
 * lifetime comes from the configured cache time, and instanceReload empties that instance.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.step.model.ProcessStepManualJump;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepManualJumpCache implements CacheObject {
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepManualJumpCache.class);
	@SuppressWarnings("rawtypes")
	private BaseCache objectCache = null;
	private static volatile ProcessStepManualJumpCache instance = null;
	private static Object lock = new Object();
	private final String key = "ProcessStepManualJumpCache";

	public ProcessStepManualJumpCache() {
		// An empty configured time falls back to 1800. Any other value must parse as an int, or
		// Integer.parseInt throws NumberFormatException and construction fails.
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals(""))
			objectCache = new BaseCache(key,Integer.parseInt(time));
		else
			objectCache = new BaseCache(key,1800);
	}


	public static ProcessStepManualJumpCache getInstance() {
		// The second null check inside the lock stops two threads that both saw null from each
		// building an instance. Because the field is volatile, threads that skip the lock still
		// see a fully built object.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ProcessStepManualJumpCache();
				}
			}
		}
		return instance;
	}


	@SuppressWarnings("unchecked")
	public ProcessStepManualJump getModel(Long prcDefId, String actdefId,String actStepId,Long Id){
		List<ProcessStepManualJump> list = null;
		ProcessStepManualJump model =null;
		try{
			list = getModelList(prcDefId,actdefId,actStepId);
			if(list!=null){
				for (ProcessStepManualJump psmj : list) {
					// There is no break, so when two entries share the Id the later one is
					// returned. If an entry has a null Id, equals is never reached on a value and
					// the call throws; the catch then ends the scan and returns whatever matched
					// before that entry.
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
	
	public List<ProcessStepManualJump> getModelList(Long prcDefId, String actdefId,String actStepId ){
		// A Long joined to Strings becomes text, e.g. 12, "ab" and "c" give "12abc", and a null
		// prcDefId becomes "null".
		String model_key=prcDefId+actdefId+actStepId;
		List<ProcessStepManualJump> list = null;
		try{
			// A missing key and any exception from the read or the cast both leave null.
			list = (List<ProcessStepManualJump>) objectCache.get(model_key);
		}catch (Exception e) {
		}
		return list;
	}
	public void putList(Long prcDefId, String actdefId,String actStepId,List<ProcessStepManualJump> list){
		String list_key=prcDefId+actdefId+actStepId;
		objectCache.put(list_key, list);
	}
	
	// Only updates a list that is already cached and non-empty
	@SuppressWarnings("unchecked")
	public void putModel(ProcessStepManualJump model){
		if(model!=null){
			List<ProcessStepManualJump> list =getModelList(
					model.getPrcDefId(),model.getActDefId(),model.getActStepId());
			if(list!=null&&list.size()>0){
				boolean flag = false;
				// A fresh list is filled and stored, so the list read from the cache is left
				// unchanged. For example, Ids [1,2,3] with model 2 give [1,model,3], and model 4
				// gives [1,2,3,4].
				List<ProcessStepManualJump> slist = new ArrayList();
				for (ProcessStepManualJump psmj : list) {
					// model.getId() must not be null here, because equals would then throw a
					// NullPointerException that this method does not catch.
					if(model.getId().equals(psmj.getId())){
						slist.add(model);
						flag = true;
					}else{
						slist.add(psmj);
					}
				}
				if(flag==false)
					slist.add(model);
				putList(model.getPrcDefId(),model.getActDefId(),model.getActStepId(),slist);
			}
		}
	}

	
	@SuppressWarnings("unchecked")
	public void removeModel(ProcessStepManualJump model){
		if(model!=null){
			List<ProcessStepManualJump> list =getModelList(
					model.getPrcDefId(),model.getActDefId(),model.getActStepId());
			if(list!=null&&list.size()>0){
				List<ProcessStepManualJump> slist = new ArrayList();
				for (ProcessStepManualJump psmj : list) {
					// Every entry with the model's Id is dropped. Removing the last entry stores
					// an empty list rather than removing the key.
					if(!model.getId().equals(psmj.getId())){
						slist.add(psmj);
					}
				}
				putList(model.getPrcDefId(),model.getActDefId(),model.getActStepId(),slist);
			}
		}
	}
	
	public void removeList(Long prcDefId, String actdefId,String actStepId){
		String list_key=prcDefId+actdefId+actStepId;
		objectCache.remove(list_key);
	}

	@Override
	public void removeAll() {
		objectCache.removeAll();
	}

	@Override
	public void instanceReload() {
		// Clears the object returned by getInstance(), which is not necessarily this one, since
		// the public constructor can create others.
		ProcessStepManualJumpCache.getInstance().removeAll();
		System.out.println("刷新【流程节点人工跳转模型】缓存......................................OK");

	}

}
