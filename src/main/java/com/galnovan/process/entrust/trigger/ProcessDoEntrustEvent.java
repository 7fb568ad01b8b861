/*
 * Marks an entrustment record active when this process trigger fires. execute reads the instance's
 * form data and takes its ENTRUST_ID. It loads the matching ProcessEntrustPerson, changes a status
 * of 0 to 1 and saves the record. When no record is found, it queues an alert message and returns
 * false.
 */
package com.galnovan.process.entrust.trigger;

import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.mq.util.MessageQueueUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.entrust.model.ProcessEntrustPerson;
import com.galnovan.process.entrust.service.ProcessEntrustPersonService;
import com.galnovan.process.runtime.pvm.trigger.ProcessTriggerEvent;
import com.galnovan.sdk.ProcessAPI;

import java.util.HashMap;

public class ProcessDoEntrustEvent extends ProcessTriggerEvent{
	private HashMap params;
	private UserContext _me;
	private ProcessEntrustPersonService processEntrustPersonService;
	public ProcessDoEntrustEvent(UserContext me, HashMap hash) {
		super(me,hash);
		this._me = me;
		this.params = hash;
	}
	@Override
	public boolean execute() {
		boolean flag = false;
		Long instanceId = this.getInstanceId();
		HashMap formdata = ProcessAPI.getInstance().getFromData(instanceId, EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
		Object tmp = formdata.get("ENTRUST_ID");
		String entrustId = "";
		if(tmp!=null){
			entrustId = ObjectUtil.getString(tmp);
		}
		// The service is fetched from the Spring context on first use and cached in the field for
		// later calls to execute.
		if(this.processEntrustPersonService==null){
			SpringBeanUtil.getInstance();
			processEntrustPersonService = (ProcessEntrustPersonService)SpringBeanUtil.getBean("processEntrustPersonService");
		}
		// Without an ENTRUST_ID on the form there is no record to look up, and the alert below is sent.
		ProcessEntrustPerson  pep = "".equals(entrustId) ? null : processEntrustPersonService.getModel(entrustId);
		if(pep!=null){
			if(pep.getEntrusetStatus().equals(new Long(0))){
				pep.setEntrusetStatus(new Long(1));
			}
			// The record is saved whether or not its status changed, and any record that was found
			// makes the result true.
			processEntrustPersonService.update(pep);
			flag =  true;
		}
		if(!flag){
			MessageQueueUtil.getInstance().putAlertMsg("设置委托时出现错误，请联系管理员");
		}
		return flag;
	}

}
