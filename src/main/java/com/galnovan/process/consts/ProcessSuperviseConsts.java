/*
 * Numbers the process supervision types as int codes 0 to 8, running from an event triggered by a
 * process action through notices, forwarding, sending back and termination.
 */
package com.galnovan.process.consts;

/**
 * 描述: 与流程监控相关的数据定义
 *
 */
public class ProcessSuperviseConsts {
	public static final int PROCESS_SUPERVISE_TYPE_TRIGGER=0; //流程操作主动触发事件
	public static final int PROCESS_SUPERVISE_TYPE_NOTICE_OWNER=1; //通知流程发起人
	public static final int PROCESS_SUPERVISE_TYPE_NOTICE_ASSIGNEE=2; //通知办理人
	public static final int PROCESS_SUPERVISE_TYPE_NEXTACT=3; //流转至下一节点
	public static final int PROCESS_SUPERVISE_TYPE_FORWARD_MANAGER=4; //转交上级
	public static final int PROCESS_SUPERVISE_TYPE_BACK_SENDER=5; //退回发送人
	public static final int PROCESS_SUPERVISE_TYPE_KILL=6; //终止流程
	public static final int PROCESS_SUPERVISE_TYPE_FORWARD_USER=7; //流程转交事件
	public static final int PROCESS_SUPERVISE_TYPE_NOTICE_USER=8; //通知事件
}
