/*
 * Holds the organisation records of one user: UserContextUtil builds it from the DAOs or keeps it
 * in the session under USERCONTEXT, and RuntimeELUtil reads it to fill the user and company
 * macros. It stores only what its constructor is given and looks nothing up itself.
 */
package com.galnovan.core.organization.context;

import java.io.Serializable;
import java.util.List;

import com.galnovan.core.organization.model.OrgCompany;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.model.OrgUserMap;

/**
 * Who a user is in the organisation: the user, the department, its parent departments (nearest
 * first), the company, and the user's part-time posts.
 */
public class UserContext implements Serializable {
	public OrgUser _userModel;
	public OrgDepartment _deptModel;
	/**
	 * May be null, since UserContextUtil passes null when the department or its companyid is
	 * missing, so readers check it first.
	 */
	private OrgCompany _companyModel;
	private List<OrgDepartment> _parentDeptList;
	private List<OrgUserMap> _userMapList;

	/**
	 * Keeps the arguments as given, lists included, so changes made to a list elsewhere show here.
	 */
	public UserContext(OrgUser user, OrgDepartment dept, OrgCompany company, List<OrgDepartment> parentDeptList,
			List<OrgUserMap> userMapList) {
		_userModel = user;
		_deptModel = dept;
		_companyModel = company;
		_parentDeptList = parentDeptList;
		_userMapList = userMapList;
	}

	public OrgUser get_userModel() {
		return _userModel;
	}

	public OrgDepartment get_deptModel() {
		return _deptModel;
	}

	public OrgCompany get_companyModel() {
		return _companyModel;
	}

	public List<OrgDepartment> get_parentDeptList() {
		return _parentDeptList;
	}

	public List<OrgUserMap> get_userMapList() {
		return _userMapList;
	}
}
