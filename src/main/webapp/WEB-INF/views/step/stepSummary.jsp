<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>节点摘要设置</title></head>
<body>
<%@ include file="tab.jspf" %>
<s:if test="model!=null">
<%-- showItem: one summary field --%>
<s:set var="keys">actDefId=<s:property value="model.actDefId"/>&amp;prcDefId=<s:property value="model.prcDefId"/>&amp;actStepDefId=<s:property value="model.actStepId"/></s:set>
<form method="post" onsubmit="return send('processStepSummary!update.action',this,'process_step_summary.action?pageindex=10&amp;<s:property value="#keys" escapeHtml="false"/>')">
  <s:iterator value="{'id','prcDefId','actDefId','actStepId','fieldName','groupId','metadataid','formid','orderIndex'}">
  <input type="hidden" name="model.<s:property/>" value="<s:property value="model[top]"/>"/></s:iterator>
  字段 <s:property value="model.fieldName"/><br/>
  标题 <input name="model.fieldTitle" value="<s:property value="model.fieldTitle"/>"/>
  宽度 <input name="model.fieldWidth" value="<s:property value="model.fieldWidth"/>" size="5"/>
  链接 <select name="model.isLink"><option value="1">是</option><option value="0"<s:if test="model.isLink==0"> selected</s:if>>否</option></select>
  <input type="submit" value="保存"/>
</form>
</s:if>
<s:else>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<script>var keys='<s:property value="#keys" escapeHtml="false"/>'.replace(/&amp;/g,'&');</script>
<s:if test="fieldsChoosen!=null">
<%-- add: tick the form fields to show; fields already chosen are left out --%>
<div id="fields"></div>
<input type="button" value="添加" onclick="var a=[];document.querySelectorAll('#fields input:checked').forEach(function(c){a.push(JSON.parse(c.value));});send('processStepSummary!save.action?'+keys+'&fieldNames='+encodeURIComponent(JSON.stringify(a)),null,'process_step_summary.action?pageindex=10&'+keys);"/>
<script>
var chosen=[<s:property value="fieldsChoosen.toString().replaceAll('^\\\\[|\\\\]$','')" escapeHtml="false"/>];
var x=new XMLHttpRequest();x.open('GET','processStepSummary!showFieldJson.action?'+keys,false);x.send();
JSON.parse(x.responseText||'[]').forEach(function(g){var d=document.getElementById('fields');d.appendChild(document.createElement('h4')).textContent=g.name;
  (g.children||[]).forEach(function(f){if(chosen.indexOf(f.fieldname)>=0)return;var l=document.createElement('label');var c=document.createElement('input');c.type='checkbox';
  c.value=JSON.stringify({formid:f.formid,metadataid:f.metadataid,fieldName:f.fieldname,fieldTitle:f.name});l.appendChild(c);l.appendChild(document.createTextNode(f.name+'['+f.fieldname+'] '));d.appendChild(l);});});
</script>
</s:if>
<s:else>
<%-- index: the summary fields of the step, read from showjson; their 设置 links call showItem --%>
<table border="1" id="grid"><tr><th>字段</th><th>标题</th><th>表单</th><th></th></tr></table>
<script>
function showItem(id){location.href='processStepSummary!showItem.action?id='+id+'&'+keys;}
var x=new XMLHttpRequest();x.open('GET','processStepSummary!showjson.action?'+keys,false);x.send();
JSON.parse(x.responseText||'[]').forEach(function(r){var tr=document.getElementById('grid').insertRow(-1);
  [r.FIELD_NAME,r.FIELD_TITLE,r.FORM_TITLE].forEach(function(v){tr.insertCell(-1).textContent=v==null?'':v;});
  var c=tr.insertCell(-1);c.innerHTML=r.DO;
  [['moveTop','置顶'],['moveUp','上移'],['moveDown','下移'],['moveBottom','置底']].forEach(function(m){var a=c.appendChild(document.createElement('a'));a.href='#';a.textContent=' '+m[1];
    a.onclick=function(){return send('processStepSummary!'+m[0]+'.action?id='+r.ID+'&'+keys);};});
  var d=c.appendChild(document.createElement('a'));d.href='#';d.textContent=' 删除';d.onclick=function(){return confirm('删除？')&&send('processStepSummary!delete.action?ids='+r.ID);};});
</script>
<p><a href="processStepSummary!add.action?<s:property value="#keys" escapeHtml="false"/>">添加字段</a></p>
</s:else>
</s:else>
</body></html>
