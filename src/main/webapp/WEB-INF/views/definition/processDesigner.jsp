<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程设计器</title></head>
<body>
<h3>流程设计器 <s:property value="processKey"/></h3>
<s:if test="actProcId != null && actProcId != ''">
  <p><a href="processDesigner!showProcessXML.action?actProcId=<s:property value="actProcId"/>">当前 BPMN</a></p>
</s:if>
<form action="processDesigner!saveProcessXML.action" method="post">
  <input type="hidden" name="proId" value="<s:property value="proId"/>"/>
  <input type="hidden" name="processKey" value="<s:property value="processKey"/>"/>
  <textarea name="processDescXml" rows="20" cols="100"><s:property value="processDescXml"/></textarea><br/>
  <input type="submit" value="保存"/>
  <input type="submit" value="发布" formaction="processDesigner!deployProcessXML.action"/>
</form>
</body></html>
