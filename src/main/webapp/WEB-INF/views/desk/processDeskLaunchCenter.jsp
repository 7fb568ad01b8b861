<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>发起中心</title>
<script>
/* The launch links call startProcess(actDefId, title): start through the launch center */
function startProcess(actDefId, title) {
	location.href = 'launchCenter!startProcess.action?actProcDefId=' + encodeURIComponent(actDefId);
}
/* The layout: move a group to another column or up in its column, then save the order of the
   groups (col_0: every group; col_1..col_3: each column's groups top down, as drag_<groupId>) */
function moveGroup(li, column) {
	if (column) document.getElementById('column' + column).appendChild(li);
	else if (li.previousElementSibling) li.parentNode.insertBefore(li, li.previousElementSibling);
}
function saveOrder() {
	var all = [], cols = '';
	for (var c = 1; c <= 3; c++) {
		var ids = [];
		document.querySelectorAll('#column' + c + ' > li.widget').forEach(function (li) { ids.push('drag_' + li.id.substring(6)); });
		all = all.concat(ids);
		cols += 'col_' + c + ':' + (ids.length ? ids.join(',') + ';' : '');
	}
	fetch('processDeskLaunchCenter!movePortlet.action?orderlist=' + encodeURIComponent('col_0:' + (all.length ? all.join(',') + ';' : '') + cols))
		.then(function () { location.reload(); });
}
window.onload = function () {
	document.querySelectorAll('li.widget > .widget-head').forEach(function (head) {
		var li = head.parentNode, tools = document.createElement('span');
		tools.innerHTML = ' <a href="#">↑</a> <a href="#">第1列</a> <a href="#">第2列</a> <a href="#">第3列</a>';
		tools.querySelectorAll('a').forEach(function (a, i) { a.onclick = function () { moveGroup(li, i); return false; }; });
		head.appendChild(tools);
	});
};
</script></head>
<body>
<h3>发起中心</h3>
<p><a href="processDeskLaunchCenter!recentlaunch.action">最近发起</a>
  <a href="processDeskLaunchCenter!backTodefaultSort.action">恢复默认排序</a>
  <a href="javascript:saveOrder()">保存排序</a></p>
<form action="processDeskLaunchCenter!showGroupCenter.action">分组ID <input name="groupId" value="<s:property value="groupId"/>" size="4"/> <input type="submit" value="分组流程"/></form>
<s:property value="processDeskLaunchCenterHTML" escapeHtml="false"/>
<s:if test="processList != null">
<ul>
  <s:iterator value="processList">
  <li><a href="javascript:startProcess('<s:property value="actDefId"/>','<s:property value="title"/>')"><s:property value="title"/></a></li>
  </s:iterator>
</ul>
</s:if>
</body></html>
