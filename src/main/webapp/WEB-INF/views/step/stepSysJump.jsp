<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>规则跳转</title></head>
<body>
<%@ include file="tab.jspf" %>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<s:if test="selectHtml!=null">
<%-- showAuthority --%>
<h4>权限范围</h4><s:property value="selectHtml" escapeHtml="false"/>
</s:if>
<s:elseif test="stepToolbar!=null">
<%-- load: the rules of the step, checked in this order --%>
<table border="1">
  <tr><th>规则表达式</th><th>跳转到</th><th>动作</th><th>权限范围</th><th></th></tr>
  <s:iterator value="sysJumpList">
  <tr>
    <td><s:property value="sjExpression"/></td><td><s:property value="targetStep"/></td>
    <td><s:if test="isJump==1">跳转 </s:if><s:if test="isNextuser==1">指定办理人 <s:property value="nextUser"/> </s:if><s:if test="isRemind==1">提醒</s:if></td>
    <td><a href="sysFlowDef_stepSysJump!showAuthority.action?id=<s:property value="id"/>"><s:property value="sjPurview"/> 查看</a></td>
    <td><a href="sysFlowDef_stepSysJump!edit.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">编辑</a>
      <a href="#" onclick="return send('sysFlowDef_stepSysJump!moveUp.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>')">上移</a>
      <a href="#" onclick="return send('sysFlowDef_stepSysJump!moveDown.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>')">下移</a>
      <a href="#" onclick="return confirm('删除？')&amp;&amp;send('sysFlowDef_stepSysJump!delItem.action?id=<s:property value="id"/>')">删除</a></td>
  </tr>
  </s:iterator>
</table>
<p><a href="sysFlowDef_stepSysJump!add.action?<s:property value="#keys" escapeHtml="false"/>">新增规则</a></p>
</s:elseif>
<s:else>
<%-- add / edit: one rule; the expression can be built in the rule editor --%>
<s:set var="back">sysFlowDef_stepSysJump!load.action?pageindex=5&amp;actDefId=<s:property value="model.actDefId"/>&amp;prcDefId=<s:property value="model.prcDefId"/>&amp;actStepDefId=<s:property value="model.actStepId"/></s:set>
<form method="post" onsubmit="return send('sysFlowDef_stepSysJump!save.action',this,'<s:property value="#back" escapeHtml="false"/>')">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
  <input type="hidden" name="model.orderIndex" value="<s:property value="model.orderIndex"/>"/>
  <table border="1">
    <tr><td>规则表达式</td><td><textarea id="sjExpression" name="model.sjExpression" rows="3" cols="60"><s:property value="model.sjExpression"/></textarea>
      <a href="#" onclick="window.open('ruleEditer!load.action?<s:property value="#keys" escapeHtml="false"/>&amp;sjExpression='+encodeURIComponent(encodeURIComponent(document.getElementById('sjExpression').value)));return false;">规则编辑器</a></td></tr>
    <tr><td>跳转到</td><td><select name="model.targetStep"><s:iterator value="stepList"><option value="<s:property value="actStepId"/>"<s:if test="actStepId==model.targetStep"> selected</s:if>><s:property value="stepTitle"/></option></s:iterator></select></td></tr>
    <tr><td>动作</td><td>
      <label><input type="checkbox" name="actionType" value="isJump"<s:if test="actionType!=null&&actionType.contains('isJump')"> checked</s:if>/>跳转</label>
      <label><input type="checkbox" name="actionType" value="isNextuser"<s:if test="actionType!=null&&actionType.contains('isNextuser')"> checked</s:if>/>指定办理人</label>
      <label><input type="checkbox" name="actionType" value="isRemind"<s:if test="actionType!=null&&actionType.contains('isRemind')"> checked</s:if>/>提醒</label></td></tr>
    <tr><td>办理人</td><td><input name="model.nextUser" value="<s:property value="model.nextUser"/>" size="40"/></td></tr>
    <tr><td>提醒人</td><td><input name="model.msgUsers" value="<s:property value="model.msgUsers"/>" size="40"/></td></tr>
    <tr><td>提醒方式</td><td>
      <label><input type="checkbox" name="msgType" value="msgSysmsg"<s:if test="msgType!=null&&msgType.contains('msgSysmsg')"> checked</s:if>/>系统消息</label>
      <label><input type="checkbox" name="msgType" value="msgEmail"<s:if test="msgType!=null&&msgType.contains('msgEmail')"> checked</s:if>/>邮件</label>
      <label><input type="checkbox" name="msgType" value="msgIm"<s:if test="msgType!=null&&msgType.contains('msgIm')"> checked</s:if>/>即时消息</label>
      <label><input type="checkbox" name="msgType" value="msgSms"<s:if test="msgType!=null&&msgType.contains('msgSms')"> checked</s:if>/>短信</label></td></tr>
    <tr><td>权限范围</td><td><input name="model.sjPurview" value="<s:property value="model.sjPurview"/>" size="40"/></td></tr>
  </table>
  <input type="submit" value="保存"/> <a href="<s:property value="#back" escapeHtml="false"/>">返回</a>
</form>
</s:else>
</body></html>
