<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>子表设置</title></head>
<body>
<h3>子表设置</h3>
<s:if test="batchChildBase != null">
<table border="1">
  <tr><th>ID</th><th>子表</th><th>子表键</th><th></th></tr>
  <s:iterator value="batchChildBase">
  <tr><td><s:property value="id"/></td><td><s:property value="entityName"/></td><td><s:property value="tablekey"/></td>
    <td><a href="processBatchChild!displayChildFindBase.action?id=<s:property value="id"/>">编辑</a>
      <a href="processBatchChild!displayChildDelBase.action?id=<s:property value="id"/>">删除</a>
      <a href="processBatchChild!index.action?id=<s:property value="id"/>">显示字段</a>
      <a href="processBatchChildOrderby!index.action?id=<s:property value="id"/>">排序字段</a></td></tr>
  </s:iterator>
</table>
<p><a href="processBatchChild!displayChildAddBase.action?batchId=<s:property value="id"/>">新增子表</a></p>
</s:if>
<s:if test="processBatchChildBase != null">
<p><s:property value="metadataName"/></p>
<form action="processBatchChild!displayChildAddBaseSave.action" method="post">
  <input type="hidden" name="processBatchChildBase.id" value="<s:property value="processBatchChildBase.id"/>"/>
  批量定义ID <input name="processBatchChildBase.batchId" value="<s:property value="processBatchChildBase.batchId"/>" size="4"/>
  子表 <input name="processBatchChildBase.entityName" value="<s:property value="processBatchChildBase.entityName"/>"/>
  子表键 <input name="processBatchChildBase.tablekey" value="<s:property value="processBatchChildBase.tablekey"/>"/>
  <input type="submit" value="保存"/>
</form>
</s:if>
<s:if test="batchChildBase == null && processBatchChildBase == null && model == null && id != null">
<p><a href="processBatchChild!showJson.action?id=<s:property value="id"/>">已选字段 (JSON)</a>
  <a href="processBatchChild!getFieldTreeJson.action?id=<s:property value="id"/>">可选字段 (JSON)</a>
  <a href="processBatchChild!addChild.action?id=<s:property value="id"/>">选择字段</a></p>
<s:if test="fieldslist != null"><p>已选: <s:iterator value="fieldslist"><s:property/> </s:iterator></p></s:if>
<table border="1" id="fields"></table>
<script>
/* The selected fields' grid; its 设置 links open that field's edit form */
function openMapModify(id) { location.href = 'processBatchChild!edit.action?batchId=<s:property value="id"/>&id=' + id; }
fetch('processBatchChild!showJson.action?id=<s:property value="id"/>').then(function (r) { return r.json(); }).then(function (d) {
	d.rows.forEach(function (row) { var tr = document.getElementById('fields').insertRow(); for (var k in row) tr.insertCell().innerHTML = row[k] == null ? '' : row[k]; });
});
</script>
<form action="processBatchChild!quickChildAdd.action" method="post"><input type="hidden" name="id" value="<s:property value="id"/>"/>
  字段名(逗号分隔) <input name="fieldNames"/> <input type="submit" value="添加"/></form>
<form action="processBatchChild!del.action" method="post">字段行ID(逗号分隔) <input name="ids"/> <input type="submit" value="删除"/></form>
<form action="processBatchChild!edit.action"><input type="hidden" name="batchId" value="<s:property value="id"/>"/>
  字段行ID <input name="id" size="4"/> <input type="submit" value="编辑"/>
  <input type="submit" value="上移" formaction="processBatchChild!moveUp.action"/>
  <input type="submit" value="下移" formaction="processBatchChild!moveDown.action"/>
  <input type="submit" value="置顶" formaction="processBatchChild!moveTop.action"/>
  <input type="submit" value="置底" formaction="processBatchChild!moveBottom.action"/></form>
</s:if>
<s:if test="model != null">
<form action="processBatchChild!save.action" method="post">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.batchId" value="<s:property value="batchId"/>"/>
  字段 <input name="model.fieldId" value="<s:property value="model.fieldId"/>"/>
  标题 <input name="model.fieldName" value="<s:property value="model.fieldName"/>"/>
  宽度 <input name="model.inputWidth" value="<s:property value="model.inputWidth"/>" size="4"/>
  显示(1/0) <input name="model.isDisplay" value="<s:property value="model.isDisplay"/>" size="2"/>
  顺序 <input name="model.orderIndex" value="<s:property value="model.orderIndex"/>" size="4"/>
  <input type="submit" value="保存"/>
</form>
</s:if>
</body></html>
