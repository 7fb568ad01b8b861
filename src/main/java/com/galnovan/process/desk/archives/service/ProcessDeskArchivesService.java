package com.galnovan.process.desk.archives.service;

import com.galnovan.core.organization.tools.UserContextUtil;

import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricTaskInstanceQuery;

/**
 * Archived tasks of the desk: the finished tasks of finished (archived) process instances that the
 * current user handled.
 */
public class ProcessDeskArchivesService {
	private HistoryService historyService;

	/**
	 * owner: the user who started the instance (task owner); searchKey: part of the task title.
	 * An empty value does not filter. Newest first.
	 */
	public List<HistoricTaskInstance> doSearch(String owner, String searchKey) {
		HistoricTaskInstanceQuery query = historyService.createHistoricTaskInstanceQuery()
				.taskAssignee(UserContextUtil.getInstance().getCurrentUserId()).finished().processFinished();
		if (owner != null && !"".equals(owner)) {
			query.taskOwner(owner);
		}
		if (searchKey != null && !"".equals(searchKey)) {
			query.taskDescriptionLike("%" + searchKey + "%");
		}
		return query.orderByHistoricTaskInstanceEndTime().desc().list();
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}
}
