/*
 * Reads and changes the ordered summary-field rows of a process step, keyed by process definition
 * id, activity id and an optional step id. Lists are read through ProcessStepSummaryCache, and the
 * database is queried only when nothing is cached for the key. Every save, update or delete writes
 * through Hibernate, evicts the key's cached list and records an audit entry with the field name
 * and title through LogUtil. updateOrderIndex reorders by exchanging orderIndex values between the
 * chosen row and one neighbour of the same key.
 */
package com.galnovan.process.definition.step.dao;

import com.galnovan.app.log.util.LogUtil;
import com.galnovan.process.definition.step.cache.ProcessStepFormMapCache;
import com.galnovan.process.definition.step.cache.ProcessStepSummaryCache;
import com.galnovan.process.definition.step.model.ProcessStepSummary;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * A data access object (DAO) providing persistence and search support for
 * ProcessStepSummary entities.
 */

public class ProcessStepSummaryDAO extends HibernateDaoSupport {
    private static final Log log = LogFactory
	    .getLog(ProcessStepSummaryDAO.class);

    /**
     * 流程环节摘要列表
     * 
     * @param prcDefId
     * @return
     */
    public List<ProcessStepSummary> getList(Long prcDefId, String actdefId) {
	// Passing a null step id lists the summary rows attached directly to the activity, those whose
	// actStepId is null.
	return getList(prcDefId, actdefId, null);
    }

