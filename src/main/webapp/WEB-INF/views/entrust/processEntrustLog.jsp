<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>委托日志</title></head>
<body>
<h3>委托日志</h3>
<p><a href="processEntrustLog!getEntrustLogTable.action">全部日志 (JSON)</a>
  <a href="processEntrustLog!getPersonEntrustLogTable.action">我的日志 (JSON)</a>
  <a href="processEntrustPerson!loadSysIndex.action">委托设置</a></p>
<form action="processEntrustLog!getEntrustLogTable.action" method="get">
  委托人 <input name="entrusetUserid" size="8"/> 被委托人 <input name="entrusetedUserid" size="8"/>
  状态 <input name="dealStatus" size="3"/> 页 <input name="page.curPageNo" value="1" size="3"/> <input type="submit" value="查询"/></form>
<form action="processEntrustLog!detail.action" method="get">id <input name="id" size="4"/> <input type="submit" value="详细"/></form>
<s:if test="model != null">
<table border="1">
  <tr><th>任务</th><td><s:property value="model.taskId"/> <s:property value="model.taskTitle"/></td></tr>
  <tr><th>委托人</th><td><s:property value="model.entrusetUserid"/></td></tr>
  <tr><th>被委托人</th><td><s:property value="model.entrusetedUserid"/></td></tr>
  <tr><th>委托时间</th><td><s:property value="model.entrusetTime"/></td></tr>
  <tr><th>处理</th><td><s:property value="model.dealStatus"/> <s:property value="model.dealTime"/></td></tr>
</table>
</s:if>
</body></html>
