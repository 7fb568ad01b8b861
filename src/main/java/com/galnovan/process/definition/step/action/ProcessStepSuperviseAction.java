/*
 * Manages the supervise entries attached to one process step, the step being identified by
 * actDefId, prcDefId and actStepDefId. The two load methods fill the entry list, toolbar, title
 * and a blank model for the list page; loadform and openAddSupervise prepare one entry for its
 * form; save, delItem and the move methods change stored entries through the injected
 * ProcessStepSuperviseService. Form posts bind onto model, so save reads the step ids from the
 * model rather than from the action's own fields. String results such as "load", "loadform",
 * "delete" and "error" choose the view to render.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.commons.util.AddressBookUtil;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepSupervise;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.galnovan.process.definition.step.service.ProcessStepSuperviseService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 步骤协助人与监控人设置
 */
public class ProcessStepSuperviseAction extends ActionSupport {
	private final static Logger logger= LoggerFactory.getLogger(ProcessStepSuperviseAction.class);
	
	private ProcessStepSuperviseService processStepSuperviseService;
	private ProcessStepService processStepService;

	private ProcessStepSupervise model;
	private String stepToolbar;
	private Long pageindex;
	/**
	 * Display mode; null is treated as "tab", which shows the step toolbar, and any other value
	 * leaves the toolbar empty.
	 */
	private String edittype;
	private Long id;
	private String actDefId;
	private Long prcDefId;
	private String actStepDefId;
	private String title;

	private List superviseList;// 协助人或监督人信息列表

	/**
	 * Output of AddressBookUtil.showAuthority, set only by showAuthority.
	 */
	private String selectHtml;

	/**
	 * Returns "error" without touching model when any of the three ids is absent.
	 */
	public String openAddSupervise() {
		if (actDefId != null && prcDefId != null && actStepDefId != null) {
			setModel(processStepSuperviseService.initStepSuperviseModel(
					actDefId, prcDefId, actStepDefId));

			return "loadform";
		}
		return "error";
	}

	/**
	 * 加载步骤的协助人列表
	 */
	public String load() {
		// Defaulting before the equals call below keeps that comparison from running on null.
		if (edittype == null) {
			setEdittype("tab");
		}
		if (edittype.equals("tab")) {
			setStepToolbar(processStepService.getToolBarList(pageindex,
					prcDefId, actDefId, actStepDefId));
		} else {
			setStepToolbar("");
		}
		setSuperviseList(processStepSuperviseService
				.getProcessStepSuperviseList(actDefId, prcDefId, actStepDefId));
		
		// The blank model carries only the step's three ids, so the view can read them from model.
		model = new ProcessStepSupervise();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		
		ProcessDefDeploy deploy = processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		if(deploy!=null){
			this.title = deploy.getTitle();
		}

		return "load";
	}
	/**
	 * 加载接收任务步骤的协助人列表
	 */
	public String loadReceiveTask() {
		if (edittype == null) {
			setEdittype("tab");
		}
		// Same as load except that the toolbar comes from getReceiveTaskToolBarList.
		if (edittype.equals("tab")) {
			setStepToolbar(processStepService.getReceiveTaskToolBarList(pageindex,
					prcDefId, actDefId, actStepDefId));
		} else {
			setStepToolbar("");
		}
		setSuperviseList(processStepSuperviseService
				.getProcessStepSuperviseList(actDefId, prcDefId, actStepDefId));
		
		model = new ProcessStepSupervise();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		
		ProcessDefDeploy deploy = processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		if(deploy!=null){
			this.title = deploy.getTitle();
		}
		
		return "load";
	}

	/**
	 * 加载协助人或监督人信息
	 */
	public String loadform() {
		if (actDefId != null && prcDefId != null && actStepDefId != null) {

			// With an id the stored entry is loaded for editing; without one the service builds a
			// new entry for the step.
			if (id != null) {
				setModel(processStepSuperviseService
						.getProcessStepSuperviseModel(id));
			} else {
				setModel(processStepSuperviseService.initStepSuperviseModel(actDefId,
						prcDefId, actStepDefId));
			}

			return "loadform";
		}
		return "error";
	}

	/**
	 * 保存协助人，监督人
	 */
	public void save() {
		// Stays false unless the three ids on the posted model are all present and the service
		// reports success, so the reply is "ok" only after a save that succeeded.
		boolean bool = false;
		ProcessStepSupervise model = getModel();
		if (model.getActDefId() != null && model.getPrcDefId() != null
				&& model.getActStepId() != null) {
			bool = processStepSuperviseService.save(model);
			// After saving, the action's id fields are set from the model so they match the saved
			// entry.
			setActDefId(model.getActDefId());
			setPrcDefId(model.getPrcDefId());
			setActStepDefId(model.getActStepId());

		}
		if (bool) {
			ResponseUtil.writeTextUTF8("ok");
		} else {
			ResponseUtil.writeTextUTF8("error");
		}
	}

	/**
	 * 显示协助人或监督人在通讯录中的显示项
	 */
	public String showAuthority() {
		// selectHtml is built from the entry's srPurview value and stays null when no entry is
		// found for id.
		model = processStepSuperviseService.getProcessStepSuperviseModel(id);
		if(model!=null){
			selectHtml = AddressBookUtil.showAuthority(model.getSrPurview());
		}
		
		return "authority";
	}

	/**
	 * 删除协助人或监督人
	 */
	public String delItem() {

		// With no id nothing is deleted, but "delete" is still returned.
		if (id != null) {
			processStepSuperviseService.deleteItem(id);

		}

		return "delete";
	}

	/**
	 * 上移
	 * 
	 * @throws Exception
	 */
	public String moveUp() throws Exception {
		// Returns SUCCESS whether or not all four ids were present and the move ran.
		if (actDefId != null && prcDefId != null && actStepDefId != null
				&& id != null) {
			processStepSuperviseService.moveUp(actDefId, prcDefId, actStepDefId,
					id);
		}
		return SUCCESS;
	}

	/**
	 * 下移
	 * 
	 * @throws Exception
	 */
	public String moveDown() throws Exception {
		// Same rule as moveUp, calling the service's moveDown.
		if (actDefId != null && prcDefId != null && actStepDefId != null
				&& id != null) {
			processStepSuperviseService.moveDown(actDefId, prcDefId,
					actStepDefId, id);
		}
		return SUCCESS;
	}

	public ProcessStepSuperviseService getProcessStepSuperviseService() {
		return processStepSuperviseService;
	}

	public void setProcessStepSuperviseService(
			ProcessStepSuperviseService processStepSuperviseService) {
		this.processStepSuperviseService = processStepSuperviseService;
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

	public ProcessStepSupervise getModel() {
		return model;
	}

	public void setModel(ProcessStepSupervise model) {
		this.model = model;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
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

	public String getEdittype() {
		return edittype;
	}

	public void setEdittype(String edittype) {
		this.edittype = edittype;
	}

	public List getSuperviseList() {
		return superviseList;
	}

	public void setSuperviseList(List superviseList) {
		this.superviseList = superviseList;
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
