/*
 * Answers questions about Activiti process definitions, running tasks and task history. For a
 * process instance it reports who started it and who handled its tasks, with each user listed once
 * by user id. It also checks whether a task comes straight after a start event, lists the running
 * tasks of a definition, builds the title and form number for a new instance, and finds which user
 * task or end event a service task leads to. A lazily created singleton keeps the engine and other
 * Spring beans in static fields. Most methods look the engine up again if it is still null, so
 * they work even before getInstance has run.
 */
package com.galnovan.process.runtime.pvm.impl.task;

import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SequenceUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.core.util.TemplateUtil;
import com.galnovan.process.definition.deployment.model.ProcessDefDeploy;
import com.galnovan.process.definition.deployment.service.ProcessDeploymentService;
import com.galnovan.process.definition.flow.model.ProcessDefMap;
import com.galnovan.process.tools.processopinion.dao.ProcessOpinionDAO;
import com.galnovan.process.tools.processopinion.model.ProcessRuOpinion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.NoneEndEventActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.NoneStartEventActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.bpmn.helper.ClassDelegate;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.ReadOnlyProcessDefinition;
import org.activiti.engine.impl.pvm.delegate.ActivityBehavior;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.task.Task;

public class PvmProcessTaskEngine {

    /**
     * The one shared object; the first call to getInstance creates it and also fills pe.
     */
    private static PvmProcessTaskEngine instance;
    /**
     * Fetched on first use by buildProcessTaskTitle. buildProcessIntanceFormNo fetches a local
     * bean of the same name instead of using this field.
     */
    private static ProcessDeploymentService processDeploymentService;
    /**
     * Set by getInstance, or on demand by most methods through the "processEngine" bean.
     */
    private static ProcessEngine pe;
    /**
     * Fetched the first time getFixedStepTaskUser runs, and used only there.
     */
    private static ProcessOpinionDAO pod;
    /**
     * Template name handed to TemplateUtil when the definition map has no title pattern of its
     * own.
     */
    private static final String PROCESS_TITLE_TEMPLATE = "流程标题模板.flt";
    /**
     * The one sequence key behind every form number, whatever the definition.
     */
    private static final String PROCESS_SEQUENCE_KEY = "PROCESS_SEQUENCE_KEY";

    public static PvmProcessTaskEngine getInstance() {
        if (instance == null) {
            instance = new PvmProcessTaskEngine();
            pe = (ProcessEngine) SpringBeanUtil.getBean("processEngine");
        }
        return instance;
    }

    private static Object lock = new Object();

