/*
 * Struts action for a process step's default buttons. Request parameters are bound to the fields
 * through the setters, and each method then either returns SUCCESS for a view or writes its reply
 * directly. Listing, editing, deleting, saving and reordering go through DefButtonService, while
 * the step toolbar comes from ProcessStepService. The void methods reply with the text "ok" and
 * render no view.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.core.engine.iform.util.Page;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.core.util.SequenceUtil;
import com.galnovan.process.definition.step.model.ProcessStepDefbutton;
import com.galnovan.process.definition.step.service.DefButtonService;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.galnovan.process.definition.step.service.ProcessStepServiceService;
import com.opensymphony.xwork2.ActionSupport;

/**
 * 流程默认按钮Action
 *
 */
public class DefButtonAction extends ActionSupport {
	private DefButtonService defButtonService;
	private ProcessStepServiceService processStepServiceService;
	private ProcessStepService processStepService;
	private ProcessStepDefbutton model;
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
	private Page page;
	/**
	 * Writes the service's string with its first and last characters removed, so that string must
	 * be at least two characters long.
	 */
	public void getDefButtonTable(){
		String jsonData= defButtonService.getDefButtonTable(page, actDefId, actStepDefId, prcDefId);
		ResponseUtil.writeTextUTF8(jsonData.substring(1, jsonData.length()-1));
	}
	//加载默认按钮信息
	public String load(){
		// A missing edittype means the tab layout. Only that layout builds the toolbar; any other
		// value leaves the toolbar empty.
		if(edittype==null){
			setEdittype("tab");
		}
		if (edittype.equals("tab")) {
			setStepToolbar(processStepService.getToolBarList(pageindex,
					prcDefId, actDefId, actStepDefId));
		} else {
			setStepToolbar("");
		}
		
		return SUCCESS;
	}
	//添加默认按钮信息
	public String add(){
		// Clearing the model lets the view show an empty form for a new button.
		model=null;
		return SUCCESS;
	}
	//编辑默认按钮信息
	public String edit(){
		model=defButtonService.getBoData(id);
		return SUCCESS;
	}
	//删除默认按钮信息
	public void del(){
		// Replies "ok" whatever the service does with the loaded record.
		model=defButtonService.getBoData(id);
		defButtonService.del(model);
		ResponseUtil.writeTextUTF8("ok");
	}
	//保存默认按钮信息
	public void save(){
		// Needs a bound model. A null id marks a new button, which takes its order index from the
		// shared sequence. An existing id is updated only if that record can still be loaded;
		// otherwise nothing is saved, though "ok" is still written.
		if(model.getId()==null){
			int index = SequenceUtil.getInstance().getSequenceIndex("ProcessStepDefbutton_OrderIndex");
			// A sequence value of zero or less leaves the order index as the model already had it.
			if (index > 0) {
				model.setOrderIndex((long) index);
			}
			defButtonService.save(model);
		}else{
			if(defButtonService.getBoData(model.getId())!=null){
				defButtonService.update(model);
			}
		}
		ResponseUtil.writeTextUTF8("ok");
	}
	//移动按钮顺序
	public void moveUp(){
		defButtonService.moveUp(id);
		ResponseUtil.writeTextUTF8("ok");
	}
	//移动按钮顺序
	public void moveDown(){
		defButtonService.moveDown(id);
		ResponseUtil.writeTextUTF8("ok");
	}
	public DefButtonService getDefButtonService() {
		return defButtonService;
	}
	public void setDefButtonService(DefButtonService defButtonService) {
		this.defButtonService = defButtonService;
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
	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		this.page = page;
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
	public Long getPageindex() {
		return pageindex;
	}
	public void setPageindex(Long pageindex) {
		this.pageindex = pageindex;
	}
	public ProcessStepServiceService getProcessStepServiceService() {
		return processStepServiceService;
	}
	public void setProcessStepServiceService(
			ProcessStepServiceService processStepServiceService) {
		this.processStepServiceService = processStepServiceService;
	}
	public ProcessStepService getProcessStepService() {
		return processStepService;
	}
	public void setProcessStepService(ProcessStepService processStepService) {
		this.processStepService = processStepService;
	}

}
