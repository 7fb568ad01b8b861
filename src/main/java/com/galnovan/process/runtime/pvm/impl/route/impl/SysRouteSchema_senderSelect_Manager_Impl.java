/*
 * Finds the department managers of the users named in the route parameter and renders them as
 * fixed or optional address HTML. getRouteUser resolves each space-separated token to a user
 * context, takes that user's department id and adds every manager OrgUserService returns for it.
 * Both HTML methods call getRouteUser on each invocation and return an empty string when nothing
 * is found. The service is held in a static field shared by all instances.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.service.OrgUserService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;
import com.galnovan.process.runtime.pvm.impl.task.PvmProcessTaskEngine;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;

/**
 * 部门负责人
 */
public class SysRouteSchema_senderSelect_Manager_Impl extends SysRouteSchemaAbst {
    /**
     * Every constructor call reassigns this from the Spring context, and getRouteUser fetches it
     * again if it is still null.
     */
    private static OrgUserService orgUserService;
    public SysRouteSchema_senderSelect_Manager_Impl(UserContext uc,ProcessStepRoute psr,Task task) {
        super(uc,psr,task);
        orgUserService=(OrgUserService)SpringBeanUtil.getBean("orgUserService");
    }

    @Override
    public String getFixedRouteUserHTML() {
        List<OrgUser> userList=getRouteUser();
        if(userList!=null&&userList.size()>0){
            return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_FIXED,getDeviceType());
        }
        return "";
    }

    @Override
    public String getOptionsRouteUserHTML() {
        List<OrgUser> userList=getRouteUser();
        if(userList!=null&&userList.size()>0){
            return SysRouteUtil.getAddressHTML(userList, SysRouteUtil.ROUTE_TYPE_OPTION,getDeviceType());
        }
        return "";
    }

    @Override
    public List<OrgUser> getRouteUser() {
        ProcessStepRoute psr=getProcessStepRoute();
        List<OrgUser> userList=new ArrayList<OrgUser>();
        if(orgUserService==null){
            orgUserService=(OrgUserService)SpringBeanUtil.getBean("orgUserService");
        }
        if(psr!=null){
            String temp=psr.getRouteParam();
            if(temp!=null){
                // Tokens are separated by single spaces, and the trim check skips the empty tokens
                // that consecutive spaces produce; for example "%userid% %createUser%" resolves
                // the current user and the creator of the task's process instance.
                String[] user=temp.split(" ");
                for(int i=0;i<user.length;i++){
                    if(!"".equals(user[i].trim())){
                        UserContext context=null;
                        if(user[i].equals("%userid%")){//当前用户
                            context=UserContextUtil.getInstance().getCurrentUserContext();
                        }else if(user[i].equals("%createUser%")){
                            // The creator is looked up through the process instance of the task
                            // given to the constructor.
                            String userid= PvmProcessTaskEngine.getInstance().getTaskCreateUser(getTask().getProcessInstanceId())	;
                            context=UserContextUtil.getInstance().getUserContext(userid);
                        }else{
                            // Any other token is first passed to getUserId, and the id it returns
                            // is used for the context lookup.
                            String userid=UserContextUtil.getInstance().getUserId(user[i]);
                            context=UserContextUtil.getInstance().getUserContext(userid);
                        }
                        if(context!=null){
                            // Managers are appended without de-duplication, so two tokens whose
                            // users share a department add that department's managers twice.
                            Long deptId=context._deptModel.getId();

                            List<OrgUser> managerList=orgUserService.getDetpManager(deptId);
                            if(managerList!=null&&managerList.size()>0){
                                for(OrgUser orguser:managerList){
                                    userList.add(orguser);
                                }
                            }
                        }
                    }
                }
                return userList;
            }
        }
        return userList;
    }
}
