<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程管理</title></head>
<body><h3>流程管理</h3></body></html>
