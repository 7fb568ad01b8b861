/*
 * Carries what the form shows for one outgoing route of a step: the next step's id and name, fixed
 * next users, handler type and user limit, address-book text, copy-to user, title and action
 * label, and Long switches for copying, opinions and attachments. Routes beyond the first are
 * nested in otherRoutes, so a step with several outgoing flows is one model plus its list.
 */
package com.galnovan.process.runtime.pvm.impl.variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 流程执行状态
 * 
 */
public class RouteModel {
    private String ccUser;//抄送的用户名称
    private String nextStepId;//下一步节点
    private String nextStepName;//下一步节点
    private Long sendPageCode;
    private String addressHTML;//地址本文本
    private HashMap fixedNextUser;//固定用户
    private int handleType;//处理人类型
    private Long maxUser;
    /**
     * The three Long switches start at 0 rather than null, so reading them before any setter gives
     * 0.
     */
    private Long isCC=new Long("0");//是否抄送
    private Long isOpinionAttach = new Long("0");//是否允许上传附件
    private Long isOpinion = new Long("0");//是否允许填写意见
    private String title;//转走标题
    private String action;//转走动作名称
    /**
     * Created empty and never replaced, since there is no setter; callers add extra routes to the
     * list the getter returns.
     */
    private List<RouteModel> otherRoutes = new ArrayList<RouteModel>();//其余流向（步骤有多个流出时）
	public List<RouteModel> getOtherRoutes() {
		return otherRoutes;
	}
	public String getCcUser() {
		return ccUser;
	}
	public void setCcUser(String ccUser) {
		this.ccUser = ccUser;
	}
	public Long getMaxUser() {
		return maxUser;
	}
	public void setMaxUser(Long maxUser) {
		this.maxUser = maxUser;
	}
	public int getHandleType() {
		return handleType;
	}
	public void setHandleType(int handleType) {
		this.handleType = handleType;
	}
	public Long getSendPageCode() {
		return sendPageCode;
	}
	public void setSendPageCode(Long sendPageCode) {
		this.sendPageCode = sendPageCode;
	}
	public String getAddressHTML() {
		return addressHTML;
	}
	public void setAddressHTML(String addressHTML) {
		this.addressHTML = addressHTML;
	}
	public HashMap getFixedNextUser() {
		return fixedNextUser;
	}
	public void setFixedNextUser(HashMap fixedNextUser) {
		this.fixedNextUser = fixedNextUser;
	}
	public String getNextStepId() {
		return nextStepId;
	}
	public void setNextStepId(String nextStepId) {
		this.nextStepId = nextStepId;
	}
	public String getNextStepName() {
		return nextStepName;
	}
	public void setNextStepName(String nextStepName) {
		this.nextStepName = nextStepName;
	}
	/**
	 * isCC and getIsCC read the same field, and setCC and setIsCC both write it, so either pair
	 * may be used.
	 */
	public Long isCC() {
		return isCC;
	}
	public void setCC(Long isCC) {
		this.isCC = isCC;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public Long getIsOpinion() {
		return isOpinion;
	}
	public void setIsOpinion(Long isOpinion) {
		this.isOpinion = isOpinion;
	}
	public Long getIsOpinionAttach() {
		return isOpinionAttach;
	}
	public Long getIsCC() {
		return isCC;
	}
	public void setIsCC(Long isCC) {
		this.isCC = isCC;
	}
	public void setIsOpinionAttach(Long isOpinionAttach) {
		this.isOpinionAttach = isOpinionAttach;
	}


    
}
