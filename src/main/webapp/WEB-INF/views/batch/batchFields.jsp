<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<%-- Shared by processBatchDisplay, processBatchSearch, processBatchOrderby, processBatchChildOrderby (index, add, edit) --%>
<% request.setAttribute("actionName", com.opensymphony.xwork2.ActionContext.getContext().getName()); %>
<s:set var="a" value="#request.actionName"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>字段设置</title></head>
<body>
<h3>字段设置 (<s:property value="#a"/>)</h3>
<s:if test="id != null && model == null">
<p><a href="<s:property value="#a"/>!showJson.action?id=<s:property value="id"/>">已选字段 (JSON)</a>
  <a href="<s:property value="#a"/>!getFieldTreeJson.action?id=<s:property value="id"/>">可选字段 (JSON)</a>
  <a href="<s:property value="#a"/>!add.action?id=<s:property value="id"/>">选择字段</a></p>
<s:if test="fieldslist != null"><p>已选: <s:iterator value="fieldslist"><s:property/> </s:iterator></p></s:if>
<table border="1" id="fields"></table>
<script>
/* The selected fields' grid; its 设置 links open that field's edit form */
function openMapModify(id) { location.href = '<s:property value="#a"/>!edit.action?batchId=<s:property value="id"/>&id=' + id; }
fetch('<s:property value="#a"/>!showJson.action?id=<s:property value="id"/>').then(function (r) { return r.json(); }).then(function (d) {
	d.rows.forEach(function (row) { var tr = document.getElementById('fields').insertRow(); for (var k in row) tr.insertCell().innerHTML = row[k] == null ? '' : row[k]; });
});
</script>
<form action="<s:property value="#a"/>!quickAdd.action" method="post"><input type="hidden" name="id" value="<s:property value="id"/>"/>
  字段名(逗号分隔) <input name="fieldNames"/> <input type="submit" value="添加"/></form>
<form action="<s:property value="#a"/>!del.action" method="post">字段行ID(逗号分隔) <input name="ids"/> <input type="submit" value="删除"/></form>
<form action="<s:property value="#a"/>!edit.action"><input type="hidden" name="batchId" value="<s:property value="id"/>"/>
  字段行ID <input name="id" size="4"/> <input type="submit" value="编辑"/>
  <input type="submit" value="上移" formaction="<s:property value="#a"/>!moveUp.action"/>
  <input type="submit" value="下移" formaction="<s:property value="#a"/>!moveDown.action"/>
  <input type="submit" value="置顶" formaction="<s:property value="#a"/>!moveTop.action"/>
  <input type="submit" value="置底" formaction="<s:property value="#a"/>!moveBottom.action"/></form>
</s:if>
<s:if test="model != null">
<form action="<s:property value="#a"/>!save.action" method="post">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.<s:property value="#a == 'processBatchSearch' ? 'pid' : 'batchId'"/>" value="<s:property value="batchId"/>"/>
  字段 <input name="model.fieldId" value="<s:property value="model.fieldId"/>"/>
  标题 <input name="model.fieldName" value="<s:property value="model.fieldName"/>"/>
  顺序 <input name="model.orderIndex" value="<s:property value="model.orderIndex"/>" size="4"/>
  <s:if test="#a == 'processBatchDisplay'">
  宽度 <input name="model.inputWidth" value="<s:property value="model.inputWidth"/>" size="4"/>
  显示(1/0) <input name="model.isDisplay" value="<s:property value="model.isDisplay"/>" size="2"/>
  </s:if>
  <s:elseif test="#a == 'processBatchSearch'">
  连接 <input name="model.joinType" value="<s:property value="model.joinType"/>" size="4"/>
  比较 <input name="model.compareType" value="<s:property value="model.compareType"/>" size="4"/>
  显示方式 <input name="model.displayType" value="<s:property value="model.displayType"/>"/> <s:property value="displayTypeName"/>
  宽 <input name="model.inputWidth" value="<s:property value="model.inputWidth"/>" size="4"/>
  高 <input name="model.inputHeight" value="<s:property value="model.inputHeight"/>" size="4"/>
  可空 <input name="model.isnull" value="<s:property value="model.isnull"/>" size="2"/>
  枚举 <input name="model.displayEnum" value="<s:property value="model.displayEnum"/>"/>
  默认值 <input name="model.fieldDefault" value="<s:property value="model.fieldDefault"/>"/>
  <input type="hidden" name="model.entityName" value="<s:property value="model.entityName"/>"/>
  </s:elseif>
  <s:else>
  排序(asc/desc) <input name="model.orderType" value="<s:property value="model.orderType"/>" size="4"/>
  </s:else>
  <input type="submit" value="保存"/>
</form>
</s:if>
</body></html>