    /**
     * 检查当前节点步骤是否为被删除节点
     *
     * @param taskId
     * @param userid
     */
    public boolean checkTaskIsDel(String taskId, String userid) {
        // Returns true only when at least one incoming transition of the task's activity starts at
        // a none start event, meaning the task is the first step after the start. An unknown task
        // id, a definition that cannot be loaded or an activity missing from the definition all
        // give false.
        boolean isDel = false;
        String createUser = null;
        if (pe == null) pe = (ProcessEngine) SpringBeanUtil.getBean("processEngine");

        HistoricActivityInstance instance = null;
        HistoryService historyService = pe.getHistoryService();
        TaskService taskService = pe.getTaskService();
        Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
        if (task != null) {
            String actStepId = task.getTaskDefinitionKey();
            RepositoryService rps = pe.getRepositoryService();
            ReadOnlyProcessDefinition pd = null;
            // Any exception while loading the deployed definition is swallowed: pd stays null and
            // the method returns false.
            try {
                // The cast is needed because getDeployedProcessDefinition is on
                // RepositoryServiceImpl, not on the public RepositoryService interface.
                pd = ((RepositoryServiceImpl) rps).getDeployedProcessDefinition(task.getProcessDefinitionId());
            } catch (Exception e) {
            }
            if (pd != null) {
                ProcessDefinitionEntity pde = (ProcessDefinitionEntity) pd;
                ActivityImpl ai = pde.findActivity(actStepId);
                if (ai != null) {
                    // The sources of the incoming transitions are checked for a start event.
                    List<PvmTransition> in_trans = ai.getIncomingTransitions();
                    Iterator iterator = in_trans.iterator();
                    while (iterator.hasNext()) {
                        PvmTransition pt = (PvmTransition) iterator.next();
                        ActivityImpl activityImpl = (ActivityImpl) pt.getSource();
                        if (activityImpl != null) {
                            ActivityBehavior activityBehavior = activityImpl.getActivityBehavior();
                            if (activityBehavior instanceof NoneStartEventActivityBehavior) {
                                isDel = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isDel;
    }

    /**
     * Tries three sources in order and stops at the first non-null one: the instance variable
     * PROCESS_INSTANCE_OWNER, then the owner of the first historic task by task id, then the owner
     * of the earliest running task by creation time. If all are null, it returns null.
     */
    public String getTaskCreateUser(String processInstanceId) {
        String createUser = null;
        Map map = pe.getRuntimeService().getVariables(processInstanceId);
        if (map != null) {
            createUser = (String) map.get("PROCESS_INSTANCE_OWNER");
        }
        if (createUser == null) {
            if (pe == null) pe = (ProcessEngine) SpringBeanUtil.getBean("processEngine");
            HistoryService historyService = pe.getHistoryService();
            // Each loop below reads only its first element and breaks. If that task's owner is
            // null, the next fallback runs rather than any later task.
            List<HistoricTaskInstance> list = historyService.createHistoricTaskInstanceQuery().processInstanceId(processInstanceId).orderByTaskId().asc().list();
            for (HistoricTaskInstance instance : list) {
                createUser = instance.getOwner();
                break;
            }
        }
        if (createUser == null) {
            TaskService taskService = pe.getTaskService();
            List<Task> list = taskService.createTaskQuery().processInstanceId(processInstanceId).orderByTaskCreateTime().asc().list();
            for (Task instance : list) {
                createUser = instance.getOwner();
                break;
            }
        }
        return createUser;
    }

    /**
     * 获取历史任务记录人-去重
     *
     * @param processInstanceId
     */
    public List<OrgUser> getTaskUserList(String processInstanceId) {
        // Collects the owners of the instance's historic tasks in task id order. Null or empty
        // owners, and owners with no user context or user model, are skipped. Users are
        // deduplicated by OrgUser userid and keep their first position, so owners a, b, a give [a,
        // b].
        String userId = null;
        if (pe == null) pe = (ProcessEngine) SpringBeanUtil.getBean("processEngine");
        List<String> useridlist = new ArrayList<String>();
        List<OrgUser> userList = new ArrayList<OrgUser>();
        HistoryService historyService = pe.getHistoryService();
        List<HistoricTaskInstance> list = historyService.createHistoricTaskInstanceQuery().processInstanceId(processInstanceId).orderByTaskId().asc().list();
        for (HistoricTaskInstance instance : list) {
            userId = instance.getOwner();
            if (userId == null || "".equals(userId)) continue;
            UserContext uc = UserContextUtil.getInstance().getUserContext(userId);
            if (uc != null) {
                OrgUser orgUser = uc.get_userModel();
                if (orgUser != null) {
                    if (!useridlist.contains(orgUser.getUserid())) {
                        userList.add(orgUser);
                        useridlist.add(orgUser.getUserid());
                    }
                }
            }
        }
        return userList;
    }

    /**
     * 获取历史任务中的有效意见活动处理人
     */
    public List<OrgUser> getFixedStepTaskUser(String actStepId, String processInstanceId) {
        String userId = null;
        if (pe == null) pe = (ProcessEngine) SpringBeanUtil.getBean("processEngine");
        if (pod == null) pod = (ProcessOpinionDAO) SpringBeanUtil.getBean("processOpinionDAO");
        List<String> useridlist = new ArrayList<String>();
        List<OrgUser> userList = new ArrayList<OrgUser>();
        HistoryService historyService = pe.getHistoryService();
        List<HistoricTaskInstance> list = historyService.createHistoricTaskInstanceQuery().processInstanceId(processInstanceId).orderByTaskId().asc().list();
        for (HistoricTaskInstance instance : list) {
            String node_id = instance.getTaskDefinitionKey();
            if (actStepId.equals(node_id)) {
                userId = instance.getAssignee();
                if (userId == null || "".equals(userId)) continue;
                //查询此人是否提交过意见【同一个节点可能存在不同座席，过滤掉未提交意见的人，此人属于非真实处理人】
                List<ProcessRuOpinion> oplist = pod.getOpinionList(userId, instance.getProcessDefinitionId(), actStepId, Long.parseLong(instance.getProcessInstanceId()), instance.getId(),
                        Long.parseLong(instance.getExecutionId()));
                //数据是否大于1 避免同一用户来回跳转的问题, 如果为驳回步骤，则过滤掉该处理人，非真实处理人
                if (oplist != null && oplist.size() > 1) {
                    for (ProcessRuOpinion pro : oplist) {
                        String action = pro.getAction();
                        if (action.equals("驳回")) {
                            continue;
                        }
                        UserContext uc = UserContextUtil.getInstance().getUserContext(userId);
                        if (uc != null) {
                            OrgUser orgUser = uc.get_userModel();
                            if (orgUser != null) {
                                if (!useridlist.contains(orgUser.getUserid())) {
                                    userList.add(orgUser);
                                    useridlist.add(orgUser.getUserid());
                                }
                            }
                        }
                    }
                } else if (oplist != null && oplist.size() <= 1) {
                    UserContext uc = UserContextUtil.getInstance().getUserContext(userId);
                    if (uc != null) {
                        OrgUser orgUser = uc.get_userModel();
                        if (orgUser != null) {
                            if (!useridlist.contains(orgUser.getUserid())) {
                                userList.add(orgUser);
                                useridlist.add(orgUser.getUserid());
                            }
                        }
                    }
                }
            }
        }
        return userList;
    }


    /**
     * actDefId is the engine's process definition id, the same key the two build methods use to
     * find the deployment.
     */
    public List<Task> getTaskList(String actDefId) {
        if (pe == null) pe = (ProcessEngine) SpringBeanUtil.getBean("processEngine");
        TaskService taskService = pe.getTaskService();
        // The running tasks of that definition.
        return taskService.createTaskQuery().processDefinitionId(actDefId).list();
    }

    /**
     * Two ways to make a title. If the definition map has a title pattern, each %LABEL% is filled
     * from formmap using the upper-cased label (missing values become empty), and then the fixed
     * ${...} placeholders are replaced. Otherwise the named template is rendered with root. For
     * example, pattern "%dept%-${FORM_NO}" with formmap {DEPT: "HR"} and form number "X1" gives
     * "HR-X1".
     */
    public String buildProcessTaskTitle(String actDefId, String createUser, String formNo, Map formmap) {
        if (pe == null) pe = (ProcessEngine) SpringBeanUtil.getBean("processEngine");
        if (processDeploymentService == null) processDeploymentService = (ProcessDeploymentService) SpringBeanUtil.getBean("processDeploymentService");
        String fullname = UserContextUtil.getInstance().getUserName(createUser);
        String title = "";
        ProcessDefDeploy definition = processDeploymentService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
        ProcessDefMap pdm = processDeploymentService.getProcessDefMapService().getProcessDefMapModel(actDefId);
        // With no stored map model, a freshly initialized one is used and its title is cleared,
        // which forces the template path.
        if (pdm == null) {
            pdm = new ProcessDefMap();
            pdm = processDeploymentService.getProcessDefMapService().initializeMapModel(pdm);
            pdm.setDefTitle(null);
        }
        // root feeds only the template path; PROCESS_NAME is left out of it when no deployment is
        // found.
        Map root = new HashMap();
        root.put("CREATEDATE", UtilDate.getNowdate());
        root.put("OWNER", fullname);
        root.put("FORM_NO", formNo);
        if (definition != null) {
            root.put("PROCESS_NAME", definition.getTitle());
        }
        if (pdm != null & pdm.getDefTitle() != null) {
            String defaultValue = pdm.getDefTitle();
            // The reluctant match makes "%a% and %b%" yield the two labels a and b, not one span
            // from the first % to the last.
            Pattern ptn = Pattern.compile("\\%(.*?)\\%");
            Matcher m = ptn.matcher(pdm.getDefTitle());
            while (m.find()) {
                String label = m.group(1);
                String value = "";
                if (formmap != null && formmap.get(label.toUpperCase()) != null) {
                    value = ObjectUtil.getString(formmap.get(label.toUpperCase()));
                }
                if (value == null) value = "";
                if (value != null && label != null)
                    defaultValue = defaultValue.replace("%" + label + "%", value);
            }
            // PROCESS_NAME is filled only when the deployment was found; otherwise the literal
            // placeholder stays in the title.
            if (defaultValue.indexOf("${PROCESS_NAME}") > -1 && definition != null)
                defaultValue = defaultValue.replace("${PROCESS_NAME}", definition.getTitle());
            if (defaultValue.indexOf("${FORM_NO}") > -1)
                defaultValue = defaultValue.replace("${FORM_NO}", formNo);
            if (defaultValue.indexOf("${OWNER}") > -1)
                defaultValue = defaultValue.replace("${OWNER}", fullname);
            if (defaultValue.indexOf("${CREATEDATE}") > -1)
                defaultValue = defaultValue.replace("${CREATEDATE}", UtilDate.getNowdate());
            title = defaultValue;
        } else {
            title = TemplateUtil.getInstance().getBuildContent(PROCESS_TITLE_TEMPLATE, root);
        }
        return title;
    }

    /**
     * Builds the process key (left out when no deployment is found), then the current date as
     * yyMMdd, then the next sequence index left-padded with zeros to five digits.
     */
    public String buildProcessIntanceFormNo(String actDefId, String createUser) {
        StringBuffer formNo = new StringBuffer();
        if (pe == null) pe = (ProcessEngine) SpringBeanUtil.getBean("processEngine");
        ProcessDeploymentService processDeploymentService = (ProcessDeploymentService) SpringBeanUtil.getBean("processDeploymentService");
        String orgaddress = UserContextUtil.getInstance().getFullUserAddress(createUser);
        ProcessDefDeploy definition = processDeploymentService.getProcessDeploymentDAO().getDeployModelByActDefId(actDefId);
        if (definition != null) {
            formNo.append(definition.getPrcKey());
        }
        String no = UtilDate.getNowFormatTime("yyMMdd");
        // Because the key is the same for every definition, all process types draw from one
        // counter.
        int index = SequenceUtil.getInstance().getSequenceIndex(PROCESS_SEQUENCE_KEY);
        String noStr = String.valueOf(index);
        // Padding covers lengths one to four: index 42 becomes "00042", while an index of 123456
        // keeps all six digits.
        if (noStr.length() == 1) {
            noStr = "0000" + noStr;
        } else if (noStr.length() == 2) {
            noStr = "000" + noStr;
        } else if (noStr.length() == 3) {
            noStr = "00" + noStr;
        } else if (noStr.length() == 4) {
            noStr = "0" + noStr;
        }
        formNo.append(no).append(noStr);
        return formNo.toString();
    }

    /**
     * Returns null unless the start activity is a ClassDelegate that leads to a user task or none
     * end event, or is itself a none end event. An unknown activity id also gives null.
     */
    public String getServiceTaskNextUserActivityId(String actDefId, String serviceTaskId) {
        String actStepId = null;
        if (pe == null) pe = (ProcessEngine) SpringBeanUtil.getBean("processEngine");
        RepositoryService rps = pe.getRepositoryService();
        ProcessDefinitionEntity pde = (ProcessDefinitionEntity) ((RepositoryServiceImpl) rps).getDeployedProcessDefinition(actDefId);
        ActivityImpl activityImpl = pde.findActivity(serviceTaskId);
        if (activityImpl != null && activityImpl.getActivityBehavior() instanceof ClassDelegate) {
            List<PvmTransition> next_trans = activityImpl.getOutgoingTransitions();
            if (next_trans != null) {
                Iterator iterator = next_trans.iterator();
                while (iterator.hasNext()) {
                    PvmTransition npt = (PvmTransition) iterator.next();
                    ActivityImpl nextActivity = (ActivityImpl) npt.getDestination();
                    // A transition with no destination stops the search before anything is found,
                    // so the result is null.
                    if (nextActivity == null) break;
                    if (nextActivity.getActivityBehavior() instanceof ClassDelegate) {
                        // A ClassDelegate destination only records its id; the loop then moves on
                        // to the next outgoing transition of the starting activity.
                        serviceTaskId = nextActivity.getId();
                    } else {
                        if (nextActivity.getActivityBehavior() instanceof UserTaskActivityBehavior) {
                            actStepId = nextActivity.getId();
                        } else if (nextActivity.getActivityBehavior() instanceof NoneEndEventActivityBehavior) {
                            actStepId = nextActivity.getId();
                        }
                        break;
                    }
                }
            }
        } else if (activityImpl != null && activityImpl.getActivityBehavior() instanceof NoneEndEventActivityBehavior) {
            actStepId = activityImpl.getId();
        }
        return actStepId;
    }
}
