/*
 * Routes to the users whose addresses are stored in a form field of the running process instance.
 * The route parameter names the field as "entity.field", or as a bare field name meaning any bound
 * form. getRouteUser splits that parameter and passes it, together with the task's process
 * instance id, to getTargetUser. getTargetUser walks the form bindings of the instance, reads the
 * field from each matching form's data, and resolves each comma-separated address to a user. The
 * six DAOs are fetched from Spring on first use and cached on the instance.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.iform.dao.IFormDataDAO;
import com.galnovan.core.engine.iform.dao.SysEngineFormBindDAO;
import com.galnovan.core.engine.iform.dao.SysEngineIFormDAO;
import com.galnovan.core.engine.iform.dao.SysEngineIFormMapDAO;
import com.galnovan.core.engine.iform.model.SysEngineFormBind;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataDAO;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataMapDAO;
import com.galnovan.core.engine.metadata.model.SysEngineMetadata;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.activiti.engine.task.Task;

public class SysRouteSchema_senderSelect_FormInput_Impl extends SysRouteSchemaAbst {
	
	private SysEngineMetadataDAO sysEngineMetadataDAO;
	private SysEngineMetadataMapDAO sysEngineMetadataMapDAO;
	private SysEngineIFormDAO sysEngineIFormDAO;
	private SysEngineIFormMapDAO sysEngineIFormMapDAO;
	private SysEngineFormBindDAO iformBindDAO;
	private IFormDataDAO iformDataDAO;
	
	public SysRouteSchema_senderSelect_FormInput_Impl(UserContext uc,ProcessStepRoute psr,Task task){
		super(uc, psr, task);
	}
	public String getFixedRouteUserHTML() {
		List<OrgUser> userList = getRouteUser();
		if(userList!=null&&userList.size()>0)
			return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_FIXED, getDeviceType());
		else
			return "";
	}
	public String getOptionsRouteUserHTML() {
		List<OrgUser> userList = getRouteUser();
		if(userList!=null&&userList.size()>0)
			return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_OPTION, getDeviceType());
		else
			return "";
	}
	/**
	 * Unlike the other route schemas, this returns null rather than an empty list when there is no
	 * route, no instance id or no parameter. The HTML methods treat null the same as empty.
	 */
	public List<OrgUser> getRouteUser() {
		ProcessStepRoute psr = getProcessStepRoute();
		Task task = getTask();
		// A task is required here. The instance id must also be numeric, because Long.parseLong
		// below throws on any other text and that exception is not caught.
		String instanceId = task.getProcessInstanceId();
		List<OrgUser> userList = null;
		if (psr != null) {
			if(instanceId!=null){
				String temp = psr.getRouteParam();
				if(temp!=null){
					// "entity.field", or just "field" for the local form
					String engineMetadataName = "";
					String engineFieldName = "";
					// Only the first dot splits the text. For example, "Order.manager" gives
					// entity "Order" and field "manager", and "a.b.c" gives "a" and "b.c". A
					// leading dot (index 0) does not count, so ".x" is read as a local field named
					// ".x".
					if(temp.indexOf(".")>0){
						engineMetadataName = temp.substring(0,temp.indexOf("."));
						engineFieldName = temp.substring(temp.indexOf(".")+1);
					}else{
						engineMetadataName = "LOCAL";
						engineFieldName = temp;
					}
					userList = getTargetUser(engineMetadataName,engineFieldName,Long.parseLong(instanceId));
				}
			}
		}
		return userList;
	}
	/**
	 * Each binding of the instance to a form supplies a metadata id and a data id. When the entity
	 * name matches, or when the name is LOCAL, that form's data row is read. In the LOCAL case,
	 * users found in every bound form are collected into one list. The list is not deduplicated.
	 */
	@SuppressWarnings("unchecked")
	private List<OrgUser> getTargetUser(String engineMetadataName,String engineFieldName, Long instaceId) {
		String targetUser = null;
		List<OrgUser> userList = new ArrayList<OrgUser>();
		if(sysEngineMetadataDAO==null){
			SpringBeanUtil.getInstance();
			sysEngineMetadataDAO = (SysEngineMetadataDAO)SpringBeanUtil.getBean("sysEngineMetadataDAO");
		}
		if(sysEngineIFormDAO==null){
			SpringBeanUtil.getInstance();
			sysEngineIFormDAO = (SysEngineIFormDAO)SpringBeanUtil.getBean("sysEngineIFormDAO");
		}
		if(sysEngineIFormMapDAO==null){
			SpringBeanUtil.getInstance();
			sysEngineIFormMapDAO = (SysEngineIFormMapDAO)SpringBeanUtil.getBean("sysEngineIFormMapDAO");
		}
		if(sysEngineMetadataMapDAO==null){
			SpringBeanUtil.getInstance();
			sysEngineMetadataMapDAO = (SysEngineMetadataMapDAO)SpringBeanUtil.getBean("sysEngineMetadataMapDAO");
		}
		if(iformBindDAO==null){
			SpringBeanUtil.getInstance();
			iformBindDAO = (SysEngineFormBindDAO)SpringBeanUtil.getBean("iformBindDAO");
		}
		if(iformDataDAO==null){
			SpringBeanUtil.getInstance();
			iformDataDAO = (IFormDataDAO)SpringBeanUtil.getBean("iformDataDAO");
		}
		// Only bindings of the process instance type are read for this instance id.
		List<SysEngineFormBind> formBindList = iformBindDAO.getListOfInstancId(instaceId,EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
		for(SysEngineFormBind formBind : formBindList){
			Long metadataId = formBind.getMetadataid();
			SysEngineMetadata metadata = sysEngineMetadataDAO.getModel(metadataId);
			List<SysEngineMetadataMap> list = sysEngineMetadataMapDAO.getDataList(metadataId);
			// The requested entity name is passed unchanged to getFormData, including the literal
			// "LOCAL".
			if(metadata.getEntityname().equals(engineMetadataName)||engineMetadataName.equals("LOCAL")){
				try {
					HashMap formdata = iformDataDAO.getFormData(list, engineMetadataName, formBind.getDataid());
					// A non-String value makes the cast fail. That failure is caught below, and
					// only this form is skipped.
					targetUser = (String)formdata.get(engineFieldName);
					if(targetUser!=null){
						String[] userlist = targetUser.split(",");
						for(String address : userlist){
							if(!address.trim().equals("")){
								// Each non-blank address is turned into a user id, then into a
								// user context. Addresses that give no id, or ids with no context,
								// are left out.
								String tmpUserId = UserContextUtil.getInstance().getUserId(address);
								if(tmpUserId!=null&&!"".equals(tmpUserId)){
									UserContext userContext  = UserContextUtil.getInstance().getUserContext(tmpUserId);
									if(userContext!=null)
										userList.add(userContext.get_userModel());
								}
							}
						}
					}
				} catch (Exception e) {
					// A failure while reading one form is printed, and the loop continues with the
					// next binding.
					e.printStackTrace(System.err);
				}
			}
		}
		return userList;
	}
	
}
