<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>已发起</title></head>
<body>
<s:if test="taskId != null"><p>已发起，第一个任务: <s:property value="taskId"/></p></s:if>
<s:else><p>未发起：没有流程定义</p></s:else>
<p><a href="launchCenter!index.action">返回</a></p>
</body></html>
