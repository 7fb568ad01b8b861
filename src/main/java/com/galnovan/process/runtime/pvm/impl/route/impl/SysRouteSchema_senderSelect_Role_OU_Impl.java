/*
 * Finds users who hold a given role in the current user's department, and climbs to parent
 * departments when that department has none. It renders the result as fixed or optional address
 * HTML. getRouteUser walks the comma-separated role ids in the route parameter and calls the
 * recursive getUserList with the current user's department id. The first role that yields any user
 * ends the search. getUserList filters the department's members by state 0 and a matching
 * orgroleid, and moves to the parent only when nothing matched.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.service.OrgDepartmentService;
import com.galnovan.core.organization.service.OrgUserService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;

/**
 * 同级对应角色用户
 */
public class SysRouteSchema_senderSelect_Role_OU_Impl extends SysRouteSchemaAbst {
    private OrgUserService orgUserService;
    private OrgDepartmentService orgDepartmentService;
    public SysRouteSchema_senderSelect_Role_OU_Impl(UserContext uc,ProcessStepRoute psr,Task task) {
        super(uc,psr,task);
        // Both services are fetched here, and getRouteUser fetches either one again only if it is
        // null.
        SpringBeanUtil.getInstance();
        orgUserService=(OrgUserService)SpringBeanUtil.getBean("orgUserService");
        SpringBeanUtil.getInstance();
        orgDepartmentService=(OrgDepartmentService)SpringBeanUtil.getBean("orgDepartmentService");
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
        if(orgUserService==null){
            SpringBeanUtil.getInstance();
            orgUserService=(OrgUserService)SpringBeanUtil.getBean("orgUserService");
        }
        if(orgDepartmentService==null){
            SpringBeanUtil.getInstance();
            orgDepartmentService=(OrgDepartmentService)SpringBeanUtil.getBean("orgDepartmentService");
        }
        ProcessStepRoute psr=getProcessStepRoute();
        // The department always comes from the current user's context, not from the context passed
        // to the constructor.
        UserContext current=UserContextUtil.getInstance().getCurrentUserContext();
        List<OrgUser> userList=new ArrayList<OrgUser>();
        if(psr!=null){
            String temp=psr.getRouteParam();

            if(temp!=null){
                String[] role=temp.split(",");
                for(int i=0;i<role.length;i++){
                    if(!"".equals(role[i].trim())){
                        try{
                            // Roles are tried in listed order. For "3,8", role 8 is queried only
                            // when role 3 gives an empty list across the whole department chain.
                            Long roleId=new Long(0L);
                            roleId=Long.parseLong(role[i].trim());
                           // 获取当前人的部门信息，以及部门信息下的用户列表
                            userList=getUserList(current.get_deptModel().getId(), roleId);
                            //查询当前人部门信息下同级人
                            if(userList!=null&&userList.size()>0){
                                return userList;
                            }
                        }catch(Exception e){
                            // A failing role, such as a non-numeric id, is logged to standard
                            // error, and the loop moves on to the next role.
                            e.printStackTrace(System.err);
                        }
                    }
                }
                // userList is replaced on each iteration, so when every role comes up empty the
                // result is the empty list from the last role tried.
                return userList;
            }
        }
        return userList;
    }
    /**
     * 查询部门下属于指定角色的在职用户
     *
     * @param deptId        部门id
     * @param roleId        角色id
     * @return              返回符合条件的人员列表
     */
    private List<OrgUser> getUserList(Long deptId,Long roleId){
        List<OrgUser> userList=new ArrayList<OrgUser>();
        if(roleId!=null&&!"".equals(roleId)){
            //查询部门中对应角色的用户
            List<OrgUser> list=orgUserService.getDeptAllUserList(deptId);
            for(OrgUser orguser:list){
                //如果该用户已经离职则跳过
                if(orguser!=null&&orguser.getUserstate().longValue()==0){
                    //判断该用户是否在该部门下属于对应角色群组
                    if(orguser.getOrgroleid()!=null && orguser.getOrgroleid().equals(roleId)){
                        userList.add(orguser);
                    }
                }
            }
            // Take department 30 whose parent is 20, and 20's parent id is "0". No match in 30
            // leads to a search of 20. If 20 has none either, the climb stops and an empty list is
            // returned.
            if(userList.size()==0){
                //查询部门信息
                OrgDepartment orgDepartment=orgDepartmentService.getBoData(deptId);
                // The climb also ends with an empty list when the department is not found or its
                // parent id is null or empty.
                if(orgDepartment!=null && orgDepartment.getParentdepartmentid()!=null && !"0".equals(orgDepartment.getParentdepartmentid().toString()) && !"".equals(orgDepartment.getParentdepartmentid().toString())){
                    userList=getUserList(orgDepartment.getParentdepartmentid(),roleId);
                }
            }
        }
        return userList;
    }
}
