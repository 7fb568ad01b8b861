/*
 * Stores a step's custom buttons through Hibernate and reorders them by swapping order indexes
 * with a neighbour. Every change goes through save, update or del, including the two rows
 * updateOrder swaps, so each also clears the cached list for that button's keys. getList and
 * getPageList read the database directly, sorted by ORDER_INDEX.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.process.definition.step.cache.ProcessStepDIYBtnCache;
import com.galnovan.process.definition.step.model.ProcessStepDefbutton;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 处理自定义按钮的操作
 * Writes also drop the step's list from the custom-button cache that ProcessStepDIYBtnDao reads,
 * so both pages show the same buttons in the same order.
 */
public class DefButtonDao extends HibernateDaoSupport {

	public void save(ProcessStepDefbutton model) {
		this.getHibernateTemplate().save(model);
		ProcessStepDIYBtnCache.getInstance().removeList(model.getProDefId(), model.getActDefId(), model.getActStepId());
	}

	public void update(ProcessStepDefbutton model) {
		this.getHibernateTemplate().update(model);
		ProcessStepDIYBtnCache.getInstance().removeList(model.getProDefId(), model.getActDefId(), model.getActStepId());
	}

	public void del(ProcessStepDefbutton model) {
		this.getHibernateTemplate().delete(model);
		ProcessStepDIYBtnCache.getInstance().removeList(model.getProDefId(), model.getActDefId(), model.getActStepId());
	}

	public ProcessStepDefbutton getBoData(long id) {
		return this.getHibernateTemplate().get(ProcessStepDefbutton.class, id);
	}

	/**
	 * Returns all buttons of one step in ORDER_INDEX order; proDefId is written into the query as
	 * a number, while the two string keys are bound as parameters.
	 */
	public List<ProcessStepDefbutton> getList(String actDefId,String actStepId,long proDefId) {
		String hql="FROM "+ProcessStepDefbutton.DATABASE_ENTITY+" WHERE ACT_DEF_ID=? AND ACT_STEP_ID=? AND PRO_DEF_ID="+proDefId+" ORDER BY ORDER_INDEX";
		return this.getHibernateTemplate().find(hql, new Object[]{actDefId, actStepId});
	}

	/**
	 * 分页查询步骤的自定义按钮
	 * 
	 * @param pageSize
	 * @param startRow
	 * @param actDefId
	 * @param actStepId
	 * @param proDefId
	 * @return
	 */
	public List<ProcessStepDefbutton> getPageList(int pageSize, int startRow,String actDefId,String actStepId, long proDefId) {
		String hql="FROM "+ProcessStepDefbutton.DATABASE_ENTITY+" WHERE ACT_DEF_ID=? AND ACT_STEP_ID=? AND PRO_DEF_ID="+proDefId+" ORDER BY ORDER_INDEX";
		// A separate session is opened so first-result and max-results can be set; it is closed
		// before returning, so the entities come back detached.
		Session session = this.getHibernateTemplate().getSessionFactory()
				.openSession();
		Query query=session.createQuery(hql);
		query.setString(0, actDefId);
		query.setString(1, actStepId);
		// startRow is zero-based: startRow 20 with pageSize 10 returns the 21st to 30th buttons.
		query.setFirstResult(startRow);
		query.setMaxResults(pageSize);
		List<ProcessStepDefbutton> list=query.list();
		session.close();
		return list;
	}
	
	public void updateOrder(long id,String type){
		ProcessStepDefbutton dfbutton1=null;
		ProcessStepDefbutton dfbutton2=null;
		String hql="FROM "+ProcessStepDefbutton.DATABASE_ENTITY+" WHERE ID="+id;
		List list1=this.getHibernateTemplate().find(hql);
		if(list1!=null && list1.size()>0){
			dfbutton1=(ProcessStepDefbutton) list1.get(0);
		}
		// Up takes the nearest lower index by sorting descending; down takes the nearest higher by
		// sorting ascending.
		if(type.equals("up")){
			hql="FROM "+ProcessStepDefbutton.DATABASE_ENTITY+" WHERE ORDER_INDEX<"+dfbutton1.getOrderIndex()+" AND ACT_DEF_ID=? AND ACT_STEP_ID=? AND PRO_DEF_ID=? ORDER BY ORDER_INDEX DESC";
		}else if(type.equals("down")){
			hql="FROM "+ProcessStepDefbutton.DATABASE_ENTITY+" WHERE ORDER_INDEX>"+dfbutton1.getOrderIndex()+" AND ACT_DEF_ID=? AND ACT_STEP_ID=? AND PRO_DEF_ID=? ORDER BY ORDER_INDEX ASC";
		}else{
			// Any other type matches the button itself, so the swap below leaves its index
			// unchanged.
			hql="FROM "+ProcessStepDefbutton.DATABASE_ENTITY+" WHERE ID="+id+" AND ACT_DEF_ID=? AND ACT_STEP_ID=? AND PRO_DEF_ID=?";
		}
		// The neighbour is looked for among the buttons of the same step only.
		List list2=this.getHibernateTemplate().find(hql, new Object[]{dfbutton1.getActDefId(), dfbutton1.getActStepId(), dfbutton1.getProDefId()});
		if(list2!=null && list2.size()>0){
			dfbutton2=(ProcessStepDefbutton) list2.get(0);
		}
		// With indexes 1, 2, 3, moving 3 up finds neighbour 2; after the swap the button holds 2
		// and the neighbour 3. When there is no neighbour, as when the first button moves up,
		// nothing is written.
		if(dfbutton1!=null & dfbutton2!=null){
			long temp=dfbutton1.getOrderIndex();
			dfbutton1.setOrderIndex(dfbutton2.getOrderIndex());
			dfbutton2.setOrderIndex(temp);
			update(dfbutton1);
			update(dfbutton2);
		}
	}

}
