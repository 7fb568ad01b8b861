/*
 * Manages the routing rules of a process step, kept in an ordered list by the DAO. getRouteList
 * adds a readable memo and a ConfigRouteModel to each route before display. The ConfigRouteModel
 * comes from SysRouteFactory, keyed by route schema. getRouteSetTitle builds a title by creating
 * the schema's implementation class through reflection. The other methods handle saving, JSON
 * output for a grid, copying, removal and reordering, and delegate storage to ProcessStepRouteDAO.
 */
package com.galnovan.process.definition.step.service;

import com.galnovan.core.organization.dao.OrgDepartmentDAO;
import com.galnovan.core.organization.dao.OrgRoleDAO;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgRole;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.process.definition.step.dao.ProcessStepRouteDAO;
import com.galnovan.process.definition.step.model.ProcessStepRoute;
import com.galnovan.process.runtime.pvm.impl.route.ConfigRouteModel;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteFactory;
import com.galnovan.process.runtime.pvm.impl.route.SysRouteSchemaInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 	流程步骤路由管理服务类
 *
 */
public class ProcessStepRouteService {
	private static final Log log = LogFactory.getLog(ProcessStepRouteService.class);
	/**
	 * 流程步骤路由管理服务类DAO
	 */
	private ProcessStepRouteDAO processStepRouteDAO; 
	
	/**
	 * May be injected with setOrgRoleDao. Otherwise getRouteList fetches it from Spring as bean
	 * "orgRoleDAO" the first time it is needed. orgDepartmentDAO has no setter and is always
	 * fetched lazily from bean "orgDepartmentDAO".
	 */
	private OrgRoleDAO orgRoleDao; 
	
	private OrgDepartmentDAO orgDepartmentDAO; 
	
	public HashMap routeSchemaHash;
	
	
	/**
	 * Returns an empty string when the factory knows no route model for routeid, when the model
	 * has no constructor, or when building the instance fails. Errors go to standard error, not to
	 * the class logger.
	 */
	public String getRouteSetTitle(Long routeid,String ids){
		//路由主标题
		String routeSetTitle = "";
		ConfigRouteModel configRouteModel = SysRouteFactory.getRouteModel(routeid);
		if(configRouteModel!=null){
			Constructor cons = null;
			try {
				cons = configRouteModel.getCons();
				if(cons!=null){
					// The constructor is called with three null arguments. An implementation whose
					// constructor takes a different number of parameters fails with
					// IllegalArgumentException, which the generic catch reports.
					Object[] arg = new Object[3];
					SysRouteSchemaInterface route = (SysRouteSchemaInterface) cons.newInstance(arg);
					if(route!=null){
						 routeSetTitle = route.getRouteSetTitle(ids);
					}
				}
			} catch (InstantiationException ie) {
				System.err.println("iwork ClassLoader>>在SysRouteFactory中,定义的组件类["
						+ configRouteModel.getImplementsClass() + "]构造实例时出错!");
				ie.printStackTrace(System.err);
			} catch (IllegalAccessException le) {
				System.err.println("iwork ClassLoader>>在SysRouteFactory中,定义的组件类["
						+ configRouteModel.getImplementsClass() + "]抛出IllegalAccessException!");
				le.printStackTrace(System.err);
			} catch (InvocationTargetException invoke) {
				System.err.println("iwork ClassLoader>>在SysRouteFactory中,定义的组件类["
						+ configRouteModel.getImplementsClass() + "]抛出InvocationTargetException!");
				invoke.printStackTrace(System.err);
			} catch (Exception e) {
				System.err.println("iwork ClassLoader>>在SysRouteFactory中,定义的组件类["
						+ configRouteModel.getImplementsClass() + "]抛出Exception!");
				e.printStackTrace(System.err);
			}
		}
		return routeSetTitle ;
	}
	
	
	/**
	 * 保存流程步骤路由配置新增或修改
	 * @param model
	 */
	public void saveStepRoute(ProcessStepRoute model){
		if(model!=null){
			if(model.getId()!=null){
				processStepRouteDAO.update(model);
			}else{
				// New routes take the DAO's current maximum order index, or 0 when it returns
				// null, as in the offline-item service.
				Long orderindex = processStepRouteDAO.getMaxOrderIndex();
				if(orderindex!=null){
					model.setOrderIndex(orderindex);
				}else{
					model.setOrderIndex(new Long(0));
				}
				processStepRouteDAO.save(model);
				
				
			}
		}
	} 
	
