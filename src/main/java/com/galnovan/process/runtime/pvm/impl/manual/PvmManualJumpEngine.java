/*
 * Looks up the next step for a manual jump in a process. getInstance creates the shared engine and
 * resolves the processStepSysjumpService Spring bean once. getNextStepActivityId repeats that
 * lookup if the bean is still missing, then queries the system-jump list for the definition and
 * step. Callers must handle a null activity ID.
 */
package com.galnovan.process.runtime.pvm.impl.manual;

import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.service.ProcessStepSysjumpService;

public class PvmManualJumpEngine {
	private static PvmManualJumpEngine instance;
	
	private static ProcessStepSysjumpService processStepSysjumpService;
	
	private static Object lock = new Object();
	
	
	public PvmManualJumpEngine(){
	
	}
	public static PvmManualJumpEngine getInstance(){
		if(instance==null){
			synchronized (lock) {
				if(instance == null){
					instance = new PvmManualJumpEngine();
					SpringBeanUtil.getInstance();
					processStepSysjumpService = (ProcessStepSysjumpService)SpringBeanUtil.getBean("processStepSysjumpService");
				}
			}
		}
		return instance;
	}
	
	/**
	 * 返回下一个流程环节
	 * @param actDefId
	 * @param prcDefId
	 * @param astStepId
	 * @param taskId
	 * @return
	 */
	public String getNextStepActivityId(String actDefId,Long prcDefId,String astStepId,String taskId){
		String activityId = null;
		// The static reference can still be null here, for example when this object was made with
		// the public constructor instead of getInstance, so the bean is looked up again.
		if(processStepSysjumpService==null){
			SpringBeanUtil.getInstance();
			processStepSysjumpService = (ProcessStepSysjumpService)SpringBeanUtil.getBean("processStepSysjumpService");
		}
		if(processStepSysjumpService!=null){
			processStepSysjumpService.getProcessStepSysjumpList(actDefId, prcDefId, astStepId);
		}
		return activityId;
	}
}
