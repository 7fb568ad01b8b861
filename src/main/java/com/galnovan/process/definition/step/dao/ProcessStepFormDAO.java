/*
 * Reads and writes the step forms (ProcessStepForm) of one process step, identified by the triple
 * prcDefId, actDefId and actStepId, through the Hibernate template. Lookups consult
 * ProcessStepFormCache first and query the database only when the cache has nothing. List loads
 * are written back to the cache. Saves and updates push the single model into the cache, while
 * setDefultForm and reordering drop the cached list. save, update and delete also record an audit
 * entry through LogUtil. updateIndex reorders forms by swapping orderIndex with the nearest
 * neighbour, and falls back to resetMapIndex to renumber every form of the step.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.core.util.SequenceUtil;
import com.galnovan.process.definition.step.cache.ProcessStepFormCache;
import com.galnovan.process.definition.step.model.ProcessStepForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Data access object (DAO) for domain model class ProcessStepForm.
 */
public class ProcessStepFormDAO extends HibernateDaoSupport {

	private static final Log log = LogFactory.getLog(ProcessStepFormDAO.class);

	/**
	 * 通过id得到表单
	 * 
	 * @param id
	 * @return
	 */
	public ProcessStepForm getProcessStepFormModel(Long id){
		// A null id is replaced by 0 so get() is never called with a null key; unless a row has id
		// 0, the result is then null.
		if(id == null) id = new Long(0);
		return  (ProcessStepForm) getHibernateTemplate().get(
				ProcessStepForm.class, id);
	}

	/**
	 * 获取步骤表单列表
	 * 
	 * @param prcDefId
	 * @param actdefId
	 * @return
	 */
	public List<ProcessStepForm> getProcessStepFormList(Long prcDefId,String actdefId,String actStepId){
		// A null cached list and an empty one both count as a miss, so a step with no forms
		// reaches the database on every call.
		ProcessStepFormCache processStepFormCache = ProcessStepFormCache.getInstance();		
		List<ProcessStepForm> list = processStepFormCache.getList(prcDefId,actdefId,actStepId);
		if(list == null || list.size() == 0 ){
			list = new ArrayList<ProcessStepForm>();
			StringBuffer sql = new StringBuffer();
			sql.append("FROM ProcessStepForm WHERE prcDefId = ? and actDefId = ?");
			sql.append(" and actStepId = ?");
			sql.append(" order by orderIndex");
			// Parameters bind in the order prcDefId, actDefId, actStepId; rows come back sorted by
			// orderIndex, the key that updateIndex swaps.
			List ll = this.getHibernateTemplate().find(sql.toString(), new Object[]{prcDefId, actdefId, actStepId});
			ProcessStepForm model = null;
			for (Iterator itr = ll.iterator(); itr
					.hasNext();) {
				Object noint = itr.next();
				if (noint != null) {
					model = (ProcessStepForm) noint;
					if(model != null ){
						list.add(model);
					}
				}
			}			
			// The freshly built list is cached even when empty, though an empty list is still
			// treated as a miss on the next call.
			processStepFormCache.putList(prcDefId,actdefId,actStepId,list);
			return list;
		}else{
			return list;
		}		
	}
	
	/**
	 * 从缓存中得到步骤表单
	 * @param prcDefId
	 * @param actdefId
	 * @param actStepId
	 * @param formid
	 * @return
	 */
	public ProcessStepForm getProcessStepFormModel(Long prcDefId,String actdefId,String actStepId,Long formId){
		// Searches the step's cached list by form id and falls back to a query only when the list
		// is not cached or holds no match.
		ProcessStepFormCache processStepFormCache = ProcessStepFormCache.getInstance();
		List<ProcessStepForm> list = processStepFormCache.getList(prcDefId,actdefId,actStepId);
		ProcessStepForm processStepForm = null;
		if(list != null){
			for (Iterator it = list.iterator(); it.hasNext();) {
				ProcessStepForm m = (ProcessStepForm) it.next();
				if(m != null && m.getFormid().equals(formId)){
					processStepForm = m;
					break;
				}
			}
		}
		if(processStepForm == null){
			StringBuilder sqlb = new StringBuilder();
			sqlb.append("FROM ProcessStepForm WHERE prcDefId = ? and actDefId = ?");
			sqlb.append(" and actStepId = ?");
			sqlb.append(" and formid = ?");
			sqlb.append(" order by orderIndex");
			// Only the first non-null row is kept, and this result is not written back to the
			// cache.
			List ll = this.getHibernateTemplate().find(sqlb.toString(), new Object[]{prcDefId, actdefId, actStepId, formId});
			for (Iterator itr = ll.iterator(); itr
					.hasNext();) {
				Object noint = itr.next();
				if (noint != null) {
					processStepForm = (ProcessStepForm) noint;
					break;
				}
			}
		}
		return processStepForm;
		
	}

