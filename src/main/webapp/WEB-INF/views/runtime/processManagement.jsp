<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>任务处理</title>
<script>function doCmd(taskId, cmd, hasUser) { location.href = 'processManagement!doCmd.action?taskId=' + taskId + '&cmd=' + cmd + '&nextUser=' + encodeURIComponent(prompt('下一步处理人', '')); }</script>
</head>
<body>
<s:if test="#request.param != null"><p>结果: <s:property value="#request.param"/></p></s:if>
<s:else><h3>任务 <s:property value="taskId"/></h3><s:property value="cmdListHtml" escapeHtml="false"/></s:else>
</body></html>
