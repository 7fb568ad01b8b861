<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>批量数据修改</title></head>
<body>
<h3>批量数据修改</h3>
<p><a href="processBatchBase!treejson.action">分组树 (JSON)</a></p>
<form action="processBatchBase!showList.action">分组ID <input name="groupid" value="<s:property value="groupid"/>" size="4"/> <input type="submit" value="列表"/></form>
<form action="processBatchBase!add.action">分组ID <input name="groupid" value="<s:property value="groupid"/>" size="4"/> <input type="submit" value="新增"/></form>
<s:if test="processBatchBaseList != null">
<table border="1">
  <tr><th>ID</th><th>标题</th><th>主表</th><th>表单</th><th>流程</th><th>子表</th><th></th></tr>
  <s:iterator value="processBatchBaseList">
  <tr>
    <td><s:property value="id"/></td><td><s:property value="processTitle"/></td><td><s:property value="entityName"/></td>
    <td><s:property value="formid"/></td><td><s:property value="actdefid"/></td><td><s:property value="isChild"/></td>
    <td><a href="processBatchBase!edit.action?id=<s:property value="id"/>">编辑</a>
      <a href="processBatchBase!del.action?id=<s:property value="id"/>">删除</a>
      <a href="processBatchBase!Tablist.action?id=<s:property value="id"/>">表类型</a>
      <a href="processBatchDisplay!index.action?id=<s:property value="id"/>">显示字段</a>
      <a href="processBatchSearch!index.action?id=<s:property value="id"/>">查询字段</a>
      <a href="processBatchOrderby!index.action?id=<s:property value="id"/>">排序字段</a>
      <a href="processBatchChild!showList.action?id=<s:property value="id"/>">子表</a>
      <a href="processBatchRuntime!index.action?batchBaseId=<s:property value="id"/>">运行</a></td>
  </tr>
  </s:iterator>
</table>
</s:if>
<s:if test="model != null">
<p>分组: <s:property value="groupName"/> 表单: <s:property value="iformName"/> 主表: <s:property value="metadataName"/> 流程: <s:property value="actdefName"/></p>
<form action="processBatchBase!save.action" method="post">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  分组ID <input name="model.groupId" value="<s:property value="model.groupId"/>" size="4"/>
  标题 <input name="model.processTitle" value="<s:property value="model.processTitle"/>"/>
  流程模型ID <input name="model.actdefid" value="<s:property value="model.actdefid"/>" size="4"/>
  表单ID <input name="model.formid" value="<s:property value="model.formid"/>" size="4"/>
  主表 <input name="model.entityName" value="<s:property value="model.entityName"/>"/>
  子表维护 <input name="model.isChild" value="<s:property value="model.isChild"/>" size="2"/>
  <input type="submit" value="保存"/>
</form>
</s:if>
<s:if test="isChild != null"><p>子表维护: <s:property value="isChild"/></p></s:if>
</body></html>
