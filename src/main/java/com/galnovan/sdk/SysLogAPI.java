package com.galnovan.sdk;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

import com.galnovan.app.log.model.SysOperationLog;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;

/**
 * The operation log (SYS_OPERATION_LOG): one row per operation, with the signed-in user and the time.
 */
public class SysLogAPI {
	private static final SysLogAPI instance = new SysLogAPI();

	public static SysLogAPI getInstance() {
		return instance;
	}

	/** Logs the operation done to the target (e.g. a task), its level and the process instance it belongs to. */
	public void addOperationLog(String opType, String opTarget, String logLevel, String instanceId, String content) {
		SysOperationLog log = new SysOperationLog();
		log.setUserid(UserContextUtil.getInstance().getCurrentUserId());
		log.setLogTime(new Date());
		log.setOpType(opType);
		log.setOpTarget(opTarget);
		log.setLogLevel(logLevel);
		log.setInstanceId(instanceId);
		log.setContent(content);
		new HibernateTemplate((SessionFactory) SpringBeanUtil.getBean("sessionFactory")).save(log);
	}
}
