<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>归档任务</title></head>
<body>
<h3>归档任务</h3>
<form action="processDeskArchives!doSearch.action">
  发起人 <input name="owner" value="<s:property value="owner"/>"/> 标题 <input name="searchKey" value="<s:property value="searchKey"/>"/>
  <input type="submit" value="查询"/>
</form>
<s:if test="list != null">
<table border="1">
  <tr><th>任务ID</th><th>标题</th><th>步骤</th><th>发起人</th><th>办理人</th><th>结束时间</th></tr>
  <s:iterator value="list">
  <tr><td><s:property value="id"/></td><td><s:property value="description"/></td><td><s:property value="name"/></td>
    <td><s:property value="owner"/></td><td><s:property value="assignee"/></td><td><s:date name="endTime" format="yyyy-MM-dd HH:mm"/></td></tr>
  </s:iterator>
</table>
</s:if>
</body></html>
