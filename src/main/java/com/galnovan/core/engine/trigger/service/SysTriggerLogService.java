package com.galnovan.core.engine.trigger.service;

import java.util.Date;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The log of trigger runs (table SYS_TRIGGER_LOG).
 */
public class SysTriggerLogService {
	private JdbcTemplate jdbcTemplate;

	/**
	 * Keeps one run: the kind of trigger (sjEvent, routeEvent, ...), its event, its class, whether it
	 * ran, how many milliseconds it took and the task it ran for (0 for none).
	 */
	public void saveTriggerLog(String triggerType, String eventType, String className, boolean success, long time, Long taskId) {
		jdbcTemplate.update("INSERT INTO SYS_TRIGGER_LOG (TRIGGER_TYPE, EVENT_TYPE, CLASS_NAME, SUCCESS, RUN_TIME, TASKID, CREATE_TIME)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?)", triggerType, eventType, className, success ? 1 : 0, time, taskId, new Date());
	}

	public void setDataSource(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}
}
