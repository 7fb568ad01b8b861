<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程触发器</title></head>
<body>
<h3>流程触发器</h3>
<table border="1">
  <tr><th>事件</th><th>触发器类</th><th>说明</th><th></th></tr>
  <s:iterator value="list">
  <tr>
    <td><s:property value="eventType"/></td><td><s:property value="eventParam"/></td><td><s:property value="eventMemo"/></td>
    <td><a href="processDefTrigger!delete.action?model.id=<s:property value="id"/>&amp;model.actDefId=<s:property value="actDefId"/>&amp;model.prcDefId=<s:property value="prcDefId"/>">删除</a></td>
  </tr>
  </s:iterator>
</table>
<form action="processDefTrigger!save.action" method="post">
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <input type="hidden" name="model.trigerType" value="0"/>
  事件 <input name="model.eventType"/> 触发器类 <input name="model.eventParam" size="50"/> 说明 <input name="model.eventMemo"/>
  <input type="submit" value="保存"/>
</form>
</body></html>
