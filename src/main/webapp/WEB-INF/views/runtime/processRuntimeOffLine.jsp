<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>离线任务</title></head>
<body>
<s:if test="offlineList != null"><h3>已发起的离线任务</h3><s:property value="offlineList" escapeHtml="false"/></s:if>
<s:if test="model != null">
<h3>发起离线任务</h3>
<form action="processRuntimeOffLine!save.action" method="post">
  <s:hidden name="model.actDefId"/><s:hidden name="model.actStepId"/><s:hidden name="model.taskid"/><s:hidden name="model.instanceid"/><s:hidden name="model.executionid"/>
  <s:hidden name="model.prcDefId" value="%{prcDefId}"/>
  <p>请选择如下任务项</p>
  <s:iterator value="items"><label><input type="checkbox" name="olids" value="<s:property value="['id']"/>"<s:if test="['checked']"> checked disabled</s:if>/> <s:property value="['name']"/></label><br/></s:iterator>
  备注 <input name="model.memo"/>
  <input type="submit" value="发起"/>
</form>
</s:if>
</body></html>
