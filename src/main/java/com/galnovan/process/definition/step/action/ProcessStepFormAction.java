/*
 * Struts action that manages which forms are bound to a process step. It uses
 * ProcessStepFormService for storage and ordering, and ProcessStepService for the toolbar and the
 * deployment title. Requests carry the context ids actDefId, prcDefId and actStepDefId, which most
 * methods need. load lists the step's forms, openAddForm and loadform prepare a model for the edit
 * view, and save, delItem, moveUp and moveDown change data. Each method returns its own named
 * result for the view mapping, except save and loadformTree, which write their reply directly.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.commons.util.AddressBookUtil;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepForm;
import com.galnovan.process.definition.step.service.ProcessStepFormMapService;
import com.galnovan.process.definition.step.service.ProcessStepFormService;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepFormAction extends ActionSupport {
	private static final Logger logger = LoggerFactory
			.getLogger(ProcessStepFormAction.class);
	private ProcessStepFormService processStepFormService;
	private ProcessStepFormMapService processStepFormMapService;
	private ProcessStepService processStepService;
	private ProcessStepForm model;
	private String route_grid;
	private String content;
	private String actDefId;
	private Long prcDefId;
	private Long pageindex;
	/**
	 * This id is boxed, so a missing id is null, and the methods below test for that before using
	 * it.
	 */
	private Long id;
	private String actStepDefId;
	private String edittype;
	private List<ProcessStepForm> formList;
	private String stepToolbar;
	private String selectHtml;
	private String title;
	private String mapType;

	/**
	 * 表单设置界面
	 */
	public String load() {
		// A null edittype means the tab layout, and only the tab layout builds the toolbar.
		if (edittype == null) {
			setEdittype("tab");
		}
		if (edittype.equals("tab")) {
			setStepToolbar(processStepService.getToolBarList(pageindex,
					prcDefId, actDefId, actStepDefId));
		} else {
			setStepToolbar("");
		}
		// A new model carrying only the context ids is given to the page, together with the list
		// of forms already bound to the step.
		model = new ProcessStepForm();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		setFormList(processStepFormService.getProcessStepFormList(actDefId,
				prcDefId, actStepDefId));
		ProcessDefDeploy deploy =	processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		if(deploy!=null){
			title=deploy.getTitle();
		}
		return "load";
	}

	/**
	 * Requests the tree under parent 0 and writes the service's JSON as the reply.
	 */
	public void loadformTree() {
		Long parentid=new Long(0);
		String json="";
		if (parentid == null) {
			parentid = new Long(0);
		}
		if(parentid==null){
			parentid=new Long(0);
		}
		ServletActionContext.getRequest();
		json = processStepFormService.getTreeJson(parentid);
		ResponseUtil.write(json);
	}
	/**
	 * 打开添加表单页面
	 * @return
	 */
	public String openAddForm(){
		// Defaults for a new binding: bound as an iform, not marked as the default form, and
		// read-only.
		model = new ProcessStepForm();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		model.setBindType(ProcessStepForm.FORM_BIND_TYPE_IFORM);//表单类型
		model.setIsDef(new Long(0));
		model.setIsModify(ProcessStepForm.PRO_STEPFORM_TYPE_READONLY);//表单设置
		return "loadform";
	}
	
	/**
	 * 表单编辑修改界面
	 */
	public String loadform() {
		// All three context ids are required; otherwise the error result is returned. With an id,
		// the stored binding is loaded for editing. Without one, the service builds an initial
		// model for the step.
		if (actDefId == null || prcDefId == null || actStepDefId == null) {
			return "error";
		}
		if (id != null) {
			setModel(processStepFormService.getProcessStepFormModel(id));
		} else {
			setModel(processStepFormService.initStepFormModel(actDefId,
					prcDefId, actStepDefId));
		}

		return "loadform";
	}

	/**
	 * 保存表单设置,返回保存结果
	 */
	public void save() {
		// The reply stays "error" when the bound model lacks any of its three ids; otherwise it is
		// whatever saveStepForm returns. After a save, the context fields are copied back from the
		// saved model.
		String remsg = "error";
		ProcessStepForm model = this.getModel();
		if (model.getActDefId() == null || model.getPrcDefId() == null
				|| model.getActStepId() == null) {
			
		}else{
			remsg = processStepFormService.saveStepForm(model);
			setActDefId(model.getActDefId());
			setPrcDefId(model.getPrcDefId());
			setActStepDefId(model.getActStepId());
		}
		ResponseUtil.writeTextUTF8(remsg);
	}
	
	public String showAuthority(){
		// selectHtml is built only when the binding exists and has a form purview; otherwise it
		// stays unset.
		if(id!=null){
			model=processStepFormService.getProcessStepFormModel(id);
			if(model!=null&&model.getFormPurview()!=null){
				selectHtml=AddressBookUtil.showAuthority(model.getFormPurview());
			}
		}
		return "authority";
	}
	
	public String delItem(){
		// The delete result is returned whether or not an id was supplied.
		if(id!=null){
			processStepFormService.deleteItem(id);
		}
		return "delete";
	}
	
	public String showFormMap(){
		// Without a mapType, the map view opens in the HIDDEN mode.
		if(this.getMapType()==null){
			this.setMapType("HIDDEN");//默认隐藏
		}
		return "showFormMap";
	}
	public String moveUp() throws Exception {
		// All three context ids and the form id must be present. Otherwise nothing moves, but the
		// orderIndex result is still returned.
		if (actDefId != null && prcDefId != null && actStepDefId != null &&id!=null) {
			processStepFormService.moveUp(actDefId, prcDefId, actStepDefId,id);
		}
    	return "orderIndex";
	}
	
	public String moveDown() throws Exception {
		// Has the same preconditions as moveUp, and also returns the orderIndex result in every
		// case.
		if (actDefId != null && prcDefId != null && actStepDefId != null &&id!=null) {
			processStepFormService.moveDown(actDefId, prcDefId, actStepDefId,id);
		}
    	return	"orderIndex";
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

	public ProcessStepForm getModel() {
		return model;
	}

	public void setModel(ProcessStepForm model) {
		this.model = model;
	}

	public String getEdittype() {
		return edittype;
	}

	public void setEdittype(String edittype) {
		this.edittype = edittype;
	}

	public ProcessStepFormService getProcessStepFormService() {
		return processStepFormService;
	}

	public void setProcessStepFormService(
			ProcessStepFormService processStepFormService) {
		this.processStepFormService = processStepFormService;
	}

	

	public ProcessStepFormMapService getProcessStepFormMapService() {
		return processStepFormMapService;
	}

	public void setProcessStepFormMapService(
			ProcessStepFormMapService processStepFormMapService) {
		this.processStepFormMapService = processStepFormMapService;
	}

	public List<ProcessStepForm> getFormList() {
		return formList;
	}

	public void setFormList(List<ProcessStepForm> formList) {
		this.formList = formList;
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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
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

}
