/*
 * Keeps the ordered list of offline-handling items for a process step. New items take an order
 * index from the DAO, and moveUp/moveDown ask the DAO to shift an item with the strings "up" and
 * "down". Copying and removing load the item list by activity definition id and step id only. The
 * prcDefId arguments of moveDown and removeList are not passed to the DAO.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.process.definition.step.dao.ProcessStepOffLineDAO;
import com.galnovan.process.definition.step.model.ProcessStepOffline;

import java.util.List;

import org.activiti.engine.ProcessEngine;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessStepOffLineService {
	private static final Log log = LogFactory.getLog(ProcessStepOffLineService.class);
	/**
	 * 脱机办理DAO
	 */
	private ProcessStepOffLineDAO processStepOffLineDAO;
	
	private ProcessEngine processEngine;
	
	private ProcessStepMapService processStepMapService;
	
	/**
	 * 保存脱机办理实体对象
	 * @param model
	 * @return
	 */
	public boolean save(ProcessStepOffline model){
		// Returns the DAO's success flag, or false when the model is null.
		boolean flag = false;
		if(model!=null){
			if(model!=null&&model.getId()!=null){
				//update
				flag = processStepOffLineDAO.update(model);
			}else{
				//add
				Long orderindex = processStepOffLineDAO.getMaxOrderIndex();
				if(orderindex!=null){
					model.setOrderIndex(orderindex);
				}else{
					model.setOrderIndex(new Long(0));
				}
				flag = processStepOffLineDAO.save(model);
			}
		}
		return flag ;
	}
	/**
	 * 根据ID获取脱机办理实体对象
	 * @return
	 */
	public ProcessStepOffline getProcessStepOfflineModel(Long id){
		ProcessStepOffline model = processStepOffLineDAO.getModel(id);
		return model;
	 }
	/**
	 * 删除脱机办理实体对象
	 * @param id
	 * @return
	 */
	public boolean deleteItem(Long id){
		// The item is loaded by id first, because the DAO deletes by entity rather than by id.
		ProcessStepOffline model = processStepOffLineDAO.getModel(id);
		boolean flag = processStepOffLineDAO.delete(model);
		return flag;
	}
	/**
	 * 脱机办理项向前移动
	 */
	public void moveUp(String actDefId, String actStepDefId, Long id) {
		if(id!=null){
			processStepOffLineDAO.updateIndex(actDefId,actStepDefId,id, "up");
		}
		
	}
	/**
	 * 脱机办理项向后移动
	 */
	public void moveDown(String actDefId, Long prcDefId, String actStepDefId,
			Long id) {
		if(id!=null){
			processStepOffLineDAO.updateIndex(actDefId,actStepDefId,id, "down");
		}
		
		
	}
	/**
	 * 复制流程步骤脱机办理列表配置
	 * @param prcDefId
	 * @param actDefId
	 * @param actStepDefId
	 * @param targetActDefId
	 * @param targetPrcDefId
	 */
	public void copyProcessStepOffLineList(Long prcDefId, String actDefId,
			String actStepDefId, String targetActDefId, Long targetPrcDefId) {
		List<ProcessStepOffline> list = processStepOffLineDAO.getProcessStepList(actDefId, actStepDefId);
		// Each loaded item gets its id cleared and its definition ids retargeted, so save inserts
		// a new row. The order index is carried over, so the copies keep the source order.
		for (ProcessStepOffline model : list) {
			model.setId(null);
			model.setActDefId(targetActDefId);
			model.setPrcDefId(targetPrcDefId);
			processStepOffLineDAO.save(model);
		}
		
	}
	
	/**
	 * 根据条件删除 脱机办理List
	 * @param actDefId
	 * @param prcDefId
	 * @param actStepDefId
	 */
	public void removeList(String actDefId,Long prcDefId,String actStepDefId){
		// Each item is deleted in its own DAO call.
		List<ProcessStepOffline> list = processStepOffLineDAO.getProcessStepList(actDefId, actStepDefId);
		for (ProcessStepOffline model : list) {
			processStepOffLineDAO.delete(model);
		}
	}
	public ProcessStepOffLineDAO getProcessStepOffLineDAO() {
		return processStepOffLineDAO;
	}
	public void setProcessStepOffLineDAO(ProcessStepOffLineDAO processStepOffLineDAO) {
		this.processStepOffLineDAO = processStepOffLineDAO;
	}
	public ProcessEngine getProcessEngine() {
		return processEngine;
	}
	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}
	public void setProcessStepMapService(ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}
}
