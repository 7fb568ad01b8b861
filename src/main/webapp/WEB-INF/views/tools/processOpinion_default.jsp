<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>系统默认意见</title></head>
<body>
<p>没有常用意见的用户已载入系统默认意见。</p>
<p><a href="processOpinion!loadUserDefinedOpinions.action">我的常用意见</a></p>
</body></html>
