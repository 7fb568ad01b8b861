<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>提示</title></head>
<body><p class="tips"><s:property value="tipsInfo"/></p></body></html>
