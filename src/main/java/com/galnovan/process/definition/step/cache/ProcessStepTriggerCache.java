/*
 * Caches lists of ProcessStepTrigger records, one list per process definition id, activity
 * definition id and step id, in a single BaseCache owned by a lazily created singleton. Whole
 * lists are loaded with putList and read with getModelList, and getModel picks one record out of a
 * list by id. putModel and removeModel edit one record at a time: they read the current list,
 * build a changed copy and store it under the same key. removeList, removeAll and instanceReload
 * evict cached lists.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.step.model.ProcessStepTrigger;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepTriggerCache implements CacheObject {
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepTriggerCache.class);
	/**
	 * The backing store for every trigger list; it is created once in the constructor.
	 */
	private BaseCache processStepTriggerCache;
	private static volatile ProcessStepTriggerCache instance;
	private static Object lock = new Object();
    private final String key = "ProcessStepTriggerCache";
    
    public ProcessStepTriggerCache(){
    	// With an empty cache-time setting the lifetime defaults to 1800. A non-numeric setting
    	// makes Integer.parseInt throw out of the constructor.
    	String time = SystemConfig._iworkServerConf.getCacheTime();
    	if(!time.equals(""))
    		processStepTriggerCache = new BaseCache(key, Integer.parseInt(time));
    	else
    		processStepTriggerCache = new BaseCache(key, 1800);
    }
   
    /**
     * 获取唯一实例对象
     */
    public static ProcessStepTriggerCache getInstance(){
    	// Double-checked locking on the volatile instance: only the first callers contend for the
    	// lock, and the inner check prevents a second instance from being created.
    	if (instance == null){
    		 synchronized (lock) {
    	            if (instance == null) {
    	            	instance = new ProcessStepTriggerCache();
    	            }
    	     }
    	}
    	return instance;
    }
   
    public ProcessStepTrigger getModel(Long prcDefId, String actdefId, String actStepId, Long Id){
    	List<ProcessStepTrigger> list = null;
    	ProcessStepTrigger model = null;
    	try{
    		list =  getModelList(prcDefId, actdefId,actStepId);
        	if(list!=null){
        		// The loop does not break, so the last entry with a matching id is returned. An
        		// exception inside, such as a null id in the list, is swallowed and the match
        		// found so far is returned.
        		for(ProcessStepTrigger pssj : list){
        			if(pssj.getId().equals(Id)){
        				model = pssj;
        			}
        		}
        		return model;
        	}
    	}catch(Exception e){
    		
    	}
       return model;
    }
    
    public List<ProcessStepTrigger> getModelList(Long prcDefId, String actdefId, String actStepId){
    	// Concatenates the Long and the two Strings; prcDefId 3, actdefId "p" and actStepId "q"
    	// become the key "3pq", and null parts become the text "null".
    	String model_key = prcDefId+actdefId+actStepId;
    	List<ProcessStepTrigger> list = null;
    	try{
    		// Lookup or cast failures are swallowed, so callers see null both for a missing key
    		// and for an error.
    		list = (List<ProcessStepTrigger>)processStepTriggerCache.get(model_key);
    	}catch(Exception e){
    		
    	}
     return list;
    	
    }
    
    public void putList(Long prcDefId, String actdefId, String actStepId ,List<ProcessStepTrigger> list){
    	String list_key = prcDefId+actdefId+actStepId;
    	processStepTriggerCache.put(list_key,list);
    }
   
    public void putModel(ProcessStepTrigger model){
    	if(model!=null){
    		List<ProcessStepTrigger> list = getModelList(model.getPrcDefId(), model.getActDefId(), model.getActStepId());
    		// Only an existing cached list is updated; otherwise nothing is cached.
    		if(list!=null){
    			boolean flag = false;
    			// Unlike the null check above, an empty cached list is accepted here and the model
    			// becomes its first entry. Example: cached [A(1), B(2)] with model B'(2) gives [A,
    			// B']; with model C(3) it gives [A, B, C].
    			List<ProcessStepTrigger> slist = new ArrayList<ProcessStepTrigger>();
    			for(ProcessStepTrigger psmj : list){
    				if(model.getId().equals(psmj.getId())){
    					slist.add(model);
    					flag = true;
    				}else{
    					slist.add(psmj);
    				}
    			}
    			if(!flag){
    				slist.add(model);
    			}
    			putList(model.getPrcDefId(),model.getActDefId(), model.getActStepId(), slist);
    		}
    	}
    }
   
    public void removeModel(ProcessStepTrigger model){
    	if(model!=null){
    		List<ProcessStepTrigger> list = getModelList(model.getPrcDefId(), model.getActDefId(), model.getActStepId());
    		// A missing or empty list is left untouched, so removing from an uncached key creates
    		// nothing.
    		if(list!=null&&list.size()>0){
    			List<ProcessStepTrigger> slist = new ArrayList<ProcessStepTrigger>();
    			for(ProcessStepTrigger pssj : list){
    				// Removing the last entry leaves an empty list cached, which putModel then
    				// adds to.
    				if(!model.getId().equals(pssj.getId())){
    					slist.add(pssj);
    				}
    			}
    			putList(model.getPrcDefId(),model.getActDefId(), model.getActStepId(), slist);
    		}
    	}
    }
    
    public void removeList(Long prcDefId, String actdefId, String actStepId){
    	String list_key = prcDefId+actdefId+actStepId;
    	processStepTriggerCache.remove(list_key);
    }
   
	public void removeAll() {
		processStepTriggerCache.removeAll();
	}
	
	@Override
	public void instanceReload() {
		// Acts on the singleton through getInstance, not on this object, and then prints a
		// confirmation to standard output.
		getInstance().removeAll();
		System.out.println("刷新【流程节点触发器模型】缓存......................................OK");
	}
}
