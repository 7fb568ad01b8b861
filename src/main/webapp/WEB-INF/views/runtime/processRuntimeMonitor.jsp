<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程监控</title>
<script>
/* the diagram's hot areas call showPopWin(step id): the step's processing log (the area's link) opens in a window of its own */
function showPopWin(id){ document.getElementById(id).target = 'processingLog'; }
</script></head>
<body>
<p>待办任务 <s:property value="monitor.todoNum"/>，已结束流程 <s:property value="monitor.finishNum"/>，任务总数 <s:property value="monitor.taskNum"/></p>
<h3>等待外部的接收步骤</h3>
<ul><s:iterator value="receiveList"><li><s:property value="title"/> (<s:property value="actStepId"/>)
 <a href="processRuntimeMonitor!doReceive.action?executionId=<s:property value="excutionId"/>">继续办理</a></li></s:iterator></ul>
<form action="processRuntimeMonitor.action">流程定义 <input name="actDefId" value="<s:property value="actDefId"/>"/> 实例 <input name="instanceId" value="<s:property value="instanceId"/>"/>
 步骤 <input name="actStepDefId" value="<s:property value="actStepDefId"/>"/> <input type="submit" value="监控"/></form>
<s:if test="hotMap != null">
<img src="processRuntimeMonitor!diagram.action?actDefId=<s:property value="actDefId"/>&amp;instanceId=<s:property value="instanceId"/>" usemap="#monitor"/>
<map name="monitor"><s:property value="hotMap" escapeHtml="false"/></map>
<s:if test="jumpList != null"><h3>可跳转步骤</h3><ul><s:iterator value="jumpList"><li><s:property value="['targetStepId']"/> <s:property value="['targetStepName']"/></li></s:iterator></ul></s:if>
<s:property value="ccList" escapeHtml="false"/>
<h3>归档激活</h3>
<form action="processRuntimeMonitor!reActive.action" method="post"><s:hidden name="actDefId"/><s:hidden name="instanceId"/>
 <s:property value="activeModel.selectHtml" escapeHtml="false"/> 标题 <input name="taskTitle" value="<s:property value="activeModel.taskTitle"/>"/> 办理人 <input name="targetUserId"/>
 <input type="submit" value="激活"/></form>
</s:if>
<h3>删除流程实例</h3>
<form action="processRuntimeMonitor!delete.action" method="post">任务 <input name="taskId"/> <input type="submit" value="删除"/></form>
</body></html>
