/*
 * Reads and writes the manual jump actions (ProcessStepManualJump) of a process step, keyed by
 * prcDefId, actDefId and actStepId. List reads go through ProcessStepManualJumpCache and fall back
 * to a query sorted by orderIndex, whose result is then cached. save, update and delete refresh
 * the cache for the single model and write an audit entry through LogUtil. updateIndex swaps
 * orderIndex with the adjacent jump, renumbering through resetMapIndex when keys are missing or
 * not distinguished, and getMaxOrderIndex supplies the next sort value.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.process.definition.step.cache.ProcessStepManualJumpCache;
import com.galnovan.process.definition.step.model.ProcessStepManualJump;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Data access object (DAO) for domain model class ProcessStepManualJump.
 */
public class ProcessStepManualJumpDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory
			.getLog(ProcessStepManualJumpDAO.class);

	/**
	 * 得到模型
	 * 
	 * @param id
	 * @return
	 */
	public ProcessStepManualJump getProcessStepManualJumpModel(Long id) {
		// HibernateTemplate.get returns null when no row has this id; updateIndex relies on that
		// to stop early.
		return (ProcessStepManualJump) this.getHibernateTemplate().get(
				ProcessStepManualJump.class, id);
	}

	/**
	 * 获取步骤人工跳转列表
	 * 
	 * @param prcDefId
	 * @param actdefId
	 * @return
	 */
	public List<ProcessStepManualJump> getProcessStepManualJumpList(String actdefId,Long prcDefId,String actStepId){
		List<ProcessStepManualJump> list = null;
		list = ProcessStepManualJumpCache.getInstance().getModelList(prcDefId,actdefId, actStepId);
		// A null or empty cached list counts as a miss, and the database is queried.
		if(list == null || list.size() == 0 ){
			list = new ArrayList<ProcessStepManualJump>();
			String sql = new StringBuilder("FROM ProcessStepManualJump WHERE prcDefId = ? and actDefId = ? and actStepId = ?")
					.append(" order by orderIndex").toString();
			List ll = this.getHibernateTemplate().find(sql, new Object[]{prcDefId, actdefId, actStepId});
			ProcessStepManualJump model = null;
			for (Iterator itr = ll.iterator(); itr.hasNext();) {
				Object noint = itr.next();
				if (noint != null) {
					model = (ProcessStepManualJump) noint;
					if(model != null ){
						list.add(model);
					}
				}
			}
			// The loaded list is cached even when empty.
			ProcessStepManualJumpCache.getInstance().putList(prcDefId,actdefId, actStepId, list);
			return list;
		}else{
			return list;
		}		
	}

	/**
	 * 保存人工跳转动作
	 */
	public boolean save(ProcessStepManualJump processStepManualJump) {
		boolean flag = false;
		try {			
			getHibernateTemplate().save(processStepManualJump);
			// The cache is updated and the audit entry written only after the save succeeds; true
			// is returned then, and any exception is rethrown.
			ProcessStepManualJumpCache.getInstance().putModel(processStepManualJump);
			flag = true;
			StringBuffer log = new StringBuffer();
			log.append("actDefId").append(processStepManualJump.getActDefId()).append(",TITLE:").append(processStepManualJump.getMjName());
			LogUtil.getInstance().addLog(processStepManualJump.getId(),"【流程模型】添加了一个人工跳转动作", log.toString());
			return flag;
		} catch (RuntimeException re) {
			flag = false;
			throw re;
		}
	}

	/**
	 * 更新人工跳转动作
	 */
	public boolean update(ProcessStepManualJump processStepManualJump) {
		boolean flag = false;
		try {
			
			getHibernateTemplate().update(processStepManualJump);
			// Same flow as save, for an existing row.
			ProcessStepManualJumpCache.getInstance().putModel(processStepManualJump);
			flag = true;
			StringBuffer log = new StringBuffer();
			log.append("actDefId").append(processStepManualJump.getActDefId()).append(",TITLE:").append(processStepManualJump.getMjName());
			LogUtil.getInstance().addLog(processStepManualJump.getId(),"【流程模型】更新了一个人工跳转动作", log.toString());
			return flag;
		} catch (RuntimeException re) {
			flag = false;
			throw re;
		}
	}

	/**
	 * 删除人工跳转动作
	 */
	public boolean delete(ProcessStepManualJump processStepManualJump) {
		boolean flag = true;
		try {
			getHibernateTemplate().delete(processStepManualJump);
			// The cached model is removed only after the row delete succeeds.
			ProcessStepManualJumpCache.getInstance().removeModel(processStepManualJump);
			StringBuffer log = new StringBuffer();
			log.append("actDefId").append(processStepManualJump.getActDefId()).append(",TITLE:").append(processStepManualJump.getMjName());
			LogUtil.getInstance().addLog(processStepManualJump.getId(),"【流程模型】删除了一个人工跳转动作", log.toString());
			
			return flag;
		} catch (RuntimeException re) {
			flag = false;
			// log is the class logger here, since the local StringBuffer of the same name is out
			// of scope in the catch block.
			log.error("delete failed", re);
			throw re;
		}
	}

	
	

	/**
	 * Moves one jump a place up or down within its step; unlike the form version, it returns at
	 * once when no jump has the given id.
	 */
	public void updateIndex(Long prcDefId,String actdefId,String actStepId,Long id,
		String type) {
		
		int index = 0;
		ProcessStepManualJump  snd1 = null;
		ProcessStepManualJump	snd2 = null;
		Long temp = new Long(0);
		snd1 =  this.getProcessStepManualJumpModel(id);
		if (snd1 == null) return;
		String sql = "";
		if (snd1.getOrderIndex() == null ) {
			resetMapIndex(prcDefId,actdefId,actStepId);
			snd1.setOrderIndex(snd1.getId());
		}
		// "up" looks for the largest key below the current one, and any other type for the
		// smallest key above it. Example: keys 2, 4 and 7; moving the 4 down picks 7, and the swap
		// leaves the two jumps with 7 and 4.
		if(type.equals("up")){
			sql = new StringBuilder(" FROM ProcessStepManualJump WHERE  prcDefId = ? and actDefId = ? and actStepId = ? and orderIndex < ?").append(" order by orderIndex desc").toString();
		}else{
			sql = new StringBuilder(" FROM ProcessStepManualJump WHERE  prcDefId = ? and actDefId = ? and actStepId = ? and orderIndex > ?").append(" order by orderIndex asc").toString();
		}		
		List uplist = getHibernateTemplate().find(sql, new Object[]{prcDefId, actdefId, actStepId, snd1.getOrderIndex()});
		if(uplist!= null && uplist.size() > 0 ){
			snd2 = (ProcessStepManualJump)uplist.get(0);
			if(snd2.getOrderIndex() == null ){
				resetMapIndex(prcDefId,actdefId,actStepId);
			}
		}
		if(snd1 != null && snd2 != null){
			// Each side of the swap is written with its own update, and then the cached list of
			// the step is dropped.
			if(snd1.getOrderIndex() != snd2.getOrderIndex()){
				temp = snd1.getOrderIndex();
				snd1.setOrderIndex(snd2.getOrderIndex());
				getHibernateTemplate().update(snd1);
				snd2.setOrderIndex(temp);
				getHibernateTemplate().update(snd2);
				ProcessStepManualJumpCache.getInstance().removeList(prcDefId,actdefId,actStepId);
			}else{
				// When the two keys are not taken as different, the step is renumbered instead of
				// swapped.
				resetMapIndex(prcDefId,actdefId,actStepId);
			}
		}
	}
	
	
	/**
	 * Sets each jump's orderIndex to its own id through update(), which refreshes the cache and
	 * writes an audit entry for every row.
	 */
	private void resetMapIndex(Long prcDefId,String actdefId,String actStepId){
		List<ProcessStepManualJump> list = this.getProcessStepManualJumpList(actdefId,prcDefId,actStepId);
		for(int i=0;i<list.size();i++){
			ProcessStepManualJump model = list.get(i);
			model.setOrderIndex(model.getId());
			this.update(model);
		}
	}
	
	/**
	 * 获取最大排序数量
	 * @return
	 */
	public long getMaxOrderIndex(){
		// The next sort value is computed over every jump in the table, not per step. An empty
		// table yields a null MAX, so 1 is returned; a highest orderIndex of 7 gives 8.
		long max = 1;
		String hql = "SELECT MAX(orderIndex)+1 FROM ProcessStepManualJump";
		List list = this.getHibernateTemplate().find(hql);
		if(list == null || list.size() == 0){
			return max;
		}
			Object obj = list.get(0);
			// The aggregate is parsed from its string form, so any numeric type the query returns
			// is turned into a long.
			if(obj != null) max = Long.parseLong(obj.toString());
		
		return max;
	}
}
