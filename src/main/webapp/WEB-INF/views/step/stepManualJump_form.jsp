<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>人工跳转设置</title></head>
<body>
<%@ include file="tab.jspf" %>
<h4>人工跳转设置</h4>
<s:set var="back">sysFlowDef_stepManualJump!load.action?pageindex=3&amp;actDefId=<s:property value="model.actDefId"/>&amp;prcDefId=<s:property value="model.prcDefId"/>&amp;actStepDefId=<s:property value="model.actStepId"/></s:set>
<form method="post" onsubmit="return send('sysFlowDef_stepManualJump!save.action',this,'<s:property value="#back" escapeHtml="false"/>')">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
  <input type="hidden" name="model.orderIndex" value="<s:property value="model.orderIndex"/>"/>
  <table border="1">
    <tr><td>名称</td><td><input name="model.mjName" value="<s:property value="model.mjName"/>"/></td></tr>
    <tr><td>跳转到</td><td><s:property value="mjTypeListHtm" escapeHtml="false"/></td></tr>
    <tr><td>动作</td><td>
      <label><input type="checkbox" name="actionType" value="isTriger"<s:if test="actionType!=null&&actionType.contains('isTriger')"> checked</s:if>/>执行触发器</label>
      <label><input type="checkbox" name="actionType" value="isRemind"<s:if test="actionType!=null&&actionType.contains('isRemind')"> checked</s:if>/>提醒</label></td></tr>
    <tr><td>触发器类</td><td><input name="model.trigerType" value="<s:property value="model.trigerType"/>" size="40"/></td></tr>
    <tr><td>触发器参数</td><td><input name="model.trigerMap" value="<s:property value="model.trigerMap"/>" size="40"/></td></tr>
    <tr><td>提醒人</td><td><input name="model.msgUsers" value="<s:property value="model.msgUsers"/>" size="40"/></td></tr>
    <tr><td>提醒方式</td><td>
      <label><input type="checkbox" name="msgType" value="msgSysmsg"<s:if test="msgType!=null&&msgType.contains('msgSysmsg')"> checked</s:if>/>系统消息</label>
      <label><input type="checkbox" name="msgType" value="msgEmail"<s:if test="msgType!=null&&msgType.contains('msgEmail')"> checked</s:if>/>邮件</label>
      <label><input type="checkbox" name="msgType" value="msgIm"<s:if test="msgType!=null&&msgType.contains('msgIm')"> checked</s:if>/>即时消息</label>
      <label><input type="checkbox" name="msgType" value="msgSms"<s:if test="msgType!=null&&msgType.contains('msgSms')"> checked</s:if>/>短信</label></td></tr>
  </table>
  <input type="submit" value="保存"/> <a href="<s:property value="#back" escapeHtml="false"/>">返回</a>
</form>
</body></html>