	/**
	 * 获取默认表单
	 * 
	 * @param prcDefId
	 * @param actdefId
	 * @return
	 */
	public ProcessStepForm getProcessStepDefaultForm(Long prcDefId,String actdefId,String actStepId){
		List<ProcessStepForm> list = ProcessStepFormCache.getInstance().getList(prcDefId,actdefId,actStepId);
		ProcessStepForm processStepForm = null;
		if(list != null){
			for (Iterator it = list.iterator(); it.hasNext();) {
				ProcessStepForm m = (ProcessStepForm) it.next();
				// The cached path matches isDef against PRO_STEPFORM_TYPE_DEFLUT, while the
				// database fallback below filters on the literal isDef = 1.
				if(m != null && m.getIsDef().equals(ProcessStepForm.PRO_STEPFORM_TYPE_DEFLUT)){
					processStepForm = m;
					break;
				}
			}
		}
		if(processStepForm == null){
			StringBuilder sqlb = new StringBuilder();
			sqlb.append("FROM ProcessStepForm WHERE prcDefId = ? and actDefId = ?");
			sqlb.append(" and actStepId = ?");
			sqlb.append(" and isDef = 1  order by orderIndex");
			
			List ll = this.getHibernateTemplate().find(sqlb.toString(), new Object[]{prcDefId, actdefId, actStepId});
			ProcessStepForm model = null;
			for (Iterator itr = ll.iterator(); itr.hasNext();) {
				Object noint = itr.next();
				if (noint == null) continue;
				processStepForm  = (ProcessStepForm) noint;
				if(processStepForm != null ){
					break;
				}
			}
			// The default form found, or null when the step has none, is handed to putModel before
			// being returned.
			ProcessStepFormCache.getInstance().putModel(processStepForm);
			return processStepForm;
		}else{
			return processStepForm;
		}		
	}
	
	
	/**
	 * 保存表单模板
	 * @param processStepForm
	 */
	public void save(ProcessStepForm processStepForm) {
		try {
			if (processStepForm != null) {
				// A form without a sort key takes the next value of the
				// "processStepForm_orderIndex" sequence, so every stored form has an orderIndex
				// for list ordering and for updateIndex.
				if (processStepForm.getOrderIndex() == null) {
					int orderindex = SequenceUtil.getInstance().getSequenceIndex("processStepForm_orderIndex");
					processStepForm.setOrderIndex(new Long(orderindex));
				}
				getHibernateTemplate().save(processStepForm);
				// The cache and the audit entry are touched only after the save succeeds, and
				// getId() is read afterwards so the entry carries the identifier assigned on save.
				ProcessStepFormCache.getInstance().putModel(processStepForm);
				StringBuffer log = new StringBuffer();
				log.append("流程ID:").append(processStepForm.getActDefId()).append(",表单名称:").append(processStepForm.getFormname());
				LogUtil.getInstance().addLog(processStepForm.getId(),"【流程模型】添加了一个表单模型", log.toString());
			}
		} catch (RuntimeException re) {
			throw re;
		}
	}
	
	/**
	 * 更新表单模板
	 * @param processStepForm
	 */
	public void update(ProcessStepForm processStepForm) {
		try {
			if (processStepForm != null) {
				if (processStepForm.getOrderIndex() == null) {
					int orderindex = SequenceUtil.getInstance().getSequenceIndex("processStepForm_orderIndex");
					processStepForm.setOrderIndex(new Long(orderindex));
				}
				// Same flow as save, but the row must already exist; the cache is refreshed only
				// after the update succeeds.
				getHibernateTemplate().update(processStepForm);
				ProcessStepFormCache.getInstance().putModel(processStepForm);
				StringBuffer log = new StringBuffer();
				log.append("流程ID:").append(processStepForm.getActDefId()).append(",表单名称:").append(processStepForm.getFormname());
				LogUtil.getInstance().addLog(processStepForm.getId(),"【流程模型】更新了一个表单模型", log.toString());
			}
		} catch (RuntimeException re) {
			throw re;
		}
	}

	
	
