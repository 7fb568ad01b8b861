<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>自定义按钮</title></head>
<body>
<%@ include file="tab.jspf" %>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<s:if test="stepToolbar!=null">
<%-- load: the grid of buttons, read from getDefButtonTable; its rows call the functions below --%>
<table border="1" id="grid"><tr><th>#</th><th>按钮</th><th>URL</th><th>说明</th><th>权限范围</th><th></th></tr></table>
<p><a href="defButton!add.action?<s:property value="#keys" escapeHtml="false"/>">新增按钮</a></p>
<script>
var keys='<s:property value="#keys" escapeHtml="false"/>'.replace(/&amp;/g,'&');
function editDefButton(id){location.href='defButton!edit.action?id='+id+'&'+keys;}
function delDefButton(id){if(confirm('删除？'))send('defButton!del.action?id='+id);}
function moveUp(id){send('defButton!moveUp.action?id='+id);}
function moveDown(id){send('defButton!moveDown.action?id='+id);}
var x=new XMLHttpRequest();x.open('GET','defButton!getDefButtonTable.action?page.curPageNo=1&page.pageSize=50&'+keys,false);x.send();
JSON.parse(x.responseText).dataRows.forEach(function(r){var tr=document.getElementById('grid').insertRow(-1);
  [r.id,r.buttonName,r.url,r.useDesc,r.permission].forEach(function(v){tr.insertCell(-1).textContent=v==null?'':v;});tr.insertCell(-1).innerHTML=r.operation;});
</script>
</s:if>
<s:else>
<%-- add / edit: one button; a new one takes the step keys of the page --%>
<form method="post" onsubmit="return send('defButton!save.action',this,'defButton!load.action?pageindex=9&amp;<s:property value="#keys" escapeHtml="false"/>')">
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
  <input type="submit" value="保存"/> <a href="defButton!load.action?pageindex=9&amp;<s:property value="#keys" escapeHtml="false"/>">返回</a>
</form>
</s:else>
</body></html>
