/*
 * Manages the system settings attached to a process step: jump, next-user and reminder switches
 * plus the message channels, each entry stored as a ProcessStepSysjump whose flags save sets to 1
 * or 0. load lists a step's entries for the settings tab, add and edit prepare one entry together
 * with the step list it can refer to, and save turns the posted checkbox lists actionType and
 * msgType into those flags before handing the entry to ProcessStepSysjumpService. Handlers that
 * change data write "ok" or "error" to the response; page handlers return SUCCESS or "error" for
 * the view.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.commons.util.AddressBookUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.model.ProcessStepSysjump;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.galnovan.process.definition.step.service.ProcessStepSysjumpService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepSysjumpAction extends ActionSupport {
	private final static Logger logger= LoggerFactory.getLogger(ProcessStepSysjumpAction.class);
	private ProcessStepSysjumpService processStepSysjumpService;
	private ProcessStepService processStepService;

	private String stepToolbar;
	private ProcessStepSysjump model;
	private Long prcDefId;
	private Long pageindex;
	private String actDefId;
	private String actStepDefId;
	private String edittype;
	private String title;

	/**
	 * Steps returned by getProcessStepList, filled by add and edit.
	 */
	private List<ProcessStepMap> stepList;
	private List<ProcessStepSysjump> sysJumpList;// 流程步骤的系统设置项列表

	private String selectHtml;

	private Long isJump;// 流程步骤跳转
	private Long isNextuser;// 指定转发人员
	private Long isRemind;// 流程步骤办理时间（提醒）
	private Long msgSysmsg;// 系统工作提醒
	private Long msgEmail;// 邮件提醒
	private Long msgIm;// 即时消息提醒
	private Long msgSms;// 短信提醒
	private List<String> actionType;// 其他选择
	/**
	 * Names of the chosen message channels, bound from the form; edit fills it from the stored
	 * entry.
	 */
	private List<String> msgType;

	private Long id;// 系统跳转设置项的主键

	/**
	 * 加载流程步骤系统设置列表
	 */
	public String load() {

		if (pageindex == null) {
			pageindex = new Long(4);// 设置图标工具栏中，对应的是系统设置选项卡
		}
		// A null edittype counts as "tab"; only "tab" builds the toolbar, any other value leaves
		// it empty.
		if (edittype == null) {
			setEdittype("tab");
		}
		if (edittype.equals("tab")) {
			setStepToolbar(processStepService.getToolBarList(pageindex,
					prcDefId, actDefId, actStepDefId));
		} else {
			setStepToolbar("");
		}
		List<ProcessStepSysjump> templist = processStepSysjumpService
				.getProcessStepSysjumpDAO().getProcessDefStepSysjumpList(
						actDefId, prcDefId, actStepDefId);
		// sysJumpList is set only when the query returns entries, so with none it stays null
		// rather than an empty list.
		if (templist.size() != 0) {
			setSysJumpList(templist);
		}
		ProcessDefDeploy deploy = processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		if(deploy!=null){
			this.title = deploy.getTitle();
		}
		return SUCCESS;
	}

	/**
	 * 打开新的系统设置项
	 */
	public String add() {
		// Unlike edit, add does not check the ids; the blank entry gets whatever ids were bound,
		// null included.
		setStepList(processStepSysjumpService.getProcessStepList(actDefId,
				prcDefId, actStepDefId));
		model = new ProcessStepSysjump();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);

		return SUCCESS;
	}

	public String edit() {
		if (actDefId != null && prcDefId != null && actStepDefId != null) {
			setStepList(processStepSysjumpService.getProcessStepList(actDefId,
					prcDefId, actStepDefId));
			// With an id, the stored entry is loaded and its msgType and actionType lists are
			// copied to the action fields; without one, a blank entry carrying the step's three
			// ids is built.
			if (id != null) {
				setModel(processStepSysjumpService
						.getProcessStepSysjumpModel(id));
				setMsgType(model.getMsgType());
				setActionType(model.getActionType());

			} else {
				model = new ProcessStepSysjump();
				model.setActDefId(actDefId);
				model.setActStepId(actStepDefId);
				model.setPrcDefId(prcDefId);

			}

			return SUCCESS;
		}
		return "error";
	}

	/**
	 * 保存流程步骤的系统设置项
	 */
	public void save() {
		// bool stays false, so the reply is "error", when the posted model lacks any of the three
		// ids or the service reports failure.
		boolean bool = false;
		ProcessStepSysjump model = getModel();
		if (model.getActDefId() != null && model.getPrcDefId() != null
				&& model.getActStepId() != null) {

			// When actionType is present, each name in it sets its flag to 1 and names not in it
			// leave the model's flag as it was bound; only when the whole list is absent are all
			// three flags set to 0. Example: ["isJump","isRemind"] sets isJump and isRemind to 1
			// and leaves isNextuser unchanged.
			if (actionType != null) {
				for (String temp : actionType) {
					if ("isJump".equals(temp)) {
						model.setIsJump(new Long(1));
					}
					if ("isRemind".equals(temp)) {
						model.setIsRemind(new Long(1));
					}
					if ("isNextuser".equals(temp)) {
						model.setIsNextuser(new Long(1));
					}
				}
			} else {
				model.setIsJump(new Long(0));
				model.setIsRemind(new Long(0));
				model.setIsNextuser(new Long(0));
			}
			// msgType follows the same rule for the four message flags: ["msgEmail"] sets only
			// msgEmail to 1, while a null list sets msgIm, msgSms, msgSysmsg and msgEmail to 0.
			if (msgType != null) {
				for (String temp : msgType) {
					if ("msgIm".equals(temp)) {
						model.setMsgIm(new Long(1));
					}
					if ("msgSms".equals(temp)) {
						model.setMsgSms(new Long(1));
					}
					if ("msgSysmsg".equals(temp)) {
						model.setMsgSysmsg(new Long(1));
					}
					if ("msgEmail".equals(temp)) {
						model.setMsgEmail(new Long(1));
					}
				}
			} else {
				model.setMsgIm(new Long(0));
				model.setMsgSms(new Long(0));
				model.setMsgSysmsg(new Long(0));
				model.setMsgEmail(new Long(0));
			}

			// After the service call the action's id fields are copied from the model.
			bool = processStepSysjumpService.saveSystemJumpItem(model);
			setActDefId(model.getActDefId());
			setPrcDefId(model.getPrcDefId());
			setActStepDefId(model.getActStepId());
		}
		if (bool) {
			com.galnovan.core.util.ResponseUtil.write("ok");
		} else {
			com.galnovan.core.util.ResponseUtil.write("error");
		}
	}

	/**
	 * 删除流程步骤的系统设置项
	 */
	public void delItem() {
		// The reply is "ok" only when an id was given and the service reported the delete as done.
		boolean bool = false;
		if (id != null) {
			bool = processStepSysjumpService.deleteItem(id);
		}
		if (bool) {
			com.galnovan.core.util.ResponseUtil.write("ok");
		} else {
			com.galnovan.core.util.ResponseUtil.write("error");
		}
	}

	/**
	 * 上移
	 * 
	 * @throws Exception
	 */
	public void moveUp() throws Exception {
		// The reply is "ok" whether or not all four ids were present and the move ran.
		if (actDefId != null && prcDefId != null && actStepDefId != null
				&& id != null) {
			processStepSysjumpService.moveUp(actDefId, prcDefId, actStepDefId,
					id);
		}
		com.galnovan.core.util.ResponseUtil.write("ok");
	}

	/**
	 * 下移
	 * 
	 * @throws Exception
	 */
	public void moveDown() throws Exception {
		// Same rule as moveUp, calling the service's moveDown.
		if (actDefId != null && prcDefId != null && actStepDefId != null
				&& id != null) {
			processStepSysjumpService.moveDown(actDefId, prcDefId,
					actStepDefId, id);
		}
		com.galnovan.core.util.ResponseUtil.write("ok");
	}

	/**
	 * 页面展示系统设置项的可选用户
	 */
	public String showAuthority() {
		// selectHtml is built from the entry's sjPurview value and stays null when no entry is
		// found for id.
		model = processStepSysjumpService.getProcessStepSysjumpModel(id);
		if(model!=null){
			selectHtml = AddressBookUtil.showAuthority(model.getSjPurview());
		}
		return SUCCESS;
	}

	public ProcessStepSysjumpService getProcessStepSysjumpService() {
		return processStepSysjumpService;
	}

	public void setProcessStepSysjumpService(
			ProcessStepSysjumpService processStepSysjumpService) {
		this.processStepSysjumpService = processStepSysjumpService;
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

	public ProcessStepSysjump getModel() {
		return model;
	}

	public void setModel(ProcessStepSysjump model) {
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

	public List<ProcessStepMap> getStepList() {
		return stepList;
	}

	public void setStepList(List<ProcessStepMap> stepList) {
		this.stepList = stepList;
	}

	public Long getIsJump() {
		return isJump;
	}

	public void setIsJump(Long isJump) {
		this.isJump = isJump;
	}

	public Long getIsNextuser() {
		return isNextuser;
	}

	public void setIsNextuser(Long isNextuser) {
		this.isNextuser = isNextuser;
	}

	public Long getIsRemind() {
		return isRemind;
	}

	public void setIsRemind(Long isRemind) {
		this.isRemind = isRemind;
	}

	public Long getMsgSysmsg() {
		return msgSysmsg;
	}

	public void setMsgSysmsg(Long msgSysmsg) {
		this.msgSysmsg = msgSysmsg;
	}

	public Long getMsgEmail() {
		return msgEmail;
	}

	public void setMsgEmail(Long msgEmail) {
		this.msgEmail = msgEmail;
	}

	public Long getMsgIm() {
		return msgIm;
	}

	public void setMsgIm(Long msgIm) {
		this.msgIm = msgIm;
	}

	public Long getMsgSms() {
		return msgSms;
	}

	public void setMsgSms(Long msgSms) {
		this.msgSms = msgSms;
	}

	public List<String> getActionType() {
		return actionType;
	}

	public void setActionType(List<String> actionType) {
		this.actionType = actionType;
	}

	public List<String> getMsgType() {
		return msgType;
	}

	public void setMsgType(List<String> msgType) {
		this.msgType = msgType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<ProcessStepSysjump> getSysJumpList() {
		return sysJumpList;
	}

	public void setSysJumpList(List<ProcessStepSysjump> sysJumpList) {
		this.sysJumpList = sysJumpList;
	}

	public String getSelectHtml() {
		return selectHtml;
	}

	public void setSelectHtml(String selectHtml) {
		this.selectHtml = selectHtml;
	}

	/**
	 * title has no setter here; only load sets it, from the deployment found by actDefId.
	 */
	public String getTitle() {
		return title;
	}
	
	

}
