/*
 * Contract for a trigger event action that reports its outcome as a boolean.
 */
package com.galnovan.process.runtime.pvm.interceptor;

public interface ProcessTrigerInterface {
	/**
	 * 触发事件接口
	 * 
	 * @return
	 */
	public boolean execute();
}
