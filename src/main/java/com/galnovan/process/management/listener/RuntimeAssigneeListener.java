/*
 * Activiti task listener that fills in a new task's title, owner, priority and name from process
 * variables, then assigns it. The assignees come from a list variable named after the task
 * definition key, or else from the "assignee" variable. Several users become candidate users, and
 * a single user becomes the assignee. Outside the drafting step, each user is passed through
 * EntrustAPI. When it returns a different user id, the task goes to that id, its description gets
 * a delegation prefix and a delegation log entry is written.
 */
package com.galnovan.process.management.listener;

import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.runtime.pvm.impl.task.PvmProcessTaskEngine;
import com.galnovan.process.tools.EntrustAPI;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;

public class RuntimeAssigneeListener implements TaskListener {

	public void notify(DelegateTask delegateTask) {
		DelegateExecution execution = delegateTask.getExecution();
		// A list stored under the task definition key holds this step's assignee ids and takes
		// precedence over the "assignee" variable.
		ArrayList<String> list = (ArrayList<String>) execution
				.getVariable(delegateTask.getTaskDefinitionKey());
		EntrustAPI entrustAPI = EntrustAPI.getInstance();
		// Set only when no step-name variable exists; in the single-assignee branches a drafting
		// task skips the delegation lookup.
		boolean isCreate = false;//是否起草步骤
		// Only a null or empty description is filled, so a title already on the task is kept and
		// later prefixes build on whatever is there.
		if(delegateTask.getDescription()==null ||delegateTask.getDescription().equals("") ){
			//获取当前taskTitle
			String title = (String)execution.getVariable("PROCESS_TASK_TITLE");
			//默认 title生成规则
			if(title==null || "null".equals(title)){
				String createUser = UserContextUtil.getInstance().getCurrentUserId();
				String formNo = "";
				if(formNo ==null || "".equals(formNo)){
					// The form number is built from the process definition and the current user,
					// then passed into the default title together with all execution variables.
					formNo = PvmProcessTaskEngine.getInstance().buildProcessIntanceFormNo(delegateTask.getProcessDefinitionId(), createUser);
				}
				title = PvmProcessTaskEngine.getInstance().buildProcessTaskTitle(delegateTask.getProcessDefinitionId(), createUser, formNo, execution.getVariables());
			}
			//设置到流程
			delegateTask.setDescription(title);
		}
		// An existing owner is kept; if PROCESS_TASK_OWNER is absent the owner stays null.
		if(delegateTask.getOwner()==null){
			//owner
			String owner = (String)execution.getVariable("PROCESS_TASK_OWNER");
			delegateTask.setOwner(owner);
		}
		//设置优先级
		Object priority = execution.getVariable("PROCESS_TASK_PRIORITY");
		// Example: variable "0" gives 50, "1" gives 80, and anything else or no variable leaves
		// 10; the match uses equals, so an Integer 0 stays at 10.
		int num = 10;
		if(priority !=null){
			if(priority.equals("0")){
				num =50;
			}else if(priority.equals("1")){
				num =80;
			}
		}
		delegateTask.setPriority(num);
		//设置任务名称
		Object stepName = execution.getVariable("PROCESS_EXCUTION_PROCESS_STEP_NAME");
		if(stepName !=null){
			String temp = ObjectUtil.getString(stepName);
			//针对网关的处理
			if((temp!=null && temp.equals("并行办理"))||(temp!=null && temp.equals("单一分支"))){
				// For task key "usertask3" the name is read from "gatewayStepNameusertask3"; if
				// that variable is missing, the gateway label itself remains the task name.
				String stepkey = "gatewayStepName"+delegateTask.getTaskDefinitionKey();
				stepName = execution.getVariable(stepkey);
				if(stepName !=null){
					temp = ObjectUtil.getString(stepName);
				}
			}
			delegateTask.setName(temp);
		}else{
			isCreate =true;
			delegateTask.setName("起草");
		}

		// 判断是否指定了多个任务执行人
		if (list == null) {
			Object obj = execution.getVariable("assignee");
			//设置多任务执行人
			if (obj instanceof String[] && ((String[]) obj).length > 1) {
				for (String str : ((String[]) obj)) {
					if (str == null || str.trim().equals("")) {
						continue;
					}					
					String userid = str.trim().toUpperCase();
					//判断是否已经委托
					userid = EntrustAPI.getInstance().isEntrustUserId(delegateTask.getProcessDefinitionId(), userid);
					// A returned id that differs from the input means the work was entrusted to
					// someone else; the prefix names the original user.
					if(!userid.equals(str.trim().toUpperCase())){
						UserContext uc = UserContextUtil.getInstance().getUserContext(str.trim());
						if(uc!=null){
							//修改待办事宜
							String title = delegateTask.getDescription();
							delegateTask.setDescription("["+uc.get_userModel().getUsername()+"发送委托]"+title);
							//添加委托日志
							entrustAPI.addEntrustLog(parseProcessInstanceId(delegateTask.getProcessInstanceId()), title, str.trim(),userid);
						}
					}
					List<String> userlist = new ArrayList<String>();
					userlist.add(userid);
					delegateTask.addCandidateUsers(userlist);
				}
				// Clearing the assignee leaves only candidate users, so any one of them can claim
				// the task.
				delegateTask.setAssignee(null);
				return;
			} else if (obj instanceof String || (obj instanceof String[] && ((String[]) obj).length==1)) {
				String assignee = "";
				assignee = ObjectUtil.getString(obj).toUpperCase();
				// An empty value falls back to ADMIN before being mapped through getUserId.
				if (assignee == null || "".equals(assignee)) {
					assignee = "ADMIN";
				}
				assignee = UserContextUtil.getInstance().getUserId(assignee);
				if(!isCreate){
					String userid = "";
					userid = entrustAPI.isEntrustUserId(delegateTask.getProcessDefinitionId(), assignee);
					//判断是否委托
					if(!userid.equals(assignee)){
						UserContext uc = UserContextUtil.getInstance().getUserContext(assignee);
						if(uc!=null){
							//修改待办事宜
							String title = delegateTask.getDescription();
							delegateTask.setDescription("["+uc.get_userModel().getUsername()+"发送委托]"+title);
							//添加委托日志
							entrustAPI.addEntrustLog(parseProcessInstanceId(delegateTask.getProcessInstanceId()), title, assignee,userid);
						}
					}
					delegateTask.setAssignee(userid);
				}else{//起草步骤
					delegateTask.setAssignee(assignee);
				}
			}
		} else{
			// A one-element list assigns directly; an empty list assigns nothing.
			if (list.size() == 1) {
				for (int i = 0; i < list.size(); i++) {
					String assignee = list.get(i);
					if (assignee != null) {
						if(!isCreate){
							String userid = "";
							assignee = UserContextUtil.getInstance().getUserId(assignee);
							userid = entrustAPI.isEntrustUserId(delegateTask.getProcessDefinitionId(), assignee);
							//判断是否委托
							if(!userid.equals(assignee)){
								UserContext uc = UserContextUtil.getInstance().getUserContext(assignee);
								if(uc!=null){
									//修改待办事宜
									String title = delegateTask.getDescription();
									// In the list branches the delegation prefix uses the original
									// user's department name rather than the user name.
									delegateTask.setDescription("["+uc.get_deptModel().getDepartmentname()+"发送委托]"+title);
									//添加委托日志
									entrustAPI.addEntrustLog(parseProcessInstanceId(delegateTask.getProcessInstanceId()), title, assignee,userid);
								}
							}
							delegateTask.setAssignee(userid);
						}else{
							delegateTask.setAssignee(assignee);
						}
					}
				}
				return;
			} else if (list.size() > 1) {
				// Each non-null entry becomes a candidate user, using the delegated id where one
				// was returned.
				for (int i = 0; i < list.size(); i++) {
					String assignee = list.get(i);
					if (assignee != null) {
						String userid = "";
						assignee = UserContextUtil.getInstance().getUserId(assignee);
						if(!isCreate){
							userid = entrustAPI.isEntrustUserId(delegateTask.getProcessDefinitionId(), assignee);
							//判断是否委托
							if(!userid.equals(assignee)){
								UserContext uc = UserContextUtil.getInstance().getUserContext(assignee);
								if(uc!=null){
									//修改待办事宜
									String title = delegateTask.getDescription();
									delegateTask.setDescription("["+uc.get_deptModel().getDepartmentname()+"发送委托]"+title);
									//添加委托日志
									entrustAPI.addEntrustLog(parseProcessInstanceId(delegateTask.getProcessInstanceId()), title, assignee,userid);
								}
							}
						}else{
							userid = assignee;
						}
						List<String> userlist = new ArrayList<String>();
						userlist.add(userid);
						delegateTask.addCandidateUsers(userlist);
					}
				}
				return;
			}
		}
	}

	//流程实例id转为Long，无法解析时返回null
	private static Long parseProcessInstanceId(String processInstanceId) {
		try {
			return Long.valueOf(processInstanceId);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
