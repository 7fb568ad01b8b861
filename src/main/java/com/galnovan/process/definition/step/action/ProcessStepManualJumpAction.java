/*
 * Manages the manual-jump entries of one process step. load lists them, openAddManualJump and
 * loadform prepare the edit form, and save persists it. moveUp, moveDown and delItem change the
 * list. The step is identified by actDefId, prcDefId and actStepDefId, which are bound from the
 * request. The model stores each option as a Long flag of 1 or 0. loadform turns these flags into
 * the string lists actionType and msgType for checkbox groups, and save turns the submitted lists
 * back into flags. save writes "ok" or "error" straight to the response instead of returning a
 * result name.
 */
package com.galnovan.process.definition.step.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.step.model.ProcessStepManualJump;
import com.galnovan.process.definition.step.service.ProcessStepManualJumpService;
import com.galnovan.process.definition.step.service.ProcessStepService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessStepManualJumpAction extends ActionSupport{
	private static final Logger logger= LoggerFactory.getLogger(ProcessStepManualJumpAction.class);
	
	private ProcessStepManualJumpService processStepManualJumpService;
	private ProcessStepService processStepService;
	
	private ProcessStepManualJump model;
	private Long prcDefId;
	private Long pageindex;
	private Long id;
	private String actDefId;
	private String actStepDefId;
	private String edittype;
	private String stepToolbar;
	private String title;
	/**
	 * Manual-jump types offered for this step, as returned by initManualTypeList.
	 */
	private Map mjTypeList;
	/**
	 * Markup listing the step choices; it marks the model's mjType as selected when one is given.
	 */
	private String mjTypeListHtm;
	
	/**
	 * Checked trigger options, using the strings "isTriger" and "isRemind" that map to the model
	 * flags of the same names.
	 */
	private List<String> actionType;
	/**
	 * Checked message channels: "msgEmail", "msgIm", "msgSms" and "msgSysmsg", each mapping to the
	 * model flag of the same name.
	 */
	private List<String> msgType;
	
	private List<ProcessStepManualJump> manualJumpList;
	
	
	
	/**
	 * Builds a blank entry that carries only the three step keys. Passing "" as the selected type
	 * means no entry in mjTypeListHtm is preselected.
	 */
	public String openAddManualJump(){
		model =new ProcessStepManualJump();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		mjTypeList=processStepManualJumpService.initManualTypeList( actDefId,  prcDefId,  actStepDefId);
		mjTypeListHtm=processStepManualJumpService.getMJStepListHTML( actDefId,  prcDefId,  actStepDefId,"");
		setMjTypeList(mjTypeList);
		return "loadform";
		
	}
	
	public String load(){
		
		// The null default must come before the equals call below, or a request without edittype
		// would throw.
		if(edittype==null){
			setEdittype("tab");
		}
		
		// Only the "tab" view gets the step toolbar for pageindex; any other edittype gets an
		// empty toolbar.
		if(edittype.equals("tab")){
			setStepToolbar(processStepService.getToolBarList(pageindex, prcDefId, actDefId, actStepDefId));
		}else{
			setStepToolbar("");
		}
		
		// A fresh model that carries the step keys, so the list page can pass them on to the add
		// form.
		model=new ProcessStepManualJump();
		setManualJumpList(processStepManualJumpService.getProcessStepManualJumpList(actDefId, prcDefId, actStepDefId));
		
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		
		ProcessDefDeploy deploy= processStepService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
		// title stays null when no deployment matches actDefId.
		if(deploy!=null){
			title=deploy.getTitle();
	      }
		
		return "load";
	}
	
	public String loadform(){
		// Without all three step keys the form cannot be tied to a step, so the result is "error".
		if(actDefId!=null && prcDefId!=null && actStepDefId!=null){
			Map mjTypeList=processStepManualJumpService.initManualTypeList( actDefId,  prcDefId,  actStepDefId);
			setMjTypeList(mjTypeList);
			// With an id, an existing entry is edited. Example: isTriger=1, isRemind=0, msgEmail=1
			// and msgSms=null give actionType ["isTriger"] and msgType ["msgEmail"]. A flag counts
			// only when it is non-null and exactly 1.
			if(id!=null){
				setModel(processStepManualJumpService.getProcessStepManualJumpModel(id));
				List actionType=new ArrayList();
				if(getModel().getIsTriger() !=null  &&  getModel().getIsTriger().longValue()==1){
					actionType.add("isTriger");
				}
				if(getModel().getIsRemind() !=null &&  getModel().getIsRemind().longValue()==1){
					actionType.add("isRemind");
				}
				setActionType(actionType);
				
				List msgType=new ArrayList();
				if(getModel().getMsgEmail() !=null  &&  getModel().getMsgEmail().longValue()==1){
					msgType.add("msgEmail");
				}
				if(getModel().getMsgIm() !=null &&  getModel().getMsgIm().longValue()==1){
					msgType.add("msgIm");
				}
				if(getModel().getMsgSms() !=null  &&  getModel().getMsgSms().longValue()==1){
					msgType.add("msgSms");
				}
				if(getModel().getMsgSysmsg() !=null &&  getModel().getMsgSysmsg().longValue()==1){
					msgType.add("msgSysmsg");
				}
				mjTypeListHtm=processStepManualJumpService.getMJStepListHTML( actDefId,  prcDefId,  actStepDefId,getModel().getMjType());
				setMsgType(msgType);

				
			}else{
				// Without an id, the service supplies a new entry for the step. mjTypeListHtm is
				// not built on this path.
				setModel(processStepManualJumpService.initStepManualJumpModel(actDefId, prcDefId,actStepDefId));
			}
			return "loadform";
		}else{
			return "error";
		}
	
	}
	
	
	public void save(){
		boolean bool=false;
		// Uses the model bound from the submitted form; this local variable hides the field of the
		// same name.
		ProcessStepManualJump model=getModel();
		if(model.getActDefId()!=null && model.getPrcDefId()!=null  &&model.getActStepId()!=null ){
			
			// When the list is present, only the options named in it are set to 1, and the other
			// flags keep the values bound from the request. When the list is absent, which is how
			// an all-unchecked group arrives, both flags are set to 0.
			if(actionType!=null){
				for(String temp :actionType){
					if("isTriger".equals(temp)){
						model.setIsTriger(new Long(1));
					}
					if("isRemind".equals(temp)){
						model.setIsRemind(new Long(1));
					}
				}
			}else{
				model.setIsTriger(new Long(0));
				model.setIsRemind(new Long(0));
			}
			
			
			// Same rule as actionType, applied to the four message-channel flags.
			if(msgType!=null){
				for(String temp :msgType){
					if("msgIm".equals(temp)){
						model.setMsgIm(new Long(1));
					}
					if("msgSms".equals(temp)){
						model.setMsgSms(new Long(1));
					}
					if("msgSysmsg".equals(temp)){
						model.setMsgSysmsg(new Long(1));
					}
					if("msgEmail".equals(temp)){
						model.setMsgEmail(new Long(1));
					}
				}
			}else{
				model.setMsgIm(new Long(0));
				model.setMsgSms(new Long(0));
				model.setMsgSysmsg(new Long(0));
				model.setMsgEmail(new Long(0));
				
			}
			
			// bool stays false when a step key is missing, so the client then receives "error"
			// without any save attempt. The keys are copied back so that they can still be read
			// from the action after the save.
			bool=processStepManualJumpService.saveManualJumpItem(model);
			setActDefId(model.getActDefId());
			setPrcDefId(model.getPrcDefId());
			setActStepDefId(model.getActStepId());
		}

		if(bool){
			ResponseUtil.write("ok");
		}else{
			ResponseUtil.write("error");
		}
	}
	
	public String moveUp() throws Exception
	{
		// Reordering needs the full step scope as well as the entry id; if any of them is missing
		// the call is skipped and the result is still "success".
		if(actDefId!=null && prcDefId!=null && actStepDefId!=null && id!=null ){
			processStepManualJumpService.moveUp(actDefId, prcDefId, actStepDefId, id);
		}
		return "success";
	}
	
	public String moveDown() throws Exception
	{
		if(actDefId!=null && prcDefId!=null && actStepDefId!=null && id!=null ){
			processStepManualJumpService.moveDown(actDefId, prcDefId, actStepDefId, id);
		}
		return "success";
	}
	
	public String delItem(){
		// Only the id is needed to delete. The result is "delete" whether or not an id was given.
		if(id!=null){
			 processStepManualJumpService.deleteItem(id);
		}
		
		return "delete";
	}


	public ProcessStepManualJumpService getProcessStepManualJumpService() {
		return processStepManualJumpService;
	}


	public void setProcessStepManualJumpService(
			ProcessStepManualJumpService processStepManualJumpService) {
		this.processStepManualJumpService = processStepManualJumpService;
	}


	public ProcessStepService getProcessStepService() {
		return processStepService;
	}


	public ProcessStepManualJump getModel() {
		return model;
	}


	public void setModel(ProcessStepManualJump model) {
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

	public String getStepToolbar() {
		return stepToolbar;
	}

	public void setStepToolbar(String stepToolbar) {
		this.stepToolbar = stepToolbar;
	}


	public void setProcessStepService(ProcessStepService processStepService) {
		this.processStepService = processStepService;
	}



	public List<ProcessStepManualJump> getManualJumpList() {
		return manualJumpList;
	}


	public void setManualJumpList(List<ProcessStepManualJump> manualJumpList) {
		this.manualJumpList = manualJumpList;
	}


	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public Map getMjTypeList() {
		return mjTypeList;
	}


	public void setMjTypeList(Map mjTypeList) {
		this.mjTypeList = mjTypeList;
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


	public String getMjTypeListHtm() {
		return mjTypeListHtm;
	}


	public void setMjTypeListHtm(String mjTypeListHtm) {
		this.mjTypeListHtm = mjTypeListHtm;
	}


	public String getTitle() {
		return title;
	}


}
