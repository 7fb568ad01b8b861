<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程属性</title></head>
<body>
<s:set var="ids" value="'prcDefId=' + prcDefId + '&actdefId=' + actdefId"/>
<h3>流程属性</h3>
<ul>
  <li><a href="processDef!load.action?<s:property value="#ids"/>">基本信息</a></li>
  <li><a href="processDefMap!load.action?<s:property value="#ids"/>">全局设置</a>
    (<a href="processDefMap!load.action?type=abstract&amp;<s:property value="#ids"/>">摘要</a>,
     <a href="processDefMap!load.action?type=help&amp;<s:property value="#ids"/>">帮助</a>)</li>
  <li><a href="processDefParam!load.action?<s:property value="#ids"/>">流程变量</a></li>
  <li><a href="processDefAction!load.action?<s:property value="#ids"/>">操作开关</a></li>
  <li><a href="processDefTrigger!load.action?<s:property value="#ids"/>">流程触发器</a></li>
  <li><a href="processSummary!index.action?prcDefId=<s:property value="prcDefId"/>&amp;actDefId=<s:property value="actdefId"/>&amp;actStepDefId=">摘要字段</a></li>
  <li><a href="processStep!main.action?prcDefId=<s:property value="prcDefId"/>&amp;actDefId=<s:property value="actdefId"/>">节点设置</a></li>
</ul>
</body></html>
