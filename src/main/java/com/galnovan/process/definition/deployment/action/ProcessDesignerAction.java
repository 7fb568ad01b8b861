/*
 * Struts2 action backing the process designer page. It loads a definition's XML by actProcId,
 * saves XML edited in the designer for proId and processKey, and deploys a saved definition.
 * Replies are plain text written through ResponseUtil, with "error" and "noparams" as failure
 * tokens. The endpoints other than index return null, so no view is rendered.
 */
package com.galnovan.process.definition.deployment.action;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: 流程设计器Action
 * 
 * 
 */
public class ProcessDesignerAction extends ActionSupport {

	private static final Logger logger = LoggerFactory
			.getLogger(ProcessDesignerAction.class);

	private ProcessDeploymentService processDeploymentService;

	private ProcessDefDeploy model;
	private Long groupId;
	private Long id;
	private Long status;  
	private String processKey;
	private String processVariables;
	private String actProcId;
	private Long proId;
	
	private String processShowType;
	private String processName;
	private String processDescXml;
	private String currentIp;
	private int    currentPort;

	private List<ProcessDefDeploy> list;
 
	public String index() {
		// The page shows the stored XML, so that saving from it keeps the model.
		if (actProcId != null && !"".equals(actProcId)) {
			processDescXml = processDeploymentService.showProcessDescXML(actProcId);
		}
		return SUCCESS;
	}
	public String showProcessXML(){
		// Replies with the stored XML, or "error" when actProcId is missing.
		if (actProcId !=null) { //返回XML数据
			String processDescXml = processDeploymentService.showProcessDescXML(actProcId);
			ResponseUtil.write(processDescXml);
		}else{
			ResponseUtil.write("error");
		}
		return null;
	}
	public String saveProcessXML(){
		// All three parameters are required, otherwise the reply is "noparams"; any service
		// message other than "error" is passed through unchanged.
		if (processDescXml !=null &&proId!=null &&processKey!=null) {
			String msg = processDeploymentService.saveProcessDescXML(processDescXml, proId, processKey);
			if (!msg.equals("error")) {
				ResponseUtil.write(msg);
			}else{
				ResponseUtil.write("error");
			}
		}else{
			ResponseUtil.write("noparams");
		}
		return null;
	}
	public String deployProcessXML(){
		// The XML and key are only checked for presence; deployment uses proId alone, and the
		// service message is written as it is.
		if (processDescXml !=null &&proId!=null &&processKey!=null) {
			String msg = processDeploymentService.deployProcessDescXML(proId);
			ResponseUtil.write(msg);
		}else{
			ResponseUtil.write("noparams");
		}
		return null;
	}
	public ProcessDefDeploy getModel() {
		return model;
	}

	public void setModel(ProcessDefDeploy model) {
		this.model = model;
	}

	public ProcessDeploymentService getProcessDeploymentService() {
		return processDeploymentService;
	}

	public void setProcessDeploymentService(
			ProcessDeploymentService processDeploymentService) {
		this.processDeploymentService = processDeploymentService;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<ProcessDefDeploy> getList() {
		return list;
	}

	public void setList(List<ProcessDefDeploy> list) {
		this.list = list;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public String getProcessShowType() {
		return processShowType;
	}

	public void setProcessShowType(String processShowType) {
		this.processShowType = processShowType;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getActProcId() {
		return actProcId;
	}

	public void setActProcId(String actProcId) {
		this.actProcId = actProcId;
	}

	public String getCurrentIp() {
		return currentIp;
	}

	public void setCurrentIp(String currentIp) {
		this.currentIp = currentIp;
	}

	public int getCurrentPort() {
		return currentPort;
	}

	public void setCurrentPort(int currentPort) {
		this.currentPort = currentPort;
	}

	public Long getProId() {
		return proId;
	}

	public void setProId(Long proId) {
		this.proId = proId;
	}
	public String getProcessDescXml() {
		return processDescXml;
	}
	public void setProcessDescXml(String processDescXml) {
		this.processDescXml = processDescXml;
	}
	public String getProcessVariables() {
		return processVariables;
	}
	public void setProcessVariables(String processVariables) {
		this.processVariables = processVariables;
	}
	
}
