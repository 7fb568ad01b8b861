<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>字段映射</title></head>
<body>
<h3>字段映射（<s:property value="mapType"/>）</h3>
<s:if test="id!=null">
<iframe style="width:100%;height:500px" src="sysFlowDef_stepFormMap!load.action?formId=<s:property value="id"/>&amp;actDefId=<s:property value="actDefId"/>&amp;prcDefId=<s:property value="prcDefId"/>&amp;actStepDefId=<s:property value="actStepDefId"/>"></iframe>
</s:if>
</body></html>
