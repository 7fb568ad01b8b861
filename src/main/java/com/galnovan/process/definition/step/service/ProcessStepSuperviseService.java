/*
 * Manages supervise entries attached to a process step, handing reads and writes to
 * ProcessStepSuperviseDAO, which must be injected through the setter before any DAO-backed method
 * runs. Entries are grouped by the engine definition id, process definition id and step id;
 * listing, bulk removal and reordering key on that triple, while save, fetch and delete work on
 * one row or id.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.process.definition.step.dao.ProcessStepSuperviseDAO;
import com.galnovan.process.definition.step.model.ProcessStepSupervise;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessStepSuperviseService {

	private static final Log log = LogFactory.getLog(ProcessStepSuperviseService.class);
	
	/**
	 * Injected via setProcessStepSuperviseDAO; each DAO-backed method dereferences it, so calling
	 * one before injection throws NullPointerException.
	 */
	private ProcessStepSuperviseDAO processStepSuperviseDAO;
	
	/**
	 * A null model returns false without touching the DAO. A model carrying an id is updated;
	 * otherwise it is inserted with the DAO's current maximum order index, or 0 when the DAO
	 * returns null, as on an empty table.
	 */
	public boolean save(ProcessStepSupervise model) {
		boolean flag=false;
		if(model!=null) {
			if(model.getId()!=null) {
				flag=processStepSuperviseDAO.update(model);
			}
			else {
				Long orderIndex=processStepSuperviseDAO.getMaxOrderIndex();
				if(orderIndex!=null) {
					model.setOrderIndex(orderIndex);
				}
				else {
					model.setOrderIndex(new Long(0));
				}
				flag=processStepSuperviseDAO.save(model);
			}
		}
		return flag;
	}
	
	public List<ProcessStepSupervise> getProcessStepSuperviseAllList() {
		List<ProcessStepSupervise> list=processStepSuperviseDAO.getProcessStepSuperviseAllList();
		return list;
	}
	
	public List<ProcessStepSupervise> getProcessStepSuperviseList(String actDefId, Long prcDefId,String actStepDefId) {
		List<ProcessStepSupervise> list=processStepSuperviseDAO.getProcessStepSuperviseList(actDefId,prcDefId, actStepDefId);
		return list;
	}
	
	public ProcessStepSupervise getProcessStepSuperviseModel(Long id) {
		ProcessStepSupervise model=processStepSuperviseDAO.getProcessStepSupervieModel(id);
		return model;
	} 
	
	/**
	 * Builds an unsaved model keyed to the given step; nothing is written until save is called.
	 */
	public ProcessStepSupervise initStepSuperviseModel(String actDefId, Long prcDefId, String actStepDefId) {
		ProcessStepSupervise model=new ProcessStepSupervise();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		return model;
	}
	
	public boolean deleteItem(Long id) {
		ProcessStepSupervise model=processStepSuperviseDAO.getProcessStepSupervieModel(id);
		boolean flag=processStepSuperviseDAO.delete(model);
		return flag;
	}
	
	/**
	 * Loads the step's entries through the public list method and deletes them one by one.
	 */
	public void removeList(String actDefId, Long prcDefId,	String actStepDefId) {
		List<ProcessStepSupervise> list=getProcessStepSuperviseList(actDefId, prcDefId, actStepDefId);
		for(ProcessStepSupervise model:list) {
			processStepSuperviseDAO.delete(model);
		}
	}


	/**
	 * A null id is a no-op; the DAO's updateIndex takes the process definition id ahead of the
	 * engine definition id.
	 */
	public void moveUp(String actDefId, Long prcDefId, String actStepDefId, Long id) {
		if(id!=null) {
			processStepSuperviseDAO.updateIndex(prcDefId, actDefId, actStepDefId, id, "up");
		}
	}
	
	public void moveDown(String actDefId, Long prcDefId, String actStepDefId, Long id) {
		if(id!=null) {
			processStepSuperviseDAO.updateIndex(prcDefId, actDefId, actStepDefId, id, "down");
		}
	}

	public ProcessStepSuperviseDAO getProcessStepSuperviseDAO() {
		return processStepSuperviseDAO;
	}

	public void setProcessStepSuperviseDAO(ProcessStepSuperviseDAO processStepSuperviseDAO) {
		this.processStepSuperviseDAO = processStepSuperviseDAO;
	}
	
}
