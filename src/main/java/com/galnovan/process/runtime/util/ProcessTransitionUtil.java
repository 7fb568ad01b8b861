/*
 * Puts one chosen transition id into a task variable map under each gateway variable name.
 */
package com.galnovan.process.runtime.util;

import java.util.HashMap;
import java.util.Map;

public class ProcessTransitionUtil {
	/**
	 * 构建排他网关与并行网关参数
	 * @param taskVarTable
	 * @param TransitionImplId
	 * @return
	 */
	public static Map<String,Object> buildTaskTransitionVarParam(Map<String,Object> taskVarTable,String TransitionImplId){
		// A null table is replaced by a new map; otherwise the caller's map is changed in place
		// and returned.
		if(taskVarTable==null){
			taskVarTable=new HashMap<String,Object>();
		}
		// The same id is written under all four keys, so any of them read later yields the same
		// transition.
		taskVarTable.put("parallelGateway", TransitionImplId);
		taskVarTable.put("exclusivegateway", TransitionImplId);
		taskVarTable.put("exclusivegateway_select", TransitionImplId);
		taskVarTable.put("TransitionImpl", TransitionImplId);
		return taskVarTable;
	}
}
