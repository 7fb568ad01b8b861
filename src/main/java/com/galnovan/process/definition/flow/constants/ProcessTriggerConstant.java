package com.galnovan.process.definition.flow.constants;

/**
 * 流程触发器事件类型
 *
 */
public class ProcessTriggerConstant {
	//触发事件-流程删除前
	public static final String PROCESS_TRIGGER_EVENT_REMOVE_BEFOR = "beforeProgressDelete";
	//触发事件 - 加签前
	public static final String PROCESS_TRIGGER_EVENT_ADD_SIGN = "processAddSign";
	//触发事件 - 加签完成
	public static final String PROCESS_TRIGGER_EVENT_ADD_SIGN_FINISH = "processAddSignFinish";
	//触发事件 - 转发
	public static final String PROCESS_TRIGGER_EVENT_FORWARD = "processForward";
	//触发事件-流程归档前
	public static final String PROCESS_TRIGGER_EVENT_ARCHIVES_BEFOR = "beforeProgressReturn";
	//退回前事件
	public static final String PROCESS_TRIGGER_EVENT_REBACK_BEFOR = "processRebacBefore";
}
