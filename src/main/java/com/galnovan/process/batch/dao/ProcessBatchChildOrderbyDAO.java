/*
 * Stores the sort fields of a batch's child views (ProcessBatchChildOrderby) through
 * HibernateTemplate and reorders them the same way ProcessBatchChildDAO reorders display fields.
 * updateOrderIndex swaps the orderIndex of the chosen row with a partner picked by type, after
 * renumbering the rows from their ids when the chosen row has none. getDataList supplies the rows
 * in orderIndex order for both listing and that renumbering.
 */
package com.galnovan.process.batch.dao;

import com.galnovan.process.batch.model.ProcessBatchChildOrderby;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessBatchChildOrderbyDAO extends HibernateDaoSupport{
	private static final Log log = LogFactory.getLog(ProcessBatchChildOrderbyDAO.class);
	
	/**
	 * Sort fields of one child view, matched by the unquoted pid and ordered by orderIndex.
	 */
	public List<ProcessBatchChildOrderby> getDataList(Long pid) {
		List<ProcessBatchChildOrderby> list = null;
		String sql = new StringBuilder("From ProcessBatchChildOrderby where BATCH_ID = ").append(pid).append(" order by orderIndex").toString();
		
		list = this.getHibernateTemplate().find(sql);
		return list;
	}
	 public void save(ProcessBatchChildOrderby processBatchChildOrderby) {
	        try {
	        	getHibernateTemplate().save(processBatchChildOrderby);
	        	
	        } catch (RuntimeException re) {
	            
	            throw re;
	        }
	    }
	    public void delete(ProcessBatchChildOrderby processBatchChildOrderby) {
	        try {
	        	getHibernateTemplate().delete(processBatchChildOrderby);
	            
	        } catch (RuntimeException re) {
	            log.error("delete failed", re);
	            
	            throw re;
	        }
	    }
	    /**
	     * up and down swap with the adjacent row, top and bottom with the row at the far end: with
	     * sort fields at 10,20,30 and the moved one at 30, top gives the moved row 10 and the
	     * first row 30, leaving 20 in place.
	     */
	    public void updateOrderIndex(String type,Long batchId,Long id){
			ProcessBatchChildOrderby snd1=null,snd2=null;
			snd1 = this.getModel(id);
			if(snd1==null){
				return;
			}
			// Renumbering from ids runs only when the chosen row has no orderIndex; snd1 then
			// mirrors in memory the value just written for it.
			if(snd1.getOrderIndex()==null){
				this.resetMapIndex(batchId);
				snd1.setOrderIndex(snd1.getId());
			}
			String sql = "";
			if(type.equals("up"))
				sql = new StringBuilder(" FROM ProcessBatchChildOrderby WHERE  batchId = ").append(batchId).append("  and orderIndex < ").append(snd1.getOrderIndex()).append(" order by orderIndex desc").toString();
			else if(type.equals("down"))
				sql = new StringBuilder(" FROM ProcessBatchChildOrderby WHERE  batchId = ").append(batchId).append("  and orderIndex > ").append(snd1.getOrderIndex()).append(" order by orderIndex asc").toString();
			else if(type.equals("top"))
				sql = new StringBuilder(" FROM ProcessBatchChildOrderby WHERE  batchId = ").append(batchId).append("  and orderIndex < ").append(snd1.getOrderIndex()).append(" order by orderIndex asc").toString();
			else if(type.equals("bottom"))
				sql = new StringBuilder(" FROM ProcessBatchChildOrderby WHERE  batchId = ").append(batchId).append("  and orderIndex > ").append(snd1.getOrderIndex()).append(" order by orderIndex desc").toString();

			List list = getHibernateTemplate().find(sql);
			if(list!=null&&list.size()>0){
				snd2 = (ProcessBatchChildOrderby)list.get(0);
			}

			// Nothing is written when no row lies in the chosen direction.
			if(snd1!= null&& snd2!= null && snd1.getOrderIndex()!=snd2.getOrderIndex()){
				Long temp = snd1.getOrderIndex(); 
				snd1.setOrderIndex(snd2.getOrderIndex());
				getHibernateTemplate().update(snd1);
				snd2.setOrderIndex(temp);
				getHibernateTemplate().update(snd2);
			}
		}
		/**
		 * First match by unquoted id, or null.
		 */
		public ProcessBatchChildOrderby getModel(Long id){
			List list=null;
			String sql = new StringBuilder("From ProcessBatchChildOrderby where id = ").append(id).toString();
			list = getHibernateTemplate().find(sql);  
	        if(list!=null&&list.size()>0)  
	        {  
	            return (ProcessBatchChildOrderby)list.get(0);    
	        }else{  
	            return null;  
	        }  
	  
		}
		/**
		 * Writes each row's id into its orderIndex through update, one row at a time.
		 */
		private void resetMapIndex(Long id) {
			List list = this.getDataList(id);
			for(int i=0;i<list.size();i++){
				ProcessBatchChildOrderby model = (ProcessBatchChildOrderby)list.get(i);
				model.setOrderIndex(model.getId());
				update(model);
			}
			
		}
		 public void update(ProcessBatchChildOrderby processBatchChildOrderby) {
		      try {
		        getHibernateTemplate().update(processBatchChildOrderby);
		        	
		        } catch (RuntimeException re) {
		            
		            throw re;
		        }
		    }
	

}
