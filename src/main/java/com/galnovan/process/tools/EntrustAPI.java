/*
 * Wraps two Spring-managed entrust services behind plain methods that resolve who acts on a user's
 * behalf for a given activity definition, list entrust targets and record entrust events. The
 * constructor looks both services up by bean name and stores them in static fields, so every
 * method reads those shared references. Each method checks its service reference for null first
 * and then returns null, the input user id or does nothing.
 */
package com.galnovan.process.tools;

import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.entrust.model.ProcessEntrustPerson;
import com.galnovan.process.entrust.model.ProcessEntrustPersonS;
import com.galnovan.process.entrust.service.ProcessEntrustLogService;
import com.galnovan.process.entrust.service.ProcessEntrustPersonService;

import java.util.Date;
import java.util.List;

public class EntrustAPI {

	
	private static EntrustAPI instance;
	
	private static ProcessEntrustPersonService processEntrustPersonService;
	
	private static ProcessEntrustLogService processEntrustLogService;
	
	private static Object lock = new Object();
	
	
	/**
	 * Builds a new instance on every call, which re-runs the bean lookups and overwrites the
	 * shared static service fields.
	 */
	public static EntrustAPI getInstance(){
		instance = new EntrustAPI();  
		return instance;

	}
	
	
	public EntrustAPI(){
		SpringBeanUtil.getInstance();
		processEntrustPersonService = (ProcessEntrustPersonService) SpringBeanUtil.getBean("processEntrustPersonService");
		SpringBeanUtil.getInstance();
		processEntrustLogService = (ProcessEntrustLogService) SpringBeanUtil.getBean("processEntrustLogService");
	}
	
	
	
	public List<OrgUser> getEntrustCreateList(String actDefId,String userId){
		List<OrgUser> list= null;
			if(processEntrustPersonService!=null){
					list = processEntrustPersonService.getEntrustCreateList(actDefId, userId);
		}
		return list;
	}
	
	public List<ProcessEntrustPersonS> getEntrustCreateProcessList(ProcessEntrustPerson pep){
		List<ProcessEntrustPersonS> list =null;
		if(processEntrustPersonService!=null){
			// When the service is present, pep must be non-null because its id is read directly.
			list=processEntrustPersonService.getProcessEntrustPersonSDAO().getProInfoList(pep.getId());
		}	
		return list;
	}
	public String isEntrustUserId(String actDefId,String userId){
		String userid = "";
		if(processEntrustPersonService!=null){
			userid =processEntrustPersonService.isEntrustUser(actDefId, userId);
		}	
		// An empty result means no delegate, so the original user acts; a null result from the
		// service is returned unchanged.
		if("".equals(userid)){
			userid=userId;
		}
		return userid;
	}
	
	
	/**
	 * Same fallback as the two-argument form, with the service given a point in time to check
	 * against.
	 */
	public  String isEntrustUserId(String actDefId,String userId ,Date datetime){
		String userid = "";
		if(processEntrustPersonService!=null){
			userid =processEntrustPersonService.isEntrustUser(actDefId, userId,datetime);
		}
		if("".equals(userid)){
			userid=userId;
		}
		return userid;
	}
	
	
	
	public void addEntrustLog(Long taskId ,String taskTitle,String entrusetUserid ,String entrusetedUserid ){
		if( processEntrustLogService !=null){
			// The log entry is always stamped with the current time, not a caller-supplied one.
			processEntrustLogService.saveEntrustLog(taskId, taskTitle, entrusetUserid, entrusetedUserid, new Date());
		}
		
		
	}

}
