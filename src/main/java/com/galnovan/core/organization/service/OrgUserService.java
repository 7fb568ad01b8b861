/*
 * Finds users by department, role or both, reading main posts from OrgUser and part-time posts
 * from OrgUserMap. Role ids arrive as strings and are trimmed before use. Both DAOs must be set
 * through the setters before any call.
 */
package com.galnovan.core.organization.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.dao.OrgUserMapDAO;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.model.OrgUserMap;

/**
 * Users of departments and roles.
 */
public class OrgUserService {
	private OrgUserDAO orgUserDAO;
	private OrgUserMapDAO orgUserMapDAO;

	public OrgUser getUserModel(String userid) {
		return orgUserDAO.getUserModel(userid);
	}

	/** Every user of the department, whatever the state. */
	public List<OrgUser> getDeptAllUserList(Long deptId) {
		return orgUserDAO.getHibernateTemplate().find("FROM OrgUser WHERE departmentid = ? order by id", deptId);
	}

	/** The active managers of the department. */
	public List<OrgUser> getDetpManager(Long deptId) {
		return orgUserDAO.getHibernateTemplate()
				.find("FROM OrgUser WHERE departmentid = ? and ismanager = 1 and userstate = 0 order by id", deptId);
	}

	public List<OrgUser> getUserListByRole(String roleId) {
		// Trims before parsing, so " 12" works; text that is not a number throws
		// NumberFormatException, whereas OrgRoleDAO.getBoData returns null.
		return orgUserDAO.getUserListByRole(Long.valueOf(roleId.trim()));
	}

	/** The users of the department whose main role is one of the roles. */
	public List<OrgUser> getUserListByDeptRole(Long deptId, String[] roleIds) {
		List<OrgUser> list = new ArrayList<OrgUser>();
		List<String> roles = trim(roleIds);
		for (OrgUser user : getDeptAllUserList(deptId)) {
			// Compares the numeric role as text, so role 12 matches "12", and users with no role
			// are skipped.
			if (user.getOrgroleid() != null && roles.contains(String.valueOf(user.getOrgroleid()))) {
				list.add(user);
			}
		}
		return list;
	}

	/** The part-time posts in the department that hold one of the roles. */
	public List<OrgUserMap> getUserMapListByDeptRole(Long deptId, String[] roleIds) {
		List<OrgUserMap> list = new ArrayList<OrgUserMap>();
		// Runs one DAO query per role and filters by department in memory, so a role given twice
		// yields its posts twice.
		for (String roleId : trim(roleIds)) {
			for (OrgUserMap map : orgUserMapDAO.getUserMapList(roleId)) {
				if (String.valueOf(deptId).equals(map.getDepartmentid())) {
					list.add(map);
				}
			}
		}
		return list;
	}

	private static List<String> trim(String[] ids) {
		// Copies the array into a new list, because a list from Arrays.asList writes set() back
		// into the caller's array; a null entry throws on trim().
		List<String> list = new ArrayList<String>(Arrays.asList(ids));
		for (int i = 0; i < list.size(); i++) {
			list.set(i, list.get(i).trim());
		}
		return list;
	}

	public void setOrgUserDAO(OrgUserDAO orgUserDAO) {
		this.orgUserDAO = orgUserDAO;
	}

	public void setOrgUserMapDAO(OrgUserMapDAO orgUserMapDAO) {
		this.orgUserMapDAO = orgUserMapDAO;
	}
}
