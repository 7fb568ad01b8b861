<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>基本信息</title></head>
<body>
<h3>基本信息</h3>
<s:if test="model != null">
<form action="processDef!save.action" method="post">
  <s:iterator value="{'id','prcKey','actDefId','deployId','version','versionType','status','orderIndex','uploader'}" var="p">
    <input type="hidden" name="model.<s:property value="#p"/>" value="<s:property value="model[#p]"/>"/>
  </s:iterator>
  <input type="hidden" name="model.uploadDate" value="<s:date name="model.uploadDate" format="yyyy-MM-dd HH:mm:ss"/>"/>
  <p>标题 <input name="model.title" value="<s:property value="model.title"/>"/></p>
  <p>分组 <input name="model.groupid" value="<s:property value="model.groupid"/>" size="3"/> <s:property value="groupname"/></p>
  <p>说明 <input name="model.memo" value="<s:property value="model.memo"/>"/></p>
  <p>帮助 <textarea name="model.prcHelp"><s:property value="model.prcHelp"/></textarea></p>
  <input type="submit" value="保存"/>
</form>
</s:if>
<s:else><p>流程模型不存在</p></s:else>
</body></html>
