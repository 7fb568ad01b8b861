/*
 * Renders the tab bar for a service-task step and saves service-task records, choosing insert or
 * update by whether the record already has an id. getTabHtml builds its markup from local arrays
 * and needs no injected collaborator, while save needs processStepServiceDAO to be set first.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.process.definition.deployment.dao.ProcessDeploymentDAO;
import com.galnovan.process.definition.step.dao.ProcessStepServiceDAO;
import com.galnovan.process.definition.step.model.ProcessStepServiceTask;

import org.activiti.engine.ProcessEngine;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessStepServiceService {
	private static final Log log = LogFactory.getLog(ProcessStepFormMapService.class);
	private ProcessEngine processEngine;
	private ProcessStepServiceDAO processStepServiceDAO;
	private ProcessDeploymentDAO processDeploymentDAO;

	/**
	 * 获取右上角的选项卡
	 * @return
	 */
	public String getTabHtml() {
		StringBuffer html=new StringBuffer();
		html.append("<table class='layout-grid' cellspacing='0' cellpadding='0' style='width:100%;'> ").append("\n");
		html.append("	<tr>").append("\n");
		html.append("		<td class='left-nav'>").append("\n");
		html.append("			<dl class='demos-nav'>").append("\n");
		String[] tablist=new String[]{"基本设置"};
		String[] tabAction=new String[]{"process_step_service_index.action"};
		// Only the entry whose index equals selectTab is written. With selectTab fixed at 0 and a
		// single entry, the bar always shows that one tab as selected, with no link.
		int selectTab=0	;
		for(int i=0;i<tablist.length;i++){
			String tab=tablist[i];
			String action=tabAction[i];
			if(action==null||tab==null||"".equals(tab)){
				continue;
			}
			if(selectTab==i){
				html.append("				<dd><a id='sysFlowDefStepDesign").append(i).append("'  class='selected'>").append(tab).append("</a></dd>").append("\n");
			}
		}
		html.append("			</dl>").append("\n");
		html.append("		</td>").append("\n");
		html.append("	</tr>").append("\n");
		html.append("</table> ").append("\n");
		return html.toString() ;
	}
	
	/********************getter and setter***********************/
	public ProcessEngine getProcessEngine() {
		return processEngine;
	}


	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}



	/**
	 * A null model is ignored. A null id marks a new record and goes to save, and any other id
	 * goes to update; e.g. a model with id 5 is updated in place.
	 */
	public void save(ProcessStepServiceTask model) {
		if(model!=null){
			if(model.getId()==null){
				processStepServiceDAO.save(model);
			}else{
				processStepServiceDAO.update(model);
			}
		}
	}



	public ProcessStepServiceDAO getProcessStepServiceDAO() {
		return processStepServiceDAO;
	}



	/**
	 * Must be injected before save is called.
	 */
	public void setProcessStepServiceDAO(ProcessStepServiceDAO processStepServiceDAO) {
		this.processStepServiceDAO = processStepServiceDAO;
	}



	public ProcessDeploymentDAO getProcessDeploymentDAO() {
		return processDeploymentDAO;
	}



	public void setProcessDeploymentDAO(ProcessDeploymentDAO processDeploymentDAO) {
		this.processDeploymentDAO = processDeploymentDAO;
	}
	

	
	
	
	
	
}