    /**
     * 流程环节摘要列表
     * 
     * @param prcDefId
     * @return
     */
    public List<ProcessStepSummary> getList(Long prcDefId, String actdefId,
	    String actStepId) {
	// An empty step id becomes null, so it shares the cache key and the is-null branch of the
	// query with an absent step id.
	if ("".equals(actStepId)) {
	    actStepId = null;
	}
	// A null result means this prcDefId, actdefId and actStepId are not cached. Only then is the
	// database queried.
	List<ProcessStepSummary> list = ProcessStepSummaryCache.getInstance()
		.getList(prcDefId, actdefId, actStepId);
	if (list == null) {
	    StringBuffer sql = new StringBuffer();
	    List<Object> params = new ArrayList<Object>();
	    sql.append("FROM ProcessStepSummary WHERE prcDefId = ");
	    // The process id is concatenated into the HQL text; the activity id, and the step id when
	    // present, are bound as parameters in that order.
	    sql.append(prcDefId).append(" and actDefId = ? ");
	    params.add(actdefId);
	    if (actStepId != null && !"".equals(actStepId)) {
		sql.append(" and actStepId=?");
		params.add(actStepId);
	    } else {
		sql.append(" and actStepId is null  ");
	    }
	    // The ascending orderIndex sort gives the display order that the moves in updateOrderIndex
	    // change.
	    sql.append(" order by orderIndex");
	    list = getHibernateTemplate().find(sql.toString(), params.toArray());
	    ProcessStepSummaryCache.getInstance().putList(prcDefId, actdefId, actStepId,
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
    public ProcessStepSummary getModel(long id) {
	return (ProcessStepSummary) getHibernateTemplate().get(
		ProcessStepSummary.class, id);
    }

    /**
     * 保存
     * 
     * @param model
     */
    public void save(ProcessStepSummary model) {
	ProcessStepFormMapCache.getInstance();
	try {
	    // The cached list is evicted only after the save succeeds. The catch passes any runtime
	    // failure on unchanged.
	    getHibernateTemplate().save(model);
	    ProcessStepSummaryCache.getInstance().removeList(
		    model.getPrcDefId(), model.getActDefId(), model.getActStepId());
	    StringBuffer log = new StringBuffer();
	    // The audit text records the activity id, step id, field name and field title of the row.
	    log.append("actDefId:").append(model.getActDefId()).append(
		    ",actStepId:").append(model.getActStepId()).append(
		    ",FIELDNAME:").append(model.getFieldName()).append(
		    ",FIELDTITLE:").append(model.getFieldTitle());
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
    public void update(ProcessStepSummary model) {
	try {
	    // As in save, the order is write, evict, log, and failures propagate to the caller.
	    getHibernateTemplate().update(model);
	    ProcessStepSummaryCache.getInstance().removeList(
		    model.getPrcDefId(), model.getActDefId(), model.getActStepId());
	    StringBuffer log = new StringBuffer();
	    log.append("actDefId:").append(model.getActDefId()).append(
		    ",actStepId:").append(model.getActStepId()).append(
		    ",FIELDNAME:").append(model.getFieldName()).append(
		    ",FIELDTITLE:").append(model.getFieldTitle());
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
    public void delete(ProcessStepSummary model) {
	// The delete itself is outside the try and can fail loudly, whereas eviction and logging
	// failures after it are swallowed.
	getHibernateTemplate().delete(model);
	try {
	    ProcessStepSummaryCache.getInstance().removeList(
		    model.getPrcDefId(), model.getActDefId(), model.getActStepId());
	    StringBuffer log = new StringBuffer();
	    log.append("actDefId:").append(model.getActDefId()).append(
		    ",actStepId:").append(model.getActStepId()).append(
		    ",FIELDNAME:").append(model.getFieldName()).append(
		    ",FIELDTITLE:").append(model.getFieldTitle());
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
	ProcessStepSummary snd1 = null;
	ProcessStepSummary snd2 = null;
	Long temp = new Long(0);
	// An id with no row ends the call without changes.
	snd1 = this.getModel(id);
	if (snd1 == null) {
	    return;
	}
	// A null index cannot be compared in the query, so siblings are renumbered by id first, and
	// the row is read again with its new index.
	if (snd1.getOrderIndex() == null) {
	    resetMapIndex(prcDefId, actdefId, actStepId);
	    snd1 = this.getModel(id);
	}
	if ("".equals(actStepId)) {
	    actStepId = null;
	}
	StringBuffer sql = new StringBuffer();
	List<Object> params = new ArrayList<Object>();
	// With indices 1, 2, 3, 4 and the row at 3, up swaps with 2 (nearest lower), down with 4
	// (nearest higher), top with 1 (lowest) and bottom with 4 (highest). Any other type value
	// builds no query.
	if (type.equals("up")) {
	    sql.append("FROM ProcessStepSummary WHERE prcDefId = ");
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
	    sql.append("FROM ProcessStepSummary WHERE prcDefId = ");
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
	    sql.append("FROM ProcessStepSummary WHERE prcDefId = ");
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
	    sql.append("FROM ProcessStepSummary WHERE prcDefId = ");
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
	List<ProcessStepSummary> list = getHibernateTemplate().find(
		sql.toString(), params.toArray());
	// The first row of the sorted result is the partner; an empty result, as when moving the last
	// row down, leaves snd2 null and skips the swap.
	if (list != null && list.size() > 0) {
	    snd2 = list.get(0);
	}
	if (snd1 != null && snd2 != null) {
	    if (snd1.getOrderIndex() != snd2.getOrderIndex()) {
		// Exchanging the two values keeps every index the key already uses; only these two rows
		// trade positions.
		temp = snd1.getOrderIndex();
		snd1.setOrderIndex(snd2.getOrderIndex());
		getHibernateTemplate().update(snd1);
		snd2.setOrderIndex(temp);
		getHibernateTemplate().update(snd2);
	    }
	}
	// The swap calls getHibernateTemplate directly instead of update, so the cached list is
	// evicted once here, and an eviction failure is ignored.
	try {
	    ProcessStepSummaryCache.getInstance().removeList(prcDefId, actdefId,
		    actStepId);
	} catch (RuntimeException e) {
	}
    }

    /**
     * Renumbers every summary row of the key so that its orderIndex equals its id, giving unique,
     * non-null indices. Each row passes through update, so each one is evicted from the cache and
     * logged separately.
     */
    private void resetMapIndex(Long prcDefId, String actdefId, String actStepId) {
	if ("".equals(actStepId)) {
	    actStepId = null;
	}
	List<ProcessStepSummary> list = getList(prcDefId, actdefId, actStepId);
	for (int i = 0; i < list.size(); i++) {
	    ProcessStepSummary model = list.get(i);
	    model.setOrderIndex(model.getId());
	    update(model);
	}
    }
}
