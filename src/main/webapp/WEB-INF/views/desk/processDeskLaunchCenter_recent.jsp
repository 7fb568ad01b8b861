<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>最近发起</title>
<script>
/* The launched tasks open their form page */
function openProcess(actDefId, instanceId, excutionId, taskId) {
	location.href = 'loadProcessFormPage.action?actDefId=' + encodeURIComponent(actDefId) + '&instanceId=' + instanceId + '&excutionId=' + excutionId + '&taskId=' + taskId;
}
</script></head>
<body>
<h3>最近发起</h3>
<table border="1"><s:property value="recentHTML" escapeHtml="false"/></table>
<form action="processDeskLaunchCenter!itemHTML.action">更早于 <input name="specDate" value="<s:property value="specDate"/>"/> (yyyy-MM-dd) <input type="submit" value="加载"/>
  <input type="submit" value="只看当天" formaction="processDeskLaunchCenter!specItemHTML.action"/></form>
</body></html>
