package com.galnovan.commons.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.model.OrgUserMap;
import com.galnovan.core.organization.service.OrgUserService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;

/**
 * Address codes of the address book: who a purview admits, or whom a message goes to. A code is a
 * run of parts "TYPE:{id,id,...}" with TYPE one of COM (companies), DEPT (departments, with their
 * sub-departments), ROLE (roles) and USER (user ids), e.g. "DEPT:{2}USER:{ADMIN,LISI}".
 */
public class PurviewCommonUtil {
	private static final Pattern PART = Pattern.compile("(COM|DEPT|ROLE|USER):\\{([^}]*)\\}");
	private static final PurviewCommonUtil instance = new PurviewCommonUtil();

	public static PurviewCommonUtil getInstance() {
		return instance;
	}

	/** The ids of each type in the code, in the order written. */
	public static Map<String, List<String>> parse(String code) {
		Map<String, List<String>> parts = new LinkedHashMap<String, List<String>>();
		Matcher m = PART.matcher(code == null ? "" : code);
		while (m.find()) {
			List<String> ids = parts.get(m.group(1));
			if (ids == null) {
				ids = new ArrayList<String>();
				parts.put(m.group(1), ids);
			}
			for (String id : m.group(2).split(",")) {
				if (id.trim().length() > 0) ids.add(id.trim());
			}
		}
		return parts;
	}

	/** Whether the code admits the user: by id, company, department (or a parent), or role, main or part-time. */
	public boolean checkUserInPurview(String userid, String purview) {
		UserContext uc = UserContextUtil.getInstance().getUserContext(userid);
		if (uc == null) {
			return false;
		}
		OrgUser user = uc._userModel;
		List<String> depts = new ArrayList<String>();
		List<String> roles = new ArrayList<String>();
		if (uc._deptModel != null) depts.add(String.valueOf(uc._deptModel.getId()));
		for (OrgDepartment dept : uc.get_parentDeptList()) depts.add(String.valueOf(dept.getId()));
		if (user.getOrgroleid() != null) roles.add(String.valueOf(user.getOrgroleid()));
		for (OrgUserMap map : uc.get_userMapList()) {
			depts.add(map.getDepartmentid());
			roles.add(map.getOrgroleid());
		}
		for (Map.Entry<String, List<String>> part : parse(purview).entrySet()) {
			for (String id : part.getValue()) {
				String type = part.getKey();
				if (type.equals("USER") && id.equalsIgnoreCase(user.getUserid()) || type.equals("DEPT") && depts.contains(id)
						|| type.equals("ROLE") && roles.contains(id)
						|| type.equals("COM") && uc.get_companyModel() != null && id.equals(uc.get_companyModel().getId())) {
					return true;
				}
			}
		}
		return false;
	}

	/** The user ids of the active users the code names, each once. */
	public List<String> getUserListFromAddressCode(String code) {
		OrgUserService userService = (OrgUserService) SpringBeanUtil.getBean("orgUserService");
		OrgUserDAO userDAO = (OrgUserDAO) SpringBeanUtil.getBean("orgUserDAO");
		List<OrgUser> users = new ArrayList<OrgUser>();
		for (Map.Entry<String, List<String>> part : parse(code).entrySet()) {
			for (String id : part.getValue()) {
				String type = part.getKey();
				if (type.equals("USER")) {
					users.add(userDAO.getUserModel(id));
				} else if (type.equals("DEPT")) {
					for (Object u : userDAO.getHibernateTemplate().find("FROM OrgUser")) {
						if (checkUserInPurview(((OrgUser) u).getUserid(), "DEPT:{" + id + "}")) users.add((OrgUser) u);
					}
				} else if (type.equals("ROLE")) {
					users.addAll(userService.getUserListByRole(id));
					for (Object map : userDAO.getHibernateTemplate().find("FROM OrgUserMap WHERE orgroleid = ?", id)) {
						users.add(userDAO.getUserModel(((OrgUserMap) map).getUserid()));
					}
				} else {
					users.addAll(userDAO.getHibernateTemplate().find(
							"select u FROM OrgUser u, OrgDepartment d WHERE u.departmentid = d.id and d.companyid = ?", id));
				}
			}
		}
		List<String> ids = new ArrayList<String>();
		for (OrgUser user : UserContextUtil.getInstance().filterDisabledUsers(users)) {
			if (!ids.contains(user.getUserid())) ids.add(user.getUserid());
		}
		return ids;
	}
}
