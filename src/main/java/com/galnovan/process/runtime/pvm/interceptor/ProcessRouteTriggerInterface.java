/*
 * Contract for custom code that returns the UserContext list a step is routed to, chosen by the
 * implementation.
 */
package com.galnovan.process.runtime.pvm.interceptor;

import com.galnovan.core.organization.context.UserContext;

import java.util.List;

/**
 * 根据为自定义人员触发接口的方式，和数据库进行交互，获取人员数组 可自主决定，每个activtiId的处理人。
 * 
 */
public interface ProcessRouteTriggerInterface {
	public List<UserContext> getRouteUser();
}
