/*
 * Caches the form settings of process steps, one list per step, keyed by prcDefId, actdefId and
 * actStepId joined as text. getList returns a step's list, and getModel picks one form from it by
 * id. Writers either replace the whole list with putList or patch single entries with putModel and
 * removeModel, which both build a new list and store it back. removeList and removeAll drop
 * entries, so the next read returns null.
 */
package com.galnovan.process.definition.step.cache;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.cache.BaseCache;
import com.galnovan.core.cache.CacheObject;
import com.galnovan.process.definition.step.model.ProcessStepForm;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @ClassName: ProcessStepFormCache
 * @Description: 流程节点表单模型 缓存
 *
 */

public class ProcessStepFormCache implements CacheObject {
	
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepFormCache.class);
	
	private BaseCache ProcessStepFormCache;
	
	private static volatile ProcessStepFormCache instance;
    private static Object lock = new Object();
    
	private final String key = "ProcessStepFormCache";
		
	public ProcessStepFormCache(){
		String time = SystemConfig._iworkServerConf.getCacheTime();
		if (!time.equals("")) {
			ProcessStepFormCache = new BaseCache(key,Integer.parseInt(time));
		}else{
			ProcessStepFormCache = new BaseCache(key,1800);
		}
	}
	
	public static ProcessStepFormCache getInstance() {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new ProcessStepFormCache();
                }
            }
        }
        return instance;
    }
	
	/**
	 * 从缓存中取模型数据
	 * 根据流程定义id 节点id 表单模型id '同时' 获得具体模型
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 * @param stepFormId
	 * @return
	 */
	public ProcessStepForm getModel(Long prcDefId,String actdefId,String actStepId,Long stepFormId){
		
		// There is no try block here, so an exception from the scan reaches the caller. A missing
		// list or no match gives null, and the last matching id wins.
		List<ProcessStepForm> list = this.getList(prcDefId, actdefId, actStepId);
		ProcessStepForm processStepForm = null;
		
		if(list!=null){
			for (ProcessStepForm model : list) {
				if(model.getId().equals(stepFormId)){
					processStepForm = model;
				}
			}
			return processStepForm;
		}else{
			return processStepForm;
		}
	}
	
	/**
	 * 取得所有的模型 list 缓存数据
	 * 根据prcDefId适配到具体的缓存数据
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 * @return
	 */
	public List<ProcessStepForm> getList(Long prcDefId,String actdefId,String actStepId) {
		
		// prcDefId 7, actdefId "a" and actStepId "b" give the key "7ab".
		String listkey = prcDefId+actdefId+actStepId;		
		List<ProcessStepForm> list = null;		
		try {
			// A miss, or any exception from the cache or the cast, gives null.
			list = (List<ProcessStepForm>) ProcessStepFormCache.get(listkey);
		} catch (Exception e) {
		}		
		return  list;	
	}
	
	/**
	 * 添加缓存数据  模型对象
	 * @param model
	 */
	public void putModel(ProcessStepForm model){
		List<ProcessStepForm> putlist = null;
		
		// model must not be null, because its ids are read before any check.
		List<ProcessStepForm> list = this.getList(model.getPrcDefId(), model.getActDefId(), model.getActStepId());
		
		// A step whose list is not cached is left alone. A cached list, even an empty one, is
		// copied with model replacing the entry of equal id, or appended at the end when there is
		// none.
		if(list!=null){
			boolean isHaving = false;
			putlist = new ArrayList<>();
			for (ProcessStepForm processStepForm : list) {
				if(processStepForm.getId().equals(model.getId())){
					putlist.add(model);
					isHaving = true;
				}else{
					putlist.add(processStepForm);
				}
			}
			if(!isHaving){
				putlist.add(model);
			}
			this.putList(model.getPrcDefId(), model.getActDefId(), model.getActStepId(), putlist);
		}
	}
	
	/**
	 * 添加缓存数据 lis列表对象
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 * @param list
	 */
	public void putList(Long prcDefId,String actdefId,String actStepId,List<ProcessStepForm> list){		
		String listkey = prcDefId+actdefId+actStepId;
		ProcessStepFormCache.put(listkey, list);
	}
	
	/**
	 * 删除模型数据 模型对象
	 * @param model
	 */
	public void removeModel(ProcessStepForm model){
		if(model!=null){
			List<ProcessStepForm> list = this.getList(model.getPrcDefId(), model.getActDefId(), model.getActStepId());		
			// Only a cached, non-empty list is rewritten, dropping the entries whose id equals
			// model's; otherwise nothing is stored.
			if(list!=null && list.size()>0){
				List<ProcessStepForm> putlist = new ArrayList<>();
				for (ProcessStepForm processStepForm : list) {
					if(processStepForm.getId().equals(model.getId())){
						
					}else{
						putlist.add(processStepForm);
					}
				}		
				this.putList(model.getPrcDefId(), model.getActDefId(), model.getActStepId(), putlist);		
			}
		}
	}
	
	/**
	 * 删除list数据 列表对象
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 */
	public void removeList(Long prcDefId,String actdefId,String actStepId){
		String listkey = prcDefId+actdefId+actStepId;
		// Removes only this step's list; other steps keep their entries.
		ProcessStepFormCache.remove(listkey);
	}
	
    public void removeAll(){
    	ProcessStepFormCache.removeAll();
    }
    
    public void instanceReload() {
        getInstance().removeAll();
        System.out.println("刷新【流程节点表单模型】缓存......................................OK");
    }
}
