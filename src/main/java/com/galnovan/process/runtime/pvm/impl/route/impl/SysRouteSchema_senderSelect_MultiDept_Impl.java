/*
 * Routes a step to the users of the departments listed in the route parameter, or lets the sender
 * pick from a department address book. getRouteUser splits the parameter on spaces, treats each
 * token as a department id and keeps each member whose state is 0. getFixedRouteUserHTML renders
 * that list. getOptionsRouteUserHTML does not use it and emits a table row whose button passes the
 * route parameter to the client-side dept_multi_book function. getRouteSetTitle turns a
 * comma-separated id list into department names.
 */
package com.galnovan.process.runtime.pvm.impl.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.service.OrgDepartmentService;
import com.galnovan.core.organization.service.OrgUserService;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaAbst;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteUtil;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.task.Task;

/**
 * 多部门
 */
public class SysRouteSchema_senderSelect_MultiDept_Impl extends SysRouteSchemaAbst {
    private OrgDepartmentService orgDepartmentService;
    public SysRouteSchema_senderSelect_MultiDept_Impl(UserContext uc,ProcessStepRoute psr,Task task) {
        super(uc,psr,task);
    }

    @Override
    public String getRouteSetTitle(String idStr) {
        StringBuffer title=new StringBuffer();
        // For ids "4,,9" with both departments found, the buffer ends as "A,B," and the result is
        // "A,B". Blank ids and ids with no department add nothing, and an input with no usable id
        // returns an empty string.
        String[] ids=idStr.split(",");
        // The department service is fetched from Spring on first use and kept in the instance
        // field for later calls.
        if(orgDepartmentService==null){
            SpringBeanUtil.getInstance();
            orgDepartmentService=(OrgDepartmentService)SpringBeanUtil.getBean("orgDepartmentService");
        }
        for(String id:ids){
            if(id!=null&&!id.equals("")){
                // Long.parseLong throws NumberFormatException on a non-numeric id, and this method
                // does not catch it.
                OrgDepartment model=orgDepartmentService.getBoData(Long.parseLong(id));
                if(model!=null){
                    title.append(model.getDepartmentname()).append(",");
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
        StringBuffer html=new StringBuffer();
        html.append("<tr>").append("\n");
        html.append("<td class=\"ItemTitle\">选择办理人:</td>").append("\n");
        html.append("<td   class=\"pageInfo\">").append("\n");
        // The route parameter is written verbatim as the third argument of dept_multi_book, after
        // the target field id receiveUser and the literal fixeDept.
        html.append("<input type=\"text\" name=\"receiveUser\" style=\"width:300px;background:#efefef;border:1px solid #ccc;padding:2px;color:#666\" readonly=\"readonly\" id=\"receiveUser\" >").append(" <a href=\"###\" onclick=\"dept_multi_book('receiveUser','fixeDept','").append(getProcessStepRoute().getRouteParam()).append("');\" title=\"部门地址薄\" class=\"easyui-linkbutton\" plain=\"true\" iconCls=\"icon-deptbook\"></a>");
        html.append("</td>").append("\n");
        html.append("</tr>").append("\n");
        return html.toString();
    }

    @Override
    public List<OrgUser> getRouteUser() {
        // The user service is fetched from Spring on every call rather than kept in a field.
        SpringBeanUtil.getInstance();
        OrgUserService orgUserService=(OrgUserService)SpringBeanUtil.getBean("orgUserService");
        ProcessStepRoute psr=getProcessStepRoute();
        List<OrgUser> userList=new ArrayList<OrgUser>();
        if(psr!=null){
            String temp=psr.getRouteParam();
            if(temp!=null){
                String[] dept=temp.split(" ");
                for(int i=0;i<dept.length;i++){
                    if(!"".equals(dept[i].trim())){
                        Long deptid=0L;
                        try{
                            // Any exception for a token, such as a non-numeric id, is swallowed,
                            // so that token adds nothing more and users gathered so far are kept;
                            // "12 x 15" returns the members of departments 12 and 15 whose state
                            // is 0.
                            deptid=Long.parseLong(dept[i].trim());
                            List<OrgUser> list=orgUserService.getDeptAllUserList(deptid);
                            for(OrgUser orguser:list){
                                if(orguser!=null&&orguser.getUserstate().longValue()==0){
                                    userList.add(orguser);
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
