/*
 * Builds native SQL that lists a user's open workflow tasks joined with a batch's business table,
 * and turns each result row into a map for display. getBatchList and getBatchListSize build the
 * same filters: metadata fields from the business table aliased BOTABLE, joined to process_ru_task
 * on instance id, the assignee, optional process definitions, an optional task step and a
 * caller-supplied SQL tail. The first also sorts and pages; the second only counts. getPFrom and
 * getSubFrom read a batch's child table keys and the matching subform rows. getChildOrderby turns
 * a child table's sort fields into an ORDER BY list.
 */
package com.galnovan.process.batch.dao;

import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.core.db.JDBCDriver;
import com.galnovan.core.engine.iform.util.Page;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;
import com.galnovan.core.util.HibernateUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.plugs.meeting.util.UtilDate;
import com.galnovan.process.batch.model.ProcessBatchChildOrderby;
import com.galnovan.process.batch.model.ProcessBatchOrderby;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ProcessBatchRuntimeDAO extends HibernateDaoSupport {
	private static final Log log = LogFactory.getLog(ProcessBatchRuntimeDAO.class);
	/**
	 * Looked up by bean name when this DAO is constructed; it supplies the batch's default sort
	 * fields to getBatchList.
	 */
	private ProcessBatchSearchDAO processBatchSearchDAO = (ProcessBatchSearchDAO) SpringBeanUtil.getBean("processBatchSearchDAO");

	/**
	 * entity is placed in the FROM clause as the business table. sql2 is appended verbatim after
	 * the built conditions, so it has to start with a connector such as AND. batchBaseId supplies
	 * the sort settings used when the page asks for no sort column. When startRow and pageSize are
	 * both zero, every row is returned.
	 */
	public List<HashMap> getBatchList(String batchBaseId,String actDefkey,List<SysEngineMetadataMap> metadataList, List<ProcessDefDeploy> deployList, String actStepId, String entity, String assignee, Page page, int pageSize, int startRow,String sql2) {
		StringBuffer sql = new StringBuffer();
		List datalist = new ArrayList();
		String dbtype=JDBCDriver.getInstance().getDBType();
		int count = metadataList.size();
		int num = 0;
		// Holds the result column names in exactly the order they are selected; the row-to-map
		// loop reads row[i] by position, so both must stay aligned.
		List<String> colunmList = new ArrayList<String>();
		boolean hasStepId = false;
		if (metadataList != null && entity != null) {
			sql.append("SELECT ");
			boolean isDefField = false;
			for (int i = 0; i < count; i++) {
				SysEngineMetadataMap mapModel = metadataList.get(i);
				// Fields without a type are left out of both the SELECT list and colunmList, which
				// keeps positions aligned.
				if (mapModel != null && mapModel.getFieldtype() != null) {
					// The first type label is formatted as a date-only string and the second as
					// date and time, each with the current database's own function; other types
					// are selected as stored.
					if(mapModel.getFieldtype().equals("日期")){
						if(dbtype.equals("oracle")){
							 sql.append("TO_CHAR(BOTABLE.").append(mapModel.getFieldname()).append(",'YYYY-MM-DD') AS ").append(mapModel.getFieldname()).append(",");
						}else if(dbtype.equals("mysql")){
							sql.append("date_format(").append(mapModel.getFieldname()).append(",'%Y-%m-%d') AS ").append(mapModel.getFieldname()).append(",");
						}else if(dbtype.equals("postgresql")){
							sql.append("to_char(").append(mapModel.getFieldname()).append(",'YYYY-MM-DD') AS ").append(mapModel.getFieldname()).append(",");
						}else{
							sql.append("TO_CHAR(").append(mapModel.getFieldname()).append(",'YYYY-MM-DD') AS ").append(mapModel.getFieldname()).append(",");
						}
					 }else if(mapModel.getFieldtype().equals("日期时间")){
						 if(dbtype.equals("oracle")){
							 sql.append("TO_CHAR(BOTABLE.").append(mapModel.getFieldname()).append(",'YYYY-MM-DD HH24:MI:SS') AS ").append(mapModel.getFieldname()).append(",");
						 }else if(dbtype.equals("mysql")){
							 sql.append("date_format(").append(mapModel.getFieldname()).append(",'%Y-%m-%d %H:%i:%s') AS ").append(mapModel.getFieldname()).append(",");
						 }else if(dbtype.equals("postgresql")){
							 sql.append("to_char(").append(mapModel.getFieldname()).append(",'YYYY-MM-DD HH24:MI:SS') AS ").append(mapModel.getFieldname()).append(",");
						 }else{
							sql.append("TO_CHAR(").append(mapModel.getFieldname()).append(",'YYYY-MM-DD HH24:MI:SS') AS ").append(mapModel.getFieldname()).append(",");
						 }
					}else{
						sql.append("BOTABLE.").append(mapModel.getFieldname()).append(",");
					}
					colunmList.add(mapModel.getFieldname());
				}
			}
			// The eight task columns come after all metadata fields, and the additions below
			// repeat them in the same order.
			sql.append("a.ID_, a.execution_id_,a.PROC_INST_ID_,a.PROC_DEF_ID_,a.DESCRIPTION_,a.TASK_DEF_KEY_,a.OWNER_,a.ASSIGNEE_");
			sql.append(" from process_ru_task a ,").append(entity).append(" BOTABLE") .append(" where a.proc_inst_id_ = BOTABLE.instanceid") .append(" and a.assignee_ = :assignee");
			colunmList.add("ID_");
			colunmList.add("execution_id_");
			colunmList.add("PROC_INST_ID_");
			colunmList.add("PROC_DEF_ID_");
			colunmList.add("DESCRIPTION_");
			colunmList.add("TASK_DEF_KEY_");
			colunmList.add("OWNER_");
			colunmList.add("ASSIGNEE_");
			if (deployList != null && deployList.size() > 0) {
				// Opening the group with the always-false 1=2 lets each definition be appended as
				// an OR term, so the group matches only tasks of the listed definitions; an empty
				// list adds no filter.
				sql.append(" AND ( 1=2 "); 
				for (ProcessDefDeploy pdf : deployList) {
					sql.append(" OR A.PROC_DEF_ID_ ='").append(pdf.getActDefId()).append("'");
				}
				sql.append(")");

			}

			// The literal string "null" counts as no step, just like null and "".
			if (actStepId != null && !"".equals(actStepId) && !"null".equals(actStepId)) {
				sql.append(" AND TASK_DEF_KEY_ = :actStepId");
				hasStepId = true;
			}
			sql.append(sql2);
			// Explicit page sorting takes precedence over the batch defaults. A missing direction
			// becomes DESC, and any value other than ASC (trimmed, case-insensitive) is written as
			// DESC.
			if (page != null && page.getOrderBy() != null && !"".equals(page.getOrderBy())) {
				if (page.getOrder() == null) {
					page.setOrder("DESC");
				}
				// If orderBy names none of the selected columns, no ORDER BY is added at all, and
				// the batch defaults are not applied either.
				String orderColumn = resolveOrderColumn(page.getOrderBy(), colunmList);
				if (orderColumn != null) {
					String orderDirection = "ASC".equalsIgnoreCase(page.getOrder().trim()) ? "ASC" : "DESC";
					sql.append(" ORDER BY ").append(orderColumn).append(" ").append(orderDirection);
				}
			}else{
				// Configured fields apply in orderIndex order; e.g. rows F1 ASC and F2 DESC give
				// "order by BOTABLE.F1 ASC , BOTABLE.F2 DESC".
				List<ProcessBatchOrderby> processBatchOrderbys = this.getDataBatchOrderbyList(batchBaseId);
				if(!processBatchOrderbys.isEmpty()){
					for(int i=0;i<processBatchOrderbys.size();i++){
						ProcessBatchOrderby batchOrderby = processBatchOrderbys.get(i);
						if(i==0){
							sql.append(" order by BOTABLE."+batchOrderby.getFieldId()+" "+batchOrderby.getOrderType());
						}else{
							sql.append( " , BOTABLE."+batchOrderby.getFieldId()+" "+batchOrderby.getOrderType());
						}	
					}
				}
			}
		}
		String sql1 = sql.toString();
		Session session = HibernateUtil.getSession();
		try {
		Query query = session.createSQLQuery(sql1);
		if (metadataList != null && entity != null) {
			query.setParameter("assignee", String.valueOf(assignee));
			if (hasStepId) {
				query.setParameter("actStepId", actStepId);
			}
		}
		// Example: startRow 20 and pageSize 10 return result rows 21 to 30.
		if (startRow != 0 || pageSize != 0) {
			query.setFirstResult(startRow);
			query.setMaxResults(pageSize);
		}
		List list = query.list();
		int numCount = 0;
		// 将数据转换
		for (ListIterator iterator = list.listIterator(); iterator.hasNext();) {
			numCount++;
			Object[] row = (Object[]) iterator.next();
			HashMap hash = new HashMap();
			// ROWNUM counts from 1 within this result list, so it restarts on every page.
			hash.put("ROWNUM", numCount);
			for (int i = 0; i < colunmList.size(); i++) {
				if (row[i] == null) {
					row[i] = "";
				}
				if (row[i] instanceof String) {
					hash.put(colunmList.get(i), row[i].toString());
				} else if (row[i] instanceof java.util.Date) {
					String datetime = "";
					Date obj = (Date) row[i];
					if (obj != null) {
						Calendar c = Calendar.getInstance();
						c.setTime(obj);
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int minute = c.get(Calendar.MINUTE);
						int ss = c.get(Calendar.SECOND);
						// A Date at exactly 00:00:00 is shown date-only; any other time, e.g.
						// 08:30:00, keeps the time part.
						if (hour == 0 && minute == 0 && ss == 0) {
							datetime = UtilDate.dateFormat(obj);
						} else {
							datetime = UtilDate.datetimeFormat(obj);
						}
					}
					hash.put(colunmList.get(i), datetime);
				} else {
					hash.put(colunmList.get(i), row[i]);
				}
			}
			// These keys exist because the task columns were added to colunmList. The link passes
			// them to a client-side openProcess call, with only the definition id quoted.
			String PROC_DEF_ID_ = ObjectUtil.getString(hash.get("PROC_DEF_ID_"));
			String PROC_INST_ID_ = ObjectUtil.getString(hash.get("PROC_INST_ID_"));
			String execution_id_ = ObjectUtil.getString(hash.get("execution_id_"));
			String ID_ = ObjectUtil.getString(hash.get("ID_"));
			StringBuffer btn = new StringBuffer();
			btn.append("<a href='javascript:openProcess(\"").append(PROC_DEF_ID_).append("\",").append(PROC_INST_ID_).append(",").append(execution_id_).append(",").append(ID_).append(");'>查看详情</a>");
			hash.put("PROC_OPRATER", btn.toString());
			datalist.add(hash);
		}
		} finally {
			// Runs even when the query fails; the rows have already been copied into plain maps.
			HibernateUtil.closeSession();
		}
		return datalist;
	}
	
	/**
	 * Matches the requested name case-insensitively against the selected columns and returns the
	 * column's own spelling, or null when none matches, so sorting is limited to selected columns.
	 */
	private static String resolveOrderColumn(String orderBy, List<String> columns) {
		if (orderBy == null) {
			return null;
		}
		String name = orderBy.trim();
		for (String column : columns) {
			if (column != null && column.equalsIgnoreCase(name)) {
				return column;
			}
		}
		return null;
	}

	public List<ProcessBatchOrderby> getDataBatchOrderbyList(String batchBaseId) {
		// Long.valueOf throws NumberFormatException when batchBaseId is not a decimal number.
		return this.processBatchSearchDAO.getDataOrderbyList(Long.valueOf(batchBaseId));
	}
	/** The child table's sort fields as the batch orders its child rows ("F1 ASC,F2 DESC"); "" when it has none. */
	public String getChildOrderby(String batchBaseId, String tableKey) {
		StringBuffer orderby = new StringBuffer();
		// The subquery can match several child configurations for the same batch and table key;
		// their fields merge into one list in orderIndex order.
		List<ProcessBatchChildOrderby> list = getHibernateTemplate().find("From ProcessBatchChildOrderby where batchId in "
				+ "(select id from ProcessBatchChildBase where batchId = ? and tablekey = ?) order by orderIndex", Long.valueOf(batchBaseId), tableKey);
		for (ProcessBatchChildOrderby childOrderby : list) {
			orderby.append(orderby.length() == 0 ? "" : ",").append(childOrderby.getFieldId()).append(" ").append(childOrderby.getOrderType());
		}
		return orderby.toString();
	}
	/**
	 * Counts the rows getBatchList would return for the same filters, without sorting or paging,
	 * by loading them all and taking the list size. sql2 is appended even when no SELECT was
	 * built.
	 */
	public int getBatchListSize( List<SysEngineMetadataMap> metadataList, List<ProcessDefDeploy> deployList, String actStepId, String entity, String assignee,String sql2) {
		StringBuffer sql = new StringBuffer();
		List datalist = new ArrayList();
		String dbtype=JDBCDriver.getInstance().getDBType();
		int count = metadataList.size();
		int num = 0;
		List<String> colunmList = new ArrayList<String>();
		boolean hasStepId = false;
		if (metadataList != null && entity != null) {
			sql.append("SELECT ");
			boolean isDefField = false;
			for (int i = 0; i < count; i++) {
				SysEngineMetadataMap mapModel = metadataList.get(i);
				if (mapModel != null && mapModel.getFieldtype() != null) {
					if(mapModel.getFieldtype().equals("日期")){
						if(dbtype.equals("oracle")){
							 sql.append("TO_CHAR(BOTABLE.").append(mapModel.getFieldname()).append(",'YYYY-MM-DD') AS ").append(mapModel.getFieldname()).append(",");
						}else if(dbtype.equals("mysql")){
							sql.append("date_format(").append(mapModel.getFieldname()).append(",'%Y-%m-%d') AS ").append(mapModel.getFieldname()).append(",");
						}else if(dbtype.equals("postgresql")){
							sql.append("to_char(").append(mapModel.getFieldname()).append(",'YYYY-MM-DD') AS ").append(mapModel.getFieldname()).append(",");
						}else{
							sql.append("TO_CHAR(").append(mapModel.getFieldname()).append(",'YYYY-MM-DD') AS ").append(mapModel.getFieldname()).append(",");
						}
					 }else if(mapModel.getFieldtype().equals("日期时间")){
						 if(dbtype.equals("oracle")){
							 sql.append("TO_CHAR(BOTABLE.").append(mapModel.getFieldname()).append(",'YYYY-MM-DD HH24:MI:SS') AS ").append(mapModel.getFieldname()).append(",");
						 }else if(dbtype.equals("mysql")){
							 sql.append("date_format(").append(mapModel.getFieldname()).append(",'%Y-%m-%d %H:%i:%s') AS ").append(mapModel.getFieldname()).append(",");
						 }else if(dbtype.equals("postgresql")){
							 sql.append("to_char(").append(mapModel.getFieldname()).append(",'YYYY-MM-DD HH24:MI:SS') AS ").append(mapModel.getFieldname()).append(",");
						 }else{
							sql.append("TO_CHAR(").append(mapModel.getFieldname()).append(",'YYYY-MM-DD HH24:MI:SS') AS ").append(mapModel.getFieldname()).append(",");
						 }
					}else{
						sql.append("BOTABLE.").append(mapModel.getFieldname()).append(",");
					}
					colunmList.add(mapModel.getFieldname());
				}
			}
			// ID_ is not selected here, since only the row count is used.
			sql.append("a.execution_id_,a.PROC_INST_ID_,a.PROC_DEF_ID_,a.DESCRIPTION_,a.TASK_DEF_KEY_,a.OWNER_,a.ASSIGNEE_");
			sql.append(" from process_ru_task a ,").append(entity).append(" BOTABLE") .append(" where a.proc_inst_id_ = BOTABLE.instanceid") .append(" and a.assignee_ = :assignee");
			if (deployList != null && deployList.size() > 0) {
				sql.append(" AND ( 1=2 "); 
				for (ProcessDefDeploy pdf : deployList) {
					sql.append(" OR A.PROC_DEF_ID_ ='").append(pdf.getActDefId()).append("'");
				}
				sql.append(")");

			}

			if (actStepId != null && !"".equals(actStepId) && !"null".equals(actStepId)) {
				sql.append(" AND TASK_DEF_KEY_ = :actStepId");
				hasStepId = true;
			}
		}
		sql.append(sql2);
		String sql1 = sql.toString();
		Session session = HibernateUtil.getSession();
		int size;
		try {
		Query query = session.createSQLQuery(sql1);
		if (metadataList != null && entity != null) {
			query.setParameter("assignee", String.valueOf(assignee));
			if (hasStepId) {
				query.setParameter("actStepId", actStepId);
			}
		}
		size = query.list().size();
		} finally {
			HibernateUtil.closeSession();
		}
		return size;
	}
	
	public List<HashMap<String,Object>> getPFrom(String batchBaseId){
		// Returns one map per child table of the batch, holding the form id and child table key,
		// keyed by column alias via ALIAS_TO_ENTITY_MAP.
		String sql="select b.formid,c.tablekey from PROCESS_BATCH_BASE b , PROCESS_BATCH_CHILD_BASE c where b.id = c.batch_id and b.id = :batchBaseId";
		Session session = null;
		Transaction ts = null;
		List newTableList = new ArrayList();
		try {
		    session = getSession();
		    ts = session.getTransaction();
		    session.beginTransaction();
		    Query query = session.createSQLQuery(sql);
		    query.setParameter("batchBaseId", String.valueOf(batchBaseId));
	        //将查询结果自动封装为一个Map.
	        newTableList=query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
	        // On a HibernateException the transaction is rolled back and the exception rethrown;
	        // the session is closed either way.
	        ts.commit();
		} catch (HibernateException e) {
		    // 发现数据异常时回滚
		    ts.rollback();
		    e.printStackTrace();
		    throw e;
		} finally {
	           session.close();
	    }
		return newTableList;
	}
	
	public List<HashMap<String,Object>> getSubFrom(HashMap<String,Object> map){
		// Takes a map from getPFrom and reads the upper-case keys FORMID and TABLEKEY. A key with
		// another spelling binds the string "null".
		String sql="select * from Sys_Engine_Subform where iform_id = :formId and subTABLEKEY = :tableKey";
		Session session = null;
		Transaction ts = null;
		List newTableList = new ArrayList();
		try {
		    session = getSession();
		    ts = session.getTransaction();
		    session.beginTransaction();
		    Query query = session.createSQLQuery(sql);
		    query.setParameter("formId", String.valueOf(map.get("FORMID")));
		    query.setParameter("tableKey", String.valueOf(map.get("TABLEKEY")));
	        //将查询结果自动封装为一个Map.
	        newTableList=query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
	        ts.commit();
		} catch (HibernateException e) {
		    // 发现数据异常时回滚
		    ts.rollback();
		    e.printStackTrace();
		    throw e;
		} finally {
	           session.close();
	    }
		return newTableList;
	}
}