	/**
	 * 取消默认表单
	 * @param processStepForm
	 * @return
	 */
	public int setDefultForm(ProcessStepForm processStepForm){
		StringBuilder sql = new StringBuilder();
		// Clears isDef on every row of the same process step whose id differs from the given one;
		// returns the number of rows changed.
		sql.append("UPDATE ProcessStepForm set isDef = 0");
		// The form's own id is written into the HQL text, while the step keys are bound as
		// parameters; the given form's own isDef is left unchanged here.
		sql.append(" WHERE id <> ").append(processStepForm.getId());
		sql.append(" and prcDefId = ? and actDefId = ? and actStepId = ?");
		int count = getHibernateTemplate().bulkUpdate(sql.toString(), new Object[]{processStepForm.getPrcDefId(), processStepForm.getActDefId(), processStepForm.getActStepId()});
		// Dropping the cached list makes the next getProcessStepFormList reload the changed isDef
		// values.
		ProcessStepFormCache.getInstance().removeList(processStepForm.getPrcDefId(), processStepForm.getActDefId(), processStepForm.getActStepId());
		return count;
	}
	
	
	/**
	 * 删除表单模板
	 * @param processStepForm
	 * @return
	 */
	public boolean delete(ProcessStepForm processStepForm) {
		boolean flag = true;
		try {
			// Cache removal and the audit entry happen only after the row delete succeeds; on
			// failure the exception is logged and rethrown to the caller.
			getHibernateTemplate().delete(processStepForm);
			ProcessStepFormCache.getInstance().removeModel(processStepForm);
			StringBuffer log = new StringBuffer();
			log.append("流程ID:").append(processStepForm.getActDefId()).append(",表单名称:").append(processStepForm.getFormname());
			LogUtil.getInstance().addLog(processStepForm.getId(),"【流程模型】删除了一个表单模型", log.toString());
		} catch (RuntimeException re) {
			flag = false;
			// log here is the class logger, because the local StringBuffer named log is scoped to
			// the try block.
			log.error("delete failed", re);
			throw re;
		}
		return flag;
	}
	
	
	

	/**
	 * Moves one form a place up (type "up") or down (any other value) within its step by swapping
	 * orderIndex with its nearest neighbour. Example: forms with keys 3, 5 and 9; moving the 5
	 * "up" queries keys below 5 in descending order, picks 3, and after the swap the two forms
	 * hold 3 and 5 the other way round.
	 */
	public void updateIndex(Long prcDefId,String actdefId,String actStepId,Long id,
		String type) {
		
		int index = 0;
		ProcessStepForm  snd1 = null;
		ProcessStepForm	snd2 = null;
		Long temp = new Long(0);
		snd1 =  this.getProcessStepFormModel(id);
		String sql = "";
		// A form without a sort key triggers renumbering of the whole step, and this instance gets
		// the same id-based value, so the neighbour query has something to compare against.
		if (snd1.getOrderIndex() == null ) {
			resetMapIndex(prcDefId,actdefId,actStepId);
			snd1.setOrderIndex(snd1.getId());
		}
		if(type.equals("up")){
			sql = new StringBuilder(" FROM ProcessStepForm WHERE  prcDefId = ? and actDefId = ?")
					.append(" and actStepId = ? and orderIndex < ?")
					.append(" order by orderIndex desc").toString();
		}else{
		
			sql = new StringBuilder(" FROM ProcessStepForm WHERE  prcDefId = ? and actDefId = ?")
					.append(" and actStepId = ? and orderIndex > ?").append(" order by orderIndex asc").toString();
		}		
		// The first row is the nearest neighbour in the chosen direction; if there is none,
		// because the form is already first or last, nothing is changed.
		List uplist = getHibernateTemplate().find(sql, new Object[]{prcDefId, actdefId, actStepId, snd1.getOrderIndex()});
		if(uplist!= null && uplist.size() > 0 ){
			snd2 = (ProcessStepForm)uplist.get(0);
			if(snd2.getOrderIndex() == null ){
				resetMapIndex(prcDefId,actdefId,actStepId);
			}
		}
		if(snd1 != null && snd2 != null){
			if(snd1.getOrderIndex() != snd2.getOrderIndex()){
				temp = snd1.getOrderIndex();
				snd1.setOrderIndex(snd2.getOrderIndex());
				getHibernateTemplate().update(snd1);
				snd2.setOrderIndex(temp);
				getHibernateTemplate().update(snd2);
				// Both rows changed their order, so the cached list for the step is dropped.
				ProcessStepFormCache.getInstance().removeList(prcDefId,actdefId,actStepId);
			}else{
				// When the two keys are not taken as different, the whole step is renumbered
				// instead of swapped.
				resetMapIndex(prcDefId,actdefId,actStepId);
			}
		}
	}
	
	
	/**
	 * Renumbers every form of the step by setting orderIndex to its own id, which makes all keys
	 * distinct. Each row goes through update(), so each one also refreshes the cache and writes an
	 * audit entry; the list itself may come from the cache.
	 */
	private void resetMapIndex(Long prcDefId,String actdefId,String actStepId){
		List<ProcessStepForm> list = this.getProcessStepFormList(prcDefId, actdefId, actStepId);
		for(int i=0;i<list.size();i++){
			ProcessStepForm model = list.get(i);
			model.setOrderIndex(model.getId());
			this.update(model);
		}
	}
}
