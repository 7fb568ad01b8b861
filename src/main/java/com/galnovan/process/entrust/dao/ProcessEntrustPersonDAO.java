/*
 * Reads and writes entrust records (ProcessEntrustPerson) through Spring's HibernateTemplate.
 * Three list methods assemble HQL from the non-empty filters and bind named parameters in a
 * callback that repeats the same tests. They differ in which itemOption rows they take (0, 1, or
 * no condition) and in paging. A user filter matches either the plain id or the full address that
 * UserContextUtil derives from it. getSpecialEntrust instead uses a Criteria query, on a session
 * it opens and closes itself, to find active entrusts that overlap a time span; get, add, update
 * and delete pass straight to the template.
 */
package com.galnovan.process.entrust.dao;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.entrust.model.ProcessEntrustPerson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Holds no state of its own; the session factory comes from HibernateDaoSupport and must be set
 * before any method runs.
 */
public class ProcessEntrustPersonDAO extends HibernateDaoSupport {
	
	/**
	 * 获取委托列表
	 * @param entrusetUserid 委托人
	 * @param entrusetedUserid 被委托人
	 * @param entrustStatus 委托状态 
	 * @param entrustStart_Start 委托开始时间(委托设置界面：设置日期；委托维护界面：激活日期) 开始
	 * @param entrustStart_End 委托开始时间(委托设置界面：设置日期；委托维护界面：激活日期) 结束 
	 * @param entrustEnd_Start 委托结束时间(委托设置界面：设置日期；委托维护界面：激活日期) 开始 
	 * @param entrustEnd_End 委托结束时间(委托设置界面：设置日期；委托维护界面：激活日期) 结束 
	 * @return 委托列表
	 */
    public List<ProcessEntrustPerson> getEntrustCreateList(final String entrusetUserid, final String entrusetedUserid, String entrustStatus, final String entrustStart_Start, 
    final String entrustStart_End, final String entrustEnd_Start, final String entrustEnd_End) {
    	// Limited to itemOption = 0 rows; the constant follows WHERE 1=1 so every later filter can
    	// begin with AND.
    	StringBuffer sql = new StringBuffer("FROM ")
        .append(ProcessEntrustPerson.DATABASE_ENTITY).append(" WHERE 1=1 ")
        .append(" AND itemOption = 0");
    	if(entrusetUserid != null && !"".equals(entrusetUserid)){
    		// The brackets keep the OR inside this filter: without them, "A AND B OR C" would let
    		// through any row whose user id equals the full address, regardless of the other
    		// filters.
    		sql.append(" AND (ENTRUSET_USERID = :entrusetUserid")
    		.append(" OR ENTRUSET_USERID = :fullEntrusetUserid")
    		.append(")");
    	}
    	if(entrusetedUserid != null && !"".equals(entrusetedUserid)){
    		sql.append(" AND (ENTRUSETED_USERID = :entrusetedUserid")
    			.append(" OR ENTRUSETED_USERID = :fullEntrusetedUserid").append(")");
    	}
    	// The status is inlined as a number after trim; non-numeric input throws
    	// NumberFormatException before the query is built.
    	if(entrustStatus != null && !"".equals(entrustStatus))
    		sql.append(" AND entrusetStatus = ").append(Long.valueOf(entrustStatus.trim()));
    	if(entrustStart_Start != null && !"".equals(entrustStart_Start))
    		sql.append(" AND entrusetStart >=:entrustStart_Start");
    	if(entrustStart_End != null && !"".equals(entrustStart_End))
    		sql.append(" AND entrusetStart <=:entrustStart_End ");
    	if(entrustEnd_Start != null && !"".equals(entrustEnd_Start))
    		sql.append(" AND entrusetEnd >=:entrustEnd_Start ");
    	if(entrustEnd_End != null && !"".equals(entrustEnd_End))
    		sql.append(" AND ENTRUSET_END <=:entrustEnd_End ");
    	// Newest id first.
    	sql.append(" ORDER BY id DESC");
    	final String sql1 = sql.toString();
    	// The callback binds each parameter under the same test that added it to the string, since
    	// a named parameter left unbound, or bound but missing, makes Hibernate fail.
    	return getHibernateTemplate().executeFind(new HibernateCallback() {

    		@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
    			Query query = session.createQuery(sql1);
    			if(entrusetUserid != null && !"".equals(entrusetUserid)){
    				query.setString("entrusetUserid", entrusetUserid);
    				// The second binding receives the full address form from UserContextUtil, so a
    				// record stored under either form is found; both are exact matches, not LIKE.
    				query.setString("fullEntrusetUserid", UserContextUtil.getInstance().getFullUserAddress(entrusetUserid));
    			}
    			if(entrusetedUserid != null && !"".equals(entrusetedUserid)){
    				query.setString("entrusetedUserid", entrusetedUserid);
    				query.setString("fullEntrusetedUserid", UserContextUtil.getInstance().getFullUserAddress(entrusetedUserid));
    			}
    			// Bounds are parsed with seconds and are inclusive.
    			if(entrustStart_Start != null && !"".equals(entrustStart_Start))
    				query.setTimestamp("entrustStart_Start", UtilDate.StringToDate(entrustStart_Start, "yyyy-MM-dd HH:mm:ss"));
    			if(entrustStart_End != null && !"".equals(entrustStart_End))
    				query.setTimestamp("entrustStart_End", UtilDate.StringToDate(entrustStart_End, "yyyy-MM-dd HH:mm:ss"));
    			if(entrustEnd_Start != null && !"".equals(entrustEnd_Start))
    				query.setTimestamp("entrustEnd_Start", UtilDate.StringToDate(entrustEnd_Start, "yyyy-MM-dd HH:mm:ss"));
    			if(entrustEnd_End != null && !"".equals(entrustEnd_End))
    				query.setTimestamp("entrustEnd_End", UtilDate.StringToDate(entrustEnd_End, "yyyy-MM-dd HH:mm:ss"));
    			// Returns all matches, unpaged.
    			return query.list();
    		}
        });
    }
    
    /**
     * Works like getEntrustCreateList but adds the itemOption = 1 condition, here after the user
     * filters; its position makes no difference, since every clause is joined by AND.
     */
    public List<ProcessEntrustPerson> getEntrustByConditions(final String entrusetUserid, final String entrusetedUserid, String entrustStatus, final String entrustStart_Start, 
    		final String entrustStart_End, final String entrustEnd_Start, final String entrustEnd_End) {
    	StringBuffer sql = new StringBuffer("FROM ")
        .append(ProcessEntrustPerson.DATABASE_ENTITY)
        .append(" WHERE 1=1");
    	if(entrusetUserid != null && !"".equals(entrusetUserid)){
    		sql.append(" AND (ENTRUSET_USERID = :entrusetUserid")
    		.append(" OR ENTRUSET_USERID = :fullEntrusetUserid")
    		.append(")");
    	}
    	if(entrusetedUserid != null && !"".equals(entrusetedUserid)){
    		sql.append(" AND (ENTRUSETED_USERID = :entrusetedUserid")
    			.append(" OR ENTRUSETED_USERID = :fullEntrusetedUserid").append(")");
    	}
    	sql.append(" AND itemOption = 1");
    	if(entrustStatus != null && !"".equals(entrustStatus))
    		sql.append(" AND entrusetStatus = ").append(Long.valueOf(entrustStatus.trim()));
    	if(entrustStart_Start != null && !"".equals(entrustStart_Start))
    		sql.append(" AND entrusetStart >=:entrustStart_Start");
    	if(entrustStart_End != null && !"".equals(entrustStart_End))
    		sql.append(" AND entrusetStart <=:entrustStart_End ");
    	if(entrustEnd_Start != null && !"".equals(entrustEnd_Start))
    		sql.append(" AND entrusetEnd >=:entrustEnd_Start ");
    	if(entrustEnd_End != null && !"".equals(entrustEnd_End))
    		sql.append(" AND ENTRUSET_END <=:entrustEnd_End ");
    	sql.append(" ORDER BY id DESC");
    	final String sql1 = sql.toString();
    	return getHibernateTemplate().executeFind(new HibernateCallback() {

    		@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
    			Query query = session.createQuery(sql1);
    			if(entrusetUserid != null && !"".equals(entrusetUserid)){
    				query.setString("entrusetUserid", entrusetUserid);
    				query.setString("fullEntrusetUserid", UserContextUtil.getInstance().getFullUserAddress(entrusetUserid));
    			}
    			if(entrusetedUserid != null && !"".equals(entrusetedUserid)){
    				query.setString("entrusetedUserid", entrusetedUserid);
    				query.setString("fullEntrusetedUserid", UserContextUtil.getInstance().getFullUserAddress(entrusetedUserid));
    			}
    			if(entrustStart_Start != null && !"".equals(entrustStart_Start))
    				query.setTimestamp("entrustStart_Start", UtilDate.StringToDate(entrustStart_Start, "yyyy-MM-dd HH:mm:ss"));
    			if(entrustStart_End != null && !"".equals(entrustStart_End))
    				query.setTimestamp("entrustStart_End", UtilDate.StringToDate(entrustStart_End, "yyyy-MM-dd HH:mm:ss"));
    			if(entrustEnd_Start != null && !"".equals(entrustEnd_Start))
    				query.setTimestamp("entrustEnd_Start", UtilDate.StringToDate(entrustEnd_Start, "yyyy-MM-dd HH:mm:ss"));
    			if(entrustEnd_End != null && !"".equals(entrustEnd_End))
    				query.setTimestamp("entrustEnd_End", UtilDate.StringToDate(entrustEnd_End, "yyyy-MM-dd HH:mm:ss"));
    			return query.list();
    		}
        });
    }
    
    /**
     * Paged variant that adds no itemOption condition, so rows of every option value are returned;
     * it uses column-style names for the status and date conditions.
     */
    public List<ProcessEntrustPerson> getEntrustByConditions(final String entrusetUserid, final String entrusetedUserid, String entrustStatus, final String entrustStart_Start, 
    		final String entrustStart_End, final String entrustEnd_Start, final String entrustEnd_End, final int pageSize, final int startRow) {
    	
    	StringBuffer sql = new StringBuffer("FROM ")
        .append(ProcessEntrustPerson.DATABASE_ENTITY)
        .append(" WHERE 1=1");
    	if(entrusetUserid != null && !"".equals(entrusetUserid)){
    		sql.append(" AND (ENTRUSET_USERID = :entrusetUserid")
    		.append(" OR ENTRUSET_USERID = :fullEntrusetUserid")
    		.append(")");
    	}
    	if(entrusetedUserid != null && !"".equals(entrusetedUserid)){
    		sql.append(" AND (ENTRUSETED_USERID = :entrusetedUserid")
    			.append(" OR ENTRUSETED_USERID = :fullEntrusetedUserid").append(")");
    	}
    	if(entrustStatus != null && !"".equals(entrustStatus))
    		sql.append(" AND ENTRUSET_STATUS = ").append(Long.valueOf(entrustStatus.trim()));
    	if(entrustStart_Start != null && !"".equals(entrustStart_Start))
    		sql.append(" AND ENTRUSET_START >=:entrustStart_Start");
    	if(entrustStart_End != null && !"".equals(entrustStart_End))
    		sql.append(" AND ENTRUSET_START <=:entrustStart_End ");
    	if(entrustEnd_Start != null && !"".equals(entrustEnd_Start))
    		sql.append(" AND ENTRUSET_END >=:entrustEnd_Start ");
    	if(entrustEnd_End != null && !"".equals(entrustEnd_End))
    		sql.append(" AND ENTRUSET_END <=:entrustEnd_End ");
    	// Paging runs over this ID-descending order.
    	sql.append(" ORDER BY ID DESC");
    	final String sql1 = sql.toString();
    	return getHibernateTemplate().executeFind(new HibernateCallback() {

    		@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
    			Query query = session.createQuery(sql1);
    			if(entrusetUserid != null && !"".equals(entrusetUserid)){
    				query.setString("entrusetUserid", entrusetUserid);
    				query.setString("fullEntrusetUserid", UserContextUtil.getInstance().getFullUserAddress(entrusetUserid));
    			}
    			if(entrusetedUserid != null && !"".equals(entrusetedUserid)){
    				query.setString("entrusetedUserid", entrusetedUserid);
    				query.setString("fullEntrusetedUserid", UserContextUtil.getInstance().getFullUserAddress(entrusetedUserid));
    			}
    			// Time bounds keep their time of day; only the requested page is read.
    			if(entrustStart_Start != null && !"".equals(entrustStart_Start))
    				query.setTimestamp("entrustStart_Start", UtilDate.StringToDate(entrustStart_Start, "yyyy-MM-dd HH:mm:ss"));
    			if(entrustStart_End != null && !"".equals(entrustStart_End))
    				query.setTimestamp("entrustStart_End", UtilDate.StringToDate(entrustStart_End, "yyyy-MM-dd HH:mm:ss"));
    			if(entrustEnd_Start != null && !"".equals(entrustEnd_Start))
    				query.setTimestamp("entrustEnd_Start", UtilDate.StringToDate(entrustEnd_Start, "yyyy-MM-dd HH:mm:ss"));
    			if(entrustEnd_End != null && !"".equals(entrustEnd_End))
    				query.setTimestamp("entrustEnd_End", UtilDate.StringToDate(entrustEnd_End, "yyyy-MM-dd HH:mm:ss"));
    			// Zero-based offset and row cap: startRow 0 with pageSize 10 gives the first ten
    			// matches, and startRow 10 gives the next ten.
    			query.setFirstResult(startRow);
    			query.setMaxResults(pageSize);
    			// With pageSize 0 or below the query is never executed and an empty list is
    			// returned, so a non-positive page size costs no database call.
    			return pageSize>0 ? query.list() : new ArrayList<ProcessEntrustPerson>();
    		}
        });
    }
    
    /**
     * 获取某个起止时间段的特殊委托
     * @param itemOption 表单option
     * @param entrusetUserid 委托人
     * @param entrusetStart 委托开始时间
     * @param entrusetEnd 委托结束时间
     * @return 特殊委托列表
     */
    @SuppressWarnings("unchecked")
	public List<ProcessEntrustPerson> getSpecialEntrust(Long itemOption, String entrusetUserid, Date entrusetStart, Date entrusetEnd) {
    	// Opens a new session from the factory instead of the one the template would manage; the
    	// finally block closes it on every path, including when the query throws.
    	Session session = this.getSessionFactory().openSession();
    	try {
    	Criteria criteria = session.createCriteria(ProcessEntrustPerson.class);
    	// Matches only records with this form option and this entrusting user.
    	criteria.add(Restrictions.eq("itemOption", itemOption));
    	criteria.add(Restrictions.eq("entrusetUserid", entrusetUserid));
    	// Only status 1 or 0 qualifies; any other status value is left out.
    	criteria.add(Restrictions.or(Restrictions.eq("entrusetStatus", new Long(1)), Restrictions.eq("entrusetStatus", new Long(0))));
    	// Overlap test on the closed span from entrusetStart to entrusetEnd: a record qualifies if
    	// it spans the query start, lies wholly inside the span, or spans the query end. For a
    	// query of the 10th to the 20th, records from the 5th to the 12th, the 12th to the 15th
    	// and the 18th to the 25th match by each branch in turn. A record from the 1st to the 30th
    	// matches the first branch, and one from the 1st to the 9th matches none.
    	criteria.add(Restrictions.or(
    		Restrictions.and(Restrictions.le("entrusetStart", entrusetStart), Restrictions.ge("entrusetEnd", entrusetStart)),
    		Restrictions.or(Restrictions.and(Restrictions.ge("entrusetStart", entrusetStart), Restrictions.le("entrusetEnd", entrusetEnd)), 
    				Restrictions.and(Restrictions.le("entrusetStart", entrusetEnd), Restrictions.ge("entrusetEnd", entrusetEnd)))
    		));
    	// The list is fully read here, before the session is closed in finally.
    	return criteria.list();
    	} finally {
    	// 关闭 session
    	session.close();
    	}
    }
    
    /**
     * 根据自增ID获取委托人委托对象
     * @param id 委托自增ID 
     * @return 委托人委托对象
     */
	public ProcessEntrustPerson getBoData(Long id){
		// Returns null when no record has this id.
		ProcessEntrustPerson model = getHibernateTemplate().get(ProcessEntrustPerson.class, id);
		return model;
	}
	
	/**
	 * 添加委托
	 * @param model 委托人委托对象
	 */
	public void addBoData(ProcessEntrustPerson model){
		// save makes the new entrust persistent; it is written when the session flushes.
		getHibernateTemplate().save(model);
	}
	
	/**
	 * 更新委托
	 * @param model 委托人委托对象
	 */
	public void updateBoData(ProcessEntrustPerson model){
		// The object must carry the id of an existing record; its whole state is written back.
		getHibernateTemplate().update(model);
	}
	
	/**
	 * 删除委托
	 * @param model 委托人委托对象
	 */
	public void deleteBoData(ProcessEntrustPerson model){
		// Removes the row matching the given object's identity.
		getHibernateTemplate().delete(model);
	}
}
