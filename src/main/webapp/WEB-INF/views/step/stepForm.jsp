<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>表单设置</title></head>
<body>
<%@ include file="tab.jspf" %>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<table border="1">
  <tr><th>表单</th><th>绑定方式</th><th>默认</th><th>可编辑</th><th>权限范围</th><th></th></tr>
  <s:iterator value="formList">
  <tr>
    <td><s:property value="formname"/>（<s:property value="formid"/>）<s:property value="url"/></td>
    <td><s:if test="bindType==1">URL</s:if><s:else>表单</s:else></td>
    <td><s:if test="isDef==1">是</s:if><s:else>否</s:else></td>
    <td><s:if test="isModify==1">是</s:if><s:else>只读</s:else></td>
    <td><a href="sysFlowDef_stepFormSet!showAuthority.action?id=<s:property value="id"/>"><s:property value="formPurview"/> 查看</a></td>
    <td><a href="sysFlowDef_stepFormSet!loadform.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">编辑</a>
      <a href="sysFlowDef_stepFormMap!load.action?formId=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">字段权限</a>
      <a href="sysFlowDef_stepFormSet!moveUp.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">上移</a>
      <a href="sysFlowDef_stepFormSet!moveDown.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">下移</a>
      <a href="sysFlowDef_stepFormSet!delItem.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>" onclick="return confirm('删除？')">删除</a></td>
  </tr>
  </s:iterator>
</table>
<p><a href="sysFlowDef_stepFormSet!openAddForm.action?<s:property value="#keys" escapeHtml="false"/>">绑定表单</a></p>
</body></html>