	/**
	 * 根据ID获取流程步骤路由ModelDo
	 * @return
	 */
	public ProcessStepRoute getProcessStepRouteModel(Long id){
		ProcessStepRoute model = processStepRouteDAO.getProcessStepRouteModel(id);
		return model;
	}

	/**
	 * 获得 List<ProcessStepRoute> 对象集合
	 * @param actDefId  流程代码
	 * @param prcDefId  流程实例
	 * @param actStepDefId  步骤
	 * @return
	 */
	public List<ProcessStepRoute> getRouteList(String actDefId,Long prcDefId,String actStepDefId){
		// The routes returned by the DAO are changed in place and returned. The memo and config
		// model set here are for display and are not saved.
		List<ProcessStepRoute> list = processStepRouteDAO.getProcessDefRouteList(prcDefId, actDefId, actStepDefId);
		for (ProcessStepRoute model: list) {
			ConfigRouteModel  crm = getConfigRouteModel(model.getRouteSchema());
			// A route whose schema is unknown to the factory stays in the list, but without memo
			// or config model.
			if (crm==null){
				continue;
			}
			StringBuffer desc=new StringBuffer() ;
			if(model.getRouteSchema().equals(new Long(8)) || model.getRouteSchema().equals(new Long(9))){
				String param = model.getRouteParam();
				if(param!=null&&!"".equals(param)){
					if(orgRoleDao==null){
						orgRoleDao = (com.galnovan.core.organization.dao.OrgRoleDAO)SpringBeanUtil.getBean("orgRoleDAO");
					}
					
					if(orgRoleDao!=null){
						String[] plist = param.split(",");
						for (String id : plist) {
							OrgRole or = orgRoleDao.getBoData(id);
							if(or!=null){
								desc.append(or.getRolename()).append("[").append(id).append("]　");
							}
						}
					}
				}
			}else if(model.getRouteSchema().equals(new Long(4)) || model.getRouteSchema().equals(new Long(5))){
				String param = model.getRouteParam();
				if(param!=null&&!"".equals(param)){
					if(orgDepartmentDAO==null){
						orgDepartmentDAO = (com.galnovan.core.organization.dao.OrgDepartmentDAO)SpringBeanUtil.getBean("orgDepartmentDAO");
					}
					
					if(orgDepartmentDAO!=null){
						String[] plist = param.split(",");
						for (String id : plist) {
							// Department ids are parsed as long values. A non-numeric entry, or
							// one with surrounding spaces, throws NumberFormatException, which
							// this method does not catch.
							OrgDepartment or = orgDepartmentDAO.getBoData(Long.parseLong(id));
							if(or!=null){
								desc.append(or.getDepartmentname()).append("[").append(id).append("]　");
							}
						}
					}
				}
			}else{
				// Every other schema shows its raw parameter text as the memo.
				desc.append(model.getRouteParam());
			}
			
			model.setRouteMemo(desc.toString());
			model.setConfigRouteModel(crm);
		}
		return list;
	}
	/**
	 * 复制流程步骤路由配置
	 * @param prcDefId
	 * @param actDefId
	 * @param actStepDefId
	 * @param targetActDefId
	 * @param targetPrcDefId
	 */
	public void copyProcessStepRouteList(Long prcDefId, String actDefId,
			String actStepDefId, String targetActDefId, Long targetPrcDefId) {
		// Each copy gets a null id and the target definition ids, so save inserts it. The order
		// index and step id are kept from the source.
		List<ProcessStepRoute> list = processStepRouteDAO.getProcessDefRouteList(prcDefId, actDefId, actStepDefId);
		for (ProcessStepRoute model : list) {
			model.setId(null);
			model.setActDefId(targetActDefId);
			model.setPrcDefId(targetPrcDefId);
			processStepRouteDAO.save(model);
		}
	}
	/**
	 * 根据条件获得 流程路由配置JSON
	 * @param actDefId  流程代码
	 * @param prcDefId  流程实例
	 * @param actStepDefId  步骤
	 * @return Json 格式流程路由配置
	 */
	public String getRouteListJson(String actDefId,Long prcDefId,String actStepDefId){
		// The output is a JSON array holding a single object with a string "total" count and a
		// "rows" list of uppercase-keyed route fields. For two routes it looks like
		// [{"total":"2","rows":[{...},{...}]}]. JSONArray.fromObject wraps the single map into
		// that one-element array.
		StringBuffer html = new StringBuffer();
		List<ProcessStepRoute> list = processStepRouteDAO.getProcessDefRouteList(prcDefId, actDefId, actStepDefId);
		List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
		Map<String,Object> total = new HashMap<String,Object>();
		// The "total" entry holds the route count as a string.
		total.put("total", String.valueOf(list.size()));
		items.add(total);
		Map<String,Object> item=null;
		for(ProcessStepRoute model:list){
			item = new HashMap<String,Object>();
			item.put("ID", model.getId());
			item.put("ROUTE_TYPE", model.getRouteType());
			item.put("ROUTE_SCHEMA", model.getRouteSchema());
			item.put("ROUTE_PARAM", model.getRouteParam());
			item.put("ROUTE_PURVIEW", model.getRoutePurview());
			item.put("ORDERINDEX", model.getOrderIndex());
			rows.add(item);
			
		}
		total.put("rows", rows);
		JSONArray json = JSONArray.fromObject(total) ;
		html.append(json);
		return html.toString();
	}
	
