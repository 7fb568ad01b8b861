<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>任务督办</title></head>
<body>
<%@ include file="tab.jspf" %>
<%-- the action this page came from: sysFlowDef_stepSupervise or sysFlowDef_receiveTaskStepSupervise (定时办理) --%>
<s:set var="act" value="#request['javax.servlet.forward.servlet_path'].replaceAll('^/|!.*$','')"/>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<table border="1">
  <tr><th>类型</th><th>条件</th><th>动作</th><th>延迟时间</th><th>提醒方式</th><th>触发事件</th><th>状态</th><th>权限范围</th><th></th></tr>
  <s:iterator value="superviseList">
  <tr>
    <td><s:property value="srType"/></td><td><s:property value="srCondition"/></td><td><s:property value="srAction"/></td>
    <td><s:property value="daleyTime"/></td><td><s:property value="remindType"/></td><td><s:property value="triggerEvent"/> <s:property value="enumParams"/></td>
    <td><s:property value="status"/></td>
    <td><a href="<s:property value="#act"/>!showAuthority.action?id=<s:property value="id"/>"><s:property value="srPurview"/> 查看</a></td>
    <td><a href="<s:property value="#act"/>!loadform.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">编辑</a>
      <a href="<s:property value="#act"/>!moveUp.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">上移</a>
      <a href="<s:property value="#act"/>!moveDown.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">下移</a>
      <a href="<s:property value="#act"/>!delItem.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>" onclick="return confirm('删除？')">删除</a></td>
  </tr>
  </s:iterator>
</table>
<p><a href="<s:property value="#act"/>!openAddSupervise.action?<s:property value="#keys" escapeHtml="false"/>">新增</a></p>
</body></html>
