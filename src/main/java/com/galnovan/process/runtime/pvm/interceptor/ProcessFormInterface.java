/*
 * Contract for supplying a process form's page as a string.
 */
package com.galnovan.process.runtime.pvm.interceptor;

public interface ProcessFormInterface {
	/**
	 * 获取表单页面
	 * @return
	 */
	public String loadpage();
}
