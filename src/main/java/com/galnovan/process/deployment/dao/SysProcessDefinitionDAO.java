/*
 * Persists SysProcessDefinition through Hibernate and keeps SysProcessDefinitionCache in step with
 * it. The save, update and transactional methods put the model under its actProcDefKey once the
 * write succeeds, and delete removes it. Key lookups check the cache first and fill it on a miss,
 * while the other queries go straight to the database. tranSave and tranUpdate use their own
 * session and transaction to write a definition and its SysActProcMap together, and they report
 * failure as false rather than throwing. getLaunchableDeployList builds unsaved definition objects
 * from ProcessDefDeploy rows.
 */
package com.galnovan.process.deployment.dao;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.process.definition.deployment.constants.ProcessDefDeployConstant;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.deployment.cache.SysProcessDefinitionCache;
import com.galnovan.process.deployment.model.SysActProcMap;
import com.galnovan.process.deployment.model.SysProcessDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 数据访问接口 SysProcessDefinitionDAO
 * A data access object (DAO) providing persistence and search support for SysProcessDefinition entities.
 * @see com.galnovan.process.deployment.model.SysProcessDefinition
 */
public class SysProcessDefinitionDAO extends HibernateDaoSupport  {
    private static final Log log = LogFactory.getLog(SysProcessDefinitionDAO.class);

	/**
	 * 保存
	 * @param sysProcessDefinition
	 */
	public void save(SysProcessDefinition sysProcessDefinition) {
			try {
				getHibernateTemplate().save(sysProcessDefinition);					
				// The cache is written only after the save returns. A failing save rethrows before
				// the put, so the cache stays as it was.
				SysProcessDefinitionCache.getInstance().putModel(sysProcessDefinition.getActProcDefKey(), sysProcessDefinition);
			} catch (RuntimeException re) {
				throw re;
			}
	}
	
	/**
	 * 事务保存
	 * @param sysProcDef 流程描述实体对象
	 * @param sysActProcMap 流程映射实体对象
	 * @return 成功true，失败false
	 */
	public boolean tranSave(SysProcessDefinition sysProcDef,SysActProcMap sysActProcMap){
		// The session is opened outside HibernateTemplate, so this method handles its own commit,
		// rollback and close.
		Session s = getSessionFactory().openSession();
	    Transaction t = s.beginTransaction(); 
        try{
        	s.flush();
        	s.save(sysProcDef);
        	s.save(sysActProcMap);		        	
            t.commit();
			s.clear();
			// On success the session is closed before the cache update. The finally block closes
			// it only if it is still open, such as after a rollback, and ignores errors from
			// closing.
			s.close();
			SysProcessDefinitionCache.getInstance().putModel(sysProcDef.getActProcDefKey(), sysProcDef);
        }catch(Exception e){
        	// A failure in either save or in the commit rolls back both writes, so neither row is
        	// kept.
        	t.rollback();
        	return false;
        }finally{
    		try{
    			if(s!=null&&s.isOpen())s.close();
    		}catch(Exception e){}
    	}
        return true;
		
	}
	
	/**
	 * 事务修改
	 * @param sysProcDef 流程描述实体对象
	 * @param sysActProcMap 流程映射实体对象
	 * @return 成功true，失败false
	 */
	public boolean tranUpdate(SysProcessDefinition sysProcDef,SysActProcMap sysActProcMap){
		// Same all-or-nothing pattern as tranSave; the cached model for the key is refreshed
		// after the commit.
		Session s = getSessionFactory().openSession();
	    Transaction t = s.beginTransaction(); 
        try{
        	s.update(sysProcDef);
            // The definition row is updated in place, while the map row is inserted as a new
            // record.
            s.save(sysActProcMap);	
            t.commit();
			s.clear();
			s.close();
			SysProcessDefinitionCache.getInstance().putModel(sysProcDef.getActProcDefKey(), sysProcDef);
        }catch(Exception e){
        	t.rollback();
        	return false;
        }finally{
    		try{
    			if(s!=null&&s.isOpen())s.close();
    		}catch(Exception e){}
    	}
        return true;
		
	}
	
	/**
	 * 修改流程描述对象
	 * @param sysProcessDefinition
	 */
	public void update(SysProcessDefinition sysProcessDefinition) {
		try {
			// saveOrUpdate lets this method also insert an entity that Hibernate treats as new.
			getHibernateTemplate().saveOrUpdate(sysProcessDefinition);			
			SysProcessDefinitionCache.getInstance().putModel(sysProcessDefinition.getActProcDefKey(), sysProcessDefinition);
		} catch (RuntimeException re) {
            throw re;	
		}
	}

