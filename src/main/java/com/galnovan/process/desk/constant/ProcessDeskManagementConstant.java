/*
 * Integer codes for the kinds of process task lists, with two parallel arrays of display labels
 * and action URLs indexed by those codes.
 */
package com.galnovan.process.desk.constant;

public class ProcessDeskManagementConstant {
	
	//待办事宜 0
	public static int PROCESS_TASK_TYPE_TODOLIST = 0;
	//通知传阅 1
	public static int PROCESS_TASK_TYPE_NOTICE = 1;
	//在办未结流程2
	public static int PROCESS_TASK_TYPE_PROCESSING = 2;
	//已办流程3
	public static int PROCESS_TASK_TYPE_HISTORY = 3;
	//我发起的流程4
	public static int PROCESS_TASK_TYPE_CREATE = 4;
	//已办结5
	public static int PROCESS_TASK_TYPE_FINISH = 5;
	
	/**
	 * Has five entries for codes 0 to 4, as does PROCESS_TASK_TYPE_URL, so code 5
	 * (PROCESS_TASK_TYPE_FINISH) has no label or URL at any index here.
	 */
	public static String[] PROCESS_TASK_TYPE_LIST = {"待办事宜","通知传阅","在办未结流程","已办流程","我发起的流程"};
	
	public static String[] PROCESS_TASK_TYPE_URL = {"processManagementCenter!index.action","processManagementCenter!notice.action","processManagementCenter!taskProcessing.action","processManagement_HistoryIndex.action","processManagementCenter!createProcess.action"};

}
