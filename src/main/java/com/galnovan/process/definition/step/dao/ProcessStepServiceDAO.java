/*
 * Reads and changes the ordered service-task rows of a process step, keyed by process definition
 * id, activity id and an optional step id. Lists come from ProcessStepServiceCache, and the
 * database is queried only on a cache miss. save, update and delete write through Hibernate, evict
 * the cached list for the model's key so the next getList reloads it, and record an audit entry
 * through LogUtil. updateOrderIndex moves one row by swapping its orderIndex with a neighbour's,
 * first renumbering the key's rows when the moved row has no index.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.process.definition.step.cache.ProcessStepFormMapCache;
import com.galnovan.process.definition.step.cache.ProcessStepServiceCache;
import com.galnovan.process.definition.step.model.ProcessStepServiceTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Data access object (DAO) for domain model class ProcessStepServiceTask.
 */

public class ProcessStepServiceDAO extends HibernateDaoSupport {
    private static final Log log = LogFactory
	    .getLog(ProcessStepServiceDAO.class);

    /**
     * 流程环节服务任务列表
     * 
     * @param prcDefId
     * @return
     */
    public List<ProcessStepServiceTask> getList(Long prcDefId, String actdefId) {
	return getList(prcDefId, actdefId, null);
    }

    /**
     * 流程环节服务任务列表
     * 
     * @param prcDefId
     * @return
     */
    public List<ProcessStepServiceTask> getList(Long prcDefId, String actdefId,
	    String actStepId) {
	// An empty step id is folded into null so that both forms share one cache entry and the same
	// is-null query.
	if ("".equals(actStepId)) {
	    actStepId = null;
	}
	// A null result means nothing is cached for this prcDefId, actdefId and actStepId. Only then is the
	// database queried.
	List<ProcessStepServiceTask> list = ProcessStepServiceCache
		.getInstance().getList(prcDefId, actdefId,
			actStepId);
	if (list == null) {
	    StringBuffer sql = new StringBuffer();
	    List<Object> params = new ArrayList<Object>();
	    // The process id is written into the HQL text, while the activity and step ids are bound
	    // as positional parameters in the order they are added to params.
	    sql.append("FROM ProcessStepService WHERE prcDefId = ");
	    sql.append(prcDefId).append(" and actDefId = ? ");
	    params.add(actdefId);
	    if (actStepId != null && !"".equals(actStepId)) {
		sql.append(" and actStepId=?");
		params.add(actStepId);
	    } else {
		sql.append(" and actStepId is null  ");
	    }
	    // Rows are sorted by ascending orderIndex, the same order the moves in updateOrderIndex
	    // work against.
	    sql.append(" order by orderIndex");
	    list = getHibernateTemplate().find(sql.toString(), params.toArray());
	    ProcessStepServiceCache.getInstance().putList(prcDefId, actdefId, actStepId,
		    list);
	}
	return list;
    }

    /**
     * 对象
     * 
     * @param id
     * @return
     */
    public ProcessStepServiceTask getModel(long id) {
	return (ProcessStepServiceTask) getHibernateTemplate().get(
		ProcessStepServiceTask.class, id);
    }

    /**
     * 保存
     * 
     * @param model
     */
    public void save(ProcessStepServiceTask model) {
	ProcessStepFormMapCache.getInstance();
	try {
	    // The row is written first, and the cached list is evicted only after that succeeds, so a
	    // failed save leaves the cache as it was and the exception reaches the caller unchanged.
	    getHibernateTemplate().save(model);
	    ProcessStepServiceCache.getInstance().removeList(
		    model.getPrcDefId(), model.getActDefId(), model.getActStepId());
	    // The audit text joins the activity id, step id, next step and next user, with a null
	    // value appended as the word null.
	    StringBuffer log = new StringBuffer();
	    log.append("actDefId:").append(model.getActDefId()).append(
		    ",actStepId:").append(model.getActStepId()).append(
		    ",NEXTSTEPID:").append(model.getNextStepId()).append(
		    ",NEXTUSER:").append(model.getNextUser());
	    LogUtil.getInstance().addLog(model.getId(),
		    "【流程模型】添加了一个摘要设置", log.toString());
	} catch (RuntimeException re) {
	    throw re;
	}
    }

    /**
     * 更新
     * 
     * @param model
     */
    public void update(ProcessStepServiceTask model) {
	try {
	    // This follows the same order as save: write, evict the key's cached list, then log, with
	    // any runtime failure passed on.
	    getHibernateTemplate().update(model);
	    ProcessStepServiceCache.getInstance().removeList(
		    model.getPrcDefId(), model.getActDefId(), model.getActStepId());
	    StringBuffer log = new StringBuffer();
	    log.append("actDefId:").append(model.getActDefId()).append(
		    ",actStepId:").append(model.getActStepId()).append(
		    ",NEXTSTEPID:").append(model.getNextStepId()).append(
		    ",NEXTUSER:").append(model.getNextUser());
	    LogUtil.getInstance().addLog(model.getId(),
		    "【流程模型】更新了一个摘要设置", log.toString());
	} catch (RuntimeException re) {
	    throw re;
	}
    }

