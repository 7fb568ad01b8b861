<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>脚本触发器</title></head>
<body>
<h3>脚本触发器</h3>
<%-- the step's one JavaScript trigger (load, edit and save all show it) --%>
<form method="post" action="stepJsTrigger!save.action">
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <s:if test="model.id!=null"><p>已保存（编号 <s:property value="model.id"/>）</p></s:if>
  表单加载时<br/><textarea name="model.initJs" rows="5" cols="80"><s:property value="model.initJs"/></textarea><br/>
  保存时<br/><textarea name="model.saveJs" rows="5" cols="80"><s:property value="model.saveJs"/></textarea><br/>
  办理时<br/><textarea name="model.tranJs" rows="5" cols="80"><s:property value="model.tranJs"/></textarea><br/>
  <input type="submit" value="保存"/>
</form>
</body></html>
