/*
 * Gives each step of an Activiti process definition a nesting level by walking backwards over its
 * incoming transitions, and caches the steps grouped by level in ProcessStepCache under the
 * definition id. initProcessStepLevelList asks getProcessLevel for each step's level and stores
 * the results. getFixedLevelStepList reads the stored list, building it on a cache miss, and
 * returns the steps at one level. The walk keeps its running total in the shared field
 * current_level, so the level methods are synchronized and reset it before each walk.
 */
package com.galnovan.process.definition.step.util;

import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.cache.ProcessStepCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.impl.bpmn.behavior.ExclusiveGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.NoneEndEventActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.NoneStartEventActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.ParallelGatewayActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

public class ProcessDefinitionStepUtil {

	private static ProcessDefinitionStepUtil instance = null;
	//当前级别 
	private Long current_level = new Long(0);
	private static ProcessEngine processEngine;
	private static Object lock = new Object();
	public static ProcessDefinitionStepUtil getInstance(){
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ProcessDefinitionStepUtil();
				}
			}
		}
		// The engine bean is looked up again on every call, not only when the instance is first
		// built.
		processEngine = (ProcessEngine) SpringBeanUtil.getBean("processEngine");
		return instance;
	}
	
	//获取流程层级
	public synchronized Long getProcessLevel(ActivityImpl subActivity){
		// Each walk starts from level 0 with a fresh visited set. The set stops the walk from
		// entering any activity twice, so a cycle in the graph still ends.
		current_level = new Long(0);
		return getProcessLevel(subActivity, new HashSet<ActivityImpl>());
	}
	
	private Long getProcessLevel(ActivityImpl subActivity, Set<ActivityImpl> visited){
		visited.add(subActivity);
		// Follows only the first incoming transition whose source is a start event, gateway or
		// user task, since each branch breaks. A split gateway (one in, at least one out) adds 1
		// and a join (several in, exactly one out) subtracts 1. The total builds up in
		// current_level, which the public method resets first. Example: start, split, task gives level 1 for
		// the task.
		List<PvmTransition> step_list = subActivity.getIncomingTransitions();			
		
		for(PvmTransition pt : step_list){											
			ActivityImpl activity = (ActivityImpl)pt.getSource();
			if(visited.contains(activity)){
				continue;
			}
			
			// Reaching the start event ends the walk with the level built so far.
			if(activity.getActivityBehavior() instanceof NoneStartEventActivityBehavior){
				//流程步骤为开始节点时
				break;
			}else if(activity.getActivityBehavior() instanceof ParallelGatewayActivityBehavior){
				//流程步骤为并行网关时
				if(activity.getIncomingTransitions().size() == 1 && activity.getOutgoingTransitions().size() > 0){
					current_level = current_level + 1;
				}else if(activity.getIncomingTransitions().size() > 1 && activity.getOutgoingTransitions().size() == 1){
					current_level = current_level - 1;
				}
				// The recursive call updates current_level itself and returns it, so the split or
				// join adjustment made just above carries into the deeper walk.
				current_level = getProcessLevel(activity, visited);
				break;
			}else if(activity.getActivityBehavior() instanceof ExclusiveGatewayActivityBehavior){
				//流程步骤为排它网关时
				if(activity.getIncomingTransitions().size() == 1 && activity.getOutgoingTransitions().size() > 0){
					current_level = current_level + 1;
				}else if(activity.getIncomingTransitions().size() > 1 && activity.getOutgoingTransitions().size() == 1){
					current_level = current_level - 1;
				}
				current_level = getProcessLevel(activity, visited);
				break;
			}else if(activity.getActivityBehavior() instanceof UserTaskActivityBehavior){
				//流程步骤为用户任务时
				current_level = getProcessLevel(activity, visited);
				break;
			}
		}
		// If no incoming source is of a handled type, for example a step with no incoming
		// transitions, the level comes back unchanged.
		return current_level;
	}
	
	//按层级存储节点步骤
	public synchronized List initProcessStepLevelList(String actDefId,List<ActivityImpl> step_list){
		// 最大级别
		int maxLevel = 0; 
		// 当前级别
		int level = 0;
		
		List<HashMap> list = new ArrayList<HashMap>();
		
		for(ActivityImpl activity : step_list){				
			
			// Only the remaining steps get a level. Activities with id 9999 are skipped as well.
			if(activity.getActivityBehavior() instanceof NoneStartEventActivityBehavior 
					|| activity.getActivityBehavior() instanceof NoneEndEventActivityBehavior 
					|| activity.getActivityBehavior() instanceof ParallelGatewayActivityBehavior
					|| activity.getActivityBehavior() instanceof ExclusiveGatewayActivityBehavior
					|| activity.getId().equals("9999")){
				//过滤 开始节点   结束节点   网关步骤
				continue;
			}
			
			HashMap hash = new HashMap();
			// 初始化当前级别
			current_level = new Long(0);
			Long i = getProcessLevel(activity);
			// Each map holds one entry, with the Long level as key and the activity as value, in
			// step_list order. For example, a task after start and one split gives {1=task}.
			hash.put(i, activity);
			list.add(hash);
		}
		ProcessStepCache.getInstance().putProcessStepLevelList( actDefId,list );
		return list;
	}
	
	
	public List<ActivityImpl> getFixedLevelStepList(String actDefId, List<ActivityImpl> step_list, Long level){
		
		List<ActivityImpl> activityList = new ArrayList<ActivityImpl>();
		
		// A cached list is used as it is, and step_list is read only on a miss.
		List list = ProcessStepCache.getInstance().getProcessStepLevelList( actDefId );
		
		//如果当前层级节点列表未缓存
		if(list == null){
			list = initProcessStepLevelList(actDefId,step_list);
		}
		
		for(int i=0;i<list.size();i++){
        	HashMap hash = (HashMap)list.get(i);
        	
        	if(hash != null){
        		// The keys are the Long values built by getProcessLevel, so a lookup with level 1L
        		// returns every step whose walk counted one net split.
        		ActivityImpl obj = (ActivityImpl)hash.get(level);
                if(obj != null){
                	activityList.add(obj);
                }
        	}
		}
		return activityList;
	}
	
}