    /**
     * 删除
     * 
     * @param model
     */
    public void delete(ProcessStepServiceTask model) {
	// The delete runs outside the try, so its failures propagate, while failures in the later
	// cache eviction or audit logging are swallowed.
	getHibernateTemplate().delete(model);
	try {
	    ProcessStepServiceCache.getInstance().removeList(
		    model.getPrcDefId(), model.getActDefId(), model.getActStepId());
	    StringBuffer log = new StringBuffer();
	    log.append("actDefId:").append(model.getActDefId()).append(
		    ",actStepId:").append(model.getActStepId()).append(
		    ",NEXTSTEPID:").append(model.getNextStepId()).append(
		    ",NEXTUSER:").append(model.getNextUser());
	    LogUtil.getInstance().addLog(model.getId(),
		    "【流程模型】删除了一个摘要设置", log.toString());
	} catch (RuntimeException e) {
	}
    }

    /**
     * 更新顺序
     * 
     * @param type
     * @param id
     */
    public void updateOrderIndex(String type, Long prcDefId, String actdefId,
	    String actStepId, Long id) {
	ProcessStepServiceTask snd1 = null;
	ProcessStepServiceTask snd2 = null;
	Long temp = new Long(0);
	// type picks the neighbour to swap with. With indices 10, 20, 30, 40 and the row at 30, up
	// swaps with 20, down with 40, top with 10 and bottom with 40. The partner always takes 30, so
	// this is a two-row swap rather than a shift.
	snd1 = this.getModel(id);
	// A null index can't be compared in the query, so every row of the key is renumbered by id,
	// and the row is read again to get its new index.
	if (snd1.getOrderIndex() == null) {
	    resetMapIndex(prcDefId, actdefId, actStepId);
	    snd1 = this.getModel(id);
	}
	if ("".equals(actStepId)) {
	    actStepId = null;
	}
	StringBuffer sql = new StringBuffer();
	List<Object> params = new ArrayList<Object>();
	// Only the values up, down, top and bottom build a query.
	if (type.equals("up")) {
	    sql.append("FROM ProcessStepService WHERE prcDefId = ");
	    sql.append(prcDefId).append(" and actDefId = ? ");
	    params.add(actdefId);
	    if (actStepId != null && !"".equals(actStepId)) {
		sql.append(" and actStepId=?");
		params.add(actStepId);
	    } else {
		sql.append(" and actStepId is null  ");
	    }
	    sql.append("and orderIndex < ").append(snd1.getOrderIndex())
		    .append(" order by orderIndex desc");
	} else if (type.equals("down")) {
	    sql.append("FROM ProcessStepService WHERE prcDefId = ");
	    sql.append(prcDefId).append(" and actDefId = ? ");
	    params.add(actdefId);
	    if (actStepId != null && !"".equals(actStepId)) {
		sql.append(" and actStepId=?");
		params.add(actStepId);
	    } else {
		sql.append(" and actStepId is null ");
	    }
	    sql.append("and orderIndex > ").append(snd1.getOrderIndex()).append(
		    " order by orderIndex ASC");
	} else if (type.equals("top")) {
	    sql.append("FROM ProcessStepService WHERE prcDefId = ");
	    sql.append(prcDefId).append(" and actDefId = ? ");
	    params.add(actdefId);
	    if (actStepId != null && !"".equals(actStepId)) {
		sql.append(" and actStepId=?");
		params.add(actStepId);
	    } else {
		sql.append(" and actStepId is null ");
	    }
	    sql.append("and orderIndex < ").append(snd1.getOrderIndex())
		    .append(" order by orderIndex ASC");
	} else if (type.equals("bottom")) {
	    sql.append("FROM ProcessStepService WHERE prcDefId = ");
	    sql.append(prcDefId).append(" and actDefId = ? ");
	    params.add(actdefId);
	    if (actStepId != null && !"".equals(actStepId)) {
		sql.append(" and actStepId=?");
		params.add(actStepId);
	    } else {
		sql.append(" and actStepId is null ");
	    }
	    sql.append("and orderIndex > ").append(snd1.getOrderIndex())
		    .append(" order by orderIndex desc");
	}
	List<ProcessStepServiceTask> list = getHibernateTemplate().find(
		sql.toString(), params.toArray());
	// When there is no neighbour in the chosen direction, such as when moving the first row up,
	// snd2 stays null and nothing changes.
	if (list != null && list.size() > 0) {
	    snd2 = list.get(0);
	}
	if (snd1 != null && snd2 != null) {
	    if (snd1.getOrderIndex() != snd2.getOrderIndex()) {
		// The two indices are exchanged, so the key keeps the same set of indices and only these
		// two rows trade places.
		temp = snd1.getOrderIndex();
		snd1.setOrderIndex(snd2.getOrderIndex());
		getHibernateTemplate().update(snd1);
		snd2.setOrderIndex(temp);
		getHibernateTemplate().update(snd2);
	    }
	}
	// The swap writes bypass update, so the key's cached list is evicted here, and any failure of
	// that eviction is ignored.
	try {
	    ProcessStepServiceCache.getInstance().removeList(prcDefId, actdefId,
		    actStepId);
	} catch (RuntimeException e) {
	}
    }

    /**
     * Sets each row's orderIndex to its id, so ids 5, 7 and 9 become indices 5, 7 and 9, unique
     * and non-null. Each row goes through update, which also evicts the cache and logs once per
     * row.
     */
    private void resetMapIndex(Long prcDefId, String actdefId, String actStepId) {
	if ("".equals(actStepId)) {
	    actStepId = null;
	}
	List<ProcessStepServiceTask> list = getList(prcDefId, actdefId,
		actStepId);
	for (int i = 0; i < list.size(); i++) {
	    ProcessStepServiceTask model = list.get(i);
	    model.setOrderIndex(model.getId());
	    update(model);
	}
    }
}
