/*
 * Reads and saves a batch's search-field rows, keyed by PID, and reorders them by swapping
 * orderIndex values with a neighbouring row. It also lists a batch's sort-field rows for the
 * runtime list query.
 */
package com.galnovan.process.batch.dao;

import com.galnovan.process.batch.model.ProcessBatchOrderby;
import com.galnovan.process.batch.model.ProcessBatchSearch;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class  ProcessBatchSearchDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory
	.getLog(ProcessBatchSearchDAO.class);
	public List<ProcessBatchSearch> getDataList(Long pid) {
		List<ProcessBatchSearch> list = null;
		String sql = "From ProcessBatchSearch where PID = " + pid + " order by orderIndex";
		list = this.getHibernateTemplate().find(sql);
		return list;
	}
	/**
	 * Used by ProcessBatchRuntimeDAO for a batch's default sort order; rows come back in ascending
	 * orderIndex.
	 */
	public List<ProcessBatchOrderby> getDataOrderbyList(Long pid) {
		List<ProcessBatchOrderby> list = null;
		String sql = "From ProcessBatchOrderby where BATCH_ID = " + pid + " order by orderIndex";
		list = this.getHibernateTemplate().find(sql);
		return list;
	}
	public void save(ProcessBatchSearch ProcessBatchSearch) {
		try {
			this.getHibernateTemplate().save(ProcessBatchSearch);
		} catch (RuntimeException re) {
			throw re;
		}
	}
	public void delete(ProcessBatchSearch ProcessBatchSearch) {
		try {
			this.getHibernateTemplate().delete(ProcessBatchSearch);
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}
	/**
	 * type picks the neighbour: "up" the nearest lower index, "down" the nearest higher, "top" the
	 * lowest and "bottom" the highest under PID batchId. For indexes 1,2,3,4 and the row at 2,
	 * "bottom" swaps it with the row at 4, so it ends at 4 and that row moves to 2.
	 */
	public void updateOrderIndex(String type,Long batchId,Long id){
		ProcessBatchSearch snd1=null;
		ProcessBatchSearch snd2=null;
		snd1 = this.getModel(id);
		if(snd1==null)
			return;
		// Without an index the range query has nothing to compare with, so every row under the PID
		// is first numbered by its id, and the moved row takes its id too.
		if(snd1.getOrderIndex()==null){
			this.resetMapIndex(batchId);
			snd1.setOrderIndex(snd1.getId());
		}
		String sql="";
		if(type.equals("up")){
			sql = " FROM ProcessBatchSearch WHERE  PID = " + batchId + "  and orderIndex < " + snd1.getOrderIndex()+ " order by orderIndex desc";
		} else if (type.equals("down")) {
			sql = " FROM ProcessBatchSearch WHERE  PID = " + batchId + "  and orderIndex > " + snd1.getOrderIndex()+ " order by orderIndex asc";
		} else if (type.equals("top")) {
			sql = " FROM ProcessBatchSearch WHERE  PID = " + batchId	+ "  and orderIndex < " + snd1.getOrderIndex()+ " order by orderIndex asc";
		} else if (type.equals("bottom")) {
			sql = " FROM ProcessBatchSearch WHERE  PID = " + batchId	+ "  and orderIndex > " + snd1.getOrderIndex()+ " order by orderIndex desc";
		}
		List list = getHibernateTemplate().find(sql);
		if(list!=null&&list.size()>0){
			snd2 = (ProcessBatchSearch)list.get(0); 
		}
		// No neighbour means no change, e.g. "down" on the last row.
		if(snd1!=null&&snd2!=null&&snd1.getOrderIndex()!=snd2.getOrderIndex()){
			Long temp = snd1.getOrderIndex();
			snd1.setOrderIndex(snd2.getOrderIndex());
			getHibernateTemplate().update(snd1);
			snd2.setOrderIndex(temp);
			getHibernateTemplate().update(snd2);
		}
	} 
	public  ProcessBatchSearch getModel(Long id){
		List list = null;
		String sql = "From ProcessBatchSearch where id = " + id ;
		list = this.getHibernateTemplate().find(sql);
		if(list!=null&&list.size()>0){ 
			return (ProcessBatchSearch)list.get(0);
		}
		return null;
	}
	/**
	 * Setting orderIndex to id makes the id order the display order.
	 */
	private  void resetMapIndex(Long id){
		List list = this.getDataList(id);
		for(int i=0;i<list.size();i++){
			ProcessBatchSearch model = (ProcessBatchSearch)list.get(i);
			model.setOrderIndex(model.getId());
			this.update(model);
		}
	}
	public void update(ProcessBatchSearch ProcessBatchSearch) {
		try {
			this.getHibernateTemplate().update(ProcessBatchSearch);
		} catch (RuntimeException re) {
			throw re;
		}
	}
}
