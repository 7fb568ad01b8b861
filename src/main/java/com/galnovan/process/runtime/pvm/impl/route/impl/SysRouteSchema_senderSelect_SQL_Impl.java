/*
 * Resolves recipients by running the route parameter as an SQL query whose first column holds user
 * identifiers. getUserIdList first expands engine macros using the process instance and the
 * caller's context. When form-field placeholders remain, it replaces each one with a JDBC
 * parameter bound to that field's value from the form named in the current request. Each result
 * row becomes a user through its context, and the HTML methods render the list or give an empty
 * string when nothing resolves.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.commons.util.ParameterMapUtil;
import com.galnovan.core.db.DBUtil;
import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.runtime.el.ExpressionParamsModel;
import com.galnovan.core.engine.runtime.tools.RuntimeELUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;
import com.galnovan.sdk.ProcessAPI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.activiti.engine.task.Task;
import org.apache.struts2.ServletActionContext;

/**
 * SQL方式，路由到SQL查询结果中的用户
 */
public class SysRouteSchema_senderSelect_SQL_Impl extends SysRouteSchemaAbst {
	
	
	
	
	/**
	 * Parsed from the task's process instance id in the constructor, so an id that is not numeric
	 * makes construction throw NumberFormatException.
	 */
	private Long instanceid;
	
	private UserContext context;

	public SysRouteSchema_senderSelect_SQL_Impl(UserContext uc,
			ProcessStepRoute processStepRoute, Task task) {
		super(uc, processStepRoute, task);
		instanceid = Long.parseLong(task.getProcessInstanceId());
		this.context=uc;
	}

	@Override
	public String getFixedRouteUserHTML() {
		List<OrgUser> userList=getRouteUser();
		if(userList!=null&&userList.size()>0){
			return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_FIXED, getDeviceType());
		}
		return "";
	}


	@Override
	public String getOptionsRouteUserHTML() {
		List<OrgUser> userList=getRouteUser();
		if(userList!=null&&userList.size()>0){
			return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_OPTION, getDeviceType());
		}
		return "";
	}
	
	

	@Override
	public List<OrgUser> getRouteUser() {
		ProcessStepRoute psr=this.getProcessStepRoute();
		List<OrgUser> userList=new ArrayList<OrgUser>();
		if(psr!=null){
			String temp=psr.getRouteParam();
			if(temp!=null){
				userList=getUserIdList(temp);
			}
		}
		return userList;
	}
	@SuppressWarnings({"rawtypes" })
	private List<OrgUser> getUserIdList(String sql){
		ExpressionParamsModel model=new ExpressionParamsModel();
		model.setInstanceid(instanceid);
		model.setContext(context);
		// Macro expansion runs before placeholder binding, so only the ${...} markers left after
		// expansion become query parameters.
		String decodeSQL=RuntimeELUtil.getInstance().convertMacrosValue(sql, model);
		List<String> paramValues=new ArrayList<String>();
		if(decodeSQL.indexOf("${")>0){
			// Reads formId from the current Struts request, so this branch needs an active servlet
			// request; that form's data in this instance supplies the bound values.
			HttpServletRequest request=ServletActionContext.getRequest();
			Map params=ParameterMapUtil.getParameterMap(request.getParameterMap());					
			String tmpid=ObjectUtil.getString(params.get("formId"));
			Long formId=Long.parseLong(tmpid);
			HashMap formData=null;
			if(formId!=null){
				formData=ProcessAPI.getInstance().getFromData(instanceid, formId, EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
			}
			if(formData!=null){
				// 表单字段以参数形式绑定到SQL语句
				Pattern p = Pattern.compile("'\\$\\{([^}]*)\\}'|\\$\\{([^}]*)\\}");   
				Matcher m = p.matcher(decodeSQL);
				StringBuffer sb=new StringBuffer();
				while(m.find()){
					String fieldName=m.group(1)!=null?m.group(1):m.group(2);
					String data= ObjectUtil.getString(formData.get(fieldName));
					paramValues.add(data);
					// Parameter order follows match order, which the 1-based setString loop below
					// relies on.
					m.appendReplacement(sb, "?");
				}
				m.appendTail(sb);
				decodeSQL=sb.toString();
			}
		}
		Connection conn = DBUtil.open();
		List<OrgUser> list = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			stat = conn.prepareStatement(decodeSQL);
			for(int i=0;i<paramValues.size();i++){
				stat.setString(i+1, paramValues.get(i));
			}
			rs =stat.executeQuery();			
			list = new ArrayList<OrgUser>( );
			while(rs.next()) {
				// Only the first column is read; any further columns are ignored.
				String userId=rs.getString(1);
				UserContext uc=UserContextUtil.getInstance().getUserContext(userId);
				if(uc!=null){
					list.add(uc.get_userModel());
				}
			}
		} catch (SQLException e) {
			// On an SQL error the trace goes to standard error and the method returns the list as
			// far as it was filled, or null if the failure came before the list was created; the
			// HTML methods treat null as no users.
			e.printStackTrace(System.err);			
		}finally{
			// Connection, statement and result set are closed on every path, including failures.
			DBUtil.close(conn, stat, rs);	
		}
		return list;
	}
}
