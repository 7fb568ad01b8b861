<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>绑定表单</title></head>
<body>
<%@ include file="tab.jspf" %>
<s:set var="keys">actDefId=<s:property value="model.actDefId"/>&amp;prcDefId=<s:property value="model.prcDefId"/>&amp;actStepDefId=<s:property value="model.actStepId"/></s:set>
<form method="post" onsubmit="return send('sysFlowDef_stepFormSet!save.action',this,'sysFlowDef_stepFormSet!load.action?pageindex=2&amp;<s:property value="#keys" escapeHtml="false"/>')">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
  <input type="hidden" name="model.orderIndex" value="<s:property value="model.orderIndex"/>"/>
  <input type="hidden" name="model.formUUID" value="<s:property value="model.formUUID"/>"/>
  <table border="1">
    <tr><td>绑定方式</td><td><select name="model.bindType"><option value="0">表单</option><option value="1"<s:if test="model.bindType==1"> selected</s:if>>URL</option></select></td></tr>
    <tr><td>表单</td><td><select id="forms" onchange="var o=this.options[this.selectedIndex];this.form['model.formid'].value=o.value;this.form['model.formname'].value=o.text"><option value="">（从表单树选择）</option></select>
      编号 <input name="model.formid" value="<s:property value="model.formid"/>" size="5"/> 名称 <input name="model.formname" value="<s:property value="model.formname"/>"/></td></tr>
    <tr><td>URL</td><td><input name="model.url" value="<s:property value="model.url"/>" size="40"/></td></tr>
    <tr><td>默认表单</td><td><select name="model.isDef"><option value="0">否</option><option value="1"<s:if test="model.isDef==1"> selected</s:if>>是</option></select></td></tr>
    <tr><td>可编辑</td><td><select name="model.isModify"><option value="0">只读</option><option value="1"<s:if test="model.isModify==1"> selected</s:if>>可编辑</option></select></td></tr>
    <tr><td>权限范围</td><td><input name="model.formPurview" value="<s:property value="model.formPurview"/>" size="40"/></td></tr>
  </table>
  <input type="submit" value="保存"/> <a href="sysFlowDef_stepFormSet!load.action?pageindex=2&amp;<s:property value="#keys" escapeHtml="false"/>">返回</a>
</form>
<script>
// the forms of the form tree (groups hold forms and groups)
(function(){var x=new XMLHttpRequest();x.open('GET','sysFlowDef_stepFormSet!loadformTree.action',false);x.send();
var sel=document.getElementById('forms');
(function walk(nodes){nodes.forEach(function(n){if(n.type=='iform'){sel.add(new Option(n.name,n.id));}if(n.children)walk(n.children);});})(JSON.parse(x.responseText||'[]'));})();
</script>
</body></html>
