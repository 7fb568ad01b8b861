<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>节点设置</title></head>
<body>
<s:if test="stepList!=null">
<%-- step list: each step opens its settings in the frame stepDefFrame --%>
<s:property value="stepList" escapeHtml="false"/>
</s:if>
<s:elseif test="stepToolbar!=null">
<%@ include file="tab.jspf" %>
</s:elseif>
<s:else>
<%-- the designer frame: step list on the left, settings of the chosen step on the right --%>
<s:set var="keys">actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/></s:set>
<iframe src="processStep!stepList.action?<s:property value="#keys" escapeHtml="false"/>" style="width:20%;height:600px;float:left"></iframe>
<iframe name="stepDefFrame" src="sysFlowDef_stepMap!load.action?<s:property value="#keys" escapeHtml="false"/><s:if test="actStepDefId != null">&amp;actStepDefId=<s:property value="actStepDefId"/></s:if>" style="width:78%;height:600px"></iframe>
</s:else>
</body></html>
