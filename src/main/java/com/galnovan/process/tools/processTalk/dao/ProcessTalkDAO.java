/*
 * Stores and reads process discussions through Hibernate: ProcessRuTalkspace rows are discussions
 * started on a process step and instance, and ProcessRuRetalk rows are replies that point to one
 * of them. Saves, the update and primary-key reads go through the HibernateTemplate, while the
 * reply list is read through a session this class opens and closes itself.
 */
package com.galnovan.process.tools.processTalk.dao;

import com.galnovan.process.tools.processTalk.model.ProcessRuRetalk;
import com.galnovan.process.tools.processTalk.model.ProcessRuTalkspace;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

//流程讨论
public class ProcessTalkDAO extends HibernateDaoSupport 
{
	/**
	 * 增加发起信息
	 * @param model
	 */
	public void addBoData(ProcessRuTalkspace model)
	{
		this.getHibernateTemplate().save(model);
	}
	/**
	 * 增加回复信息
	 * @param model
	 */
	public void addBoData(ProcessRuRetalk model)
	{
		this.getHibernateTemplate().save(model);
	}
	/**
	 * 更新对象
	 * @param model
	 */
	public void updateBoData(ProcessRuTalkspace model)
	{
		this.getHibernateTemplate().update(model);
	}
	
	/**
	 * 获取讨论发起信息
	 * @param actDefId
	 * @param proDefId
	 * @param instanceId
	 */
	public List<ProcessRuTalkspace> getTalkInfo(String actDefId,long proDefId,long instanceId)
	{
		// The activity id is bound as the single positional parameter, the two numeric ids are
		// written into the query text, and results come oldest first by createTime.
		String hql = "from ProcessRuTalkspace where" +
				" actDefId=? and" +
				" proDefId="+proDefId+" and" +
				" instanceId="+instanceId+" order by createTime";
		List<ProcessRuTalkspace> list = this.getHibernateTemplate().find(hql, actDefId);
		return list;
	}
	
	
	
	
	/**
	 * 根据主键id获取对象
	 * @param id
	 * @return
	 */
	public ProcessRuTalkspace getBoData(Long id)
	{
		// Hibernate get answers null when no row has this id, so callers must check the result.
		ProcessRuTalkspace model =this.getHibernateTemplate().get(ProcessRuTalkspace.class, id);
		return model;
	}
	
	/**
	 * 获取列表
	 * @return
	 */
	public List<ProcessRuRetalk> getModelList(Long talkId)
	{
		String hql = "from ProcessRuRetalk where talk_id="+talkId+" order by create_Time";
		Session session = this.getSession();
		try
		{
			Query query = session.createQuery(hql);
			// query.list() runs the query and builds the list before the finally block closes the
			// session.
			List<ProcessRuRetalk> list = query.list();
			return list;
		}
		finally
		{
			session.close();
		}
	}
	
	
	
	/**
	 * 根据主键id获取对象
	 * @param id
	 * @return
	 */
	public ProcessRuRetalk getBoData2(Long id)
	{
		ProcessRuRetalk model =this.getHibernateTemplate().get(ProcessRuRetalk.class, id);
		return model;
	}
	
	
}
