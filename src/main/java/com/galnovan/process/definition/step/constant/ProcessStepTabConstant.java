/*
 * Holds the tab labels and page actions for a process step's settings screen, plus a shorter pair
 * for receive-task steps; each label array lines up by index with its action array.
 */
package com.galnovan.process.definition.step.constant;

/**
 * 环节步骤Tab
 *
 */
public class ProcessStepTabConstant {

	/**
	 * Twelve labels; the label at index i opens the action at index i of processTabAction.
	 */
	public final static String[] processTab={"任务设置","路由策略","表单设置","人工跳转","线下任务","规则跳转","任务督办","触发器设置","脚本触发器","自定义按钮","节点摘要设置","帮助设置"};
	
	public final static String[] processTabAction={"sysFlowDef_stepMap!load.action",
													"sysFlowDef_stepRoute!load.action",
													"sysFlowDef_stepFormSet!load.action",
													"sysFlowDef_stepManualJump!load.action",
													"sysFlowDef_stepOffLine_load.action",
													"sysFlowDef_stepSysJump!load.action",
													"sysFlowDef_stepSupervise!load.action",
													"sysFlowDef_stepTrigger!load.action",
													"sysFlowDef_stepScriptTrigger_load!load.action",
													"sysFlowDef_stepDIYBtn_load!load.action",
													"process_step_summary.action",
													"sysFlowDef_stepMap!load.action"};
	
	/**
	 * Three labels for receive-task steps, matched by index to processReceiveTaskTabAction.
	 */
	public final static String[] processReceiveTaskTab={"任务设置","定时办理设置","触发器设置"};
	
	
	public final static String[] processReceiveTaskTabAction={
			"sysFlowDef_receiveTaskStepMap!loadReceiveTask.action",
			"sysFlowDef_receiveTaskStepSupervise!loadReceiveTask.action",
			"sysFlowDef_receiveTaskStepTrigger!loadReceiveTask.action"};
	
}
