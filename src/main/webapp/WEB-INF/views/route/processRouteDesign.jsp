<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程路由设计</title></head>
<body>
<h3>流程路由设计</h3>
<p>路由设计尚无设置项。 <a href="processRouteDesign!index.action">首页</a> <a href="processRouteDesign!add.action">添加</a></p>
</body></html>
