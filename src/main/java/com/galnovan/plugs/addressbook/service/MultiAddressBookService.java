package com.galnovan.plugs.addressbook.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import com.galnovan.core.organization.dao.OrgDepartmentDAO;
import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.model.OrgCompany;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;

/**
 * The address book as a tree for the user picker: company and department nodes (nodeType "com" / "dept", opened
 * on demand by their id and nodeType) and user items with the keys the picker reads.
 */
public class MultiAddressBookService {
	private OrgUserDAO orgUserDAO;
	private OrgDepartmentDAO orgDepartmentDAO;

	public Map buildTreeCompanyNode(OrgCompany company) {
		return node(company.getId(), company.getCompanyname(), "com", "iwork_img/chart_organisation.png");
	}

	/** The node of the department, or null for none. */
	public Map buildTreeDeptNode(OrgDepartment dept) {
		return dept == null ? null : node(String.valueOf(dept.getId()), dept.getDepartmentname(), "dept", "iwork_img/group.png");
	}

	/**
	 * The company's top departments (those without a parent) as a JSON array of nodes. Only the id is used: the
	 * node type and the flag are what the tree sends along.
	 */
	public String getCompanyNodeJson(String companyId, String nodeType, boolean flag) {
		List<Map> nodes = new ArrayList<Map>();
		List<OrgDepartment> depts = orgDepartmentDAO.getHibernateTemplate().find(
				"FROM OrgDepartment WHERE companyid = ? and (parentdepartmentid is null or parentdepartmentid = 0) order by id",
				companyId);
		for (OrgDepartment dept : depts) {
			nodes.add(buildTreeDeptNode(dept));
		}
		return JSONArray.fromObject(nodes).toString();
	}

	/** The department's sub-departments, then its active users, as a JSON array; the filter is not used. */
	public String getDeptAndUserJson(Long deptId, Object filter) {
		List<Map> nodes = new ArrayList<Map>();
		for (OrgDepartment dept : orgDepartmentDAO.getSubDepartmentList(deptId)) {
			nodes.add(buildTreeDeptNode(dept));
		}
		List<OrgUser> users = orgUserDAO.getHibernateTemplate().find("FROM OrgUser WHERE departmentid = ? order by id", deptId);
		for (OrgUser user : UserContextUtil.getInstance().filterDisabledUsers(users)) {
			nodes.add(userNode(user));
		}
		return JSONArray.fromObject(nodes).toString();
	}

	private Map node(String id, String name, String nodeType, String icon) {
		Map<String, Object> node = new HashMap<String, Object>();
		node.put("id", id);
		node.put("name", name);
		node.put("nodeType", nodeType);
		node.put("icon", icon);
		node.put("isParent", true);
		return node;
	}

	/** A user item: the manager icon wins over the plain user icon; others get none. */
	private Map userNode(OrgUser user) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("id", user.getUserid());
		item.put("name", user.getUsername());
		if (user.getIsmanager() != null && user.getIsmanager() == 1) {
			item.put("icon", "iwork_img/user_business_boss.png");
		} else if (user.getUsertype() != null && user.getUsertype() == 0) {
			item.put("icon", "iwork_img/user.png");
		}
		item.put("userName", user.getUsername());
		item.put("userId", user.getUserid());
		item.put("userno", user.getUserno());
		item.put("deptname", user.getDepartmentname());
		item.put("deptId", user.getDepartmentid());
		item.put("orgroleid", user.getOrgroleid());
		return item;
	}

	public OrgUserDAO getOrgUserDAO() {
		return orgUserDAO;
	}

	public void setOrgUserDAO(OrgUserDAO orgUserDAO) {
		this.orgUserDAO = orgUserDAO;
	}

	public void setOrgDepartmentDAO(OrgDepartmentDAO orgDepartmentDAO) {
		this.orgDepartmentDAO = orgDepartmentDAO;
	}
}
