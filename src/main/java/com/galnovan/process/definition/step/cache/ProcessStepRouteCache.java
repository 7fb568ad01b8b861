/*
 * Caches, per step, the list of ProcessStepRoute records under a key made by joining prcDefId,
 * actdefId and actStepId as text, and answers single lookups by Id from that list. putList
 * installs a full list. putModel and removeModel then rewrite it through fresh lists that are
 * stored again with putList. removeList and removeAll drop entries, so later reads return null.
 * The shared instance from getInstance holds one BaseCache whose lifetime comes from the
 * configured cache time.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.step.model.ProcessStepRoute;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps ProcessStepRoute lists per step; unlike the manual-jump cache, putModel also fills a cached
 * empty list.
 */
public class ProcessStepRouteCache implements CacheObject {
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepRouteCache.class);
	@SuppressWarnings("rawtypes")
	private BaseCache objectCache = null;
	private static volatile ProcessStepRouteCache instance = null;
	private static Object lock = new Object();
	private final String key = "objectCache";

	public ProcessStepRouteCache() {
		// When the configured time is empty, 1800 is used. Any other text must parse as an int, or
		// the constructor throws NumberFormatException.
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals(""))
			objectCache = new BaseCache(key,Integer.parseInt(time));
		else
			objectCache = new BaseCache(key,1800);
	}


	public static ProcessStepRouteCache getInstance() {
		if (instance == null) {
			// The lock plus the second null check stops racing threads from each creating an
			// instance. The volatile field publishes the built object to threads that skip the
			// lock.
			synchronized (lock) {
				if (instance == null) {
					instance = new ProcessStepRouteCache();
				}
			}
		}
		return instance;
	}


	@SuppressWarnings("unchecked")
	public ProcessStepRoute getModel(Long prcDefId, String actdefId,String actStepId,Long Id){
		List<ProcessStepRoute> list = null;
		ProcessStepRoute model =null;
		try{
			list = getModelList(prcDefId,actdefId,actStepId);
			if(list!=null){
				for (ProcessStepRoute psmj : list) {
					// There is no break, so the last entry with a matching Id wins. An entry with
					// a null Id throws, and the catch returns the match found up to that point.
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
	
	public List<ProcessStepRoute> getModelList(Long prcDefId, String actdefId,String actStepId ){
		// For example, 12, "ab" and "c" give "12abc".
		String model_key=prcDefId+actdefId+actStepId;
		List<ProcessStepRoute> list = null;
		try{
			// A failed read or cast is caught and gives null, the same as a missing key.
			list = (List<ProcessStepRoute>) objectCache.get(model_key);
		}catch (Exception e) {
		}
		return list;
	}
	public void putList(Long prcDefId, String actdefId,String actStepId,List<ProcessStepRoute> list){
		String list_key=prcDefId+actdefId+actStepId;
		objectCache.put(list_key, list);
	}
	
	/**
	 * With a non-empty cached list, an entry with the same Id is replaced or the model appended.
	 * A cached empty list becomes a list holding only this model; with no list cached nothing is
	 * stored, so the next read loads the step's whole list.
	 */
	@SuppressWarnings("unchecked")
	public void putModel(ProcessStepRoute model){
		if(model!=null){
			List<ProcessStepRoute> list =getModelList(
					model.getPrcDefId(),model.getActDefId(),model.getActStepId());
			if(list!=null&&list.size()>0){
				boolean flag = false;
				List<ProcessStepRoute> slist = new ArrayList();
				for (ProcessStepRoute psmj : list) {
					// For example, Ids [5,6] with model 6 give [5,model], and model 9 gives
					// [5,6,9]. model.getId() must be non-null, or equals throws uncaught.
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
			}else if(list!=null){
				List<ProcessStepRoute> slist = new ArrayList();
				slist.add(model);
				putList(model.getPrcDefId(),model.getActDefId(),model.getActStepId(),slist);
			}
		}
	}

	
	@SuppressWarnings("unchecked")
	public void removeModel(ProcessStepRoute model){
		if(model!=null){
			List<ProcessStepRoute> list =getModelList(
					model.getPrcDefId(),model.getActDefId(),model.getActStepId());
			if(list!=null&&list.size()>0){
				List<ProcessStepRoute> slist = new ArrayList();
				for (ProcessStepRoute psmj : list) {
					// Removing the last matching entry stores an empty list, which a later
					// putModel fills with that single model.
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
		// Empties the instance from getInstance(), not necessarily this object.
		ProcessStepRouteCache.getInstance().removeAll();
		System.out.println("刷新【流程节点路由策略模型】缓存......................................OK");
		
	}

}
