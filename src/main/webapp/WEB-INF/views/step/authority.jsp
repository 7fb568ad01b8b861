<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>权限范围</title></head>
<body>
<h3>权限范围</h3>
<s:property value="selectHtml" escapeHtml="false"/>
<p><a href="javascript:history.back()">返回</a></p>
</body></html>