	/**
	 * 根据路由key获得路由Model
	 * @param routeKey
	 * @return
	 */
	private ConfigRouteModel getConfigRouteModel(Long routeKey){
		return SysRouteFactory.getRouteModel(routeKey);
	}
	
	
	/**
	 * Builds an unsaved route with route type 0 and schema 0. It has no id, so saveStepRoute
	 * inserts it and assigns its order index.
	 */
	public ProcessStepRoute initRouteModel(String actDefId,Long prcDefId, String actStepDefId){
		ProcessStepRoute model=new ProcessStepRoute();
		model.setActDefId(actDefId);
		model.setActStepId(actStepDefId);
		model.setPrcDefId(prcDefId);
		model.setRouteType(Long.valueOf(0));
		model.setRouteSchema(new Long(0));
		return model;
	}
	
	/**
	 * 删除对象
	 * @param id
	 * @return
	 */
	public boolean deleteItem(Long id){
		// The route is loaded by id first, because the DAO deletes by entity.
		ProcessStepRoute model = processStepRouteDAO.getProcessStepRouteModel(id);
		boolean flag = processStepRouteDAO.delete(model);
		return flag;
	}
	/**
	 * 路由配置向上
	 * @param actStepDefId
	 * @param id
	 */
	public void moveUp(String actDefId,Long prcDefId, String actStepDefId, Long id) {
		// A null id is ignored. Unlike the offline-item service, the process definition id is
		// passed along with the activity definition and step ids, so the DAO can scope the
		// reorder.
		if(id!=null){
			processStepRouteDAO.updateIndex(prcDefId, actDefId, actStepDefId,id, "up");
		}
		
	}
	/**
	 * 路由配置向下
	 * @param actStepDefId
	 * @param prcDefId
	 * @param id
	 */
	public void moveDown(String actDefId,Long prcDefId,String actStepDefId, Long id) {
		if(id!=null){
			processStepRouteDAO.updateIndex(prcDefId, actDefId, actStepDefId,id, "down");
		}
		
	}
	public ProcessStepRouteDAO getProcessStepRouteDAO() {
		return processStepRouteDAO;
	}
	public void setProcessStepRouteDAO(ProcessStepRouteDAO processStepRouteDAO) {
		this.processStepRouteDAO = processStepRouteDAO;
	}
	/**
	 * 根据条件删除 步骤路由List
	 * @param actDefId
	 * @param prcDefId
	 * @param actStepDefId
	 */
	public void removeList(String actDefId,Long prcDefId,String actStepDefId){
		// Loads through getRouteList, so role and department lookups run before anything is
		// deleted. A parse error there stops the removal before the first delete.
		List<ProcessStepRoute> list = getRouteList(actDefId, prcDefId, actStepDefId);
		for (ProcessStepRoute model : list) {
			processStepRouteDAO.delete(model);
		}
	}


	public HashMap getRouteSchemaHash() {
		return routeSchemaHash;
	}


	public void setRouteSchemaHash(HashMap routeSchemaHash) {
		this.routeSchemaHash = routeSchemaHash;
	}


	public void setOrgRoleDao(OrgRoleDAO orgRoleDao) {
		this.orgRoleDao = orgRoleDao;
	}
}
