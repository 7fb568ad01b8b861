/*
 * Contract for a manual process jump that reports success as a boolean.
 */
package com.galnovan.process.runtime.pvm.interceptor;

public interface ProcessManualJumpInterface {
	/**
	 * 手工跳转
	 * 
	 * @return
	 */
	public boolean executeJump();
}
