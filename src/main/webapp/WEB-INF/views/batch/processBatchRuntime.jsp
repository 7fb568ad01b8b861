<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>批量数据修改</title>
<link rel="stylesheet" href="webjars/jqgrid/4.7.0/css/ui.jqgrid.css"/>
<style>.ui-icon-triangle-1-e:before { content: "+"; } .ui-icon-triangle-1-s:before { content: "-"; }</style>
<script src="webjars/jquery/1.12.4/jquery.min.js"></script>
<script src="webjars/jqgrid/4.7.0/js/i18n/grid.locale-cn.js"></script>
<script src="webjars/jqgrid/4.7.0/js/minified/jquery.jqGrid.min.js"></script>
</head>
<body>
<s:set var="q" value="'actDefkey=' + actDefkey + '&formId=' + formId + '&batchBaseId=' + batchBaseId + (actStepId == null ? '' : '&actStepId=' + actStepId)"/>
<h3>批量数据修改</h3>
<s:property value="toolbar" escapeHtml="false"/>
<div id="search"><s:property value="searchArea" escapeHtml="false"/></div>
<script>
/* The step choice reloads the page; the search (searchTabelData, written with the search fields) reloads the grid */
function setStep(sel) { location.href = 'processBatchRuntime!index.action?batchBaseId=<s:property value="batchBaseId"/>&actStepId=' + sel.value; }
/* The toolbar's 提交: the desk's batch handling of the tasks chosen in the grid */
function batchHandle(actDefId, prcDefId, actStepId, formId, group) {
	location.href = 'processDeskBatchHandle!bacthHandle.action?actDefId=' + actDefId + '&prcDefId=' + prcDefId + '&actStepId=' + actStepId
		+ '&formId=' + formId + '&taskIds=' + jQuery('#iform_grid').jqGrid('getGridParam', 'selarrrow').join(',');
}
/* The rows' 查看详情 links and double clicks open the task's form page */
function openProcess(actDefId, instanceId, excutionId, taskId) {
	location.href = 'loadProcessFormPage.action?actDefId=' + encodeURIComponent(actDefId) + '&instanceId=' + instanceId + '&excutionId=' + excutionId + '&taskId=' + taskId;
}
function doResize() { jQuery('#iform_grid').jqGrid('setGridWidth', jQuery(window).width() - 20); }
jQuery(window).resize(doResize);
</script>
<p><a href="process_batch_json.action?<s:property value="#q"/>">表格数据 (JSON)</a></p>
<form action="process_batch_child_json.action"><input type="hidden" name="batchBaseId" value="<s:property value="batchBaseId"/>"/>
  实例ID <input name="execution_id" size="6"/> <input type="submit" value="子表数据 (JSON)"/></form>
<table id="iform_grid"></table><div id="prowed_iform_grid"></div>
<s:property value="content" escapeHtml="false"/>
</body></html>
