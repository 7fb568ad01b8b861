/*
 * Finds the direct superior of each user named in the route parameter and renders the result as
 * fixed or optional address HTML. When a user has no superior, it falls back to that user's
 * department managers. getRouteUser resolves each space-separated token to a user context, then
 * either looks up the context for the user's bossid or asks OrgUserService for the managers of the
 * user's department. Both HTML methods call getRouteUser on each invocation and return an empty
 * string for an empty list.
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
 * 直属上级
 */
public class SysRouteSchema_senderSelect_ParentUser_Impl extends SysRouteSchemaAbst {
    /**
     * This is fetched from Spring when the instance is created, and getRouteUser fetches it again
     * if it is still null.
     */
    private OrgUserService orgUserService=(OrgUserService)SpringBeanUtil.getBean("orgUserService");
    public SysRouteSchema_senderSelect_ParentUser_Impl(UserContext uc,ProcessStepRoute psr,Task task) {
        super(uc,psr,task);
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
        if(psr!=null){
            String temp=psr.getRouteParam();
            if(temp!=null){
                if(orgUserService==null){
                    orgUserService=(OrgUserService)SpringBeanUtil.getBean("orgUserService");
                }
                String[] user=temp.split(" ");
                for(int i=0;i<user.length;i++){
                    if(!"".equals(user[i].trim())){
                        UserContext context=null;
                        if(user[i].equals("%userid%")){//当前用户
                            context=UserContextUtil.getInstance().getCurrentUserContext();
                        }else if(user[i].equals("%createUser%")){
                            // The base user is the creator of the process instance behind the task
                            // given to the constructor.
                            String userid= PvmProcessTaskEngine.getInstance().getTaskCreateUser(getTask().getProcessInstanceId())	;
                            context=UserContextUtil.getInstance().getUserContext(userid);
                        }else{
                            // Other tokens go straight to getUserContext, without the getUserId
                            // step that the department-manager schema applies.
                            context=UserContextUtil.getInstance().getUserContext(user[i]);
                        }
                        if(context!=null){
                          String bossid= context.get_userModel().getBossid();
                            if(bossid!=null&&!"".equals(bossid)){//直属主管不为空，则取直属主管
                                UserContext parentContext= UserContextUtil.getInstance().getUserContext(bossid);
                                // When a bossid is set but no context is found for it, nothing is
                                // added for this user, and the department-manager fallback is not
                                // used.
                                if(parentContext!=null)
                                userList.add(parentContext._userModel);
                            }else{//直属主管为空，则取部门主管
                                Long deptId=context._deptModel.getId();
                                // Managers are appended without a duplicate check, so several
                                // users from one department who lack a superior add the same
                                // managers again.
                                List<OrgUser> managerList=orgUserService.getDetpManager(deptId);
                                if(managerList!=null&&managerList.size()>0){
                                    for(OrgUser orguser:managerList){
                                        userList.add(orguser);
                                    }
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
