/*
 * Collects the members of the roles listed in the route parameter and renders them as fixed or
 * optional address HTML. getRouteSetTitle turns role id lists into role names. For each
 * comma-separated role id, getRouteUser gathers the users returned by
 * OrgUserService.getUserListByRole and the users named in the role's OrgUserMap entries, keeping
 * only users with state 0. A single HashMap keyed by user id spans all roles and both lookups, so
 * ids already recorded are skipped later. Both HTML methods call getRouteUser on each invocation.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.dao.OrgRoleDAO;
import com.galnovan.core.organization.dao.OrgUserMapDAO;
import com.galnovan.core.organization.model.OrgRole;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.model.OrgUserMap;
import com.galnovan.core.organization.service.OrgUserService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.activiti.engine.task.Task;

public class SysRouteSchema_senderSelect_Role_Impl extends SysRouteSchemaAbst {
    /**
     * Fetched from Spring on the first getRouteSetTitle call and reused afterwards.
     */
    private OrgRoleDAO orgRoleDAO;
    public SysRouteSchema_senderSelect_Role_Impl(UserContext uc,ProcessStepRoute psr,Task task) {
        super(uc,psr,task);
    }

    @Override
    public String getRouteSetTitle(String idStr) {
        StringBuffer title=new StringBuffer();
        // Ids are passed to getBoData as strings without parsing. For "2,5" with both roles found,
        // the result is the two role names joined by a comma, with the trailing comma removed.
        String[] ids=idStr.split(",");
        if(orgRoleDAO==null){
            SpringBeanUtil.getInstance();
            orgRoleDAO=(OrgRoleDAO)SpringBeanUtil.getBean("orgRoleDAO");
        }
        for(String id:ids){
            if(id!=null&&!id.equals("")){
                OrgRole model= orgRoleDAO.getBoData(id);
                if(model!=null){
                    title.append(model.getRolename()).append(",");
                }
            }
        }
        //去掉末尾的逗号
        String result=title.length()>0?title.substring(0,title.length()-1):"";
        return result;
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
        SpringBeanUtil.getInstance();
        OrgUserService orgUserService=(OrgUserService)SpringBeanUtil.getBean("orgUserService");
        SpringBeanUtil.getInstance();
        OrgUserMapDAO orgUserMapDAO=(OrgUserMapDAO)SpringBeanUtil.getBean("orgUserMapDAO");
        ProcessStepRoute psr=getProcessStepRoute();
        List<OrgUser> userList=new ArrayList<OrgUser>();
        HashMap hash=new HashMap();
        if(psr!=null){
            String temp=psr.getRouteParam();
            if(temp!=null){
                String[] role=temp.split(",");
                for(int i=0;i<role.length;i++){
                    if(!"".equals(role[i].trim())){
                        int roleId=0;
                        try{
                            // The trimmed token is parsed as an int and turned back into a string
                            // for both queries, so " 07" is queried as "7". A non-numeric token
                            // throws NumberFormatException, and the catch below swallows it,
                            // skipping that role.
                            roleId=Integer.parseInt(role[i].trim());
                            List<OrgUser> list=orgUserService.getUserListByRole(String.valueOf(roleId));
                            // Direct members are added only when their user id is not already in
                            // hash, so a user holding two listed roles directly appears once.
                            for(OrgUser orguser:list){
                                if(orguser!=null&&orguser.getUserstate().longValue()==0&&hash.get(orguser.getUserid())==null){
                                    userList.add(orguser);
                                    hash.put(orguser.getUserid(), orguser);
                                }
                            }

                            // Members linked through user map entries are resolved one by one with
                            // UserContextUtil.getOrgUserInfo. Ids already in hash are skipped
                            // before that lookup.
                            List<OrgUserMap> maplist=orgUserMapDAO.getUserMapList(String.valueOf(roleId));
                            for(OrgUserMap map:maplist){
                                String userid=map.getUserid();
                                Object obj=hash.get(userid);
                                if(obj==null){
                                    OrgUser orguser=UserContextUtil.getInstance().getOrgUserInfo(userid);
                                    if(orguser!=null&&orguser.getUserstate().longValue()==0){
                                        userList.add(orguser);
                                        hash.put(orguser.getUserid(), orguser);
                                    }
                                }
                            }

                        }catch(Exception e){

                        }
                    }
                }
                return userList;
            }
        }
        return userList;
    }
}
