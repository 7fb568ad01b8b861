/*
 * Queries and maintains ProcessRuSigns rows through Spring's HibernateTemplate. Each list query
 * builds HQL with named parameters and runs it inside a HibernateCallback that binds them by name,
 * so binding order does not matter but every name in the text must be set. Rows are filtered by
 * the unread constant from ProcessRuntimeSignsService, by status 0 in the count, by status 1 for
 * finished rows, or by a status the caller gives. Write methods log failures and rethrow them.
 */
package com.galnovan.process.runtime.dao;

import com.galnovan.process.runtime.model.ProcessRuSigns;
import com.galnovan.process.runtime.service.ProcessRuntimeSignsService;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessRuntimeSignsDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProcessRuntimeSignsDAO.class);
	/**
	 * 取得所有未完成实例会签列表
	 * @param actDefId
	 * @param actStepDefId
	 * @param instanceId
	 * @param excutionId
	 * @param taskId
	 * @return
	 */
	public List<ProcessRuSigns> getUnSignsList(String actDefId,String actStepDefId,Long instanceId,Long excutionId,Long taskId){
		List<ProcessRuSigns> list=null;
		StringBuffer sql=new StringBuffer();
		// The status value comes from the ProcessRuntimeSignsService constant and is written into
		// the text; the other four keys are named parameters.
		sql.append("From ProcessRuSigns where status=").append(ProcessRuntimeSignsService.PROCESS_TASK_STATUS_UNREAD).append(" and actDefId=:actDefId and actStepId =:actStepDefId and instanceid=:instanceId and excutionid=:excutionId ORDER BY status,id");
		final String sql1=sql.toString();
		final String f_actDefId=actDefId;
		final String f_actStepDefId=actStepDefId;
		final Long f_instanceId=instanceId;
		final Long f_excutionId=excutionId;
		final Long f_taskId=taskId;
		// executeFind runs the callback with a Hibernate session and returns the list the callback
		// produces.
		list=this.getHibernateTemplate().executeFind(new HibernateCallback(){
			
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query=session.createQuery(sql1);
				query.setString("actDefId", f_actDefId);
				query.setString("actStepDefId", f_actStepDefId);
				// setLong takes a primitive long, so a null instanceId or excutionId is unboxed
				// and throws NullPointerException; callers must pass both.
				query.setLong("instanceId", f_instanceId);
				query.setLong("excutionId", f_excutionId);
				return query.list();
			}
		});
		return list;
		
	}
	
	/**
	 * 取得所有已完成实例会签列表
	 * @param actDefId
	 * @param actStepDefId
	 * @param instanceId
	 * @param excutionId
	 * @param taskId
	 * @return
	 */
	public List<ProcessRuSigns> getFinishSignsList(String actDefId,String actStepDefId,Long instanceId,Long excutionId,Long taskId){
		List<ProcessRuSigns> list=null;
		StringBuffer sql=new StringBuffer();
		// Finished rows are status 1 and, unlike the unread list, are further limited to one
		// taskid.
		sql.append("From ProcessRuSigns where status=1 and actDefId=:actDefId and actStepId =:actStepDefId and instanceid=:instanceId and excutionid=:excutionId and taskid=:taskId ORDER BY status,id");
		final String sql1=sql.toString();
		final String f_actDefId=actDefId;
		final String f_actStepDefId=actStepDefId;
		final Long f_instanceId=instanceId;
		final Long f_excutionId=excutionId;
		final Long f_taskId=taskId;
		list=this.getHibernateTemplate().executeFind(new HibernateCallback(){
			
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query=session.createQuery(sql1);
				query.setString("actDefId", f_actDefId);
				query.setString("actStepDefId", f_actStepDefId);
				query.setLong("instanceId", f_instanceId);
				query.setLong("excutionId", f_excutionId);
				// taskId is bound here because this query text names :taskId.
				query.setLong("taskId", f_taskId);
				return query.list();
			}
		});
		return list;
		
	}
	
	/**
	 * 取得当前任务的会签列表
	 * @param actDefId
	 * @param actStepDefId
	 * @param instanceId
	 * @param excutionId
	 * @param taskId
	 * @param targetUser
	 * @return
	 */
	public List<ProcessRuSigns> getSignsList(String actDefId,String actStepDefId,Long instanceId,Long excutionId,Long taskId,String targetUser){
		List<ProcessRuSigns> list=null;
		StringBuffer sql=new StringBuffer();
		// Narrows to one target user at one step and task, so that user's own entries for the task
		// come back ordered by id ascending.
		sql.append("From ProcessRuSigns where actDefId=:actDefId and actStepId =:actStepDefId and instanceid=:instanceId and excutionid=:excutionId and taskid=:taskId and targetUser=:targetUser ORDER BY id");
		final String sql1=sql.toString();
		final String f_actDefId=actDefId;
		final String f_actStepDefId=actStepDefId;
		final String f_targetUser=targetUser;
		final Long f_instanceId=instanceId;
		final Long f_excutionId=excutionId;
		final Long f_taskId=taskId;
		list=this.getHibernateTemplate().executeFind(new HibernateCallback(){
			
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query=session.createQuery(sql1);
				query.setString("actDefId", f_actDefId);
				query.setString("actStepDefId", f_actStepDefId);
				query.setString("targetUser", f_targetUser);
				query.setLong("instanceId", f_instanceId);
				query.setLong("excutionId", f_excutionId);
				query.setLong("taskId", f_taskId);
				return query.list();
			}
		});
		return list;
		
	}
	public List<ProcessRuSigns> getSignsList(String actDefId,String actStepDefId,Long instanceId,Long excutionId,Long taskId){
		List<ProcessRuSigns> list=null;
		StringBuffer sql=new StringBuffer();
		// This overload filters only by actDefId, instanceid and excutionid, returning every row
		// of the execution sorted by status then id.
		sql.append("From ProcessRuSigns where actDefId=:actDefId and instanceid=:instanceId and excutionid=:excutionId  ORDER BY status,id");
		final String sql1=sql.toString();
		final String f_actDefId=actDefId;
		final Long f_instanceId=instanceId;
		// A null excutionId is replaced by instanceId, so a call with instance 42 and no execution
		// queries excutionid = 42 and avoids unboxing null in setLong below.
		if(excutionId==null){
			excutionId=instanceId;
		}
		final Long f_excutionId=excutionId;
		final Long f_taskId=taskId;
		list=this.getHibernateTemplate().executeFind(new HibernateCallback(){
			
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query=session.createQuery(sql1);
				query.setString("actDefId", f_actDefId);
				query.setLong("instanceId", f_instanceId);
				query.setLong("excutionId", f_excutionId);
				return query.list();
			}
		});
		return list;
		
	}
	/**
	 * 返回未完成的会签个数
	 * @param actDefId
	 * @param actStepDefId
	 * @param instanceId
	 * @param excutionId
	 * @param taskId
	 * @return
	 */
	public int getUnSignsSize(String actDefId,String actStepDefId,Long instanceId,Long excutionId,Long taskId){
		List<ProcessRuSigns> list=null;
		StringBuffer sql=new StringBuffer();
		// Counts status 0 rows for one task by loading them and taking the list size.
		sql.append("From ProcessRuSigns where  status=0 and  actDefId=:actDefId and actStepId =:actStepDefId and instanceid=:instanceId and excutionid=:excutionId and taskid=:taskId ");
		final String sql1=sql.toString();
		final String f_actDefId=actDefId;
		final String f_actStepDefId=actStepDefId;
		final Long f_instanceId=instanceId;
		final Long f_excutionId=excutionId;
		final Long f_taskId=taskId;
		list=this.getHibernateTemplate().executeFind(new HibernateCallback(){
			
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query=session.createQuery(sql1);
				query.setString("actDefId", f_actDefId);
				query.setString("actStepDefId", f_actStepDefId);
				query.setLong("instanceId", f_instanceId);
				query.setLong("excutionId", f_excutionId);
				query.setLong("taskId", f_taskId);
				return query.list();
			}
		});
		// A null list is reported as 0 rather than failing.
		return (list!=null?list.size():0);
	}
	
	/**
	 * 取得所有待办的会签任务
	 * @param userId
	 * @param searchKey
	 * @param status
	 * @return
	 */
	public List<ProcessRuSigns> getSignsList(String userId,String searchKey,Long status){
		List<ProcessRuSigns> list=null;
		StringBuffer sql=new StringBuffer();
		sql.append("From ProcessRuSigns where targetUser=:targetUser and status =:status");
		// With a null searchKey no title filter is used; an empty string is not skipped, so it
		// yields the pattern "%%", which matches any non-null title.
		if(searchKey!=null){
			sql.append(" and title like :searchKey ");
		}
		// Rows sort by status ascending, then newest id first.
		sql.append(" ORDER BY status,id desc");
		final String sql1=sql.toString();
		final String f_userId=userId;
		final Long f_status=status;
		final String f_searchKey=searchKey;
		list=this.getHibernateTemplate().executeFind(new HibernateCallback(){
			
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query=session.createQuery(sql1);
				query.setString("targetUser", f_userId);
				// status is unboxed for setLong, so a null status throws NullPointerException.
				query.setLong("status", f_status);
				// This check matches the one that added ":searchKey" to the text, so the parameter
				// is bound only when the query names it.
				if(f_searchKey!=null){
					query.setString("searchKey", "%"+f_searchKey+"%");
				}
				return query.list();
			}
		});
		return list;
	}
	
	/**
	 * 取得所有待办的会签任务
	 * @param actDefId
	 * @param userId
	 * @param searchKey
	 * @param status
	 * @return
	 */
	public List<ProcessRuSigns> getSignsList(String actDefId,String userId,String searchKey,Long status){
		List<ProcessRuSigns> list=null;
		StringBuffer sql=new StringBuffer();
		// Same as the three-argument overload with an extra actDefId filter.
		sql.append("From ProcessRuSigns where actDefId=:actDefId and targetUser=:targetUser and status =:status");
		if(searchKey!=null){
			sql.append(" and title like :searchKey ");
		}
		sql.append(" ORDER BY status,id desc");
		final String sql1=sql.toString();
		final String f_userId=userId;
		final String f_actDefId=actDefId;
		final Long f_status=status;
		final String f_searchKey=searchKey;
		list=this.getHibernateTemplate().executeFind(new HibernateCallback(){
			
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query=session.createQuery(sql1);
				// Named binding lets targetUser be set before actDefId even though actDefId comes
				// first in the text.
				query.setString("targetUser", f_userId);
				query.setString("actDefId", f_actDefId);
				query.setLong("status", f_status);
				if(f_searchKey!=null){
					query.setString("searchKey", "%"+f_searchKey+"%");
				}
				return query.list();
			}
		});
		return list;
	}
	
	/**
	 * 通过会签ID获取会签实例
	 * 
	 * @param id
	 * @return
	 */
	public ProcessRuSigns getSignsModel(Long id) {
		// Returns null when no row has the given id.
		return getHibernateTemplate().get(ProcessRuSigns.class, id);
	}
	/**
	 * 创建会签实例
	 * @param model
	 */
	public void save(ProcessRuSigns model) {
		log.debug("saving ProcessRuSigns instance");
		try {
			getHibernateTemplate().save(model);
		} catch (RuntimeException re) {
			log.error("保存会签实例异常", re);
			throw re;
		}
	}

	/**
	 * 更新会签实例
	 * @param model
	 */
	public void update(ProcessRuSigns model) {
		log.debug("saving processRuCc instance");
		try {
			getHibernateTemplate().update(model);
		} catch (RuntimeException re) {
			log.error("更新会签实例异常", re);
			throw re;
		}
	}
	
	public void delete(ProcessRuSigns model) {
		log.debug("删除会签实例");
		try {
			// Failures are logged and rethrown so callers see them.
			getHibernateTemplate().delete(model);
		} catch (RuntimeException re) {
			log.error("删除抄送会签异常", re);
			throw re;
		}
	}
}
