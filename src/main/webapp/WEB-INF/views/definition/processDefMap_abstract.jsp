<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程摘要</title></head>
<body>
<h3>流程摘要</h3>
<form action="processDefMap!save.action" method="post">
  <s:iterator value="{'id','prcDefId','actDefId','defTitle','defMemo','isTalk','isCcenter','isMonitor','isDelegate','taskCancelType','isCreaterCancel','engineType','formList','visitType','standardTime','warningTime','noticeType','archiveNotice','prcHelp'}" var="p">
    <input type="hidden" name="model.<s:property value="#p"/>" value="<s:property value="model[#p]"/>"/>
  </s:iterator>
  <textarea name="model.prcAbstract" rows="10" cols="80"><s:property value="model.prcAbstract"/></textarea><br/>
  <input type="submit" value="保存"/>
</form>
</body></html>
