<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程变量</title></head>
<body>
<h3>流程变量</h3>
<table border="1">
  <tr><th>类型</th><th>名称</th><th>值</th><th>说明</th><th></th></tr>
  <s:iterator value="list">
  <tr>
    <td><s:property value="paramType"/></td><td><s:property value="paramName"/></td>
    <td><s:property value="paramVal"/></td><td><s:property value="paramMemo"/></td>
    <td><a href="processDefParam!delete.action?model.id=<s:property value="id"/>&amp;model.actDefId=<s:property value="actDefId"/>&amp;model.prcDefId=<s:property value="prcDefId"/>">删除</a></td>
  </tr>
  </s:iterator>
</table>
<form action="processDefParam!save.action" method="post">
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  类型 <input name="model.paramType" value="0" size="3"/>
  名称 <input name="model.paramName"/> 值 <input name="model.paramVal"/> 说明 <input name="model.paramMemo"/>
  <input type="submit" value="保存"/>
</form>
</body></html>
