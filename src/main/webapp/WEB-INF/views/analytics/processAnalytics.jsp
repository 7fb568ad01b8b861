<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程统计</title>
<script>
/* Called by the process table's rows: that process's step chart */
function showProcessChart(actDefId, title) { location.href = 'processAnalytics!processItemChart.action?actDefId=' + encodeURIComponent(actDefId); }
</script></head>
<body>
<s:property value="toolbar" escapeHtml="false"/>
<p><a href="processAnalytics!processTimer.action">流程数量</a> <a href="processAnalytics!processTOP.action">排行</a></p>
<form action="processAnalytics!processItemChart.action" method="get">actDefId <input name="actDefId" value="<s:property value="actDefId"/>"/> <input type="submit" value="步骤统计"/></form>
<s:if test="tableHtml != null"><table border="1">
<s:if test="actDefId != null"><tr><th>序号</th><th>步骤</th><th>办理数</th><th>平均待阅</th><th>平均办理</th><th>最长</th><th>最短</th></tr></s:if>
<s:else><tr><th>序号</th><th>流程</th><th>实例数</th><th>已完成</th><th>平均用时</th><th>最长</th><th>最短</th></tr></s:else>
<s:property value="tableHtml" escapeHtml="false"/></table></s:if>
<s:if test="data != null"><h4>图表数据</h4><pre id="data"><s:property value="data"/></pre></s:if>
<s:if test="data2 != null"><pre id="data2"><s:property value="data2"/></pre></s:if>
</body></html>
