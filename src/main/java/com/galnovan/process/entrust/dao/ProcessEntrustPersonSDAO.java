/*
 * Stores the processes selected for an entrust record (ProcessEntrustPersonS) through Spring's
 * HibernateTemplate. Lookups go by string id or by the owning entrust id, and add, update and
 * delete pass straight to the template.
 */
package com.galnovan.process.entrust.dao;

import com.galnovan.process.entrust.model.ProcessEntrustPersonS;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 流程委托人流程表单选中
 */
public class ProcessEntrustPersonSDAO extends HibernateDaoSupport {
	
	/**
	 * 根据自增ID获取选中流程对象
	 * @param id 选中流程自增ID 
	 * @return 选中流程对象
	 */
	public ProcessEntrustPersonS getBoData(String id){
		// Keyed by a String id, unlike the Long ids used by the other entrust DAOs here.
		ProcessEntrustPersonS model = getHibernateTemplate().get(ProcessEntrustPersonS.class, id);
		return model;
	}
	
	/**
	 * 获取选中流程
	 * @param processEntrustPerson 对应委托自增ID
	 * @return 选中流程
	 */
	public List<ProcessEntrustPersonS> getProInfoList(Long processEntrustPerson){
		ProcessEntrustPersonS model = null;
		StringBuffer sql = new StringBuffer("FROM ")
	              .append(ProcessEntrustPersonS.DATABASE_ENTITY)
	              .append(" WHERE ENTRUST_ID = ").append(String.valueOf(processEntrustPerson));
		// A new session is opened just for this read; the finally block closes it on every path.
		Session session = getHibernateTemplate().getSessionFactory().openSession();
	    try {
	    Query query = session.createQuery(sql.toString());
	    List<ProcessEntrustPersonS> list = query.list();
	    return list;
	    } finally {
	    session.close();
	    }
	}
	
	/**
	 * 添加选中流程
	 * @param model 选中流程对象
	 */
	public void addBoData(ProcessEntrustPersonS model){
		getHibernateTemplate().save(model);
	}
	
	/**
	 * 更新选中流程
	 * @param model 选中流程对象
	 */
	public void updateBoData(ProcessEntrustPersonS model){
		getHibernateTemplate().update(model);
	}
	
	/**
	 * 删除选中流程
	 * @param model 选中流程对象
	 */
	public void deleteBoData(ProcessEntrustPersonS model){
		getHibernateTemplate().delete(model);
	}
}
