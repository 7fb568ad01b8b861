package com.galnovan.core.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.galnovan.commons.util.PurviewCommonUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.model.OrgCompany;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgRole;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.security.purview.model.SecurityModel;
import com.galnovan.core.util.SpringBeanUtil;

/**
 * Who may manage what: administrators (usertype 1) may manage everything, others what an address
 * code admits them to.
 */
public class SecurityUtil {
	private static final SecurityUtil instance = new SecurityUtil();

	public static SecurityUtil getInstance() {
		return instance;
	}

	/** Whether the current user is an administrator. */
	public static boolean isSuperManager() {
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		return uc != null && isSuperManager(uc._userModel);
	}

	private static boolean isSuperManager(OrgUser user) {
		return user != null && user.getUsertype() != null && user.getUsertype() == 1;
	}

	/** Whether the user may manage what the code guards; an empty code guards nothing. */
	public boolean checkUserSecurity(String userid, String securityCode) {
		if (isSuperManager(UserContextUtil.getInstance().getOrgUserInfo(userid))) {
			return true;
		}
		if (securityCode == null || securityCode.trim().length() == 0) {
			return true;
		}
		return PurviewCommonUtil.getInstance().checkUserInPurview(userid, securityCode);
	}

	/** The companies, departments, roles and users that the code names; unknown ids are left out. */
	public List<SecurityModel> getUserList(String securityCode) {
		OrgUserDAO dao = (OrgUserDAO) SpringBeanUtil.getBean("orgUserDAO");
		List<SecurityModel> list = new ArrayList<SecurityModel>();
		for (Map.Entry<String, List<String>> part : PurviewCommonUtil.parse(securityCode).entrySet()) {
			for (String id : part.getValue()) {
				String type = part.getKey();
				Object model;
				try {
					model = type.equals("USER") ? dao.getUserModel(id)
							: type.equals("COM") ? dao.getHibernateTemplate().get(OrgCompany.class, id)
							: dao.getHibernateTemplate().get((Class) (type.equals("DEPT") ? OrgDepartment.class : OrgRole.class),
									Long.valueOf(id));
				} catch (NumberFormatException e) {
					model = null;
				}
				if (model != null) list.add(new SecurityModel(type, model));
			}
		}
		return list;
	}
}
