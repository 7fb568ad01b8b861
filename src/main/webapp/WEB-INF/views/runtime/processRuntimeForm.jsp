<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>表单</title></head>
<body>
<s:if test="tipsInfo != null"><p class="tips"><s:property value="tipsInfo"/></p></s:if>
<s:if test="fields == null"><p>该任务没有绑定表单</p></s:if>
<s:else>
<h3><s:property value="formTitle"/></h3>
<form method="post" action="loadProcessFormPage!save.action">
  <s:hidden name="actDefId"/><s:hidden name="instanceId"/><s:hidden name="excutionId"/><s:hidden name="taskId"/>
  <table border="1">
  <s:iterator value="fields">
    <tr><td><s:property value="['title']"/></td>
      <td><s:if test="['modify']"><input name="<s:property value="['name']"/>" value="<s:property value="['value']"/>"/></s:if><s:else><s:property value="['value']"/></s:else></td></tr>
  </s:iterator>
  </table>
  <s:if test="modify"><input type="submit" value="保存"/></s:if>
</form>
</s:else>
</body></html>
