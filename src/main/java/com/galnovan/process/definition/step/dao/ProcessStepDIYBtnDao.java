/*
 * Keeps a step's custom buttons in the database and mirrors each change into
 * ProcessStepDIYBtnCache, which getList reads before falling back to a query. save, update and del
 * write the row, patch that one button in the cache, then record an operation log naming the
 * definition and button. updateOrder swaps order indexes with the adjacent button, then drops the
 * step's cached list so the next getList reloads it sorted.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.process.definition.step.cache.ProcessStepDIYBtnCache;
import com.galnovan.process.definition.step.model.ProcessStepDefbutton;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 自定义按钮
 *
 */
public class ProcessStepDIYBtnDao extends HibernateDaoSupport {
	
	
	
	public void save(ProcessStepDefbutton model) {
		this.getHibernateTemplate().save(model);
		//更新缓存数据
		ProcessStepDIYBtnCache.getInstance().putModel(model);

		// 日志保存
		StringBuffer log = new StringBuffer();
		log.append("流程ID：").append(model.getActDefId());
		log.append("按钮:").append(model.getButtonName());
		// Logged after the Hibernate save, which assigns the generated id to the model, so the
		// entry is tied to the new row.
		LogUtil.getInstance().addLog(model.getId(), "【流程模型】添加了一个自定义按钮设置", log.toString());
		
	}

	public void update(ProcessStepDefbutton model) {
		this.getHibernateTemplate().update(model);
		
		//更新缓存数据
		ProcessStepDIYBtnCache.getInstance().putModel(model);

		// 日志保存
		StringBuffer log = new StringBuffer();
		log.append("流程ID：").append(model.getActDefId());
		log.append("按钮:").append(model.getButtonName());
		LogUtil.getInstance().addLog(model.getId(), "【流程模型】更新了一个自定义按钮设置", log.toString());
	}

	public void del(ProcessStepDefbutton model) {
		this.getHibernateTemplate().delete(model);
		
		//更新缓存数据
		ProcessStepDIYBtnCache.getInstance().removeModel(model);

		// 日志保存
		StringBuffer log = new StringBuffer();
		log.append("流程ID：").append(model.getActDefId());
		log.append("按钮:").append(model.getButtonName());
		LogUtil.getInstance().addLog(model.getId(), "【流程模型】删除了一个自定义按钮设置", log.toString());
	}

	public ProcessStepDefbutton getBoData(long id) {
		return this.getHibernateTemplate().get(ProcessStepDefbutton.class, id);
	}

	@SuppressWarnings("unchecked")
	public List<ProcessStepDefbutton> getList(String actDefId,String actStepId,long proDefId) {
		
		// A null from the cache means the step's list is not loaded; only then is the database
		// queried, and the sorted result is stored with putList for later calls.
		List<ProcessStepDefbutton> list=ProcessStepDIYBtnCache.getInstance().getList(proDefId, actDefId, actStepId);
		//如果缓存数据为空，则从库中重新获取数据
		if(list==null){
			String hql="FROM "+ProcessStepDefbutton.DATABASE_ENTITY+" WHERE ACT_DEF_ID=? AND ACT_STEP_ID=? AND PRO_DEF_ID="+proDefId+" ORDER BY ORDER_INDEX";
			list= this.getHibernateTemplate().find(hql, new Object[]{actDefId, actStepId});
			ProcessStepDIYBtnCache.getInstance().putList(proDefId, actDefId, actStepId, list);
		}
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
		// The keys are written into the query text, so the neighbour is looked for only within the
		// same step. Any type other than up or down keeps the ID query, which finds the button
		// itself, so the swap changes nothing.
		if(type.equals("up")){
			hql="FROM "+ProcessStepDefbutton.DATABASE_ENTITY+" WHERE ORDER_INDEX<"+dfbutton1.getOrderIndex()+" AND ACT_DEF_ID='"+dfbutton1.getActDefId()+"' AND ACT_STEP_ID='"+dfbutton1.getActStepId()+"' AND PRO_DEF_ID="+dfbutton1.getProDefId()+" ORDER BY ORDER_INDEX DESC";
		}else if(type.equals("down")){
			hql="FROM "+ProcessStepDefbutton.DATABASE_ENTITY+" WHERE ORDER_INDEX>"+dfbutton1.getOrderIndex()+" AND ACT_DEF_ID='"+dfbutton1.getActDefId()+"' AND ACT_STEP_ID='"+dfbutton1.getActStepId()+"' AND PRO_DEF_ID="+dfbutton1.getProDefId()+" ORDER BY ORDER_INDEX ASC";
		}
		List list2=this.getHibernateTemplate().find(hql);
		if(list2!=null && list2.size()>0){
			dfbutton2=(ProcessStepDefbutton) list2.get(0);
		}
		// With indexes 1, 2, 3, moving 2 down finds neighbour 3; the button takes 3 and the
		// neighbour 2. Moving the last button down finds no neighbour, and nothing is written.
		if(dfbutton1!=null & dfbutton2!=null){
			long temp=dfbutton1.getOrderIndex();
			dfbutton1.setOrderIndex(dfbutton2.getOrderIndex());
			dfbutton2.setOrderIndex(temp);
			update(dfbutton1);
			update(dfbutton2);
		}
		// update() replaces the two buttons in the cached list but keeps their places, so the list
		// is dropped to be read again in the new order.
		if(dfbutton1!=null){
			ProcessStepDIYBtnCache.getInstance().removeList(dfbutton1.getProDefId(), dfbutton1.getActDefId(), dfbutton1.getActStepId());
		}
	}

}
