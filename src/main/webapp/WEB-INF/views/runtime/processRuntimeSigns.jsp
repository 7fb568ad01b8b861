<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>会签</title></head>
<body>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;instanceId=<s:property value="instanceId"/>&amp;excutionId=<s:property value="excutionId"/>&amp;taskId=<s:property value="taskId"/></s:set>
<s:if test="listHtml != null"><h3>会签状态</h3><s:property value="listHtml" escapeHtml="false"/></s:if>
<s:else>
<h3>发送会签</h3>
<form action="processRuntimeSigns!sendSigns.action" method="post">
  <s:hidden name="actDefId"/><s:hidden name="actStepDefId"/><s:hidden name="prcDefId"/><s:hidden name="instanceId"/><s:hidden name="excutionId"/><s:hidden name="taskId"/>
  会签人（用户账号，逗号分隔）<s:if test="fixed == 'true'">（已指定，见 <a href="processRuntimeSigns!showUserJson.action?<s:property value="#keys" escapeHtml="false"/>">默认会签人</a>）</s:if>:
  <input name="userlist"/>
  <s:iterator value="remindTypeList.keySet()" var="k"><label><input type="checkbox" name="remindType" value="<s:property value="#k"/>"/><s:property value="remindTypeList[#k]"/></label></s:iterator>
  <input type="submit" value="发送会签"/>
</form>
</s:else>
<h3>签批</h3>
<form action="processRuntimeSigns!doSigns.action" method="post">
  <s:hidden name="actDefId"/><s:hidden name="actStepDefId"/><s:hidden name="prcDefId"/><s:hidden name="instanceId"/><s:hidden name="excutionId"/><s:hidden name="taskId"/>
  签批意见 <input name="opinion"/>
  <input type="submit" value="会签"/>
</form>
<p><a href="processRuntimeSigns!finish.action?<s:property value="#keys" escapeHtml="false"/>">结束会签</a>
 <a href="processRuntimeSigns!monitor.action?<s:property value="#keys" escapeHtml="false"/>">会签监控</a></p>
</body></html>
