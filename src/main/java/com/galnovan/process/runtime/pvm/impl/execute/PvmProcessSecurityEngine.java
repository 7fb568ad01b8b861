/*
 * Decides whether the logged-in user may act on a workflow task given its id. It loads the task
 * from the Activiti task service, allows its assignee or the user with id admin, and otherwise
 * allows a user found in the task's sign list; any other case, including an unknown task or no
 * logged-in user, returns false. The engine and the sign service are fetched from Spring on first
 * use and kept in the shared instance.
 */
package com.galnovan.process.runtime.pvm.impl.execute;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.runtime.model.ProcessRuSigns;
import com.galnovan.process.runtime.service.ProcessRuntimeSignsService;

import java.util.List;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;

/**
 * 流程安全控制引擎
 */
public class PvmProcessSecurityEngine {
	/**
	 * 本地单例
	 */
	private static PvmProcessSecurityEngine instance = null;
	private ProcessEngine pe = null;
	private ProcessRuntimeSignsService processRuntimeSignsService ;
	private static Object lock = new Object();

	public static PvmProcessSecurityEngine getInstance() {
		if (instance == null) {
			instance = new PvmProcessSecurityEngine();
		}
		return instance;
	}

	/**
	 * checkProcessHandleOperation:当前的任务节点实例是否可以进行操作
	 * 
	 * @param taskId
	 * @return true:允许操作,false：不允许操作
	 */
	public boolean checkProcessHandleOperation(String taskId) {
		boolean flag = false;
		if (pe == null) {
			pe = (ProcessEngine) SpringBeanUtil.getBean("processEngine");
		}
		// 使用当前任务节点实例进行操作
		TaskService taskService = pe.getTaskService();
		// 获取任务
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if (task != null) {
			/**
			 * 第一步：验证分配人是否跟当前登录人相等,如果不相等则继续
			 */
			String user = task.getAssignee();
			UserContext currUser = UserContextUtil.getInstance()
					.getCurrentUserContext();
			// Only an assigned task reaches this check, so an admin user on an unassigned task
			// falls through to the sign list like anyone else.
			if (user != null && currUser != null) {
				if (currUser._userModel.getUserid().equals(user) ||
						currUser._userModel.getUserid().equals("admin")) {
					//用ADMIN可以看所有任务
					flag = true;
				}
			}
			if (!flag && currUser != null) {
				/**
				 * 第二步：验证签收列表,如果在签收列表中中，则允许进行操作
				 */
				if (processRuntimeSignsService == null) {
					processRuntimeSignsService = (ProcessRuntimeSignsService) SpringBeanUtil
							.getBean("processRuntimeSignsService");
				}
				// parseLong throws NumberFormatException if the instance, execution or task id is
				// not numeric, so the call then ends with that exception rather than returning
				// false.
				List<ProcessRuSigns> list = processRuntimeSignsService.getProcessRuntimeSignsDAO()
						.getSignsList(task.getProcessDefinitionId(),
								task.getTaskDefinitionKey(),
								Long.parseLong(task.getProcessInstanceId()),
								Long.parseLong(task.getExecutionId()),
								Long.parseLong(taskId),
								currUser._userModel.getUserid());
				if (list != null && list.size() > 0) {
					flag = true;
				}
			}

		}else{
			flag = false;
		}
		// 返回结果

		return flag;
	}

}
