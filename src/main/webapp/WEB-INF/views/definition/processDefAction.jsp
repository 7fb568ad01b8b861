<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>操作开关</title></head>
<body>
<h3>操作开关</h3>
<form action="processDefAction!save.action" method="post">
<table border="1">
  <tr><th>操作</th><th>意见</th><th>讨论</th><th>打印</th><th>转发</th></tr>
  <s:iterator value="{model1,model2,model3,model4}" var="row" status="st">
  <s:set var="m" value="'model' + #st.count"/>
  <tr>
    <td><s:property value="#row.settingType"/>
      <s:iterator value="{'id','actDefId','prcDefId','settingType'}" var="p"><input type="hidden" name="<s:property value="#m"/>.<s:property value="#p"/>" value="<s:property value="#row[#p]"/>"/></s:iterator></td>
    <s:iterator value="{'isOpinion','isTalk','isPrint','isForward'}" var="p">
      <td><input name="<s:property value="#m"/>.<s:property value="#p"/>" value="<s:property value="#row[#p]"/>" size="2"/></td>
    </s:iterator>
  </tr>
  </s:iterator>
</table>
<input type="submit" value="保存"/>
</form>
</body></html>
