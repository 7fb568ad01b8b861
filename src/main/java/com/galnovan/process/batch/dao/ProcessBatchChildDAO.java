/*
 * Persists the child views of a batch (ProcessBatchChildBase) and the display fields attached to
 * them (ProcessBatchChildDisplay) through HibernateTemplate, plus a session-managed delete for one
 * child view. Display fields are listed per child view in orderIndex order, and updateOrderIndex
 * moves one field by swapping its orderIndex with another row's. When the moved field has no
 * orderIndex yet, resetMapIndex first gives each field of that child view its own id as
 * orderIndex, so the swap has values to compare. Lookups by id return the first match or null,
 * except getChildBaseData, which returns a new empty object on no match.
 */
package com.galnovan.process.batch.dao;

import com.galnovan.process.batch.model.ProcessBatchChildBase;
import com.galnovan.process.batch.model.ProcessBatchChildDisplay;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessBatchChildDAO extends HibernateDaoSupport{
	private static final Log log = LogFactory.getLog(ProcessBatchChildDAO.class);
	
	
	/**
	 * Display fields of one child view, in the orderIndex order that updateOrderIndex moves rows
	 * through.
	 */
	public List<ProcessBatchChildDisplay> getDataList(Long pid) {
		List<ProcessBatchChildDisplay> list = null;
		String sql = new StringBuilder("From ProcessBatchChildDisplay where  BATCH_ID = ").append(pid).append(" order by orderIndex").toString();
		
		list = getHibernateTemplate().find(sql);
		return list;
	}
    public void save(ProcessBatchChildDisplay processBatchChildDisplay) {
        try {
        	getHibernateTemplate().save(processBatchChildDisplay);
        } catch (RuntimeException re) {
            throw re;
        }
    }
    /**
     * Failures are logged as well as rethrown, unlike save and update in this class.
     */
    public void delete(ProcessBatchChildDisplay processBatchChildDisplay) {
        try {
        	getHibernateTemplate().delete(processBatchChildDisplay);
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }
    /**
     * type picks the partner row: up the nearest lower orderIndex, down the nearest higher, top
     * the lowest and bottom the highest. Only two rows trade values, so with rows A,B,C,D at
     * 1,2,3,4, top on C swaps it with A and gives the order C,B,A,D.
     */
    public void updateOrderIndex(String type,Long batchId,Long id){
		ProcessBatchChildDisplay snd1=null,snd2=null;
		snd1 = this.getModel(id);
		if(snd1==null){
			return;
		}
		// snd1 was loaded before the reset, so its in-memory copy gets the same id-based value to
		// match what resetMapIndex wrote.
		if(snd1.getOrderIndex()==null){
			this.resetMapIndex(batchId);
			snd1.setOrderIndex(snd1.getId());
		}
		String sql = "";
		if(type.equals("up"))
			sql = new StringBuilder(" FROM ProcessBatchChildDisplay WHERE  batchId = ").append(batchId).append("  and orderIndex < ").append(snd1.getOrderIndex()).append(" order by orderIndex desc").toString();
		else if(type.equals("down"))
			sql = new StringBuilder(" FROM ProcessBatchChildDisplay WHERE  batchId = ").append(batchId).append("  and orderIndex > ").append(snd1.getOrderIndex()).append(" order by orderIndex asc").toString();
		else if(type.equals("top"))
			sql = new StringBuilder(" FROM ProcessBatchChildDisplay WHERE  batchId = ").append(batchId).append("  and orderIndex < ").append(snd1.getOrderIndex()).append(" order by orderIndex asc").toString();
		else if(type.equals("bottom"))
			sql = new StringBuilder(" FROM ProcessBatchChildDisplay WHERE  batchId = ").append(batchId).append("  and orderIndex > ").append(snd1.getOrderIndex()).append(" order by orderIndex desc").toString();

		List list = getHibernateTemplate().find(sql);
		if(list!=null&&list.size()>0){
			snd2 = (ProcessBatchChildDisplay)list.get(0);
		}

		// snd2 stays null when nothing lies beyond snd1 in that direction, such as up on the
		// lowest row, and then neither row is written.
		if(snd1!= null&& snd2!= null && snd1.getOrderIndex()!=snd2.getOrderIndex()){
			// temp holds snd1's old value so each row ends with the other's orderIndex.
			Long temp = snd1.getOrderIndex(); 
			snd1.setOrderIndex(snd2.getOrderIndex());
			getHibernateTemplate().update(snd1);
			snd2.setOrderIndex(temp);
			getHibernateTemplate().update(snd2);
		}
	}
	/**
	 * The id is appended unquoted; first match or null.
	 */
	public ProcessBatchChildDisplay getModel(Long id){
		List list=null;
		String sql = new StringBuilder("From ProcessBatchChildDisplay where id = ").append(id).toString();
		
		list = getHibernateTemplate().find(sql);  
        if(list!=null&&list.size()>0)  
        {  
            return (ProcessBatchChildDisplay)list.get(0);    
        }else{  
            return null;  
        }  
  
	}
	public ProcessBatchChildBase getBaseModel(Long id) {
		List list=null;
		String sql = new StringBuilder("From ProcessBatchChildBase where id = ").append(id).toString();
		list = getHibernateTemplate().find(sql);  
        if(list!=null&&list.size()>0)
        {  
            return (ProcessBatchChildBase)list.get(0);    
        }else{  
            return null;  
        }  
	}
	/**
	 * Gives every display field of the child view its own id as orderIndex, writing each row back
	 * one by one.
	 */
	private void resetMapIndex(Long id) {
		List list = this.getDataList(id);
		for(int i=0;i<list.size();i++){
			ProcessBatchChildDisplay model = (ProcessBatchChildDisplay)list.get(i);
			model.setOrderIndex(model.getId());
			update(model);
		}
		
	}
	 public void update(ProcessBatchChildDisplay processBatchChildDisplay) {
	        try {
	        	getHibernateTemplate().update(processBatchChildDisplay);
	        	
	        } catch (RuntimeException re) {
	            
	            throw re;
	        }
	    }
	public List<ProcessBatchChildBase> getChildDataList(Long id) {
		List<ProcessBatchChildBase> list = null;
		// Child views of one batch in id order, matched on the quoted batch id.
		String sql = new StringBuilder("From ProcessBatchChildBase where BATCH_ID = '").append(id).append("'  ").append(" order by id").toString();
		
		list = getHibernateTemplate().find(sql);
		return list;
	}
	    public void updateChildBase(ProcessBatchChildBase processBatchChildBase) {
	        try {
	        	getHibernateTemplate().update(processBatchChildBase);
	        } catch (RuntimeException re) {
	            throw re;
	        }
	    }
		public void saveChildBase(ProcessBatchChildBase processBatchChildBase) {
			try {
	        	getHibernateTemplate().save(processBatchChildBase);
	        } catch (RuntimeException re) {
	            throw re;
	        }
		}
		/**
		 * On no match this returns a new, unsaved ProcessBatchChildBase rather than null, so
		 * callers can't use null to detect a missing id.
		 */
		public ProcessBatchChildBase getChildBaseData(Long id) {
			List<ProcessBatchChildBase> list = null;
			String sql = new StringBuilder("From ProcessBatchChildBase where id = '").append(id).append("'  ").toString();
			
			list = getHibernateTemplate().find(sql);
			ProcessBatchChildBase batchChildBase = new ProcessBatchChildBase(); 
			if(!list.isEmpty()){
				batchChildBase = list.get(0);
			}
			return batchChildBase;
		}
		/**
		 * Removes only the ProcessBatchChildBase row and leaves its display and order-by rows in
		 * place. Failures are rolled back, printed and rethrown.
		 */
		public void delChildBase(Long id) {
			// Session handling follows ProcessBatchBaseDAO.delete: begin, one bulk delete, commit,
			// and close in finally.
			String BaseSql=new StringBuilder("delete From ProcessBatchChildBase where id = '").append(id).append("' ").toString();
			Session session=null;
			Transaction ts=null;
			try{
				 session=this.getSession();
				 ts=session.getTransaction();
			     session.beginTransaction();
			     Query Basequery=session.createQuery(BaseSql);
			     Basequery.executeUpdate();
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
		 * Same query as getChildBaseData, but a miss yields null.
		 */
		public ProcessBatchChildBase getChildModel(Long id) {
			ProcessBatchChildBase model = null;
			List list=null;
			String sql =new StringBuilder("From ProcessBatchChildBase where id = '").append(id).append("'").toString();
			list = getHibernateTemplate().find(sql);  
	        if(list!=null&&list.size()>0)
	        {  
	        	model=(ProcessBatchChildBase)list.get(0); 
	            return model;
	        }else{  
	            return null;  
	        }  
		}
		/**按批量配置ID查询其所有关联子视图的显示字段**/
		public List<ProcessBatchChildDisplay> getDataListByPid(Long batchBaseId) {
			List<ProcessBatchChildDisplay> list = null;
			// The subquery collects the batch's child views, and all their display fields come
			// back in a single list sorted by orderIndex alone, so fields of different child views
			// interleave by that value.
			String sql = new StringBuilder("From ProcessBatchChildDisplay b where b.batchId  in (select id from ProcessBatchChildBase p where p.batchId = '").append(batchBaseId).append("')").append(" order by b.orderIndex").toString();
			
			list = getHibernateTemplate().find(sql);
			return list;
		}
	

}
