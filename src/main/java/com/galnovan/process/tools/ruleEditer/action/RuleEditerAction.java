/*
 * Backs a rule expression editor. load checks that the step identifiers were bound and URL-decodes
 * any incoming expression for the view. showJsonData returns the form field, system variable and
 * function trees together as one JSON array.
 */
package com.galnovan.process.tools.ruleEditer.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.tools.ruleEditer.service.RuleEditerService;
import com.opensymphony.xwork2.ActionSupport;

import java.net.URLDecoder;

public class RuleEditerAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	private RuleEditerService ruleEditerService;
	private String actDefId;
	private Long prcDefId;
	private String actStepDefId;
	private String sjExpression;

	public String load() throws Exception {
        // prcDefId is a boxed Long, so it is null when the parameter is absent; any missing
        // identifier sends the ERROR result.
        if (actDefId==null || prcDefId==null || actStepDefId==null) {
        	return ERROR;
        }
        if (getSjExpression() != null) {
        	/* URL解码表达式 */
			String sjExpressionTemp = getSjExpression();
			// The text is decoded as UTF-8, e.g. "a%2Bb" becomes "a+b" and a plain "+" becomes a
			// space; a malformed escape throws IllegalArgumentException.
			setSjExpression(URLDecoder.decode(sjExpressionTemp, "UTF-8"));
		}
		return SUCCESS;
	}

	public void showJsonData() throws Exception {
		String SysVarTree = ruleEditerService.getSysVarTree();
		String FunTree = ruleEditerService.getFunTree();
		String FormFiledTree = ruleEditerService.getFormFiledTree(getActDefId(), getPrcDefId(), getActStepDefId());
		
		// The three strings are joined with commas inside brackets, in the order form fields,
		// system variables, functions, so each must already be a JSON value; "{…}" three times
		// gives "[{…},{…},{…}]".
		String jsonData = new StringBuilder(
		"[").append(FormFiledTree + "," + SysVarTree
				+ "," + FunTree).append("]").toString();
		ResponseUtil.write(jsonData);
	}
	
	public RuleEditerService getRuleEditerService() {
		return ruleEditerService;
	}
	public void setRuleEditerService(RuleEditerService ruleEditerService) {
		this.ruleEditerService = ruleEditerService;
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

	public String getSjExpression() {
		return sjExpression;
	}

	public void setSjExpression(String sjExpression) {
		this.sjExpression = sjExpression;
	}
}
