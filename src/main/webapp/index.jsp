<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程管理</title></head>
<body>
<h3>流程管理</h3>
<s:if test="#session.USERCONTEXT != null">
  <p>当前用户：<s:property value="#session.USERCONTEXT._userModel.username"/>
    (<s:property value="#session.USERCONTEXT._userModel.userid"/>) <a href="login!logout.action">退出</a></p>
</s:if>
<s:else>
  <s:actionerror/>
  <form action="login.action" method="post">用户ID <input name="userid" value="ADMIN"/> <input type="submit" value="登录"/></form>
</s:else>
</body></html>
