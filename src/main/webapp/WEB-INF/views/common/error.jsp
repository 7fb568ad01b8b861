<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>错误</title></head>
<body><p class="error">参数错误或记录不存在</p><s:actionerror/></body></html>
