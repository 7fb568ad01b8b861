/*
 * Caches lists of ProcessStepSupervise records in a BaseCache, with one list per combination of
 * process definition id, activity definition id and step id. Callers store a whole list with
 * putList and read it back with getModelList, or read one record by id with getModel. putModel and
 * removeModel change single records by rebuilding the cached list and storing the copy. removeList
 * drops one list, and removeAll or instanceReload drop every list at once.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.step.model.ProcessStepSupervise;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepSuperviseCache  implements CacheObject{
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepSuperviseCache.class);
	private BaseCache objectCache;
	private static volatile ProcessStepSuperviseCache instance;
	private static Object lock = new Object();
    private final String key = "ProcessStepSuperviseCache";
    
    public ProcessStepSuperviseCache(){
    	// An empty cache-time setting falls back to 1800; any other value goes through
    	// Integer.parseInt, so a non-numeric setting makes the constructor throw.
    	String time = SystemConfig._iworkServerConf.getCacheTime();
    	if(!time.equals(""))
    		objectCache = new BaseCache(key, Integer.parseInt(time));
    	else
    		objectCache = new BaseCache(key, 1800);
    }
   
    /**
     * 获取唯一实例对象
     */
    public static ProcessStepSuperviseCache getInstance(){
    	// Double-checked locking: the volatile field lets callers skip the lock once the instance
    	// exists, and the second check inside the lock stops two racing threads from each building
    	// one.
    	if (instance == null){
    		 synchronized (lock) {
    	            if (instance == null) {
    	            	instance = new ProcessStepSuperviseCache();
    	            }
    	     }
    	}
    	return instance;
    }
   
    public ProcessStepSupervise getModel(Long prcDefId, String actdefId, String actStepId, Long Id){
    	List<ProcessStepSupervise> list = null;
    	ProcessStepSupervise model = null;
    	try{
    		list =  getModelList(prcDefId, actdefId,actStepId);
        	if(list!=null){
        		// The loop does not stop at the first match, so if an id appears twice the last
        		// entry wins; no match returns null.
        		for(ProcessStepSupervise pssj : list){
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
    
    public List<ProcessStepSupervise> getModelList(Long prcDefId, String actdefId, String actStepId){
    	// Long plus String concatenates, so prcDefId 12, actdefId "a" and actStepId "b" give the
    	// key "12ab"; a null argument appears as the text "null".
    	String model_key = prcDefId+actdefId+actStepId;
    	List<ProcessStepSupervise> list = null;
    	try{
    		// A failed lookup or cast is swallowed and reported as null, the same as a missing
    		// key.
    		list = (List<ProcessStepSupervise>)objectCache.get(model_key);
    	}catch(Exception e){
    		
    	}
     return list;
    	
    }
    
    public void putList(Long prcDefId, String actdefId, String actStepId ,List<ProcessStepSupervise> list){
    	String list_key = prcDefId+actdefId+actStepId;
    	objectCache.put(list_key,list);
    }
   
    public void putModel(ProcessStepSupervise model){
    	if(model!=null){
    		List<ProcessStepSupervise> list = getModelList(model.getPrcDefId(), model.getActDefId(), model.getActStepId());
    		// Only a non-empty cached list is updated; with no list or an empty one the model is
    		// not cached at all.
    		if(list!=null&&list.size()>0){
    			boolean flag = false;
    			// A new list is built and stored instead of editing the cached one. Example:
    			// cached [A(1), B(2)] with model B'(2) gives [A, B']; with model C(3) it gives [A,
    			// B, C].
    			List<ProcessStepSupervise> slist = new ArrayList<ProcessStepSupervise>();
    			for(ProcessStepSupervise psmj : list){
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
   
    public void removeModel(ProcessStepSupervise model){
    	if(model!=null){
    		List<ProcessStepSupervise> list = getModelList(model.getPrcDefId(), model.getActDefId(), model.getActStepId());
    		if(list!=null&&list.size()>0){
    			List<ProcessStepSupervise> slist = new ArrayList<ProcessStepSupervise>();
    			for(ProcessStepSupervise pssj : list){
    				// Every entry with the model's id is dropped; removing the last one stores an
    				// empty list, which putModel in this class will not add to.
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
    	objectCache.remove(list_key);
    }
   
	public void removeAll() {
		objectCache.removeAll();
	}
	
	@Override
	public void instanceReload() {
		// Clears the shared singleton's cache, whichever instance receives the call.
		getInstance().removeAll();
		System.out.println("刷新【流程节点任务督办模型】缓存......................................OK");
	}
}
