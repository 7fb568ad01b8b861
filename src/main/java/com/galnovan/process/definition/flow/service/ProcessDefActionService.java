/*
 * Thin layer over ProcessDefActionDao for node permission settings. Load, save, update and lookup
 * by id pass straight through to the DAO, while removal and copy first fetch the list for a
 * process and node pair. Every method needs the DAO injected through the setter first. Copy reuses
 * the loaded objects themselves, so those instances end up carrying the target keys.
 */
package com.galnovan.process.definition.flow.service;

import com.galnovan.process.definition.flow.dao.ProcessDefActionDao;
import com.galnovan.process.definition.flow.model.ProcessDefActionset;

import java.util.List;

/**
 * 
 * @function:节点权限
 */
public class ProcessDefActionService {
	private ProcessDefActionDao processDefActionDao;

	/**
	 * Takes the process id first and the node id second, the reverse order of removeActionList and
	 * the copy method.
	 */
	public List<ProcessDefActionset> load(long prcDefId, String actdefId) {
		return processDefActionDao.getList(prcDefId, actdefId);
	}

	public void save(ProcessDefActionset model) {

		processDefActionDao.save(model);
	}

	public void update(ProcessDefActionset model) {

		processDefActionDao.update(model);
	}

	public void removeActionList(String actdefId, long prcDefId) {
		// Null entries in the list are skipped, and a null list removes nothing.
		List<ProcessDefActionset> list = this.processDefActionDao.getList(prcDefId,actdefId);
		if(list!=null){
			for(ProcessDefActionset model : list){
				if(model!=null){
					this.processDefActionDao.remove(model);
				}
			}
		}
	}

	public ProcessDefActionset getBoData(long id) {
		return this.processDefActionDao.getBoData(id);
	}

	/**
	 * 拷贝节点权限配置
	 * @param sourceActdefId 原节点定义id
	 * @param sourcePrcDefId 原流程定义id
	 * @param targetActdefId 目标节点定义id
	 * @param targetPrcDefId 目标流程定义id
	 * @return
	 */
	public boolean copyProcessDefActionset(String sourceActdefId,Long sourcePrcDefId,String targetActdefId,Long targetPrcDefId) {
		// Returns true whenever the DAO list is non-null, even if it is empty, and false only for
		// a null list. sourcePrcDefId must be non-null because load unboxes it to long.
		boolean flag = false;
		List<ProcessDefActionset> list = this.load(sourcePrcDefId, sourceActdefId);
		if(list!=null){
			for(ProcessDefActionset model : list){
				model.setId(null); //清空ID
				model.setActDefId(targetActdefId);
				model.setPrcDefId(targetPrcDefId);
				this.processDefActionDao.save(model);
			}
			flag = true;
		}
		return flag;
	}
	
	
	public ProcessDefActionDao getProcessDefActionDao() {
		return processDefActionDao;
	}

	public void setProcessDefActionDao(ProcessDefActionDao processDefActionDao) {
		this.processDefActionDao = processDefActionDao;
	}

}
