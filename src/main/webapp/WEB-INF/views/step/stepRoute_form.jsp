<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>路由设置</title></head>
<body>
<%@ include file="tab.jspf" %>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<%-- changing the schema posts the form to selectRoute, which shows the form again for that schema --%>
<form method="post" action="sysFlowDef_stepRoute!selectRoute.action"
  onsubmit="return send('sysFlowDef_stepRoute!save.action',this,'sysFlowDef_stepRoute!load.action?<s:property value="#keys" escapeHtml="false"/>')">
  <input type="hidden" name="actDefId" value="<s:property value="actDefId"/>"/>
  <input type="hidden" name="prcDefId" value="<s:property value="prcDefId"/>"/>
  <input type="hidden" name="actStepDefId" value="<s:property value="actStepDefId"/>"/>
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
  <input type="hidden" name="model.orderIndex" value="<s:property value="model.orderIndex"/>"/>
  <table border="1">
    <tr><td>路由方式</td><td><select name="model.routeSchema" onchange="this.form.submit()">
      <s:iterator value="routeSchemalist"><option value="<s:property value="key"/>"<s:if test="key==model.routeSchema"> selected</s:if>><s:property value="title"/></option></s:iterator>
    </select> <s:property value="title"/><s:property value="routeParamTitle"/></td></tr>
    <tr><td>路由类型</td><td><select name="model.routeType"><option value="0">可选</option><option value="1"<s:if test="model.routeType==1"> selected</s:if>>固定</option></select></td></tr>
    <tr><td>参数</td><td>
      <s:if test="activityList!=null"><select name="model.routeParam"><s:iterator value="activityList"><option value="<s:property value="actStepId"/>"<s:if test="actStepId==model.routeParam"> selected</s:if>><s:property value="stepTitle"/></option></s:iterator></select></s:if>
      <s:else><input name="model.routeParam" value="<s:property value="model.routeParam"/>" size="40"/></s:else></td></tr>
    <tr><td>参数二</td><td><input name="model.routeParam2" value="<s:property value="model.routeParam2"/>"/></td></tr>
    <tr><td>权限范围</td><td><input name="model.routePurview" value="<s:property value="model.routePurview"/>" size="40"/></td></tr>
    <tr><td>说明</td><td><input name="model.routeMemo" value="<s:property value="model.routeMemo"/>" size="40"/></td></tr>
  </table>
  <input type="submit" value="保存"/> <a href="sysFlowDef_stepRoute!load.action?<s:property value="#keys" escapeHtml="false"/>">返回</a>
</form>
</body></html>
