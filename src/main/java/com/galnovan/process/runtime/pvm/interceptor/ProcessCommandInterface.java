package com.galnovan.process.runtime.pvm.interceptor;

/**
 * 流程命令
 * 
 */
public interface ProcessCommandInterface {

	/**
	 * 执行方法
	 * 
	 * @return
	 */
	public boolean execute(int model);

}
