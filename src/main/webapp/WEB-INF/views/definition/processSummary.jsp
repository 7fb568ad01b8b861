<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>摘要字段</title></head>
<body>
<s:set var="ids" value="'prcDefId=' + prcDefId + '&actDefId=' + actDefId + '&actStepDefId=' + (actStepDefId == null ? '' : actStepDefId)"/>
<h3>摘要字段</h3>
<p><a href="processSummary!showjson.action?<s:property value="#ids"/>">已选字段 (JSON)</a>
  <a href="processSummary!showFieldJson.action?<s:property value="#ids"/>">可选字段 (JSON)</a>
  <a href="processSummary!add.action?<s:property value="#ids"/>">添加</a></p>
<s:if test="actDefId != null">
<%-- the summary fields of the process, read from showjson; their 设置 links call showItem --%>
<table border="1" id="grid"><tr><th>ID</th><th>字段</th><th>标题</th><th></th></tr></table>
<script>
var ids = '<s:property value="#ids" escapeHtml="false" escapeJavaScript="true"/>';
function showItem(id){ location = 'processSummary!showItem.action?id=' + id + '&' + ids; }
var x = new XMLHttpRequest(); x.open('GET', 'processSummary!showjson.action?' + ids, false); x.send();
JSON.parse(x.responseText || '[]').forEach(function(r){ var tr = document.getElementById('grid').insertRow(-1);
  [r.ID, r.FIELD_NAME, r.FIELD_TITLE].forEach(function(v){ tr.insertCell(-1).textContent = v == null ? '' : v; }); tr.insertCell(-1).innerHTML = r.DO; });
</script>
</s:if>
<s:if test="fieldsChoosen != null">
  <p>已选：<s:property value="fieldsChoosen"/></p>
  <form action="processSummary!save.action" method="post">
    <input type="hidden" name="prcDefId" value="<s:property value="prcDefId"/>"/>
    <input type="hidden" name="actDefId" value="<s:property value="actDefId"/>"/>
    <input type="hidden" name="actStepDefId" value="<s:property value="actStepDefId"/>"/>
    字段 (JSON: [{formid:1,metadataid:1,fieldName:'X',fieldTitle:'X'}]) <input name="fieldNames" size="80"/>
    <input type="submit" value="保存"/>
  </form>
</s:if>
<form action="processSummary!delete.action" method="post">删除 (id,id) <input name="ids"/> <input type="submit" value="删除"/></form>
<form action="processSummary!moveUp.action" method="post">
  <input type="hidden" name="prcDefId" value="<s:property value="prcDefId"/>"/>
  <input type="hidden" name="actDefId" value="<s:property value="actDefId"/>"/>
  <input type="hidden" name="actStepDefId" value="<s:property value="actStepDefId"/>"/>
  id <input name="id" size="4"/> <input type="submit" value="上移"/>
  <input type="submit" value="下移" formaction="processSummary!moveDown.action"/>
  <input type="submit" value="置顶" formaction="processSummary!moveTop.action"/>
  <input type="submit" value="置底" formaction="processSummary!moveBottom.action"/>
</form>
<s:if test="model != null">
<form action="processSummary!update.action" method="post">
  <s:iterator value="{'id','prcDefId','actDefId','fieldName','groupId','metadataid','formid','orderIndex'}" var="p">
    <input type="hidden" name="model.<s:property value="#p"/>" value="<s:property value="model[#p]"/>"/>
  </s:iterator>
  <%-- process-level rows have no step id: none is posted, so it stays null --%>
  <s:if test="model.actStepId != null"><input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/></s:if>
  标题 <input name="model.fieldTitle" value="<s:property value="model.fieldTitle"/>"/>
  宽度 <input name="model.fieldWidth" value="<s:property value="model.fieldWidth"/>" size="4"/>
  链接 <input name="model.isLink" value="<s:property value="model.isLink"/>" size="2"/>
  <input type="submit" value="保存"/>
</form>
</s:if>
</body></html>
