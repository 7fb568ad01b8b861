/*
 * Builds JSON text describing trees of insertable rule expressions: system variables, functions,
 * and the fields of forms bound to a process step. Each tree method keeps its own counter starting
 * at 1, so node ids are unique only within the tree it returns, not across trees. Child lists are
 * serialized with JSONArray, and the parent nodes around them are built by string concatenation.
 * Only the form-field tree reads the two injected services, so both must be set through the
 * setters before it is called.
 */
package com.galnovan.process.tools.ruleEditer.service;

import com.galnovan.core.engine.iform.model.SysEngineIformMap;
import com.galnovan.core.engine.iform.service.SysEngineIFormMapService;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.service.ProcessStepFormService;
import com.galnovan.process.tools.ruleEditer.model.SysjumpFun;
import com.galnovan.process.tools.ruleEditer.model.SysjumpOrg;
import com.galnovan.process.tools.ruleEditer.model.SysjumpTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class RuleEditerService {

	/**
	 * Supplies the forms bound to a step; read only by getFormFiledTree.
	 */
	private ProcessStepFormService processStepFormService;
	/**
	 * Supplies the field mappings of each form; read only by getFormFiledTree.
	 */
	private SysEngineIFormMapService sysEngineIFormMapService;
	/**
	 * 系统变量树
	 */
	public String getSysVarTree(){
		// One counter runs through both leaf lists and then the parent nodes, so no two nodes in
		// the tree share an id.
		int nodeIndex=1;
		String html = "";
		StringBuffer timeHtml = new StringBuffer();
		List<SysjumpTime> list = new ArrayList<SysjumpTime>();
		list.add(new SysjumpTime("date[当前日期]","%date%"));
		list.add(new SysjumpTime("year[当前年份]","%year%"));
		list.add(new SysjumpTime("month[当前月份]","%month%"));
		list.add(new SysjumpTime("week[当前星期几]","%week%"));
		list.add(new SysjumpTime("day[当前日]","%day%"));
		list.add(new SysjumpTime("quarter[当前季度]","%quarter%"));
		list.add(new SysjumpTime("dateTime[当前时间]","%datetime%"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Each leaf's text is the display name, and its fun placeholder is embedded in a
		// single-quoted string stored under attributes.
		for(int i=0;i<list.size();i++){
			SysjumpTime sjt = list.get(i);
			Map<String,Object> item = new HashMap<String,Object>();
			item.put("id",nodeIndex++);
			item.put("text",sjt.getName());
			item.put("attributes","{'fun':'"+sjt.getFun()+"'}");
			rows.add(item);
		}
		JSONArray json=JSONArray.fromObject(rows);
		timeHtml.append(json);
		timeHtml.toString();
		StringBuffer orgHtml = new StringBuffer();
		ArrayList<SysjumpOrg> orglist = new ArrayList<SysjumpOrg>();
		orglist.add(new SysjumpOrg("USERID[用户ID]","%userid%"));
		orglist.add(new SysjumpOrg("USERNAME[用户名称]","%username%"));
		orglist.add(new SysjumpOrg("USERTYPE[用户类型]","%usertype%"));
		orglist.add(new SysjumpOrg("DEPARTMENTID[用户部门ID]","%departmentid%"));
		orglist.add(new SysjumpOrg("DEPARTMENTNAME[用户部门名称]","%departmentname%"));
		orglist.add(new SysjumpOrg("DEPARTMENTZONE[用户部门地区]","%departmentzone%"));
		orglist.add(new SysjumpOrg("COMPANYID[用户组织ID]","%companyid%"));
		orglist.add(new SysjumpOrg("COMPANYNAME[用户组织名称]","%companyname%"));
		orglist.add(new SysjumpOrg("ORGROLEID[用户角色ID]","%roleid%"));
		orglist.add(new SysjumpOrg("ORGROLEID[用户角色NAME]","%rolename%"));
		orglist.add(new SysjumpOrg("BOSSID[用户上级领导ID]","%bossid%"));
		orglist.add(new SysjumpOrg("ISMANAGER[用户是否是管理者]","%ismanager%"));
		orglist.add(new SysjumpOrg("POSTSID[岗位编码]","%postsid%"));
		orglist.add(new SysjumpOrg("POSTSNAME[岗位名称]","%postsname%"));
		orglist.add(new SysjumpOrg("ISROVING[是否为游离账户]","%isroving%"));
		orglist.add(new SysjumpOrg("ISSINGLELOGIN[是否控制单点登陆]","%issinglelogin%"));
		orglist.add(new SysjumpOrg("EMAIL[用户邮箱]","%email%"));
		orglist.add(new SysjumpOrg("USERTYPE[用户账户类型]","%usertype%"));
		orglist.add(new SysjumpOrg("STARTDATE[用户起始日期]","%startdate%"));
		orglist.add(new SysjumpOrg("ENDDATE[用户结束日期]","%enddate%"));
		orglist.add(new SysjumpOrg("COSTCENTERID[成本中心编号]","%costcenterid%"));
		orglist.add(new SysjumpOrg("COSTCENTERNAME[成本中心名称]","%costcentername%"));
		orglist.add(new SysjumpOrg("USERWORKSTATUS[用户工作状态]","%userworkstatus%"));
		orglist.add(new SysjumpOrg("EXTEND1[用户扩展属性一]","%orgextend1infor%"));
		orglist.add(new SysjumpOrg("EXTEND2[用户扩展属性二]","%orgextend2infor%"));
		orglist.add(new SysjumpOrg("EXTEND3[用户扩展属性三]","%orgextend3infor%"));
		orglist.add(new SysjumpOrg("EXTEND4[用户扩展属性四]","%orgextend4infor%"));
		orglist.add(new SysjumpOrg("EXTEND5[用户扩展属性五]","%orgextend5infor%"));
		List<Map<String, Object>> rows1 = new ArrayList<Map<String, Object>>();
		// Ids continue after the time leaves: the 7 time leaves take ids 1 to 7, so the 28 org
		// leaves take ids 8 to 35.
		for(int i=0;i<orglist.size();i++){
			SysjumpOrg sjo = orglist.get(i);
			Map<String,Object> item = new HashMap<String,Object>();
			item.put("id",nodeIndex++);
			item.put("text",sjo.getName());
			item.put("attributes","{'fun':'"+sjo.getFun()+"'}");
			rows1.add(item);
		}
		JSONArray json1=JSONArray.fromObject(rows1);
		orgHtml.append(json1);
		orgHtml.toString();
		// Parent ids are taken after all the leaves, so the root gets 36, the time group 37 and
		// the org group 38. The two child arrays are inserted as raw JSON text, and only the root
		// starts closed.
		html=	"{"
        	+"\"id\":"+(nodeIndex++)+","
        	+"\"text\":\"系统变量\","
        	+"\"state\":\"closed\","
        	+"\"children\":["
        			+"{"
        			+"\"id\":"+(nodeIndex++)+","
        			+"\"text\":\"时间变量\","
        			+"\"children\":"+timeHtml+""
        		+"},"
        		+"{"
        		+"\"id\":"+(nodeIndex++)+","
        		+"\"text\":\"组织变量\","
        		+"\"children\":"+orgHtml+""
  			+"}"
        	+"]"
            +"}";
		return html;
	}
	/**
	 * 函数树
	 */
	public String getFunTree(){
		// The 9 function leaves take ids 1 to 9, and the wrapping root takes the next value, 10.
		int nodeIndex=1;
		StringBuffer html = new StringBuffer();
		List<SysjumpFun> list = new ArrayList<SysjumpFun>();
		list.add(new SysjumpFun("SUN[求和]","$sum()"));
		list.add(new SysjumpFun("AVG[平均]","$avg()"));
		list.add(new SysjumpFun("MAX[最大值]","$max()"));
		list.add(new SysjumpFun("MIN[最小值]","$min()"));
		list.add(new SysjumpFun("CONTAINS[字符串包含]","$contains()"));
		list.add(new SysjumpFun("STARTSWITH[起始字符串]","$startswith()"));
		list.add(new SysjumpFun("ENDSWITH[结束字符串]","$endswith()"));
		list.add(new SysjumpFun("SYSDATE[系统时间]","$sysdate()"));
		list.add(new SysjumpFun("DAYEQUALS[日期比较]","$dayequals([],[])"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for(int i=0;i<list.size();i++){
			SysjumpFun sjf = list.get(i);
			Map<String,Object> item = new HashMap<String,Object>();
			item.put("id",nodeIndex++);
			item.put("text",sjf.getName());
			// Each fun value is a call template. The last one has two bracketed argument slots.
			item.put("attributes","{'fun':'"+sjf.getFun()+"'}");
			rows.add(item);
		}
		JSONArray json=JSONArray.fromObject(rows);
		html.append(json);
		// The post-increment hands the root the next unused id, leaving the counter one higher.
		String fTree = "{\"id\":"+nodeIndex++ +",\"text\":\"函数\",\"state\":\"closed\",\"children\":"+html.toString()+"}";
		return fTree;
	}
	/**
	 * 表单域
	 */
	public String getFormFiledTree(String actDefId,Long prcDefId,String actStepDefId){
		// Form nodes and field nodes share this counter. For example, a first form with 3 fields
		// gives the form id 1, the fields ids 2 to 4, and a second form id 5.
		int nodeIndex=1;
		StringBuffer html = new StringBuffer();
		List<ProcessStepForm> list = processStepFormService.getProcessStepFormList(actDefId, prcDefId, actStepDefId);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// A null form list or null entries produce no nodes, so the result is a root with an empty
		// children array.
		if(list!=null){
			for(int i=0;i<list.size();i++){
				if(list.get(i)!=null){
					ProcessStepForm psf = list.get(i);
					// Forms bound by URL are left out, because they have no mapped fields to list.
					if(!psf.getBindType().equals(ProcessStepForm.FORM_BIND_TYPE_URL)){//跳过绑定类型为1的表单
						Map<String,Object> item = new HashMap<String,Object>();
						item.put("id", nodeIndex++);
						item.put("text", psf.getFormname());
						// The counter has already moved past this form's id. It equals 2 only for
						// the first form added, so only that form starts expanded and every later
						// form starts closed.
						if(nodeIndex>2){
							item.put("state", "closed");
						}
						StringBuffer subhtml = new StringBuffer();
						// The field mappings are looked up by the form's id, and null entries are
						// skipped.
						List<SysEngineIformMap> sublist = sysEngineIFormMapService.getMapList(psf.getFormid());
						List<Map<String, Object>> rows1 = new ArrayList<Map<String, Object>>();
						if(sublist!=null){
							for(int j=0;j<sublist.size();j++){
								if(sublist.get(j)!=null){
									SysEngineIformMap seim = sublist.get(j);
									Map<String,Object> subitem = new HashMap<String,Object>();
									subitem.put("id", nodeIndex++);
									subitem.put("text", seim.getFieldTitle()+"["+seim.getFieldName()+"]");
									Map<String, Object> map = new HashMap<String, Object>();
									// The expression inserted for a field is
									// ${formname.fieldName}. Unlike the other trees, attributes
									// here holds a Map rather than a string.
									map.put("fun", "${"+psf.getFormname()+"."+seim.getFieldName()+"}");
									subitem.put("attributes", map);
									rows1.add(subitem);									
								}
							}
						}			  
				      	// A form with no mapped fields still appears, with an empty children list.
				      	item.put("children", rows1);
						rows.add(item);
					}
					
				}

			}
		}		
        JSONArray json=JSONArray.fromObject(rows);
        html.append(json);
		// The root takes the next id after every form and field node. It has no state entry,
		// unlike the other two trees' roots.
		String fTree = "{\"id\":"+nodeIndex++ +",\"text\":\"表单域\",\"children\":"+html.toString()+"}";
		return fTree;		
	}
	/**
	 * @return the processStepFormService
	 */
	public ProcessStepFormService getProcessStepFormService() {
		return processStepFormService;
	}
	/**
	 * @param processStepFormService the processStepFormService to set
	 */
	public void setProcessStepFormService(
			ProcessStepFormService processStepFormService) {
		// Must be set before getFormFiledTree is called, because that method uses this service
		// directly.
		this.processStepFormService = processStepFormService;
	}
	/**
	 * @return the sysEngineIFormMapService
	 */
	public SysEngineIFormMapService getSysEngineIFormMapService() {
		return sysEngineIFormMapService;
	}
	/**
	 * @param sysEngineIFormMapService the sysEngineIFormMapService to set
	 */
	public void setSysEngineIFormMapService(
			SysEngineIFormMapService sysEngineIFormMapService) {
		// Must be set before getFormFiledTree lists fields. That method calls it once for each
		// included form.
		this.sysEngineIFormMapService = sysEngineIFormMapService;
	}	
	
}
