/*
 * Joins the names of the process definitions linked to a delegation into one display string. It
 * also passes single-record saves, loads, updates and deletes through to the injected
 * ProcessEntrustPersonSDAO, which must be set before use.
 */
package com.galnovan.process.entrust.service;

import com.galnovan.process.entrust.dao.ProcessEntrustPersonSDAO;
import com.galnovan.process.entrust.model.ProcessEntrustPersonS;

import java.util.List;

public class ProcessEntrustPersonSService {
	
	private ProcessEntrustPersonSDAO processEntrustPersonSDAO;

	/**
	 * 通过委托编号，获取应用流程定义的名称
	 * @param enTrustId 委托编号
	 */
	@SuppressWarnings("unchecked")
	public String getEntrustProString(String enTrustId){
		StringBuffer proStr = new StringBuffer();
		String s = "";
		// The delegation id must parse as a long, or a NumberFormatException is thrown.
		List<ProcessEntrustPersonS> pepsList = processEntrustPersonSDAO.getProInfoList(Long.parseLong(enTrustId));
		if( pepsList.size()> 1){
			for(ProcessEntrustPersonS peps : pepsList){
				proStr.append(peps.getProDefName() + "、");
			}
			// Each name is followed by 、 and the trailing one is cut off, so names A and B give
			// "A、B". An empty list returns the empty string.
			s = proStr.substring(0, proStr.length()-1);
		}else if(pepsList.size() == 1){
			proStr.append(pepsList.get(0).getProDefName());
			s = proStr.toString();
		}
		
		return s;
	}

	public ProcessEntrustPersonS getModel(String id) {

		// Unlike in the log service, the id string goes to the DAO without being parsed.
		ProcessEntrustPersonS processEntrustPeronS = this.processEntrustPersonSDAO.getBoData(id);	
		return processEntrustPeronS;
	}

	public void save(ProcessEntrustPersonS model) {
		this.processEntrustPersonSDAO.addBoData(model);
	}

	public void update(ProcessEntrustPersonS model) {
		this.processEntrustPersonSDAO.updateBoData(model);
	}

	public void delete(ProcessEntrustPersonS model) {
		this.processEntrustPersonSDAO.deleteBoData(model);
	}

	public ProcessEntrustPersonSDAO getProcessEntrustPersonSDAO() {
		return processEntrustPersonSDAO;
	}

	public void setProcessEntrustPersonSDAO(ProcessEntrustPersonSDAO processEntrustPersonSDAO) {
		this.processEntrustPersonSDAO = processEntrustPersonSDAO;
	}
	
}
