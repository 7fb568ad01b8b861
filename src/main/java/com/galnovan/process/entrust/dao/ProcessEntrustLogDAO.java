/*
 * Reads and writes entrust log records through Spring's HibernateTemplate. The two query methods
 * build an HQL string from whichever filters are non-empty. They then bind the matching named
 * parameters inside a callback that repeats the same tests, so the string and the bindings stay in
 * step. One variant returns every match ordered by DEAL_TIME, and the other returns one page
 * ordered by ID. The get, add, delete and update methods pass straight to the template.
 */
package com.galnovan.process.entrust.dao;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.process.entrust.model.ProcessEntrustLog;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 流程委托日志DAO
 */
public class ProcessEntrustLogDAO extends HibernateDaoSupport {
	
	/**
	 * 获取委托日志信息列表
	 * @param entrusetUserid 委托人
	 * @param entrusetedUserid 被委托人
	 * @param dealStatus 处理状态
	 * @param entrusetTime_Start 委托时间(开始) 
	 * @param entrusetTime_End 委托时间(结束) 
	 * @param dealTime_Start 处理时间(开始) 
	 * @param dealTime_End 处理时间(结束)
	 * @return 委托日志信息列表
	 */
	public List<ProcessEntrustLog> getEntrustLogByConditions(final String entrusetUserid, final String entrusetedUserid, String dealStatus, final String entrusetTime_Start, 
    		final String entrusetTime_End, final String dealTime_Start, final String dealTime_End) {
    	
		// Starts with WHERE 1=1 so each optional filter can be appended as "AND ..." without
		// tracking whether it is the first condition; with every filter null or empty the query
		// returns all log rows.
		StringBuffer sql = new StringBuffer("FROM ")
	      .append(ProcessEntrustLog.DATABASE_ENTITY)
	      .append(" WHERE 1=1");
		// Null and the empty string both mean no filter; a string of spaces is not empty, so it is
		// kept and later bound as a pattern.
		if(entrusetUserid != null && !"".equals(entrusetUserid))
			sql.append(" AND ENTRUSET_USERID LIKE :entrusetUserid ");
		if(entrusetedUserid != null && !"".equals(entrusetedUserid))
			sql.append(" AND ENTRUSETED_USERID LIKE :entrusetedUserid ");
		// The status is written into the query text as a number rather than bound; Long.valueOf
		// after trim turns " 2 " into "= 2", while a non-numeric value such as "done" throws
		// NumberFormatException before any query runs.
		if(dealStatus != null && !"".equals(dealStatus))
			sql.append(" AND DEAL_STATUS = ").append(Long.valueOf(dealStatus.trim()));
		// Time bounds are inclusive at both ends (>= and <=).
		if(entrusetTime_Start != null && !"".equals(entrusetTime_Start))
			sql.append(" AND ENTRUSET_TIME >=:entrusetTime_Start ");
		if(entrusetTime_End != null && !"".equals(entrusetTime_End))
			sql.append(" AND ENTRUSET_TIME <=:entrusetTime_End ");
		if(dealTime_Start != null && !"".equals(dealTime_Start))
			sql.append(" AND DEAL_TIME >=:dealTime_Start ");
		if(dealTime_End != null && !"".equals(dealTime_End))
			sql.append(" AND DEAL_TIME <=:dealTime_End ");
			// Appended whatever the filters are, so results always come newest deal time first.
			sql.append(" ORDER BY DEAL_TIME DESC");
		// Copied to a final local so the anonymous callback can read it.
		final String sql1 = sql.toString();
		// executeFind runs the callback with a session supplied by the template and returns its
		// List; each named parameter is bound only under the same test that put it in the string,
		// because Hibernate fails when a named parameter is bound but absent, or present but left
		// unbound.
		return getHibernateTemplate().executeFind(new HibernateCallback() {

			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(sql1);
				// Wrapping the value in % makes LIKE a contains match: "li" becomes "%li%" and
				// matches "li", "wli" and "lin".
				if(entrusetUserid != null && !"".equals(entrusetUserid))
					query.setString("entrusetUserid", "%" + entrusetUserid + "%");
				if(entrusetedUserid != null && !"".equals(entrusetedUserid))
					query.setString("entrusetedUserid", "%" + entrusetedUserid + "%");
				// Time filters in this overload are parsed with "yyyy-MM-dd HH:mm", without
				// seconds. They are bound through setTimestamp, so the time of day is kept.
				if(entrusetTime_Start != null && !"".equals(entrusetTime_Start))
					query.setTimestamp("entrusetTime_Start", UtilDate.StringToDate(entrusetTime_Start, "yyyy-MM-dd HH:mm"));
				if(entrusetTime_End != null && !"".equals(entrusetTime_End))
					query.setTimestamp("entrusetTime_End", UtilDate.StringToDate(entrusetTime_End, "yyyy-MM-dd HH:mm"));
				if(dealTime_Start != null && !"".equals(dealTime_Start))
					query.setTimestamp("dealTime_Start", UtilDate.StringToDate(dealTime_Start, "yyyy-MM-dd HH:mm"));
				if(dealTime_End != null && !"".equals(dealTime_End))
					query.setTimestamp("dealTime_End", UtilDate.StringToDate(dealTime_End, "yyyy-MM-dd HH:mm"));
				// Returns every match with no row limit.
				return query.list();
			}
        });
    }
	
	/**
	 * 获取委托日志信息列表
	 * @param entrusetUserid 委托人
	 * @param entrusetedUserid 被委托人
	 * @param dealStatus 处理状态
	 * @param entrusetTime_Start 委托时间(开始) 
	 * @param entrusetTime_End 委托时间(结束) 
	 * @param dealTime_Start 处理时间(开始) 
	 * @param dealTime_End 处理时间(结束)
	 * @param pageSize 每页显示条数 
	 * @param startRow 开始行
	 * @return 委托日志信息列表
	 */
	public List<ProcessEntrustLog> getEntrustLogByConditions(final String entrusetUserid, final String entrusetedUserid, String dealStatus, final String entrusetTime_Start, 
    		final String entrusetTime_End, final String dealTime_Start, final String dealTime_End, final int pageSize, final int startRow) {
    	// Builds the same filters as the unpaged overload, but orders by ID and cuts the result to
    	// one page.
    	StringBuffer sql = new StringBuffer("FROM ")
	      .append(ProcessEntrustLog.DATABASE_ENTITY)
	      .append(" WHERE 1=1");
		if(entrusetUserid != null && !"".equals(entrusetUserid))
			sql.append(" AND ENTRUSET_USERID LIKE :entrusetUserid ");
		if(entrusetedUserid != null && !"".equals(entrusetedUserid))
			sql.append(" AND ENTRUSETED_USERID LIKE :entrusetedUserid ");
		if(dealStatus != null && !"".equals(dealStatus))
			sql.append(" AND DEAL_STATUS = ").append(Long.valueOf(dealStatus.trim()));
		if(entrusetTime_Start != null && !"".equals(entrusetTime_Start))
			sql.append(" AND ENTRUSET_TIME >=:entrusetTime_Start ");
		if(entrusetTime_End != null && !"".equals(entrusetTime_End))
			sql.append(" AND ENTRUSET_TIME <=:entrusetTime_End ");
		if(dealTime_Start != null && !"".equals(dealTime_Start))
			sql.append(" AND DEAL_TIME >=:dealTime_Start ");
		if(dealTime_End != null && !"".equals(dealTime_End))
			sql.append(" AND DEAL_TIME <=:dealTime_End ");
			// Paging is applied over this ID-descending order.
			sql.append(" ORDER BY ID DESC");
		final String sql1 = sql.toString();
		return getHibernateTemplate().executeFind(new HibernateCallback() {

			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(sql1);
				if(entrusetUserid != null && !"".equals(entrusetUserid))
					query.setString("entrusetUserid", "%" + entrusetUserid + "%");
				if(entrusetedUserid != null && !"".equals(entrusetedUserid))
					query.setString("entrusetedUserid", "%" + entrusetedUserid + "%");
				// This overload expects seconds, as in "yyyy-MM-dd HH:mm:ss", so callers pass a
				// different string format than for the overload above.
				if(entrusetTime_Start != null && !"".equals(entrusetTime_Start))
					query.setTimestamp("entrusetTime_Start", UtilDate.StringToDate(entrusetTime_Start, "yyyy-MM-dd HH:mm:ss"));
				if(entrusetTime_End != null && !"".equals(entrusetTime_End))
					query.setTimestamp("entrusetTime_End", UtilDate.StringToDate(entrusetTime_End, "yyyy-MM-dd HH:mm:ss"));
				if(dealTime_Start != null && !"".equals(dealTime_Start))
					query.setTimestamp("dealTime_Start", UtilDate.StringToDate(dealTime_Start, "yyyy-MM-dd HH:mm:ss"));
				if(dealTime_End != null && !"".equals(dealTime_End))
					query.setTimestamp("dealTime_End", UtilDate.StringToDate(dealTime_End, "yyyy-MM-dd HH:mm:ss"));
				// startRow is a zero-based offset and pageSize a row cap: pageSize 20 with
				// startRow 40 returns the 41st to 60th match.
				query.setFirstResult(startRow);
				query.setMaxResults(pageSize);
				return query.list();
			}
        });
	}
	
	/**
	 * 根据自增ID获取委托日志对象
	 * @param id 委托日志自增ID 
	 * @return 委托日志对象
	 */
	public ProcessEntrustLog getBoData(Long id){
		// HibernateTemplate.get returns null when no row has this id, rather than throwing.
		ProcessEntrustLog model = getHibernateTemplate().get(ProcessEntrustLog.class, id);
		return model;
	}
	
	/**
	 * 添加委托日志
	 * @param model 委托日志对象
	 */
	public void addBoData(ProcessEntrustLog model){
		// save makes the new object persistent; the row is written when the session flushes.
		getHibernateTemplate().save(model);
	}
	
	/**
	 * 删除委托日志
	 * @param model 委托日志对象
	 */
	public void deleteBoData(ProcessEntrustLog model){
		// The object passed in must map to an existing row, since delete removes the row by the
		// object's identity.
		getHibernateTemplate().delete(model);
	}
	
	/**
	 * 更新委托日志
	 * @param model 委托日志对象
	 */
	public void updateBoData(ProcessEntrustLog model){
		// update attaches the given object to the session and writes its state back, so it must
		// carry the id of an existing row.
		getHibernateTemplate().update(model);
	}
}
