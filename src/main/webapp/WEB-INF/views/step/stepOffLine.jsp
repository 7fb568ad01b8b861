<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>线下任务</title></head>
<body>
<%@ include file="tab.jspf" %>
<s:set var="back">sysFlowDef_stepOffLine_load.action?pageindex=4&amp;actDefId=<s:property value="model.actDefId"/>&amp;prcDefId=<s:property value="model.prcDefId"/>&amp;actStepDefId=<s:property value="model.actStepId"/></s:set>
<s:if test="stepToolbar!=null">
<%-- load: the offline sub-tasks of the step --%>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<table border="1">
  <tr><th>名称</th><th>必须完成</th><th>说明</th><th></th></tr>
  <s:iterator value="list">
  <tr>
    <td><s:property value="title"/></td><td><s:if test="isCheck==1">是</s:if><s:else>否</s:else></td><td><s:property value="memo"/></td>
    <td><a href="sysFlowDef_stepOffLine!loadform.action?id=<s:property value="id"/>">编辑</a>
      <a href="#" onclick="return send('sysFlowDef_stepOffLine!moveUp.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>')">上移</a>
      <a href="#" onclick="return send('sysFlowDef_stepOffLine!moveDown.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>')">下移</a>
      <a href="#" onclick="return confirm('删除？')&amp;&amp;send('sysFlowDef_stepOffLine!delItem.action?id=<s:property value="id"/>')">删除</a></td>
  </tr>
  </s:iterator>
</table>
<p><a href="sysFlowDef_stepOffLine!add.action?<s:property value="#keys" escapeHtml="false"/>">新增线下任务</a></p>
</s:if>
<s:else>
<%-- add / loadform: one offline sub-task --%>
<form method="post" onsubmit="return send('sysFlowDef_stepOffLine!save.action',this,'<s:property value="#back" escapeHtml="false"/>')">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
  <input type="hidden" name="model.orderIndex" value="<s:property value="model.orderIndex"/>"/>
  <table border="1">
    <tr><td>名称</td><td><input name="model.title" value="<s:property value="model.title"/>"/></td></tr>
    <tr><td>必须完成</td><td><select name="model.isCheck"><option value="0">否</option><option value="1"<s:if test="model.isCheck==1"> selected</s:if>>是</option></select></td></tr>
    <tr><td>说明</td><td><textarea name="model.memo" rows="3" cols="50"><s:property value="model.memo"/></textarea></td></tr>
  </table>
  <input type="submit" value="保存"/> <a href="<s:property value="#back" escapeHtml="false"/>">返回</a>
</form>
</s:else>
</body></html>
