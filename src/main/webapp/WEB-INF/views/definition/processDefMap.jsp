<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>全局设置</title></head>
<body>
<h3>全局设置</h3>
<form action="processDefMap!save.action" method="post">
  <s:iterator value="{'id','prcDefId','actDefId','prcAbstract','prcHelp'}" var="p">
    <input type="hidden" name="model.<s:property value="#p"/>" value="<s:property value="model[#p]"/>"/>
  </s:iterator>
  <table>
  <s:iterator value="{{'defTitle','标题规则'},{'defMemo','备注'},{'isTalk','讨论区'},{'isCcenter','传阅'},{'isMonitor','监控'},{'isDelegate','委托'},{'taskCancelType','撤销方式'},{'isCreaterCancel','发起人撤销'},{'engineType','引擎类型'},{'formList','表单列表'},{'visitType','访问方式'},{'standardTime','标准时长'},{'warningTime','预警时长'},{'noticeType','通知方式'},{'archiveNotice','归档通知'}}" var="p">
    <tr><td><s:property value="#p[1]"/></td><td><input name="model.<s:property value="#p[0]"/>" value="<s:property value="model[#p[0]]"/>"/></td></tr>
  </s:iterator>
  </table>
  <input type="submit" value="保存"/>
</form>
</body></html>
