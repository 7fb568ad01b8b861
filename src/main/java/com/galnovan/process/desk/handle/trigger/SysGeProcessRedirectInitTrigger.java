/*
 * When execute runs, it asks the workflow task service for every task assigned to the current
 * user, newest first. It then saves one row per task into the SUBFORM_GZJJQD sub-form of the
 * running process instance through ProcessAPI. The task service is fetched from the Spring context
 * on the first execute and cached in the field for later calls. The constructor keeps the user
 * context and parameters, but execute takes the user id from UserContextUtil.
 */
package com.galnovan.process.desk.handle.trigger;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.runtime.pvm.trigger.ProcessStepTriggerEvent;
import com.galnovan.sdk.ProcessAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;

/**
 * 通用流程触发器
 */
public class SysGeProcessRedirectInitTrigger  extends ProcessStepTriggerEvent{
	
	private UserContext me;
	private HashMap parameters;
	List<Task> todolist = null;
	private TaskService taskService;

	public SysGeProcessRedirectInitTrigger(UserContext uc,HashMap hash) {
		super(uc,hash);		
		 this.me = uc;
		 this.parameters = hash;			
	}
	
	@Override
	public boolean execute(){
		// Looked up only while the field is still null, so each trigger instance resolves the bean
		// once.
		if (taskService == null) {
			SpringBeanUtil.getInstance();
			taskService = (TaskService) SpringBeanUtil.getBean("taskService");
		}
		String userId =UserContextUtil.getInstance().getCurrentUserId();
		String subformkey = "SUBFORM_GZJJQD";
		// Matches on assignee only and sorts by creation time descending, so rows are saved newest
		// first.
		todolist = taskService.createTaskQuery().taskAssignee(userId).orderByTaskCreateTime().desc().list();
		if(todolist != null && todolist.size()>0){
			//当有待办时，加入明细表，SUBFORM_GZJJQD
			List<HashMap> list = new ArrayList<HashMap>();
			for(Task task:todolist){			
				HashMap hash=new HashMap (); 
				hash.put("TASKTITLE", task.getDescription());
				// Every row gets ISENTRUST set to 否 ("no"), whatever the task is.
				hash.put("ISENTRUST","否");
				hash.put("TASKID", task.getId());
				list.add(hash);
			}
			if(list.size()>0){
				ProcessAPI.getInstance().saveFormDatas(getActDefId(),getInstanceId(),subformkey,list,false);
			}
			// Both branches return true, so the result is the same whether or not any rows were
			// saved.
			return true;
		}else{
			
			return true;
		}	
	}
	

}
