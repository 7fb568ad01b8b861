<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>发起流程</title></head>
<body>
<h3>发起流程</h3>
<s:iterator value="procMap.keySet()" var="group">
  <h4><s:property value="#group"/></h4>
  <ul>
    <s:iterator value="procMap[#group]">
    <li><a href="launchCenter!startProcess.action?actProcDefId=<s:property value="actProcDefId"/>"><s:property value="title"/></a></li>
    </s:iterator>
  </ul>
</s:iterator>
</body></html>
