package com.galnovan.process.runtime.pvm.interceptor;

import com.galnovan.core.organization.context.UserContext;

import java.util.List;

/**
 * 系统节点跳转触发接口，自动处理跳转的节点id以及自动处理跳转的人员
 * 
 */
public interface ProcessSystemJumpTriggerInterface {

	/**
	 * 获取 下一步的activtiId
	 * @return
	 */
	public String getNextStepId();

	/**
	 * 获取 下一步的 处理用户
	 * @return
	 */
	public List<UserContext> getNextUserList();
	
	/**
	 * 获取 抄送的处理人员
	 * @return
	 */
	public List<UserContext> getCCUserList();
}
