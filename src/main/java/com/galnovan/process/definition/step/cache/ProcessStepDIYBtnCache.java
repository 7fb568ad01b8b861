/*
 * Caches the custom-button definitions of process steps, one list per step, under a key made by
 * joining prcDefId, actdefId and actStepId as text. getList and getModel read from it, and putList
 * replaces a step's whole list. putModel and removeModel patch a single entry by id: they build a
 * new list from the cached one and store it back under the same key. Those patch methods only act
 * on a step whose list is already cached, so putList has to run first.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.step.model.ProcessStepDefbutton;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @ClassName: ProcessStepDIYBtnCache
 * @Description: 流程节点自定义按钮模型 缓存
 *
 */

public class ProcessStepDIYBtnCache implements CacheObject {
	
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepDIYBtnCache.class);
	
	private BaseCache processStepDIYBtnCache;
	
	private static volatile ProcessStepDIYBtnCache instance;
    private static Object lock = new Object();
    
	private final String key = "ProcessStepDIYBtnCache";
		
	public ProcessStepDIYBtnCache(){
		// The lifetime is the configured cache time, or 1800 when that setting is the empty
		// string.
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals("")) {
			processStepDIYBtnCache = new BaseCache(key,Integer.parseInt(time));
		}else{
			processStepDIYBtnCache = new BaseCache(key,1800);
		}
	}
	
	public static ProcessStepDIYBtnCache getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new ProcessStepDIYBtnCache();
                }
            }
        }
        return instance;
    }
	
	/**
	 * 取模型缓存数据
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 * @param Id
	 * @return
	 */
	public ProcessStepDefbutton getModel(Long prcDefId,String actdefId,String actStepId,Long Id){
		List<ProcessStepDefbutton> list = null;	
		ProcessStepDefbutton model = null;
		try {	
			// The whole list is scanned without stopping, so if two entries share Id the last one
			// wins. A missing list or no match gives null, and an exception returns whatever
			// matched before it.
			list = getList(prcDefId, actdefId, actStepId);
			if(list!=null){
				for (ProcessStepDefbutton defBtn : list) {
					if(defBtn.getId().equals(Id)){
						model = defBtn;
					}
				}	
				return model;
			}else{
				return model;
			}
		} catch (Exception e) {
		}
		return model;		
	}
		
	/**
	 * 取模型列表缓存数据
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 * @return
	 */
	public List<ProcessStepDefbutton> getList(Long prcDefId,String actdefId,String actStepId){
		// Adding a Long to Strings concatenates them: prcDefId 12, actdefId "p1" and actStepId
		// "s3" give the key "12p1s3". A null id becomes the text "null".
		String model_key = prcDefId+actdefId+actStepId;
		List<ProcessStepDefbutton> list = null;		
		try {
			list = (List<ProcessStepDefbutton>) processStepDIYBtnCache.get(model_key);
		} catch (Exception e) {
		}	
		return list;	
	}
	
    /**
     * 放缓存list
     * @param prcDefId
     * @param actdefId
     * @param actStepId
     * @param list
     */
	public void putList(Long prcDefId,String actdefId,String actStepId,List<ProcessStepDefbutton> list){
		String list_key = prcDefId+actdefId+actStepId;
		processStepDIYBtnCache.put(list_key,list);
	}
	
	/**
	 * 放个数据缓存
	 * @param model
	 */
	public void putModel(ProcessStepDefbutton model){
		if(model!=null){
			List<ProcessStepDefbutton> list = getList(model.getProDefId(),model.getActDefId(),model.getActStepId());		
			// Rebuilds the list in order, swapping in model where an id matches and appending it
			// when none does; the cached list object itself is not modified.
			if(list!=null && list.size()>0){
				boolean flag = false;
				List<ProcessStepDefbutton> slist = new ArrayList<>();
				for (ProcessStepDefbutton psmj : list) {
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
				this.putList(model.getProDefId(),model.getActDefId(),model.getActStepId(), slist);
			}else if(list!=null){
				// A cached empty list becomes a one-entry list holding only this model; with nothing
				// cached nothing is stored, so the next getList reads the step's whole list.
				List<ProcessStepDefbutton> slist_t = new ArrayList<>();
				slist_t.add(model);
				this.putList(model.getProDefId(),model.getActDefId(),model.getActStepId(), slist_t);
			}
		}
	}
	
	public void removeModel(ProcessStepDefbutton model){
		if(model!=null){
			List<ProcessStepDefbutton> list = getList(model.getProDefId(),model.getActDefId(),model.getActStepId());		
			// Copies every entry whose id differs from model's. When the list is missing or empty,
			// nothing is stored.
			if(list!=null && list.size()>0){
				List<ProcessStepDefbutton> slist = new ArrayList<>();
				for (ProcessStepDefbutton psmj : list) {
					if(model.getId().equals(psmj.getId())){
						
					}else{
						slist.add(psmj);
					}
				}		
				this.putList(model.getProDefId(),model.getActDefId(),model.getActStepId(), slist);
			}
		}
	}
	
	/**
	 * 删除list缓存
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 */
	public void removeList(Long prcDefId,String actdefId,String actStepId){
		String list_key = prcDefId+actdefId+actStepId;
		processStepDIYBtnCache.remove(list_key);
	}
	    
    public void removeAll(){
    	processStepDIYBtnCache.removeAll();
    }
    
    public void instanceReload() {
        // Clears the singleton's cache no matter which instance this is called on.
        getInstance().removeAll();
        System.out.println("刷新【流程节点自定义按钮模型设置】缓存......................................OK");
    }
}
