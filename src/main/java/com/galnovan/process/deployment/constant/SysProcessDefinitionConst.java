/*
 * Constants for process definition state, with "1" for enabled and "0" for closed. Also the BPMN
 * upload directory, built with the platform separator, and the project name.
 */
package com.galnovan.process.deployment.constant;

import java.io.File;

public class SysProcessDefinitionConst {
	//流程定义启用
	public final static String SYS_PROC_DEF_STATE_OPEN = "1";
	//流程定义关闭
	public final static String SYS_PROC_DEF_STATE_CLOSE = "0";
	
	//BPMN描述文件存储位置
	public final static String BPMN_FILE_DIR = File.separator + "iwork_upload"
		+ File.separator + "bpmn2.0";
	//BPMN描述文件存储位置
	public final static String BPMN_FILE_REALPATCH = File.separator + "iwork_upload"
	+ File.separator + "bpmn2.0";
	//项目名称
	public final static String PROJECT_NAME="ROOT";
}
