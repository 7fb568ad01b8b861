<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>路由策略</title></head>
<body>
<%@ include file="tab.jspf" %>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<table border="1">
  <tr><th>路由方式</th><th>类型</th><th>参数</th><th>权限范围</th><th></th></tr>
  <s:iterator value="routeList">
  <tr>
    <td><s:property value="configRouteModel.title"/>（<s:property value="routeSchema"/>）</td>
    <td><s:if test="routeType==1">固定</s:if><s:else>可选</s:else></td>
    <td><s:property value="routeMemo"/></td>
    <td><a href="sysFlowDef_stepRoute!showAuthority.action?id=<s:property value="id"/>"><s:property value="routePurview"/> 查看</a></td>
    <td><a href="sysFlowDef_stepRoute!loadform.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">编辑</a>
      <a href="sysFlowDef_stepRoute!moveUp.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">上移</a>
      <a href="sysFlowDef_stepRoute!moveDown.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">下移</a>
      <a href="sysFlowDef_stepRoute!delItem.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>" onclick="return confirm('删除？')">删除</a></td>
  </tr>
  </s:iterator>
</table>
<p><a href="sysFlowDef_stepRoute!openAddRoute.action?<s:property value="#keys" escapeHtml="false"/>">新增路由</a></p>
</body></html>
