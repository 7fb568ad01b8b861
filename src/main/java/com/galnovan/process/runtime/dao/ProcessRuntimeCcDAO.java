/*
 * Reads and writes ProcessRuCc rows through Spring's HibernateTemplate, narrowing by target user,
 * process definition, instance or step and mostly by status. Query methods build HQL text step by
 * step and collect bind values in a list, so the order of "?" marks in the text must equal the
 * order of values in that list. Paged variants run inside a HibernateCallback to set row limits,
 * and count methods load every matching row and return the list size. Caller-given sort columns
 * must pass isPropertyName before they enter the query text.
 */
package com.galnovan.process.runtime.dao;

import com.galnovan.process.runtime.model.ProcessRuCc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 抄送数据接口
 */
public class ProcessRuntimeCcDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProcessRuntimeCcDAO.class);

	/**
	 * 获取该用户的抄送实例
	 * 
	 * @param userId
	 * @return
	 */
	public List<ProcessRuCc> getUserCCList(String userId) {
		// Only status 1 rows for the user are returned, newest ccTime first; the single userId
		// fills the one "?" mark.
		String sql = "From ProcessRuCc WHERE targetUser = ?"
				+ " and status = 1 ORDER BY ccTime desc";
		return getHibernateTemplate().find(sql, userId);
	}

	/**
	 * 获取该用户抄送未查看列表
	 * 
	 * @param userId
	 * @param searchkey
	 * @return
	 */
	public List<ProcessRuCc> getUserCCUnReadList(String userId, String searchkey) {
		// Passing null for actDefId makes the three-argument overload skip its process definition
		// filter.
		return getUserCCUnReadList(null, userId, searchkey);
	}
	/**
	 * 获取该用户流程未查看抄送
	 * @param actDefId
	 * @param userId
	 * @param searchkey
	 * @return
	 */
	public List<ProcessRuCc> getUserCCUnReadList(String actDefId,
			String userId, String searchkey) {
		StringBuffer sql = new StringBuffer();
		List<Object> params = new ArrayList<Object>();
		// Unread means readtime is null; userId is added to params right after so it binds to this
		// first "?".
		sql.append("From ProcessRuCc WHERE targetUser = ?")
				.append(" and status = 1 and readtime is null ");
		params.add(userId);
		if (actDefId != null) {
			sql.append(" and actDefId = ? ");
			params.add(actDefId);
		}
		// An empty searchkey is treated like null, so no title filter is added; otherwise "ab"
		// becomes the pattern "%ab%" and matches titles containing ab anywhere.
		if (searchkey != null && !"".equals(searchkey)) {
			sql.append(" and title like ?");
			params.add("%" + searchkey + "%");
		}
		sql.append("  ORDER BY ccTime desc");
		return getHibernateTemplate().find(sql.toString(), params.toArray());
	}
	/**
	 * 根据流程Id和搜索条件返回流程所有抄送数
	 * @param actDefId
	 * @param userId
	 * @param searchkey
	 * @return
	 */
	public int getUserCCAllListSize(String actDefId,
			String userId, String searchkey) {
		StringBuffer sql = new StringBuffer();
		List<Object> params = new ArrayList<Object>();
		// This count has no status or readtime filter, so it covers read and unread rows of any
		// status.
		sql.append("From ProcessRuCc WHERE ");
		if(actDefId!=null){
			// The trailing "and " lets the targetUser clause follow whether or not this clause is
			// present; actDefId goes into params before userId to match the order of the marks.
			sql.append("actDefId = ? and ");
			params.add(actDefId);
		}
		sql.append("targetUser = ?");
		params.add(userId);
		
		if (searchkey != null && !"".equals(searchkey)) {
			sql.append(" and title like ?");
			params.add("%" + searchkey + "%");
		}
		sql.append("  ORDER BY ccTime desc");
		// The count comes from loading every matching row and taking the list size; the ORDER BY
		// does not change it.
		return getHibernateTemplate().find(sql.toString(), params.toArray()).size();
	}

	/**
	 * 获取该用户未读的抄送实例
	 * 
	 * @param actDefId
	 * @param userId
	 * @param searchkey
	 * @return
	 */
	public List<ProcessRuCc> getUserCCList(String actDefId, String userId, String searchkey) {
		StringBuffer sql = new StringBuffer();
		List<Object> params = new ArrayList<Object>();
		// Same filters as the three-argument getUserCCUnReadList, but the actDefId clause comes
		// first, so params hold for example ["def1", "u1", "%ab%"] when all three are given.
		sql.append("From ProcessRuCc WHERE ");
		if(actDefId!=null){
			sql.append("actDefId = ? and ");
			params.add(actDefId);
		}
		sql.append("targetUser = ?")
				.append(" and status = 1 and readtime is null ");
		params.add(userId);
		if (searchkey != null && !"".equals(searchkey)) {
			sql.append(" and title like ?");
			params.add("%" + searchkey + "%");
		}
		sql.append("  ORDER BY ccTime desc");
		return getHibernateTemplate().find(sql.toString(), params.toArray());
	}

	/**
	 * 获取流程实例的抄送实例
	 * 
	 * @return
	 */
	public List<ProcessRuCc> getUserCCList(String actDefId, Long instanceId) {
		// Only actDefId is a bound parameter; instanceId is placed into the query text as its
		// string form.
		String sql = "From ProcessRuCc WHERE actDefId = ?"
				+ " and instanceid = " + instanceId
				+ " and status = 1 ORDER BY ccTime desc";
		return getHibernateTemplate().find(sql, actDefId);
	}

	/**
	 * 获取该用户未读的抄送实例
	 * 
	 * @param userId
	 * @return
	 */
	public int getUserCCListCount(String userId) {
		// Same filters as getUserCCUnReadList without process or title limits, counted by loading
		// the rows and taking the list size.
		String sql = "From ProcessRuCc WHERE targetUser = ?"
				+ " AND status = 1 and readtime is null ORDER BY ccTime desc";
		return getHibernateTemplate().find(sql, userId).size();
	}

	/**
	 * 获取用户抄送数据列表
	 * 
	 * @param userId
	 * @param LikeCcUser
	 * @param likeTitle
	 * @return
	 */
	public List<ProcessRuCc> getUserCCList(String actDefId, final String userId,
			String LikeCcUser, String likeTitle, final int pageSize,
			final int startRow, String orderby, String orderbyType) {

		// A null, empty or non-identifier orderby falls back to ccTime; for example "cc time"
		// fails isPropertyName because of the space.
		if (orderby == null || "".equals(orderby) || !isPropertyName(orderby)) {
			orderby = "ccTime";
		}
		// Only asc or desc in any letter case is kept, so "ASC" is used as given and "up" becomes
		// desc.
		if (orderbyType == null || "".equals(orderbyType)
				|| !("asc".equalsIgnoreCase(orderbyType) || "desc".equalsIgnoreCase(orderbyType))) {
			orderbyType = "desc";
		}
		StringBuffer sql = new StringBuffer();
		final List<Object> params = new ArrayList<Object>();
		sql.append("From ProcessRuCc WHERE targetUser = ?")
				.append(" AND status = 1 ");
		params.add(userId);
		if (actDefId != null) {
			sql.append("and actDefId = ?  ");
			params.add(actDefId);
		}
		if (LikeCcUser != null && !"".equals(LikeCcUser)) {
			sql.append(" AND ccUser like ? ");
			params.add("%" + LikeCcUser + "%");
		}
		if (likeTitle != null && !"".equals(likeTitle)) {
			sql.append(" AND title like ? ");
			params.add("%" + likeTitle + "%");
		}
		sql.append(" ORDER BY ").append(orderby).append(" ").append(
				orderbyType);
		final String sql1 = sql.toString();
		// 使用回调函数，抛出异常，为返回参数赋值
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query = session.createQuery(sql1);
				// Values are bound by position from zero in the order they were added, matching
				// the "?" marks in sql1.
				for (int i = 0; i < params.size(); i++) {
					query.setParameter(i, params.get(i));
				}
				// startRow is zero-based: startRow 20 with pageSize 10 returns rows 21 to 30 of
				// the sorted result.
				query.setFirstResult(startRow);
				query.setMaxResults(pageSize);
				return query.list();
			}
		});

	}

	/**
	 * 通过抄送ID获取抄送实例
	 * 
	 * @param id
	 * @return
	 */
	public ProcessRuCc getCCModel(Long id) {
		return getHibernateTemplate().get(ProcessRuCc.class, id);
	}

	/**
	 * 取得实例抄送列表
	 * 
	 * @param actDefId
	 * @param actStepId
	 * @param taskid
	 * @param instanceid
	 * @param excutionid
	 * @return
	 */
	public List<ProcessRuCc> getCCModelList(String actDefId, String actStepId,
			String taskid, Long instanceid, Long excutionid) {
		// Unlike the user lists this selects status 0 rows; the three string keys are bound in
		// order while instanceid and excutionid are written into the text.
		String sql = "From ProcessRuCc WHERE actDefId = ?"
				+ "  AND actStepId = ? AND taskid = ?"
				+ " AND instanceid = " + instanceid
				+ " AND excutionid = " + excutionid
				+ " AND status = 0 ORDER BY ccTime desc";
		return getHibernateTemplate().find(sql, new Object[] { actDefId, actStepId, taskid });
	}
	/**
	 * 取得实例抄送列表
	 * 
	 * @param actDefId
	 * @param actStepId
	 * @param taskid
	 * @param instanceid
	 * @param excutionid
	 * @return
	 */
	public List<ProcessRuCc> getCCModelList(String actDefId, String actStepId,
			String taskid, Long instanceid, Long excutionid,
			final int pageSize, final int startRow, String orderby,
			String orderbyTape) {
		// An empty orderby fails the pattern, which needs at least one character, and becomes
		// ccTime; the sort direction is always desc in this query.
		if (orderby == null || !isPropertyName(orderby)) {
			orderby = "ccTime";
		}
		String sql = "";
		sql = "From ProcessRuCc WHERE actDefId = ?"
				+ "  AND actStepId = ? AND taskid = ?"
				+ " AND instanceid = " + instanceid
				+ " AND excutionid = " + excutionid
				+ " AND status = 0 ORDER BY " + orderby + " desc";

		final String sql1 = sql;
		final String f_actDefId = actDefId;
		final String f_actStepId = actStepId;
		final String f_taskid = taskid;
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query = session.createQuery(sql1);
				query.setString(0, f_actDefId);
				query.setString(1, f_actStepId);
				query.setString(2, f_taskid);
				query.setFirstResult(startRow);
				query.setMaxResults(pageSize);
				return query.list();
			}
		});

	}

	/**
	 * 创建下一步抄送
	 * 
	 * @param processRuCc
	 */
	public void save(ProcessRuCc processRuCc) {
		log.debug("saving processRuCc instance");
		try {
			// Errors are logged and rethrown unchanged, so callers still see the failure.
			getHibernateTemplate().save(processRuCc);
		} catch (RuntimeException re) {
			log.error("保存抄送实例异常", re);
			throw re;
		}
	}

	/**
	 * 更新抄送实例
	 * 
	 * @param processRuCc
	 */
	public void update(ProcessRuCc processRuCc) {
		log.debug("saving processRuCc instance");
		try {
			getHibernateTemplate().update(processRuCc);
		} catch (RuntimeException re) {
			log.error("更新抄送实例异常", re);
			throw re;
		}
	}

	/**
	 * Accepts a letter or underscore followed by letters, digits, underscores or dots, such as
	 * "ccTime" or "a.b"; anything else, including the empty string, is rejected.
	 */
	private static boolean isPropertyName(String name) {
		return name.matches("[A-Za-z_][A-Za-z0-9_.]*");
	}

	public void delete(ProcessRuCc processRuCc) {
		log.debug("删除抄送实例");
		try {
			getHibernateTemplate().delete(processRuCc);
		} catch (RuntimeException re) {
			log.error("删除抄送实例异常", re);
			throw re;
		}
	}

}
