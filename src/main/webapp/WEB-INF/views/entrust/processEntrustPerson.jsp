<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>委托设置</title>
<script>
/* The entrust list (a page of getEntrustProcessTable / getNonTerminateTable) and the handlers its links call */
var listUrl = 'processEntrustPerson!getEntrustProcessTable.action';
function esc(v) { var d = document.createElement('div'); d.textContent = v == null ? '' : v; return d.innerHTML; }
function loadList(url) {
	listUrl = url || listUrl;
	fetch(listUrl).then(function (r) { return r.json(); }).then(function (d) {
		var rows = '';
		(d.dataRows || []).forEach(function (r) {
			rows += '<tr><td>' + esc(r.id) + '</td><td>' + esc(r.entrusetUserid) + '</td><td>' + esc(r.entrusetedUserid) + '</td><td>' + esc(r.entrusetStart)
				+ '</td><td>' + esc(r.entrusetEnd) + '</td><td>' + esc(r.entrusetStatus) + '</td><td>' + (r.operation || '') + '</td></tr>';
		});
		document.getElementById('list').tBodies[0].innerHTML = rows;
	});
}
function query(form) { loadList(form.action + '?' + new URLSearchParams(new FormData(form))); return false; }
function post(method, id) {
	return fetch('processEntrustPerson!' + method + '.action', { method: 'post', body: new URLSearchParams({ id: id }) }).then(function () { loadList(); });
}
function receiveEntrust(id) { post('receive', id); }
function terminate(id, status) { if (confirm('终止此委托？')) post('terminate', id); }
function showDetail(id) { location.href = 'processEntrustPerson!edit_sys.action?id=' + id; }
</script></head>
<body onload="loadList()">
<h3>委托设置</h3>
<p><a href="processEntrustPerson!add_sys.action">新建委托</a>
  <a href="javascript:loadList('processEntrustPerson!getEntrustProcessTable.action')">全部委托</a>
  <a href="javascript:loadList('processEntrustPerson!getNonTerminateTable.action')">未终止委托</a>
  <a href="processEntrustPerson!getEntrustProcessTree.action">可委托流程 (JSON)</a>
  <a href="processEntrustLog!loadLogIndex.action">委托日志</a></p>
<form action="processEntrustPerson!getEntrustProcessTable.action" method="get" onsubmit="return query(this)">
  委托人 <input name="entrusetUserid" size="8"/> 被委托人 <input name="entrusetedUserid" size="8"/>
  状态 (0 待确认, 1 有效, -1 终止) <input name="entrustStatus" size="3"/> 页 <input name="page.curPageNo" value="1" size="3"/>
  <input type="submit" value="查询"/></form>
<table border="1" id="list"><thead><tr><th>序号</th><th>委托人</th><th>被委托人</th><th>开始</th><th>结束</th><th>状态</th><th>操作</th></tr></thead><tbody></tbody></table>
<form action="processEntrustPerson!receive.action" method="post">id <input name="id" size="4"/> <input type="submit" value="接受委托"/>
  <input type="submit" value="终止" formaction="processEntrustPerson!terminate.action"/>
  <input type="submit" value="详细" formaction="processEntrustPerson!edit_sys.action"/></form>
<s:if test="model != null">
<h4><s:if test="model.id == null">新建委托</s:if><s:else>委托 <s:property value="model.id"/></s:else></h4>
<form action="processEntrustPerson!save_sys.action" method="post">
  委托人 <input name="model.entrusetUserid" value="<s:property value="model.entrusetUserid"/>"/>
  被委托人 <input name="model.entrusetedUserid" value="<s:property value="model.entrusetedUserid"/>"/><br/>
  开始 (yyyy-MM-dd HH:mm) <input name="entrustStart" value="<s:property value="entrustStart"/>"/>
  结束 <input name="entrustEnd" value="<s:property value="entrustEnd"/>"/><br/>
  状态 <input name="model.entrusetStatus" value="<s:property value="model.entrusetStatus"/>" size="3"/>
  类型 (1 委托办理, 0 授权发起) <input name="model.itemOption" value="<s:property value="model.itemOption == null ? 1 : model.itemOption"/>" size="3"/>
  全部流程 (1 是, 0 选定) <input name="model.isentrusetall" value="<s:property value="model.isentrusetall"/>" size="3"/><br/>
  选定流程 (名称~actDefId~模型id$...) <input name="processInfo" value="<s:property value="processInfo"/>" size="60"/><br/>
  事由 <input name="model.entrusetReason" value="<s:property value="model.entrusetReason"/>" size="40"/>
  <s:if test="model.id == null"><input type="submit" value="保存"/></s:if></form>
</s:if>
</body></html>
