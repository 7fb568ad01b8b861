/*
 * Resolves the receivers of a workflow route through the step trigger engine and renders them as
 * address HTML. Each of the two HTML methods calls getRouteUser anew and passes the list to
 * SysRouteUtil.getAddressHTML with either the fixed or the option route type and the device type.
 * An empty user list yields an empty string.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;
import com.galnovan.process.runtime.pvm.impl.trigger.PvmStepTriggerEngine;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;

public class SysRouteSchema_senderSelect_JavaTrigger_Impl extends SysRouteSchemaAbst {
    public SysRouteSchema_senderSelect_JavaTrigger_Impl(UserContext uc,ProcessStepRoute psr,Task task) {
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
        // The engine gets the current user's context from UserContextUtil, not the context passed
        // to the constructor.
        UserContext uc= UserContextUtil.getInstance().getCurrentUserContext();
        if(psr!=null){
            String classpath=psr.getRouteParam();
            // The route parameter is only tested for null here; its content is not read, and the
            // engine receives the whole route and the task instead.
            if(classpath!=null){
                List<UserContext> list= PvmStepTriggerEngine.getInstance().getRouteSchemaUser(uc,getProcessStepRoute(),getTask());
                if(list!=null){
                    // Null contexts in the engine's result are skipped, and a null engine result
                    // leaves the list empty.
                    for(UserContext context:list){
                        if(context!=null)
                            userList.add(context.get_userModel());
                    }
                    return userList;
                }
            }
        }
        return userList;
    }
}
