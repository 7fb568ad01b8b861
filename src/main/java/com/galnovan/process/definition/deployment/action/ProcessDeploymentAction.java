/*
 * Struts2 action for managing deployed process definitions: listing, searching, creating, copying,
 * changing status, removing, opening the designer and showing diagrams. Request parameters arrive
 * through the setters into fields. Each method reads the fields bound for its own request and
 * calls ProcessDeploymentService or its DAO. It then either fills fields such as list, model, btn
 * or hotArea for the view and returns SUCCESS, or writes a plain text reply with ResponseUtil and
 * returns null.
 */
package com.galnovan.process.definition.deployment.action;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.core.engine.runtime.CheckInfo;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsStatics;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: 流程管理Action
 * 
 * 
 */
public class ProcessDeploymentAction extends ActionSupport {

	private static final Logger logger = LoggerFactory
			.getLogger(ProcessDeploymentAction.class);

	private ProcessDeploymentService processDeploymentService;

	/**
	 * Serves as the form bean that addProcess fills and as the object bound from the request in
	 * saveProcess.
	 */
	private ProcessDefDeploy model;
	private Long groupId;
	private Long id;
	private Long status; 
	private String searchkey;
	private String processKey;
	private String actProcId;
	private Long proDefId;

	private String processShowType;
	private String processName;
	private String processtitle;
	private String processDescXml;
	private String currentIp;
	private int    currentPort;
	/**
	 * Cascade flag for removeProcess: 0 or null removes without cascading, 1 removes with
	 * cascading.
	 */
	private Long iscascade;
	private String hotArea;

	/**
	 * Toolbar button HTML built by showIndex and read by the view through getBtn.
	 */
	private String btn;

	private List<ProcessDefDeploy> list;

	public String showIndex() {
		StringBuffer html = new StringBuffer();
		int processNum = CheckInfo.getInstance().getProcessnum();
		int count = processDeploymentService.getProcessDeploymentDAO()
				.getActiveProcessList().size();
		// The licensed process count minus the active processes decides the first button. For
		// example, 10 licensed and 10 active gives 0, so the red over-licence text replaces the
		// new-process link.
		int tmp = processNum - count;
		if (tmp > 0) {
			html.append(
					"<a href=\"javascript:addProcess();\" class=\"easyui-linkbutton\" plain=\"true\"  iconCls=\"icon-add\">新建流程</a>")
					.append("\n");
		} else {
			html.append("<span style=\"color:red\">已超出许可</span>").append("\n");
		}
		html.append("<a href=\"javascript:this.location.reload();\" class=\"easyui-linkbutton\" plain=\"true\" iconCls=\"icon-reload\">刷新</a>")
				.append("\n");
		btn = html.toString();
		return SUCCESS;
	}

	public String loadProcessKey() {
		// Writes the value the service returns for processtitle. A null title writes nothing, and
		// on an exception the trace is printed and nothing is written either.
		if (processtitle != null) {
			try {
				String tablename = processDeploymentService
						.loadProcessKey(processtitle);
				ResponseUtil.write(tablename);

			} catch (Exception e) {

				e.printStackTrace(System.err);
			}
		}
		return null;
	}

	public String showList() {
		// groupId takes precedence over actProcId; if neither is given or the id matches no
		// deployment, list stays null.
		if (groupId != null) {
			list = processDeploymentService.getProcessDeploymentDAO()
					.getDeployAllListbyGroupId(groupId);
		} else if (actProcId != null) {
			ProcessDefDeploy model = processDeploymentService
					.getProcessDeploymentDAO().getDeployModelByActDefId(
							actProcId);
			if (model != null) {
				list = new ArrayList<ProcessDefDeploy>();
				list.add(model);
			}
		}
		return SUCCESS;
	}

	public void showProDefTree() {
		String json = "";
		// An empty search key is treated like none, so the full tree is shown.
		if (searchkey != null && !"".equals(searchkey)) {
			json = processDeploymentService.showProcessTree(searchkey);
		} else {
			json = processDeploymentService.showProcessTree();
		}
		ResponseUtil.write(json);
	}

	public String showVersionList() {
		if (processKey != null) {
			list = processDeploymentService.getProcessDeploymentDAO()
					.getDeployListbyProcessKey(processKey);
		}
		return SUCCESS;
	}

	public String addProcess() {
		// Prepares an unsaved model for the new-process form, stamped with the current user and
		// time; without a groupId, model stays null.
		if (groupId != null) {
			model = new ProcessDefDeploy();
			model.setGroupid(groupId);
			model.setUploader(UserContextUtil.getInstance().getCurrentUserId());
			model.setUploadDate(new Date());
		}
		return SUCCESS;
	}

	public String saveProcess() {
		String msg = "";
		// Replies with the saved record's id as text, or "error" when no model was bound or the
		// service returns null.
		if (model != null) {
			ProcessDefDeploy pdf = processDeploymentService
					.saveProcessModel(model);
			if (pdf != null) {
				id = pdf.getId();
				msg = id+"";
			} else {
				msg = "error";
			}
		} else {
			msg = "error";
		}
		ResponseUtil.write(msg);
		return null;
	}

