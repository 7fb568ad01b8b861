/*
 * Handles configuration of a process step's routes. load shows the step's route list;
 * openAddRoute, loadform and selectRoute prepare the route form; save, delItem, moveUp, moveDown
 * and showAuthority act on a single route through ProcessStepRouteService. Each route belongs to
 * the step named by actDefId, prcDefId and actStepDefId, and those keys move between page and
 * action through the setters and getters. The form depends on the route schema: for schema 10 it
 * also loads a step list, for 8 or 9 role names, and for 16 a station name. The title field is
 * shared: load puts the deployment title there, and the form methods may replace it with role or
 * station names.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.commons.util.AddressBookUtil;
import com.galnovan.core.organization.dao.OrgRoleDAO;
import com.galnovan.core.organization.model.OrgRole;
import com.galnovan.core.organization.model.OrgStation;
import com.galnovan.core.organization.service.OrgStationService;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.definition.step.service.ProcessStepRouteService;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.galnovan.process.definition.step.service.ProcessStepSysjumpService;
import com.galnovan.process.runtime.pvm.impl.route.ConfigRouteModel;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteFactory;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepRouteAction extends ActionSupport {
	
	private static final Logger logger = LoggerFactory.getLogger(ProcessStepRouteAction.class);
	
	private ProcessStepRouteService processStepRouteService;
	
	private ProcessStepSysjumpService processStepSysjumpService;
	
	private OrgStationService orgStationService;
	
	/**
	 * Has no setter; loadform fetches it from the Spring context by the name "orgRoleDAO" the
	 * first time it is needed and keeps it here.
	 */
	private OrgRoleDAO orgRoleDao;
	
	private ProcessStepRoute model;
	
	private String route_grid;

	private String content;
	
	private String actDefId;
	
	private Long prcDefId;
	
	private String actStepDefId;
	
	private String edittype;
	
	private ProcessStepService processStepService;
	
	private String stepToolbar;
	
	private Long id;
	
	private Long pageindex;
	
	private List<ConfigRouteModel> routeSchemalist;
	
	private List<ProcessStepRoute> routeList;
	
	private List activityList;
	
	private List groupList;
	
	private String selectHtml;	
	
	private String title;
	
	private String routeParamTitle;
	
	private String routeid;
	
	/**
	 * Prepares the route list page. pageindex defaults to 1 and edittype to "tab" before the
	 * toolbar is built, because the toolbar call receives pageindex and only "tab" mode gets a
	 * toolbar. The model comes from initRouteModel and the list from getRouteList, both for the
	 * same three step keys.
	 */
	public String load(){
		if (this.pageindex==null){
			this.pageindex = new Long(1);			
		}
		if (this.edittype==null)
			this.setEdittype("tab");
		if (this.edittype.equals("tab")){
			this.setStepToolbar(this.processStepService.getToolBarList(this.pageindex, this.prcDefId,this.actDefId,actStepDefId));
		}else{
			this.setStepToolbar("");
		}	
		ProcessDefDeploy deploy = this.processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		if (deploy!=null){
			this.title = deploy.getTitle();
		}
		
		this.setModel(this.processStepRouteService.initRouteModel(actDefId, prcDefId, actStepDefId));
		
		this.setRouteList(this.processStepRouteService.getRouteList(actDefId, prcDefId, actStepDefId));
		return "load";
	}
	
	/**
	 * Starts a new route. The form gets the schema choices from SysRouteFactory and a model
	 * carrying the step keys, with routeType and routeSchema both set to 0.
	 */
	public String openAddRoute(){
		List<ConfigRouteModel> list = SysRouteFactory.get_routeSortList();	
		this.setRouteSchemalist(list);
		this.model = new ProcessStepRoute();
		this.model.setActDefId(this.actDefId);
		this.model.setActStepId(this.actStepDefId);
		this.model.setPrcDefId(this.prcDefId);
		this.model.setRouteType(new Long(0));
		this.model.setRouteSchema(new Long(0));		
		return "loadform";
	}
	public String loadform() {
		// All four keys are required; if any is missing, ERROR is returned before anything is
		// loaded.
		if (this.actDefId==null||this.prcDefId==null||this.actStepDefId==null||this.id==null)
			return ERROR;
		List<ConfigRouteModel> list = SysRouteFactory.get_routeSortList();	
		this.setRouteSchemalist(list);
		if (this.id!=null){
			this.model = this.processStepRouteService.getProcessStepRouteModel(this.id);
			if (this.model!=null){
				// A failure while building routeParamTitle is ignored and leaves it null, so the
				// form still opens.
				try{
					this.routeParamTitle = this.processStepRouteService.getRouteSetTitle(this.model.getRouteSchema(), this.model.getRouteParam());
				}catch (Exception e) {
				}
			}			
		}else{
			this.setModel(this.processStepRouteService.initRouteModel(actDefId, prcDefId, actStepDefId));
		}		
		// If no route was found for the id, the form is not shown and ERROR is returned.
		if (this.model==null)
			return ERROR;
		// routeSchema must be non-null from here on, because comparing it with an int unboxes it.
		// Schema 10 needs the step list from ProcessStepSysjumpService for the form.
		if (this.model.getRouteSchema()==10){
			this.setActivityList(this.processStepSysjumpService.getProcessStepList(actDefId, prcDefId, actStepDefId));
		}else if(this.model.getRouteSchema().equals(new Long(8))||this.model.getRouteSchema().equals(new Long(9))){
			if (this.model.getRouteParam()!=null){
				String param = this.model.getRouteParam();
				if (this.orgRoleDao==null){
					this.orgRoleDao = (OrgRoleDAO) SpringBeanUtil.getBean("orgRoleDAO");
				}
				if (this.orgRoleDao!=null){
					StringBuffer desc = new StringBuffer();
					// routeParam holds role ids separated by commas. Each id the DAO finds adds
					// its role name and a comma, and unknown ids are skipped. For example, "3,7"
					// where only role 3 exists gives that one name followed by a trailing comma.
					String[] plist = param.split(",");
					for (String id:plist){
						OrgRole or = this.orgRoleDao.getBoData(id);
						if (or!=null){
							desc.append(or.getRolename()).append(",");
						}
					}
					this.title = desc.toString();
				}				
			}
		}else if (this.model.getRouteSchema()==16){
			if (this.model.getRouteParam()!=null){
				// Here routeParam must be a plain number; a non-numeric value makes parseLong
				// throw NumberFormatException out of loadform.
				Long id = Long.parseLong(this.model.getRouteParam());
				OrgStation os = this.orgStationService.getOrgStationDAO().getModel(id);
				if (os!=null){
					this.title = os.getStationName();
				}
			}
		}
		return "loadform";
	}
	
	/**
	 * Re-renders the form after the route schema changes on the page, using the model as bound to
	 * the action, so model must not be null. Only schemas 10 and 16 get extra data here; schemas 8
	 * and 9 get no role names on this path.
	 */
	public String selectRoute(){
		if (this.actDefId==null||this.prcDefId==null||this.actStepDefId==null)
			return ERROR;
		List<ConfigRouteModel> list = SysRouteFactory.get_routeSortList();	
		this.setRouteSchemalist(list);
		if (this.model.getRouteSchema()==10){
			this.setActivityList(this.processStepSysjumpService.getProcessStepList(actDefId, prcDefId, actStepDefId));
		}else if (this.model.getRouteSchema()==16){
			if (this.model.getRouteParam()!=null){
				// Starts at 0, so an unparsable routeParam still leads to a station lookup with id
				// 0 instead of an exception.
				Long id = new Long(0);
				try{
					id = Long.parseLong(this.model.getRouteParam());
				}catch (Exception e) {
				}
				OrgStation os = this.orgStationService.getOrgStationDAO().getModel(id);
				if (os!=null){
					this.title = os.getStationName();
				}
			}
		}
		return "loadform";
	}
	
	
	
	/**
	 * model must be non-null. It is stored only when it carries all three step keys, yet "ok" is
	 * written either way.
	 */
	public void save(){
		ProcessStepRoute model = this.getModel();
		if (model.getActDefId()!=null&& model.getPrcDefId()!=null&& model.getActStepId()!=null){
			this.processStepRouteService.saveStepRoute(model);
			this.setActDefId(model.getActDefId());			
			this.setPrcDefId(model.getPrcDefId());			
			this.setActStepDefId(model.getActStepId());	
		}
		ResponseUtil.writeTextUTF8("ok");
	}
	
	/**
	 * A null id deletes nothing; the "delete" result is returned in both cases.
	 */
	public String delItem(){
		if (this.id!=null){
			this.processStepRouteService.deleteItem(this.id);
		}		
		return "delete";
	}
	
	/**
	 * Moves the route only when all four keys are present, and returns SUCCESS whether or not a
	 * move happened. moveDown below follows the same rule.
	 */
	public String moveUp()throws Exception {
		if (this.actDefId!=null&&this.prcDefId!=null&&this.actStepDefId!=null&&this.id!=null){
			this.processStepRouteService.moveUp(this.actDefId, this.prcDefId, this.actStepDefId, this.id);
		}
		return SUCCESS;
	}
	public String moveDown()throws Exception {
		if (this.actDefId!=null&&this.prcDefId!=null&&this.actStepDefId!=null&&this.id!=null){
			this.processStepRouteService.moveDown(this.actDefId, this.prcDefId, this.actStepDefId, this.id);
		}
		return SUCCESS;
	}
	
	/**
	 * Loads the route by id and turns its routePurview into HTML for the authority page through
	 * AddressBookUtil; an unknown id returns ERROR.
	 */
	public String showAuthority() {
		this.model = this.processStepRouteService.getProcessStepRouteModel(this.id);
		if (this.model==null)
			return ERROR;
		this.selectHtml = AddressBookUtil.showAuthority(this.model.getRoutePurview());
		return "authority";
	}
	
	public ProcessStepRouteService getProcessStepRouteService() {
		return processStepRouteService;
	}

	public void setProcessStepRouteService(
			ProcessStepRouteService processStepRouteService) {
		this.processStepRouteService = processStepRouteService;
	}

	public String getRoute_grid() {
		return route_grid;
	}

	public void setRoute_grid(String route_grid) {
		this.route_grid = route_grid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public String getActStepDefId() {
		return actStepDefId;
	}

	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}

	public ProcessStepRoute getModel() {
		return model;
	}

	public void setModel(ProcessStepRoute model) {
		this.model = model;
	}

	public String getEdittype() {
		return edittype;
	}

	public void setEdittype(String edittype) {
		this.edittype = edittype;
	}

	public ProcessStepService getProcessStepService() {
		return processStepService;
	}

	public void setProcessStepService(ProcessStepService processStepService) {
		this.processStepService = processStepService;
	}

	public String getStepToolbar() {
		return stepToolbar;
	}

	public void setStepToolbar(String stepToolbar) {
		this.stepToolbar = stepToolbar;
	}

	public Long getPageindex() {
		return pageindex;
	}

	public void setPageindex(Long pageindex) {
		this.pageindex = pageindex;
	}

	public List<ProcessStepRoute> getRouteList() {
		return routeList;
	}

	public void setRouteList(List<ProcessStepRoute> routeList) {
		this.routeList = routeList;
	}

	public List<ConfigRouteModel> getRouteSchemalist() {
		return routeSchemalist;
	}

	public void setRouteSchemalist(List<ConfigRouteModel> routeSchemalist) {
		this.routeSchemalist = routeSchemalist;
	}
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List getActivityList() {
		return activityList;
	}

	public void setActivityList(List activityList) {
		this.activityList = activityList;
	}

	public List getGroupList() {
		return groupList;
	}

	public void setGroupList(List groupList) {
		this.groupList = groupList;
	}

	public ProcessStepSysjumpService getProcessStepSysjumpService() {
		return processStepSysjumpService;
	}

	public void setProcessStepSysjumpService(ProcessStepSysjumpService processStepSysjumpService) {
		this.processStepSysjumpService = processStepSysjumpService;
	}

	public String getSelectHtml() {
		return selectHtml;
	}

	public void setSelectHtml(String selectHtml) {
		this.selectHtml = selectHtml;
	}

	public String getTitle() {
		return title;
	}

	public String getRouteParamTitle() {
		return routeParamTitle;
	}

	public void setRouteParamTitle(String routeParamTitle) {
		this.routeParamTitle = routeParamTitle;
	}

	public String getRouteid() {
		return routeid;
	}

	public void setRouteid(String routeid) {
		this.routeid = routeid;
	}

	public OrgStationService getOrgStationService() {
		return orgStationService;
	}

	public void setOrgStationService(OrgStationService orgStationService) {
		this.orgStationService = orgStationService;
	}
	
	
}
