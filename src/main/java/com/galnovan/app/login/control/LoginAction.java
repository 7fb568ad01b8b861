package com.galnovan.app.login.control;

import java.util.Map;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

/**
 * Stand-in for the platform's sign-in service, which is not part of this module: signs in a user of
 * the organisation by user id, with no password, and keeps the user context and the login context
 * in the HTTP session.
 */
public class LoginAction extends ActionSupport {
	private String userid;
	private String deviceType;

	public String execute() {
		UserContext uc = UserContextUtil.getInstance().getUserContext(userid);
		if (uc == null) {
			addActionError("用户不存在：" + (userid == null ? "" : userid));
			return INPUT;
		}
		Map<String, Object> session = ActionContext.getContext().getSession();
		session.put(UserContextUtil.USERCONTEXT, uc);
		session.put(UserContextUtil.LOGINCONTEXT,
				new LoginContext(uc._userModel.getUserid(), "mobile".equals(deviceType) ? "mobile" : "pc"));
		return SUCCESS;
	}

	public String logout() {
		Map<String, Object> session = ActionContext.getContext().getSession();
		session.remove(UserContextUtil.USERCONTEXT);
		session.remove(UserContextUtil.LOGINCONTEXT);
		return SUCCESS;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
