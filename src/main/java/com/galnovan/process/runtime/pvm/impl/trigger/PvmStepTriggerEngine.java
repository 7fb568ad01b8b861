/*
 * Runs the triggers that process steps name by class, and logs each run. getSysJumpTrigger builds
 * a system-jump trigger from a ProcessStepTrigger's class name and gathers its next step, next
 * users and copied users into a SysJumpParams. getRouteSchemaUser builds a route trigger from a
 * step route and returns its user list. Both build the trigger by reflection and print loading and
 * construction errors to stderr. Each logs the event type, class name, success flag, elapsed
 * milliseconds and task id through one static SysTriggerLogService taken from Spring.
 */
package com.galnovan.process.runtime.pvm.impl.trigger;

import com.galnovan.commons.ClassReflect;
import com.galnovan.core.engine.trigger.service.SysTriggerLogService;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.definition.step.model.ProcessStepTrigger;
import com.galnovan.process.runtime.pvm.impl.variable.SysJumpParams;
import com.galnovan.process.runtime.pvm.interceptor.ProcessRouteTriggerInterface;
import com.galnovan.process.runtime.pvm.interceptor.ProcessSystemJumpTriggerInterface;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

import org.activiti.engine.task.Task;

public class PvmStepTriggerEngine {
	
	/**
	 * Created lazily by getInstance, though the public constructor can also be called directly.
	 */
	private static PvmStepTriggerEngine instance = null;
	/**
	 * Shared by every instance; filled from the Spring bean named sysTriggerLogService whenever a
	 * constructor runs while it is null.
	 */
	private static com.galnovan.core.engine.trigger.service.SysTriggerLogService sysTriggerLogService=null;
	private static Object lock = new Object();

	/**
	 * @return the instance
	 */
	public static PvmStepTriggerEngine getInstance() {
		if(instance == null || sysTriggerLogService==null){
			if(instance == null){
				instance = new PvmStepTriggerEngine();
			}
		}
		return instance;
	}
	public PvmStepTriggerEngine(){
		if(sysTriggerLogService==null)
			sysTriggerLogService=(com.galnovan.core.engine.trigger.service.SysTriggerLogService) SpringBeanUtil.getBean("sysTriggerLogService");
	}
	/**
	 * Always returns a SysJumpParams, never null; its fields stay null when model or its class
	 * name is null or the trigger fails. The trigger class needs a constructor taking
	 * (UserContext, Task).
	 */
	public SysJumpParams getSysJumpTrigger(UserContext uc , ProcessStepTrigger model,Task task){
		long time1=System.currentTimeMillis();
		SysJumpParams sjm=new com.galnovan.process.runtime.pvm.impl.variable.SysJumpParams();
		if(model!=null){
			// Becomes true only when a trigger object was built and all its values were copied
			// without an exception.
			boolean flag=false;//记录日志用
			if(model.getClassName()!=null){
				Constructor cons=null;
				ProcessSystemJumpTriggerInterface trigger=null;
				try {
					Class [] parameterTypes={UserContext.class,Task.class};
					cons=ClassReflect.getConstructor(model.getClassName(), parameterTypes); 
					if(cons!=null){
						Object [] params={uc,task};
						trigger=(ProcessSystemJumpTriggerInterface) cons.newInstance(params);
					}
					if(trigger!=null){
						//排它退出
						sjm.setNextStepId(trigger.getNextStepId());
						List<UserContext> nextUserList = trigger.getNextUserList();
						if(nextUserList!=null&&nextUserList.size()>0){
							// Keyed by user id, so a user listed twice keeps only its last model.
							HashMap hash = new HashMap();
							for(UserContext nextUser : nextUserList){
								hash.put(nextUser.get_userModel().getUserid(), nextUser.get_userModel());
							}
							sjm.setNextUserList(hash);
						}
						List<UserContext> list = trigger.getCCUserList();
						if(list != null && list.size() > 0){
							StringBuffer ccHtml = new StringBuffer();
							int count = 0;
							for(UserContext me : list){
								// The comma goes in before the null check, and count grows only
								// for non-null users, so leading nulls add nothing; for users A
								// and B the result is "addrA,addrB".
								if(count>0){
									ccHtml.append(",");
								}
								if(me!=null){
									ccHtml.append(UserContextUtil.getInstance().getFullUserAddress(me.get_userModel().getUserid()));
					     			count++;
								}
							}
							sjm.setCcUserId(ccHtml.toString());
						}
						flag=true;
					}
				} catch (ClassNotFoundException ce) {
				    System.err.println("IWORK ClassLoader>>在FormUIFactory中,定义的组件类["
				    		+model.getClassName()
				    		+"]没有找到!");
				} catch (NoSuchMethodException ne) {
				    System.err.println("IWORK ClassLoader>>在FormUIFactory中,定义的组件类["
				    		+model.getClassName()
				    		+"]构造方法不匹配!");
				    ne.printStackTrace(System.err);
				} catch (Exception e) {
				    e.printStackTrace(System.err);
				}
				// Timing and logging happen whenever a class name is configured, whether or not
				// the trigger succeeded.
				long time2=System.currentTimeMillis();
				// Logs id 0 when there is no task; otherwise the Activiti task id must be numeric
				// text for parseLong, and this runs outside the try.
				Long taskId=new Long("0");
				if(task!=null){
					taskId=Long.parseLong(task.getId());
				}
				sysTriggerLogService.saveTriggerLog("sjEvent", model.getEventType(), 
						model.getClassName(), flag, (time2-time1), taskId);
			}
		}
		return sjm;
	}
	
	/**
	 * 实施步骤流转后的执行者流转追踪
	 * @param uc
	 * @param psr
	 * @return
	 */
	public List<UserContext> getRouteSchemaUser(UserContext uc , ProcessStepRoute psr,Task task){
		// Stays null when no route schema is set, when construction fails, or when the trigger
		// returns null.
		List<UserContext> list=null;
		// The schema only gates the call; the class to load is named by getRouteParam, and psr
		// must be non-null.
		if(psr.getRouteSchema()!=null){
			long time1=System.currentTimeMillis();
			boolean flag=false;//记录日志用
			Constructor cons=null;
			ProcessRouteTriggerInterface route=null;
			try {
				Class [] parameterTypes={UserContext.class,ProcessStepRoute.class,Task.class};
				cons=ClassReflect.getConstructor(psr.getRouteParam(), parameterTypes); 
				if(cons!=null){
					Object [] params={uc,psr,task};
					route=(ProcessRouteTriggerInterface) cons.newInstance(params);
				}
				if(route!=null){
					list=route.getRouteUser();
				}
				// Set whenever no exception was thrown, including when no constructor or trigger
				// object was obtained.
				flag=true;
			} catch (ClassNotFoundException ce) {
			    System.err.println("IWORK ClassLoader>>在FormUIFactory中,定义的组件类["
			    		+psr.getRouteParam()
			    		+"]没有找到!");
			} catch (NoSuchMethodException ne) {
			    System.err.println("IWORK ClassLoader>>在FormUIFactory中,定义的组件类["
			    		+psr.getRouteParam()
			    		+"]构造方法不匹配!");
			    ne.printStackTrace(System.err);
			} catch (Exception e) {
			    e.printStackTrace(System.err);
			}
			Long taskId=new Long("0");
			if(task!=null){
				taskId=Long.parseLong(task.getId());
			}
			long time2=System.currentTimeMillis();
			sysTriggerLogService.saveTriggerLog("routeEvent", "", 
					psr.getRouteParam(), flag, (time2-time1),taskId);
		}
		return list;
	}
}
