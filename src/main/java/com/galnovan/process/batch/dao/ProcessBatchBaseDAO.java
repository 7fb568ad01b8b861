/*
 * Reads and writes batch configuration rows through Spring's HibernateTemplate. The native-SQL
 * reads and the cascading delete instead use a session they open, begin, commit or roll back, and
 * close themselves. Engine group lookups check SysEngineGroupCache first and fill it from the
 * database on a miss, so later calls with the same key skip the query. The native-SQL reads return
 * each row as a map of column alias to value.
 */
package com.galnovan.process.batch.dao;

import com.galnovan.core.engine.group.cache.SysEngineGroupCache;
import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.process.batch.model.ProcessBatchBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessBatchBaseDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProcessBatchBaseDAO.class);
	

	/**
	 * Issues the same group query as getDataList and counts the loaded list, so each matching row
	 * is fetched as an entity just to get the size.
	 */
	public int getDataListSize(Long groupid) {
		List list = null;
		String sql = new StringBuilder("From ProcessBatchBase where groupId = ").append(groupid)
				.append(" order by id").toString();
		list=this.getHibernateTemplate().find(sql);
		return list.size();
	}
	/**
	 * Batches of one group in id order; groupid is written into the query text as a number,
	 * unquoted.
	 */
	public List getDataList(Long groupid){
		List list = null;
		String sql = new StringBuilder("From ProcessBatchBase where groupId = ").append(groupid)
				.append(" order by id").toString();
		list = getHibernateTemplate().find(sql);
		return list;
	}
	/**
	 * Child engine groups of parentid in orderIndex order, served from SysEngineGroupCache when it
	 * already holds a list for that parent.
	 */
	public List getSysEngineGroupList(Long parentid) {
		List list = SysEngineGroupCache.getInstance().getList(parentid);
		// Only null counts as a miss, so an empty list cached for a parent with no children is
		// returned without querying again.
		if(list==null){
			String sql =new StringBuilder("From SysEngineGroup where parentid = ")
					.append(parentid).append(" order by orderIndex").toString();
			list = getHibernateTemplate().find(sql);
			SysEngineGroupCache.getInstance().putList(parentid, list);
		}
		return list;
	}
	


	public SysEngineGroup getSysEngineGroupModel(Long groupid) {
		SysEngineGroup model =SysEngineGroupCache.getInstance().getModel(groupid);
		if(model==null){
			// get returns null when no group has that id, and that result is still passed to
			// putModel.
			model=getHibernateTemplate().get(SysEngineGroup.class, groupid);
			SysEngineGroupCache.getInstance().putModel(groupid, model);
		}
		return model;
	}

    public void save(ProcessBatchBase model) {
        try {
        	getHibernateTemplate().save(model);
        	
        } catch (RuntimeException re) {
            
            throw re;
        }
    }
    public void update(ProcessBatchBase model) {
        try {
        	getHibernateTemplate().update(model);
        	
        } catch (RuntimeException re) {
            
            throw re;
        }
    }

	/**
	 * The id is written as a quoted literal; the first match is returned, or null when the query
	 * finds nothing.
	 */
	public ProcessBatchBase getModel(Long id) {
		ProcessBatchBase model = null;
		List list=null;
		String sql =new StringBuilder("From ProcessBatchBase where id = '").append(id).append("'").toString();
		list = getHibernateTemplate().find(sql);  
        if(list!=null&&list.size()>0)
        {  
        	model=(ProcessBatchBase)list.get(0); 
            return model;
        }else{  
            return null;  
        }  
	}
	/**
	 * Each row comes back as a map keyed by the selected column aliases. On a HibernateException
	 * the transaction is rolled back and the exception is rethrown to the caller.
	 */
	public List<HashMap<String, Object>> getMetadataByName(String entityName){
		
		// The entity name is bound to the single positional parameter rather than concatenated
		// into the statement.
		String sql="select s.id,s.fieldname,s.fieldtitle,s.metadataid from SYS_ENGINE_METADATA p,SYS_ENGINE_METADATA_MAP s where p.entityname = ? and p.id = s.metadataid ";
		Session session=null;
		Transaction ts=null;
		List newTableList=new ArrayList();
		try{
			 session=this.getSession();
			 // The session's Transaction is fetched before beginTransaction starts it, and this
			 // same handle is what commit and rollback act on.
			 ts = session.getTransaction();
			 session.beginTransaction();
			 Query query =session.createSQLQuery(sql);
			 query.setString(0, entityName);
			 // Callers read each row's values under id, fieldname, fieldtitle and metadataid.
			 newTableList = query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
			 ts.commit();
		}catch(HibernateException e){
			ts.rollback();
			e.printStackTrace();
			throw e;
		}finally{
			// The session is obtained directly rather than through the template, so it is closed
			// here on both success and failure.
			session.close();
		}
		return newTableList;
	}
	
	/**
	 * Removes a batch and its dependent rows in one transaction, so all seven deletes commit
	 * together or none do. Errors are printed and rethrown, so the caller can tell that a
	 * delete failed.
	 */
	public void delete(Long id){
		String BaseSql=new StringBuilder("delete From ProcessBatchBase where id = '").append(id).append("' ").toString();
		String DisplaySql=new StringBuilder("delete From ProcessBatchDisplay where batchId = '").append(id).append("' ").toString();
		String OrderbySql=new StringBuilder("delete From ProcessBatchOrderby where batchId = '").append(id).append("' ").toString();
		String ChildDisplaySql=new StringBuilder("delete From ProcessBatchChildDisplay where batchId in (select id from ProcessBatchChildBase where batchId = '").append(id).append("') ").toString();
		String ChildOrderbySql=new StringBuilder("delete From ProcessBatchChildOrderby where batchId in (select id from ProcessBatchChildBase where batchId = '").append(id).append("') ").toString();
		String ChildBaseSql=new StringBuilder("delete From ProcessBatchChildBase where batchId = '").append(id).append("' ").toString();
		String SearchSql=new StringBuilder("delete From ProcessBatchSearch where pid = '").append(id).append("' ").toString();
		Session session=null;
		Transaction ts=null;
		try{
			 session=this.getSession();
			 ts=session.getTransaction();
			 session.beginTransaction();
			 Query Basequery=session.createQuery(BaseSql);
			 Basequery.executeUpdate();
			 Query Displayquery=session.createQuery(DisplaySql);
			 Displayquery.executeUpdate();
			 Query Orderbyquery=session.createQuery(OrderbySql);
			 Orderbyquery.executeUpdate();
			 // The child display and child order-by deletes find their rows through a subquery on
			 // ProcessBatchChildBase, so they must run before ChildBaseSql removes those child
			 // rows; swapping the order would leave them behind.
			 Query ChildDisplayquery=session.createQuery(ChildDisplaySql);
			 ChildDisplayquery.executeUpdate();
			 Query ChildOrderbyquery=session.createQuery(ChildOrderbySql);
			 ChildOrderbyquery.executeUpdate();
			 Query ChildBasequery=session.createQuery(ChildBaseSql);
             ChildBasequery.executeUpdate();
             Query Searchquery=session.createQuery(SearchSql);
             Searchquery.executeUpdate();
			 ts.commit();
		}catch(HibernateException e){
			ts.rollback();
			e.printStackTrace();
			throw e;
		}finally{
			session.close();
		}
	}
	/**
	 * Joins deployed process definitions to batch rows on actdefid; a null or empty id returns
	 * every joined pair, any other id only that batch.
	 */
	public List<HashMap<String, Object>> getDataAllList(String id) {
		String sql = "select d.title,d.prc_key,d.ACT_DEF_ID,b.id,b.formid from Process_Def_Deploy d , PROCESS_BATCH_BASE b where d.id = b.actdefid ";
		if(!"".equals(id) && id != null){
			sql+=" and b.id = ?";
		}
		Session session=null;
		Transaction ts=null;
		List<HashMap<String, Object>> tableList=new ArrayList<HashMap<String, Object>>();
		
		try{
			 session=this.getSession();
			 ts = session.getTransaction();
			 session.beginTransaction();
			 Query query =session.createSQLQuery(sql);
			 // The same test that added the placeholder decides whether to bind it, which keeps
			 // the parameter count and the query text in step.
			 if(!"".equals(id) && id != null){
				 query.setString(0, id);
			 }
			 // Rows come back as maps keyed by title, prc_key, ACT_DEF_ID, id and formid.
			 tableList = query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
			 ts.commit();
		}catch(HibernateException e){
			ts.rollback();
			e.printStackTrace();
			throw e;
		}finally{
			session.close();
		}
		return tableList;
	}

}
