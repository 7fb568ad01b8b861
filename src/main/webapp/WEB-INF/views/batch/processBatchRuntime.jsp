<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>批量数据修改</title></head>
<body>
<s:set var="q" value="'actDefkey=' + actDefkey + '&formId=' + formId + '&batchBaseId=' + batchBaseId + (actStepId == null ? '' : '&actStepId=' + actStepId)"/>
<h3>批量数据修改</h3>
<s:property value="toolbar" escapeHtml="false"/>
<div id="search"><s:property value="searchArea" escapeHtml="false"/></div>
<script>
/* The step choice reloads the page; the search opens the grid data with one parameter per search field */
function setStep(sel) { location.href = 'processBatchRuntime!index.action?batchBaseId=<s:property value="batchBaseId"/>&actStepId=' + sel.value; }
function searchTabelData() {
	var url = 'process_batch_json.action?<s:property value="#q" escapeHtml="false"/>';
	document.querySelectorAll('#search input[type=text]').forEach(function (i) {
		url += '&' + i.name.substring(i.name.indexOf('-') + 1) + '=' + encodeURIComponent(i.value);
	});
	location.href = url;
}
/* The rows' 查看详情 links and double clicks open the task's form page */
function openProcess(actDefId, instanceId, excutionId, taskId) {
	location.href = 'loadProcessFormPage.action?actDefId=' + encodeURIComponent(actDefId) + '&instanceId=' + instanceId + '&excutionId=' + excutionId + '&taskId=' + taskId;
}
</script>
<p><a href="process_batch_json.action?<s:property value="#q"/>">表格数据 (JSON)</a></p>
<form action="process_batch_child_json.action"><input type="hidden" name="batchBaseId" value="<s:property value="batchBaseId"/>"/>
  实例ID <input name="execution_id" size="6"/> <input type="submit" value="子表数据 (JSON)"/></form>
<table id="iform_grid"></table>
<s:property value="content" escapeHtml="false"/>
</body></html>
