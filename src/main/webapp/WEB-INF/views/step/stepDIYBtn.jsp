<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>自定义按钮</title></head>
<body>
<%@ include file="tab.jspf" %>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<s:if test="selectHtml!=null">
<%-- showAuthority --%>
<h4>权限范围</h4><s:property value="selectHtml" escapeHtml="false"/>
</s:if>
<s:elseif test="stepToolbar!=null">
<%-- load: the buttons of the step --%>
<table border="1">
  <tr><th>按钮</th><th>脚本</th><th>URL</th><th>说明</th><th>权限范围</th><th></th></tr>
  <s:iterator value="list">
  <tr>
    <td><s:property value="buttonName"/></td><td><s:property value="buttonScript"/></td><td><s:property value="url"/></td><td><s:property value="useDesc"/></td>
    <td><a href="sysFlowDef_stepDIYBtn!showAuthority.action?id=<s:property value="id"/>"><s:property value="permission"/> 查看</a></td>
    <td><a href="sysFlowDef_stepDIYBtn!edit.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">编辑</a>
      <a href="#" onclick="return send('sysFlowDef_stepDIYBtn!moveUp.action?id=<s:property value="id"/>')">上移</a>
      <a href="#" onclick="return send('sysFlowDef_stepDIYBtn!moveDown.action?id=<s:property value="id"/>')">下移</a>
      <a href="#" onclick="return confirm('删除？')&amp;&amp;send('sysFlowDef_stepDIYBtn!del.action?id=<s:property value="id"/>')">删除</a></td>
  </tr>
  </s:iterator>
</table>
<p><a href="sysFlowDef_stepDIYBtn!add.action?<s:property value="#keys" escapeHtml="false"/>">新增按钮</a></p>
</s:elseif>
<s:else>
<%-- add / edit: one button; a new one takes the step keys of the page --%>
<form method="post" onsubmit="return send('sysFlowDef_stepDIYBtn!save.action',this,'sysFlowDef_stepDIYBtn_load!load.action?pageindex=9&amp;<s:property value="#keys" escapeHtml="false"/>')">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model==null?actDefId:model.actDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model==null?actStepDefId:model.actStepId"/>"/>
  <input type="hidden" name="model.proDefId" value="<s:property value="model==null?prcDefId:model.proDefId"/>"/>
  <input type="hidden" name="model.orderIndex" value="<s:property value="model.orderIndex"/>"/>
  <table border="1">
    <tr><td>按钮名称</td><td><input name="model.buttonName" value="<s:property value="model.buttonName"/>"/></td></tr>
    <tr><td>脚本</td><td><input name="model.buttonScript" value="<s:property value="model.buttonScript"/>" size="60"/></td></tr>
    <tr><td>URL</td><td><input name="model.url" value="<s:property value="model.url"/>" size="60"/></td></tr>
    <tr><td>图标</td><td><input name="model.icon" value="<s:property value="model.icon"/>"/></td></tr>
    <tr><td>说明</td><td><input name="model.useDesc" value="<s:property value="model.useDesc"/>" size="60"/></td></tr>
    <tr><td>权限范围</td><td><input name="model.permission" value="<s:property value="model.permission"/>" size="40"/>
      范围类型 <input name="model.purviewScope" value="<s:property value="model.purviewScope"/>" size="3"/></td></tr>
  </table>
  <input type="submit" value="保存"/> <a href="sysFlowDef_stepDIYBtn_load!load.action?pageindex=9&amp;<s:property value="#keys" escapeHtml="false"/>">返回</a>
</form>
</s:else>
</body></html>
