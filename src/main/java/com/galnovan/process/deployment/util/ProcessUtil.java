/*
 * Builds file-system paths for process definition files from the working directory and
 * SysProcessDefinitionConst.
 */
package com.galnovan.process.deployment.util;

import com.galnovan.process.deployment.constant.SysProcessDefinitionConst;

import java.io.File;

public class ProcessUtil {
	/**
	 * 获取项目绝对路径
	 * @return
	 */
	public static final String getProjectPath(){
		String currentPath = System.getProperty("user.dir");
		// Replaces only the last "bin" with "webapps", so /srv/tomcat/bin becomes
		// /srv/tomcat/webapps; with no "bin", the path is unchanged.
		String tmpDir = currentPath.replaceFirst("(?s)bin(?!.*bin)", "webapps");
		tmpDir += File.separator+"ROOT";
		return tmpDir;
	}
	
	/**
	 * 获取流程文件路径
	 * @return
	 */
	public static final String getUploadRealPath(){
		return SysProcessDefinitionConst.BPMN_FILE_REALPATCH;
	}
	
	/**
	 * 根据文件名生成文件路径
	 * @param fileName
	 * @return
	 */
	public static final String getUploadBPMNFilePath(String fileName){
		String tmp = ProcessUtil.getProjectPath();
		tmp += SysProcessDefinitionConst.BPMN_FILE_DIR+File.separator+fileName;
		return tmp;

	}
	
	
}
