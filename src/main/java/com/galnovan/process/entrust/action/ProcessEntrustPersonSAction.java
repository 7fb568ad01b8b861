/*
 * Struts2 action that only holds an injected ProcessEntrustPersonSService with its getter and
 * setter. It declares no handler methods of its own, so any request mapped to it falls back on
 * ActionSupport's inherited behaviour.
 */
package com.galnovan.process.entrust.action;

import com.galnovan.process.entrust.service.ProcessEntrustPersonSService;
import com.opensymphony.xwork2.ActionSupport;

public class ProcessEntrustPersonSAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	
	private ProcessEntrustPersonSService processEntrustPersonSService;

	public ProcessEntrustPersonSService getProcessEntrustPersonSService() {
		return processEntrustPersonSService;
	}

	public void setProcessEntrustPersonSService(
			ProcessEntrustPersonSService processEntrustPersonSService) {
		this.processEntrustPersonSService = processEntrustPersonSService;
	}	
	
}
