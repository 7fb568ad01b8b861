<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>服务任务设置</title></head>
<body>
<%@ include file="tab.jspf" %>
<s:property value="selectHtml" escapeHtml="false"/>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<form method="post" onsubmit="return send('processStepService!save.action',this,'process_step_service_index.action?<s:property value="#keys" escapeHtml="false"/>')">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
  <table border="1">
    <tr><td>类型</td><td><input name="model.stepType" value="<s:property value="model.stepType"/>" size="5"/></td></tr>
    <tr><td>下一步骤</td><td><input name="model.nextStepId" value="<s:property value="model.nextStepId"/>"/></td></tr>
    <tr><td>下一步办理人</td><td><input name="model.nextUser" value="<s:property value="model.nextUser"/>"/></td></tr>
    <tr><td>触发事件</td><td><input name="model.triggerEvent" value="<s:property value="model.triggerEvent"/>" size="60"/></td></tr>
  </table>
  <input type="submit" value="保存"/>
</form>
</body></html>
