/*
 * Lets a request read and change how the fields of one form behave at one process step. The
 * request parameters arrive through the setters before an action method runs. load asks the
 * service for the step's field map as text and exposes it through getMaplist. Each of the three
 * status methods marks the fields named in fieldItem as modifiable, read-only or hidden. Every
 * method needs actDefId, prcDefId, actStepDefId and formId to be set; without them it does nothing
 * and still returns "success".
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.process.definition.step.model.ProcessStepFormMap;
import com.galnovan.process.definition.step.service.ProcessStepFormMapService;
import com.galnovan.process.definition.step.service.ProcessStepFormService;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.opensymphony.xwork2.ActionSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepFormMapAction extends ActionSupport{
	private static final Logger logger= LoggerFactory.getLogger(ProcessStepFormMapAction.class);

	private ProcessStepFormService processStepFormService;
	private ProcessStepFormMapService processStepFormMapService;
	private ProcessStepService processStepService;
	
	private String actDefId;
	private Long prcDefId;
	private Long id;
	private Long formId;
	private String actStepDefId;
	/**
	 * Text built by showMapList for the result view; it stays null when load skips the lookup.
	 */
	private String maplist;
	/**
	 * Names of the fields whose status a status method changes; the array goes to the service
	 * unchanged and may be null or empty.
	 */
	private String[] fieldItem;

	
	
	
	

	
	
	/**
	 * If any of the four keys is missing, the lookup is skipped and maplist keeps its current
	 * value, yet the result is still "success".
	 */
	public String load(){
		
		if(actDefId!=null && prcDefId!=null && actStepDefId!=null && formId!=null){
			
			setMaplist(processStepFormMapService.showMapList(actDefId, prcDefId, actStepDefId, formId));
			
		}
		return "success";
	}
	
	
	/**
	 * The three status methods share this guard and differ only in the ProcessStepFormMap status
	 * constant they pass. A missing key turns the call into a silent no-op, so the "success"
	 * result does not show whether anything was written.
	 */
	public String setModifyStatus(){
		if(actDefId!=null && prcDefId!=null && actStepDefId!=null && formId!=null){
			processStepFormMapService.setFieldStatus(actDefId, prcDefId,actStepDefId, formId, fieldItem, ProcessStepFormMap.PRC_STEP_FORM_STATUS_MODIFY);
		}
		return "success";
	}
	
	/**
	 * Same guard and flow as setModifyStatus, but it writes the read-only status for the listed
	 * fields.
	 */
	public String setReadOnlyStatus(){
		if(actDefId!=null && prcDefId!=null && actStepDefId!=null && formId!=null){
			processStepFormMapService.setFieldStatus(actDefId, prcDefId,actStepDefId, formId, fieldItem, ProcessStepFormMap.PRC_STEP_FORM_STATUS_READONLY);
		}
		return "success";
	}
	
	
	/**
	 * Same guard and flow as setModifyStatus, but it writes the hidden status for the listed
	 * fields.
	 */
	public String setHiddenStatus(){
		if(actDefId!=null && prcDefId!=null && actStepDefId!=null && formId!=null){
			processStepFormMapService.setFieldStatus(actDefId, prcDefId,actStepDefId, formId, fieldItem, ProcessStepFormMap.PRC_STEP_FORM_STATUS_HIDDEN);
		}
		return "success";
	}

	
	public String getMaplist() {
		return maplist;
	}


	public void setMaplist(String maplist) {
		this.maplist = maplist;
	}


	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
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


	public ProcessStepService getProcessStepService() {
		return processStepService;
	}


	public void setProcessStepService(ProcessStepService processStepService) {
		this.processStepService = processStepService;
	}


	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public String[] getFieldItem() {
		return fieldItem;
	}


	public void setFieldItem(String[] fieldItem) {
		this.fieldItem = fieldItem;
	}
	
	
	

}
