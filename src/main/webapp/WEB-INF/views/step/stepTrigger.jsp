<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>触发器设置</title></head>
<body>
<%@ include file="tab.jspf" %>
<%-- the action this page came from: sysFlowDef_stepTrigger or sysFlowDef_receiveTaskStepTrigger --%>
<s:set var="act" value="#request['javax.servlet.forward.servlet_path'].replaceAll('^/|!.*$','')"/>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<s:set var="back"><s:property value="#act"/>!<s:if test="#act.indexOf('receiveTask')>=0">loadReceiveTask.action?pageindex=2</s:if><s:else>load.action?pageindex=7</s:else>&amp;<s:property value="#keys" escapeHtml="false"/></s:set>
<s:if test="trigerTypeList==null">
<%-- load: the Java triggers of the step --%>
<table border="1">
  <tr><th>事件</th><th>触发器类</th><th>说明</th><th>状态</th><th></th></tr>
  <s:iterator value="modelList">
  <tr>
    <td><s:property value="eventTypeName_t"/>（<s:property value="eventType"/>）</td><td><s:property value="eventParam"/></td><td><s:property value="eventMemo"/></td>
    <td><s:if test="status==1">可用</s:if><s:else>找不到触发器类</s:else></td>
    <td><a href="<s:property value="#act"/>!edit.action?id=<s:property value="id"/>&amp;<s:property value="#keys" escapeHtml="false"/>">编辑</a>
      <a href="#" onclick="return confirm('删除？')&amp;&amp;send('<s:property value="#act"/>!delItem.action?id=<s:property value="id"/>')">删除</a></td>
  </tr>
  </s:iterator>
</table>
<p><a href="<s:property value="#act"/>!add.action?<s:property value="#keys" escapeHtml="false"/>">新增触发器</a></p>
</s:if>
<s:else>
<%-- add / edit: one trigger --%>
<form method="post" onsubmit="return send('<s:property value="#act"/>!save.action',this,'<s:property value="#back" escapeHtml="false"/>')">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
  <input type="hidden" name="model.trigerType" value="<s:property value="model.trigerType"/>"/>
  <table border="1">
    <tr><td>事件</td><td><select name="model.eventType"><s:iterator value="trigerTypeList.keySet()"><option value="<s:property/>"<s:if test="top==model.eventType"> selected</s:if>><s:property value="trigerTypeList[top]"/></option></s:iterator></select></td></tr>
    <tr><td>触发器类</td><td><input name="model.eventParam" value="<s:property value="model.eventParam"/>" size="60"/></td></tr>
    <tr><td>说明</td><td><input name="model.eventMemo" value="<s:property value="model.eventMemo"/>" size="60"/></td></tr>
  </table>
  <input type="submit" value="保存"/> <a href="<s:property value="#back" escapeHtml="false"/>">返回</a>
</form>
</s:else>
</body></html>
