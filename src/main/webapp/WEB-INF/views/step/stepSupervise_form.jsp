<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>任务督办设置</title></head>
<body>
<%@ include file="tab.jspf" %>
<h4>任务督办设置</h4>
<s:set var="act" value="#request['javax.servlet.forward.servlet_path'].replaceAll('^/|!.*$','')"/>
<s:set var="back"><s:property value="#act"/>!<s:if test="#act.indexOf('receiveTask')>=0">loadReceiveTask.action?pageindex=1</s:if><s:else>load.action?pageindex=6</s:else>&amp;actDefId=<s:property value="model.actDefId"/>&amp;prcDefId=<s:property value="model.prcDefId"/>&amp;actStepDefId=<s:property value="model.actStepId"/></s:set>
<form method="post" onsubmit="return send('<s:property value="#act"/>!save.action',this,'<s:property value="#back" escapeHtml="false"/>')">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
  <input type="hidden" name="model.orderIndex" value="<s:property value="model.orderIndex"/>"/>
  <table border="1">
    <tr><td>类型</td><td><input name="model.srType" value="<s:property value="model.srType"/>" size="5"/></td></tr>
    <tr><td>条件</td><td><input name="model.srCondition" value="<s:property value="model.srCondition"/>" size="5"/></td></tr>
    <tr><td>动作</td><td><input name="model.srAction" value="<s:property value="model.srAction"/>" size="5"/></td></tr>
    <tr><td>延迟时间</td><td><input name="model.daleyTime" value="<s:property value="model.daleyTime"/>" size="5"/></td></tr>
    <tr><td>提醒方式</td><td><input name="model.remindType" value="<s:property value="model.remindType"/>"/></td></tr>
    <tr><td>触发事件</td><td><input name="model.triggerEvent" value="<s:property value="model.triggerEvent"/>" size="40"/></td></tr>
    <tr><td>参数</td><td><input name="model.enumParams" value="<s:property value="model.enumParams"/>" size="40"/></td></tr>
    <tr><td>状态</td><td><select name="model.status"><option value="1">启用</option><option value="0"<s:if test="model.status==0"> selected</s:if>>停用</option></select></td></tr>
    <tr><td>权限范围</td><td><input name="model.srPurview" value="<s:property value="model.srPurview"/>" size="40"/></td></tr>
  </table>
  <input type="submit" value="保存"/> <a href="<s:property value="#back" escapeHtml="false"/>">返回</a>
</form>
</body></html>
