<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>字段权限</title></head>
<body>
<h3>字段权限</h3>
<s:set var="keys">formId=<s:property value="formId"/>&amp;actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/></s:set>
<s:if test="maplist!=null">
<%-- tick fields, then give them one of the three rights --%>
<form method="post" action="sysFlowDef_stepFormMap!setModifyStatus.action">
  <input type="hidden" name="formId" value="<s:property value="formId"/>"/>
  <input type="hidden" name="actDefId" value="<s:property value="actDefId"/>"/>
  <input type="hidden" name="prcDefId" value="<s:property value="prcDefId"/>"/>
  <input type="hidden" name="actStepDefId" value="<s:property value="actStepDefId"/>"/>
  <s:property value="maplist" escapeHtml="false"/>
  <input type="submit" value="可编辑"/>
  <input type="submit" value="只读" formaction="sysFlowDef_stepFormMap!setReadOnlyStatus.action"/>
  <input type="submit" value="隐藏" formaction="sysFlowDef_stepFormMap!setHiddenStatus.action"/>
</form>
</s:if>
<s:elseif test="formId!=null">
<p>已设置。<a href="sysFlowDef_stepFormMap!load.action?<s:property value="#keys" escapeHtml="false"/>">查看字段权限</a></p>
</s:elseif>
<s:else><p>缺少表单参数。</p></s:else>
<p><a href="sysFlowDef_stepFormSet!load.action?pageindex=2&amp;<s:property value="#keys" escapeHtml="false"/>">返回表单设置</a></p>
</body></html>
