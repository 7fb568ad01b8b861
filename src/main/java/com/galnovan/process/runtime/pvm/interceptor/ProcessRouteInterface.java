/*
 * Contract returning the execution user list as strings, given two parameters and a flag.
 */
package com.galnovan.process.runtime.pvm.interceptor;

public interface ProcessRouteInterface {
	public String[] getExcutionUserList(String param1, String param2,
			String mapFlag);
}
