/*
 * Caches lists of ProcessStepSysjump records in a BaseCache, keyed by the process definition id,
 * activity definition id and step id together. A list enters the cache only through putList.
 * getModelList and getModel read it, and putModel and removeModel replace it with an edited copy.
 * removeList, removeAll and instanceReload discard cached lists so that they must be loaded again.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.step.model.ProcessStepSysjump;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepSysjumpCache  implements CacheObject {
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepSysjumpCache.class);
	private BaseCache objectCache;
	private static volatile ProcessStepSysjumpCache instance;
	private static Object lock = new Object();
    private final String key = "ProcessStepSysjumpCache";
    
    public ProcessStepSysjumpCache(){
    	// A blank cache-time setting uses 1800; otherwise the text must parse as an int, or
    	// Integer.parseInt throws and no cache is built.
    	String time = SystemConfig._iworkServerConf.getCacheTime();
    	if(!time.equals(""))
    		objectCache = new BaseCache(key, Integer.parseInt(time));
    	else
    		objectCache = new BaseCache(key, 1800);
    }
   
    /**
     * 获取唯一实例对象
     */
    public static ProcessStepSysjumpCache getInstance(){
    	// The unlocked check avoids synchronizing on every call. The locked re-check, together
    	// with the volatile field, guarantees that only one instance is created and that other
    	// threads see it fully constructed.
    	if (instance == null){
    		 synchronized (lock) {
    	            if (instance == null) {
    	            	instance = new ProcessStepSysjumpCache();
    	            }
    	     }
    	}
    	return instance;
    }
   
    public ProcessStepSysjump getModel(Long prcDefId, String actdefId, String actStepId, Long Id){
    	List<ProcessStepSysjump> list = null;
    	ProcessStepSysjump model = null;
    	try{
    		list =  getModelList(prcDefId, actdefId,actStepId);
        	if(list!=null){
        		// Scans the whole list without breaking, so a duplicated id yields its last entry.
        		// An id not found, or no cached list, yields null.
        		for(ProcessStepSysjump pssj : list){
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
    
    public List<ProcessStepSysjump> getModelList(Long prcDefId, String actdefId, String actStepId){
    	// The key is plain string concatenation of the three arguments; for example prcDefId 7,
    	// actdefId "x" and actStepId "y" produce "7xy".
    	String model_key = prcDefId+actdefId+actStepId;
    	List<ProcessStepSysjump> list = null;
    	try{
    		// The unchecked cast relies on putList being the only writer of these keys; any
    		// exception here turns into a null result.
    		list = (List<ProcessStepSysjump>)objectCache.get(model_key);
    	}catch(Exception e){
    		
    	}
     return list;
    	
    }
    
    public void putList(Long prcDefId, String actdefId, String actStepId ,List<ProcessStepSysjump> list){
    	String list_key = prcDefId+actdefId+actStepId;
    	objectCache.put(list_key,list);
    }
   
    public void putModel(ProcessStepSysjump model){
    	if(model!=null){
    		List<ProcessStepSysjump> list = getModelList(model.getPrcDefId(), model.getActDefId(), model.getActStepId());
    		// Nothing happens unless a non-empty list is already cached, so putModel never starts
    		// a new list.
    		if(list!=null&&list.size()>0){
    			boolean flag = false;
    			// Copies the cached list into a new one, putting the model in place of an entry
    			// with the same id. If no entry has that id, the model is appended at the end.
    			List<ProcessStepSysjump> slist = new ArrayList<ProcessStepSysjump>();
    			for(ProcessStepSysjump psmj : list){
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
   
    public void removeModel(ProcessStepSysjump model){
    	if(model!=null){
    		List<ProcessStepSysjump> list = getModelList(model.getPrcDefId(), model.getActDefId(), model.getActStepId());
    		if(list!=null&&list.size()>0){
    			List<ProcessStepSysjump> slist = new ArrayList<ProcessStepSysjump>();
    			for(ProcessStepSysjump pssj : list){
    				// Filters out all entries sharing the model's id. The result is stored even
    				// when it is empty.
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
		// Goes through getInstance, so the singleton's cache is cleared even if this object is a
		// separately constructed instance.
		getInstance().removeAll();
		System.out.println("刷新【流程节点规则跳转模型】缓存......................................OK");
	}
}
