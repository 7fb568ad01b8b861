<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>发起中心</title>
<script>
/* The launch links call startProcess(actDefId, title): start through the launch center */
function startProcess(actDefId, title) {
	location.href = 'launchCenter!startProcess.action?actProcDefId=' + encodeURIComponent(actDefId);
}
</script></head>
<body>
<h3>发起中心</h3>
<p><a href="processDeskLaunchCenter!recentlaunch.action">最近发起</a>
  <a href="processDeskLaunchCenter!backTodefaultSort.action">恢复默认排序</a></p>
<form action="processDeskLaunchCenter!showGroupCenter.action">分组ID <input name="groupId" value="<s:property value="groupId"/>" size="4"/> <input type="submit" value="分组流程"/></form>
<s:property value="processDeskLaunchCenterHTML" escapeHtml="false"/>
<s:if test="processList != null">
<ul>
  <s:iterator value="processList">
  <li><a href="javascript:startProcess('<s:property value="actDefId"/>','<s:property value="title"/>')"><s:property value="title"/></a></li>
  </s:iterator>
</ul>
</s:if>
</body></html>
