package com.galnovan.process.runtime.action;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

import com.galnovan.core.util.ResponseUtil;
import com.galnovan.process.runtime.model.ActiveProcessModel;
import com.galnovan.process.runtime.model.MonitorModel;
import com.galnovan.process.runtime.model.ReceiveModel;
import com.galnovan.process.runtime.service.ProcessRuntimeMonitorService;
import com.opensymphony.xwork2.ActionSupport;

/**
 * The monitor of running processes (ProcessRuntimeMonitorService): counts and waiting receive
 * steps; for one instance its diagram with the active step, hot map, jump list and CC list; the
 * processing log of a step (showProcessingLog, the name the hot map links); receive, reactivate
 * and delete.
 */
public class ProcessRuntimeMonitorAction extends ActionSupport {
	private ProcessRuntimeMonitorService processRuntimeMonitorService;
	private String actDefId;
	private Long prcDefId;
	private String actStepDefId;
	private String instanceId;
	private String executionId;
	private String taskId;
	private String taskTitle;
	private String targetUserId;
	private MonitorModel monitor;
	private List<ReceiveModel> receiveList;
	private String hotMap;
	private String ccList;
	private List<LinkedHashMap> jumpList;
	private ActiveProcessModel activeModel;

	/** Counts and receive steps; with actDefId and instanceId the instance's hot map and CC list. */
	public String execute() {
		monitor = processRuntimeMonitorService.getRuntimeProcessParam();
		receiveList = processRuntimeMonitorService.showReceiveList();
		if (actDefId != null && instanceId != null) {
			long prc = prcDefId == null ? 0 : prcDefId;
			hotMap = processRuntimeMonitorService.getMornitorHotMap(actDefId, prc, Long.parseLong(instanceId));
			if (actStepDefId != null && actStepDefId.length() > 0) {
				ccList = processRuntimeMonitorService.getProcessInstanceCCList(actDefId, prc, actStepDefId, Long.parseLong(instanceId));
				jumpList = processRuntimeMonitorService.getProcessJumpList(actDefId, actStepDefId);
			}
			activeModel = processRuntimeMonitorService.getReActiveModel(actDefId, instanceId, executionId == null ? instanceId : executionId);
		}
		return SUCCESS;
	}

	/** The diagram of the instance as PNG, its handled and active steps marked. */
	public void diagram() throws Exception {
		InputStream in = processRuntimeMonitorService.getProcessMonitorPage(actDefId, instanceId);
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("image/png");
		OutputStream out = response.getOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
	}

	public void showProcessingLog() {
		ResponseUtil.write(processRuntimeMonitorService.showProcessingLog(actDefId, actStepDefId, instanceId));
	}

	/** Reactivates the finished instance at actStepDefId for targetUserId: "success" | "error". */
	public void reActive() {
		String exe = executionId == null ? instanceId : executionId;
		ResponseUtil.write(processRuntimeMonitorService.reActiveProcess(actDefId, instanceId, taskTitle, exe, actStepDefId, targetUserId));
	}

	/** Lets the receive step waiting in the execution go on. */
	public void doReceive() {
		processRuntimeMonitorService.doReceive(Long.valueOf(executionId));
		ResponseUtil.write("success");
	}

	/** Deletes the instance of the task: "success" | "error" (no such task). */
	public void delete() {
		ResponseUtil.write(processRuntimeMonitorService.delProcessInstance(taskId) ? "success" : "error");
	}

	public void setProcessRuntimeMonitorService(ProcessRuntimeMonitorService processRuntimeMonitorService) {
		this.processRuntimeMonitorService = processRuntimeMonitorService;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public Long getPrcDefId() {
		return prcDefId;
	}

	public void setPrcDefId(Long prcDefId) {
		this.prcDefId = prcDefId;
	}

	public String getActStepDefId() {
		return actStepDefId;
	}

	public void setActStepDefId(String actStepDefId) {
		this.actStepDefId = actStepDefId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
	}

	public MonitorModel getMonitor() {
		return monitor;
	}

	public List<ReceiveModel> getReceiveList() {
		return receiveList;
	}

	public String getHotMap() {
		return hotMap;
	}

	public String getCcList() {
		return ccList;
	}

	public List<LinkedHashMap> getJumpList() {
		return jumpList;
	}

	public ActiveProcessModel getActiveModel() {
		return activeModel;
	}
}
