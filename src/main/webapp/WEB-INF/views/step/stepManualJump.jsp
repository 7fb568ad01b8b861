<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>人工跳转</title></head>
<body>
<%@ include file="tab.jspf" %>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<table border="1">
  <tr><th>名称</th><th>跳转到</th><th>触发器</th><th>提醒</th><th></th></tr>
  <s:iterator value="manualJumpList">
  <tr>
    <td><s:property value="mjName"/></td><td><s:property value="mjTypeName_t"/>（<s:property value="mjType"/>）</td>
    <td><s:if test="isTriger==1"><s:property value="trigerType"/></s:if></td>
    <td><s:if test="isRemind==1">提醒 <s:property value="msgUsers"/></s:if></td>
    <td><a href="sysFlowDef_stepManualJump!loadform.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">编辑</a>
      <a href="sysFlowDef_stepManualJump!moveUp.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">上移</a>
      <a href="sysFlowDef_stepManualJump!moveDown.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">下移</a>
      <a href="sysFlowDef_stepManualJump!delItem.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>" onclick="return confirm('删除？')">删除</a></td>
  </tr>
  </s:iterator>
</table>
<p><a href="sysFlowDef_stepManualJump!openAddManualJump.action?<s:property value="#keys" escapeHtml="false"/>">新增跳转</a></p>
</body></html>
