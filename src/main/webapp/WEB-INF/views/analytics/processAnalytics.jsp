<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程统计</title></head>
<body>
<s:property value="toolbar" escapeHtml="false"/>
<p><a href="processAnalytics!processTimer.action">流程数量</a> <a href="processAnalytics!processTOP.action">排行</a></p>
<form action="processAnalytics!processItemChart.action" method="get">actDefId <input name="actDefId" value="<s:property value="actDefId"/>"/> <input type="submit" value="步骤统计"/></form>
<s:property value="tableHtml" escapeHtml="false"/>
<s:if test="data != null"><h4>图表数据</h4><pre id="data"><s:property value="data"/></pre></s:if>
<s:if test="data2 != null"><pre id="data2"><s:property value="data2"/></pre></s:if>
</body></html>
