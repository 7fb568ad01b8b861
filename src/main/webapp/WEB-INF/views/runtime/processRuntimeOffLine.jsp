<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>离线任务</title></head>
<body>
<s:if test="offlineList != null"><h3>已发起的离线任务</h3><s:property value="offlineList" escapeHtml="false"/></s:if>
<s:if test="model != null">
<h3>发起离线任务</h3>
<p><a href="processRuntimeOffLine!showJSON.action?actDefId=<s:property value="model.actDefId"/>&amp;actStepDefId=<s:property value="model.actStepId"/>&amp;taskId=<s:property value="model.taskid"/>&amp;instanceId=<s:property value="model.instanceid"/>&amp;excutionId=<s:property value="model.executionid"/>">可选任务项（JSON）</a></p>
<form action="processRuntimeOffLine!save.action" method="post">
  <s:hidden name="model.actDefId"/><s:hidden name="model.actStepId"/><s:hidden name="model.taskid"/><s:hidden name="model.instanceid"/><s:hidden name="model.executionid"/>
  <s:hidden name="model.prcDefId" value="%{prcDefId}"/>
  任务项编号（逗号分隔）<input name="olids"/> 备注 <input name="model.memo"/>
  <input type="submit" value="发起"/>
</form>
</s:if>
</body></html>
