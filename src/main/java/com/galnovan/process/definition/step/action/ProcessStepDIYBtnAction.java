/*
 * Struts action for a step's custom buttons, which are stored as ProcessStepDefbutton records
 * through ProcessStepDIYBtnService. load builds the step toolbar, lists the step's buttons and
 * looks up the deployment title. add and edit prepare the model for a form view, and showAuthority
 * renders a button's permission for display. The void methods change data and reply with the text
 * "ok".
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.commons.util.AddressBookUtil;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SequenceUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepDefbutton;
import com.galnovan.process.definition.step.service.ProcessStepDIYBtnService;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class ProcessStepDIYBtnAction extends ActionSupport {
	private ProcessStepDIYBtnService processStepDIYBtnService;
	private ProcessStepService processStepService;
	private ProcessStepDefbutton model;
	private List<ProcessStepDefbutton> list;
	private String selectHtml;
	/**
	 * The primitive id and prcDefId read as 0 when the request does not supply them.
	 */
	private long id;
	private String actDefId;
	private String actStepDefId;
	private long prcDefId;
	private String edittype;
	private String stepToolbar;
	private Long pageindex;
	private String title;
	
	//加载默认按钮信息
	public String load(){
		// A null edittype is treated as the tab layout. Any other value skips building the toolbar
		// and leaves it empty.
		if (edittype == null) {
			setEdittype("tab");
		}
		if (edittype.equals("tab")) {
			setStepToolbar(processStepService.getToolBarList(pageindex,
					prcDefId, actDefId, actStepDefId));
		} else {
			setStepToolbar("");
		}
		list=processStepDIYBtnService.getList( actDefId, actStepDefId, prcDefId);
		// The title is set only when a deployment matches actDefId; otherwise it keeps any value
		// bound from the request.
		ProcessDefDeploy deploy =	processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		if(deploy!=null){
			title=deploy.getTitle();
		}
		return SUCCESS;
	}
	//添加默认按钮信息
	public String add(){
		model=null;
		return SUCCESS;
	}
	//编辑默认按钮信息
	public String edit(){
		model=processStepDIYBtnService.getBoData(id);
		return SUCCESS;
	}
	//查看权限
	public String showAuthority(){
		// selectHtml is built from the stored permission value through AddressBookUtil. It stays
		// unset when no button has this id.
		model=processStepDIYBtnService.getBoData(id);
		if(model!=null){
			selectHtml=AddressBookUtil.showAuthority(model.getPermission());
		}
		return SUCCESS;
	}
	//删除默认按钮信息
	public void del(){
		// Writes "ok" regardless of what the delete does.
		model=processStepDIYBtnService.getBoData(id);
		processStepDIYBtnService.del(model);
		ResponseUtil.writeTextUTF8("ok");
	}
	//保存默认按钮信息
	public void save(){
		// Needs a bound model. A new button takes its order index from the shared sequence,
		// whatever value that returns. An existing id is updated only when the record still loads,
		// and "ok" is written in every case.
		if(model.getId()==null){
			int index = SequenceUtil.getInstance().getSequenceIndex("ProcessStepDefbutton_OrderIndex");
			model.setOrderIndex((long) index); 
			processStepDIYBtnService.save(model);
		}else{
			if(processStepDIYBtnService.getBoData(model.getId())!=null){
				processStepDIYBtnService.update(model);
			}
		}
		ResponseUtil.writeTextUTF8("ok");
	}
	//移动按钮顺序
	public void moveUp(){
		// The direction and limits of the move are left to the service, and the reply is always
		// "ok".
		processStepDIYBtnService.moveUp(id);
		ResponseUtil.writeTextUTF8("ok");
	}
	//移动按钮顺序
	public void moveDown(){
		processStepDIYBtnService.moveDown(id);
		ResponseUtil.writeTextUTF8("ok");
	}
	
	
	public ProcessStepDefbutton getModel() {
		return model;
	}
	public void setModel(ProcessStepDefbutton model) {
		this.model = model;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	public String getActStepDefId() {
		return actStepDefId;
	}
	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}
	public long getPrcDefId() {
		return prcDefId;
	}
	public void setPrcDefId(long prcDefId) {
		this.prcDefId = prcDefId;
	}
	public String getEdittype() {
		return edittype;
	}
	public void setEdittype(String edittype) {
		this.edittype = edittype;
	}
	public String getStepToolbar() {
		return stepToolbar;
	}
	public void setStepToolbar(String stepToolbar) {
		this.stepToolbar = stepToolbar;
	}
	public ProcessStepService getProcessStepService() {
		return processStepService;
	}
	public void setProcessStepService(ProcessStepService processStepService) {
		this.processStepService = processStepService;
	}
	public Long getPageindex() {
		return pageindex;
	}
	public void setPageindex(Long pageindex) {
		this.pageindex = pageindex;
	}
	public ProcessStepDIYBtnService getProcessStepDIYBtnService() {
		return processStepDIYBtnService;
	}
	public void setProcessStepDIYBtnService(
			ProcessStepDIYBtnService processStepDIYBtnService) {
		this.processStepDIYBtnService = processStepDIYBtnService;
	}
	public List<ProcessStepDefbutton> getList() {
		return list;
	}
	public void setList(List<ProcessStepDefbutton> list) {
		this.list = list;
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
	public void setTitle(String title) {
		this.title = title;
	}

}
