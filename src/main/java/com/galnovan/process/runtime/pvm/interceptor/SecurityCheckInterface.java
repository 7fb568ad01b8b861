package com.galnovan.process.runtime.pvm.interceptor;

/**
 * Permission check hook; true allows the user to run the process.
 */
public interface SecurityCheckInterface {
	/**
	 * 权限检查 ， 检查用户是否有权限 执行流程。
	 * 如果有权限 返回true
	 * 否则，返回false
	 * 
	 * 
	 * @return
	 */
	public boolean execute();
}
