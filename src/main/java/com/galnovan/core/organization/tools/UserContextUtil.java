package com.galnovan.core.organization.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.galnovan.app.login.control.LoginContext;
import com.galnovan.app.persion.model.SysPersonConfig;
import com.galnovan.app.persion.service.SysPersionService;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.dao.OrgDepartmentDAO;
import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.dao.OrgUserMapDAO;
import com.galnovan.core.organization.model.OrgCompany;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.util.SpringBeanUtil;
import com.opensymphony.xwork2.ActionContext;

/**
 * The current user (kept in the HTTP session at sign-in) and the users of the organisation.
 * An address names a user as "userid[username]" or as the bare userid; case does not matter.
 */
public class UserContextUtil {
	/** Session keys of the signed-in user. */
	public static final String USERCONTEXT = "USERCONTEXT";
	public static final String LOGINCONTEXT = "LOGINCONTEXT";
	private static final UserContextUtil instance = new UserContextUtil();

	public static UserContextUtil getInstance() {
		return instance;
	}

	private static Map<String, Object> session() {
		ActionContext context = ActionContext.getContext();
		return context == null ? null : context.getSession();
	}

	public UserContext getCurrentUserContext() {
		Map<String, Object> session = session();
		return session == null ? null : (UserContext) session.get(USERCONTEXT);
	}

	public String getCurrentUserId() {
		UserContext uc = getCurrentUserContext();
		return uc == null ? null : uc._userModel.getUserid();
	}

	/** "pc" or "mobile", as the user signed in. */
	public String getCurrentUserLoginDeviceType() {
		Map<String, Object> session = session();
		LoginContext lc = session == null ? null : (LoginContext) session.get(LOGINCONTEXT);
		return lc == null ? null : lc.getDeviceType();
	}

	public SysPersonConfig getCurrentUserConfig(String type) {
		return persionService().getConfig(getCurrentUserId(), type);
	}

	public void setCurrentUserConfig(String type, SysPersonConfig config) {
		config.setType(type);
		config.setUserid(getCurrentUserId());
		persionService().save(config);
	}

	/** The user context of a user, built from the organisation, or null for an unknown user. */
	public UserContext getUserContext(String userid) {
		OrgUser user = getOrgUserInfo(userid);
		if (user == null) {
			return null;
		}
		OrgDepartmentDAO deptDAO = (OrgDepartmentDAO) SpringBeanUtil.getBean("orgDepartmentDAO");
		OrgDepartment dept = user.getDepartmentid() == null ? null : deptDAO.getBoData(user.getDepartmentid());
		List<OrgDepartment> parents = new ArrayList<OrgDepartment>();
		OrgDepartment parent = dept;
		while (parent != null && parent.getParentdepartmentid() != null && parent.getParentdepartmentid() > 0
				&& parents.size() < 50) {
			parent = deptDAO.getBoData(parent.getParentdepartmentid());
			if (parent != null) parents.add(parent);
		}
		OrgCompany company = dept == null || dept.getCompanyid() == null ? null
				: deptDAO.getHibernateTemplate().get(OrgCompany.class, dept.getCompanyid());
		OrgUserMapDAO mapDAO = (OrgUserMapDAO) SpringBeanUtil.getBean("orgUserMapDAO");
		return new UserContext(user, dept, company, parents, mapDAO.getUserMapListByUser(user.getUserid()));
	}

	public OrgUser getOrgUserInfo(String userid) {
		if (userid == null || userid.trim().length() == 0) {
			return null;
		}
		return ((OrgUserDAO) SpringBeanUtil.getBean("orgUserDAO")).getUserModel(userid.trim());
	}

	/** The stored userid of an address, or null when it names no user (addresses joined by commas are several). */
	public String getUserId(String address) {
		if (address == null || address.indexOf(',') >= 0) {
			return null;
		}
		int bracket = address.indexOf('[');
		OrgUser user = getOrgUserInfo(bracket >= 0 ? address.substring(0, bracket) : address);
		return user == null ? null : user.getUserid();
	}

	public String[] getUserId(String[] addresses) {
		String[] ids = new String[addresses.length];
		for (int i = 0; i < addresses.length; i++) {
			ids[i] = getUserId(addresses[i]);
		}
		return ids;
	}

	public boolean checkAddress(String address) {
		return getUserId(address) != null;
	}

	/** True when there are addresses and each names a user. */
	public boolean checkAddress(String[] addresses) {
		for (String address : addresses) {
			if (!checkAddress(address)) {
				return false;
			}
		}
		return addresses.length > 0;
	}

	/** "userid[username]", or null for an unknown user. */
	public String getFullUserAddress(String userid) {
		OrgUser user = getOrgUserInfo(userid);
		return user == null ? null : user.getUserid() + "[" + user.getUsername() + "]";
	}

	/** The user's name, or "" for an unknown user. */
	public String getUserName(String userid) {
		OrgUser user = getOrgUserInfo(userid);
		return user == null ? "" : user.getUsername();
	}

	/** The active users (userstate 0) of the list. */
	public List<OrgUser> filterDisabledUsers(List<OrgUser> users) {
		List<OrgUser> list = new ArrayList<OrgUser>();
		for (OrgUser user : users) {
			if (user != null && user.getUserstate() != null && user.getUserstate() == 0) {
				list.add(user);
			}
		}
		return list;
	}

	private SysPersionService persionService() {
		return (SysPersionService) SpringBeanUtil.getBean("sysPersionService");
	}
}
