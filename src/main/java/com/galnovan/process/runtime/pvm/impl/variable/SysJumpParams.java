/*
 * Results of a system-jump trigger as filled by PvmStepTriggerEngine.getSysJumpTrigger; each field
 * stays null when the trigger supplies nothing for it.
 */
package com.galnovan.process.runtime.pvm.impl.variable;

import java.util.HashMap;

public class SysJumpParams {
    private String nextStepId;//下一节点跳转条件
    /**
     * Maps user id to user model.
     */
    private HashMap nextUserList;//系统记录下一节点执行者
    /**
     * Comma-joined full addresses of the copied users.
     */
    private String ccUserId;
	public String getNextStepId() {
		return nextStepId;
	}
	public void setNextStepId(String nextStepId) {
		this.nextStepId = nextStepId;
	}
	public String getCcUserId() {
		return ccUserId;
	}
	public void setCcUserId(String ccUserId) {
		this.ccUserId = ccUserId;
	}
	public HashMap getNextUserList() {
		return nextUserList;
	}
	public void setNextUserList(HashMap nextUserList) {
		this.nextUserList = nextUserList;
	}
  
}
