package com.galnovan.process.runtime.pvm.impl.variable;

import java.util.List;

import com.galnovan.core.organization.model.OrgUser;

/**
 * What a send or back page shows for one target step: the step, its receivers (and their picker
 * HTML), how they are picked (SendPageTypeConstant), the CC and opinion switches, and the outcome
 * of preparing it (msgInfo: "success" or an ERROR code).
 */
public class SendPageModel {
	private String targetStepId;
	private String targetStepName;
	private String addressHTML;
	private List<OrgUser> receiveUser;
	private Long sendPageType;
	private Long isCC = new Long(0);
	private Long isOpinion = new Long(0);
	private String msgInfo;

	public String getTargetStepId() {
		return targetStepId;
	}

	public void setTargetStepId(String targetStepId) {
		this.targetStepId = targetStepId;
	}

	public String getTargetStepName() {
		return targetStepName;
	}

	public void setTargetStepName(String targetStepName) {
		this.targetStepName = targetStepName;
	}

	public String getAddressHTML() {
		return addressHTML;
	}

	public void setAddressHTML(String addressHTML) {
		this.addressHTML = addressHTML;
	}

	public List<OrgUser> getReceiveUser() {
		return receiveUser;
	}

	public void setReceiveUser(List<OrgUser> receiveUser) {
		this.receiveUser = receiveUser;
	}

	public Long getSendPageType() {
		return sendPageType;
	}

	public void setSendPageType(Long sendPageType) {
		this.sendPageType = sendPageType;
	}

	public Long getIsCC() {
		return isCC;
	}

	public void setIsCC(Long isCC) {
		this.isCC = isCC;
	}

	public Long getIsOpinion() {
		return isOpinion;
	}

	public void setIsOpinion(Long isOpinion) {
		this.isOpinion = isOpinion;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}
}