	public void copyProcess() {
		// All three parameters are required; if any is missing, no reply is written.
		if (actProcId != null && proDefId != null && processKey != null) {
			String log = processDeploymentService.copyProcessModel(actProcId,
					proDefId, processKey);
			ResponseUtil.write(log);
		}
		
	}
	public String changeStatus() {
		
		String msg="";
		// A missing status is sent as 0; without an id, the reply is an empty string.
		if (status == null) {
			status = new Long(0);
		}
		if (id != null) {
			msg = processDeploymentService.changeStatus(id, status);
		}
		ResponseUtil.write(msg);
		return null;
	}

	public String doSearch() {
		// Without a search key, list stays null.
		if (searchkey != null) {
			list = processDeploymentService.doSearch(searchkey);
		}

		return SUCCESS;
	}

	public String showDesigner() {
		ActionContext context = ActionContext.getContext();
		HttpServletRequest request = (HttpServletRequest) context
				.get(StrutsStatics.HTTP_REQUEST);
		SystemConfig._designConf.getPort();
		if(SystemConfig._designConf.getIp()!=null){
			this.setCurrentIp(SystemConfig._designConf.getIp());
		}else{
			this.setCurrentIp("127.0.0.1");
		}
		if(SystemConfig._designConf.getPort()!=null){
			this.setCurrentPort(Integer.parseInt(SystemConfig._designConf.getPort()));
		}else{
			this.setCurrentPort(8080);
		}
		// Both processKey and id are required, otherwise ERROR is returned. If no deployment
		// matches the id, the name shows as 未命名 and proDefId keeps its bound value.
		if (processKey != null && id != null) {
			ProcessDefDeploy pdf = processDeploymentService
					.getProcessDeploymentDAO()
					.getProcessDefDeployModel(id);
			if (pdf != null) {
				this.processName = pdf.getTitle();
				this.proDefId = pdf.getId();
			} else {
				this.processName = "未命名";
			}
			// A non-empty actProcId opens an existing model for editing; otherwise the designer
			// starts in create mode.
			if (actProcId != null &&!"".equals(actProcId)) {// 流程编辑
				this.processShowType = "edit";
			} else {
				this.processShowType = "create";
			}
		} else {
			return ERROR;
		}
		return SUCCESS;
	}
	public String openProcessImage(){
		// hotArea is loaded only when both ids are given, though only actProcId is passed to the
		// service.
		if (actProcId!=null && proDefId!=null ) {
			hotArea = processDeploymentService.getHotArea(actProcId);
		}
		return SUCCESS;
	}
	/**
	 * 输出流程图片
	 * @return
	 */
	public String showProcessImage() {
		// Streams the diagram to the response as image/jpeg in 1024-byte chunks, and the body is
		// empty when the service returns no stream. Errors are printed, not rethrown, and the
		// finally block closes both streams. Returning null means Struts renders no view.
		if (actProcId != null) {
			HttpServletResponse response = null;
			ServletOutputStream out = null;
			InputStream in = null;
			byte[] bytes = null;
			try {
				response = ServletActionContext.getResponse();
				response.setContentType("image/jpeg");
				out = response.getOutputStream();
				in = processDeploymentService
						.getPicStream(actProcId);
				if (in != null) {
					bytes = new byte[1024];
					int len;
					while (-1 != (len = in.read(bytes))) {
						out.write(bytes, 0, len);
					}
				}
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				bytes = null;
			}
		}
		return null;
	}
	public String deployProcessXML(){
		// Only reports whether XML was received, replying "ok" or "error".
		if(processDescXml!=null){
			System.out.println(processDescXml);
			ResponseUtil.write("ok");
		}else{
			ResponseUtil.write("error");
		}
		return null;
	}
	public void removeProcess(){
		String msg="";
		if(id!=null){
			// Only the values 0 and 1 are handled; any other flag value, or a missing id, replies
			// with an empty string.
			if(iscascade==null){
				iscascade = new Long(0);
			}
			if(iscascade.equals(new Long(0))){
				msg = processDeploymentService.remove(id, false);
			}else if(iscascade.equals(new Long(1))){
				msg = processDeploymentService.remove(id, true);
			}
		}
		ResponseUtil.write(msg);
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

	public String getHotArea() {
		return hotArea;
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

	public Long getProDefId() {
		return proDefId;
	}

	public void setProDefId(Long proDefId) {
		this.proDefId = proDefId;
	}

	public String getProcessDescXml() {
		return processDescXml;
	}

	public void setProcessDescXml(String processDescXml) {
		this.processDescXml = processDescXml;
	}

	public String getProcesstitle() {
		return processtitle;
	}

	public void setProcesstitle(String processtitle) {
		this.processtitle = processtitle;
	}

	public String getSearchkey() {
		return searchkey;
	}

	public void setSearchkey(String searchkey) {
		this.searchkey = searchkey;
	}

	public void setIscascade(Long iscascade) {
		this.iscascade = iscascade;
	}

	public String getBtn() {
		return btn;
	}
	

}