	/**
	 * 删除业务流程描述实体对象
	 * @param sysProcessDefinition
	 */
    public void delete(SysProcessDefinition sysProcessDefinition)  {
        try {
        		getHibernateTemplate().delete(sysProcessDefinition);
        		// The cache entry is dropped only after the delete succeeds. A failure is logged
        		// and rethrown.
        		SysProcessDefinitionCache.getInstance().removeModel(sysProcessDefinition.getActProcDefKey());
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }

    /**
	 * 获取业务描述实体对象列表
	 * @param parentid
	 * @return
	 */
	public List<SysProcessDefinition> getSysProcessDefinitionList(Long parentid){
		String sql = "From SysProcessDefinition where parentid = "+parentid+" order by id";
		List<SysProcessDefinition> list = getHibernateTemplate().find(sql);
		return list;
	}
	/**
	 * 获取业务流程描述实体对象
	 * @param id
	 * @return
	 */
	public SysProcessDefinition getModel(Long id){
		String sql = "From SysProcessDefinition where id = "+id;
		// Loads by primary key and returns null when no row has this id.
		return getHibernateTemplate().get(SysProcessDefinition.class, id);
	}
	
	/**
	 * 获取流程描述实体对象
	 * @param id
	 * @return
	 */
	public SysProcessDefinition getSysProcDefByDepId(String id){
		String sql = "From SysProcessDefinition where actDeployId = ?";
		List list = getHibernateTemplate().find(sql, id);
		// When several rows share the deploy id, the first one found is returned. If there are
		// none, the result is null.
		if(list.size() > 0){
			return (SysProcessDefinition)list.get(0);
		}
		return null;
	}
	
	/**
	 * 获取流程描述实体对象
	 * @param actDefId
	 * @return
	 */
	public SysProcessDefinition getSysProcDefModel(String actDefId){
		SysProcessDefinition model = null;
		// A null id returns null without running a query.
		if(actDefId != null){
			String sql = "From SysProcessDefinition where actProcDefId = ?";
			List list = getHibernateTemplate().find(sql, actDefId);
			if(list != null && list.size() > 0){
				model = (SysProcessDefinition)list.get(0);
			}
		}
		
		return model;
	}
	
	/**
	 * 获取流程描述实体对象
	 * @param processkey
	 * @return 存在返回流程描述对象model，否则返回null
	 */
	public SysProcessDefinition getSysProcDefByActProcKey(String processkey){
		
		// A cache hit skips the database. On a miss, the first matching row is cached under
		// processkey so the next call for that key does not query.
		SysProcessDefinition model = SysProcessDefinitionCache.getInstance().getModel(processkey);
		if(model==null){
			String sql = "From SysProcessDefinition where actProcDefKey = ?";
			List list = getHibernateTemplate().find(sql, processkey);
			if(list != null && list.size() > 0){
				model = (SysProcessDefinition)list.get(0);
				if(model!=null){
					SysProcessDefinitionCache.getInstance().putModel(processkey, model);
				}
			}
		}
		return model;
	}
	
	/**
	 * 根据groupid取得列表
	 * @param groupid
	 * @return
	 */
	public List<SysProcessDefinition> getDataList(String groupid){
		String sql = "From SysProcessDefinition where groupId = ?";
		return getHibernateTemplate().find(sql, groupid);
	}
	/**
	 * 取得下一个主键ID（不足四位前补0）
	 */
	public String getMaxID()  {
		UtilDate.getNowdate();
   		
		// MAX(id)+1 is null when the table is empty, and that case becomes "1".
		String sql = "SELECT MAX(id)+1 FROM SysProcessDefinition";
   		String noStr=null;
   		List ll= getHibernateTemplate().find(sql);
   		Iterator itr = ll.iterator();
        if (itr.hasNext() ){
     	   Object noint=itr.next();
            if(noint==null)noStr="1"; else noStr=noint.toString();
        }
        // Pads to four digits: 7 becomes "0007" and 42 becomes "0042". Values with four or more
        // digits, such as 12345, are returned as they are.
        if(noStr.length()==1)noStr="000"+noStr;
        else if(noStr.length()==2)noStr="00"+noStr;
        else if(noStr.length()==3)noStr="0"+noStr;
        
        return noStr;
	 }
	
	/**
	 * 判断是否存在相同key
	 * @param key 流程描述key
	 * @return 存在返回true，否则返回false
	 */
	public boolean hasRecordKey(String key){
		boolean flag = false;
		
		// A cached model counts as an existing key without querying the database.
		SysProcessDefinition model = SysProcessDefinitionCache.getInstance().getModel(key);
		if(model==null){
			String sql = "From SysProcessDefinition where actProcDefKey = ?";
			List list = getHibernateTemplate().find(sql, key);			
			if(list != null && list.size() > 0){
				flag = true;
			}
		}else{
			flag = true;
		}

		return flag;
	}
	
	/**
	 * 判断是否存在相同名称
	 * @param title 流程描述名称
	 * @return 存在返回true，否则返回false
	 */
	public boolean hasRecordTitle(String title){
		String sql = "From SysProcessDefinition where title = ?";
		List list = getHibernateTemplate().find(sql, title);
		if(list.size() > 0){
			return true;
		}
		return false;
	}
	
	public List<SysProcessDefinition> getLaunchableProcessList(){
		// State '1' is the same value as SYS_PROC_DEF_STATE_OPEN.
		String sql = "From SysProcessDefinition where state = '1' order by groupId";
		List<SysProcessDefinition> list = getHibernateTemplate().find(sql);
		return list;
	}

	/**
	 * The deployed models (ProcessDefDeploy), which stand for these definitions, as the launch center
	 * lists them: only enabled ones (status 1) of the latest version, ordered by group.
	 */
	public List<SysProcessDefinition> getLaunchableDeployList(){
		String sql = "From ProcessDefDeploy where status = 1 and versionType = ? order by groupid, orderIndex";
		List<ProcessDefDeploy> deploys = getHibernateTemplate().find(sql, ProcessDefDeployConstant.PROCESS_VERSION_NEW_STR);
		List<SysProcessDefinition> list = new ArrayList<SysProcessDefinition>();
		for (ProcessDefDeploy deploy : deploys) {
			// The id comes from the deploy row, and the state is fixed to enabled. These objects
			// are neither saved nor cached here.
			SysProcessDefinition model = new SysProcessDefinition();
			model.setId(deploy.getId());
			model.setTitle(deploy.getTitle());
			model.setState("1");
			model.setGroupId(deploy.getGroupid());
			model.setActProcDefId(deploy.getActDefId());
			model.setActDeployId(deploy.getDeployId());
			model.setActProcDefKey(deploy.getPrcKey());
			list.add(model);
		}
		return list;
	}
}
