<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>批量办理</title>
<style>a.easyui-linkbutton:empty::after, a.l-btn:has(.l-btn-empty)::after { content: attr(title); }</style>
<%-- the list's 批量办理 menus are EasyUI menubuttons --%>
<link rel="stylesheet" href="${pageContext.request.contextPath}/webjars/jquery-easyui/1.5.21/css/easyui.css"/>
<script src="${pageContext.request.contextPath}/webjars/jquery/1.12.4/jquery.min.js"></script>
<script src="${pageContext.request.contextPath}/webjars/jquery-easyui/1.5.21/js/jquery.easyui.min.js"></script>
<script>
/* Handlers that the task list's buttons call; group = the name of the group's checkboxes */
function checked(group) {
	var ids = [];
	document.getElementsByName(group + '_').forEach(function (c) { if (c.checked) ids.push(c.value); });
	return ids.join(',');
}
function go(method, q) { location.href = 'processDeskBatchHandle!' + method + '.action?' + q; }
function batchHandle(actDefId, prcDefId, actStepId, formId, group) {
	go('bacthHandle', 'actDefId=' + actDefId + '&prcDefId=' + prcDefId + '&actStepId=' + actStepId + '&formId=' + formId + '&taskIds=' + checked(group));
}
function batchManualJump(actDefId, prcDefId, actStepId, formId, group, mjId, mjType) {
	go('bacthManualJump', 'actDefId=' + actDefId + '&prcDefId=' + prcDefId + '&actStepId=' + actStepId + '&formId=' + formId + '&mjId=' + mjId + '&targetStepId=' + mjType + '&taskIds=' + checked(group));
}
function executeBack(actDefId, prcDefId, actStepId, formId, group, backType) {
	go('batchBack', 'actDefId=' + actDefId + '&prcDefId=' + prcDefId + '&actStepId=' + actStepId + '&formId=' + formId + '&backType=' + backType + '&taskIds=' + checked(group));
}
function selectAll(box) { document.getElementsByName(box.name + '_').forEach(function (c) { c.checked = box.checked; }); }
function expand(prcDefId, actDefId, actStepId, taskId, formId) {
	fetch('processDeskBatchHandle!expandList.action?prcDefId=' + prcDefId + '&actDefId=' + actDefId + '&actStepId=' + actStepId + '&taskId=' + taskId + '&formId=' + formId)
		.then(function (r) { return r.text(); }).then(function (t) {
			document.getElementById('content_' + taskId).innerHTML = t;
			document.getElementById('row_' + taskId).style.display = '';
		});
}
/* The department address book of route schema 7: offers the active users of the departments that the route
   parameter names (ids apart by blanks or commas) and fills the field with the picked addresses. */
function dept_multi_book(field, type, param) {
	var box = document.getElementById('book_' + field);
	if (!box) {
		box = document.createElement('div');
		box.id = 'book_' + field;
		document.getElementById(field).parentNode.appendChild(box);
	}
	box.innerHTML = '';
	Promise.all(param.split(/[\s,]+/).filter(String).map(function (dept) {
		return fetch('processRuntimeSigns!showUserJson.action?nodeType=dept&id=' + dept).then(function (r) { return r.json(); });
	})).then(function (lists) {
		lists.forEach(function (list) {
			list.filter(function (item) { return item.userId; }).forEach(function (user) {
				var label = document.createElement('label'), check = document.createElement('input');
				check.type = 'checkbox';
				check.value = user.userId + '[' + user.userName + ']';
				label.appendChild(check);
				label.appendChild(document.createTextNode(user.userName + ' '));
				box.appendChild(label);
			});
		});
		var ok = document.createElement('input');
		ok.type = 'button';
		ok.value = '确定';
		ok.onclick = function () {
			var picked = [];
			box.querySelectorAll('input:checked').forEach(function (c) { picked.push(c.value); });
			document.getElementById(field).value = picked.join(',');
			box.innerHTML = '';
		};
		box.appendChild(ok);
	});
}
/* The send page offers each flow out of the step: only the chosen one's fields are posted; an
   exclusive gateway's chosen branch (parallelGateway) likewise */
function chooseRoute(radio) {
	document.querySelectorAll('fieldset.route').forEach(function (f) { f.disabled = f.id != 'route_' + radio.value; });
}
function chooseBranch(radio) {
	radio.form.querySelectorAll('input[name=parallelGateway]').forEach(function (r) { document.getElementById(r.value).disabled = !r.checked; });
}
function unExpand(prcDefId, actDefId, actStepId, taskId) { document.getElementById('row_' + taskId).style.display = 'none'; }
/* The send form posts by script (its field "action" hides form.action): its actions answer text, empty on success,
   so the desk's list opens again; any other answer is shown */
function submitSend(form) {
	fetch(form.getAttribute('action'), { method: 'POST', body: new URLSearchParams(new FormData(form)) })
		.then(function (r) { return r.text(); }).then(function (t) {
			if (t == '') location.href = 'processDeskBatchHandle!index.action';
			else document.getElementById('answer').textContent = t;
		});
	return false;
}
/* The summary links open the task's form page */
function openProcess(actDefId, instanceId, excutionId, taskId) {
	location.href = 'loadProcessFormPage.action?actDefId=' + encodeURIComponent(actDefId) + '&instanceId=' + instanceId + '&excutionId=' + excutionId + '&taskId=' + taskId;
}
</script></head>
<body>
<h3>批量办理 <s:property value="[0].action"/></h3>
<s:if test="tipsInfo != null"><p><s:property value="tipsInfo"/></p></s:if>
<s:if test="sendList == null && targetStepId == null && action == null">
<form action="processDeskBatchHandle!batchOperate.action">任务ID(逗号分隔) <input name="ids"/> <input type="submit" value="批量打开"/></form>
<s:property value="content" escapeHtml="false"/>
<s:if test="ids != null && actDefId != null"><%-- batchOperate: go on to send the ticked tasks --%>
<p><input type="button" value="批量办理" onclick="go('bacthHandle', 'actDefId=<s:property value="actDefId"/>&prcDefId=<s:property value="prcDefId"/>&actStepId=<s:property value="actStepId"/>&formId=<s:property value="formId"/>&taskIds=' + [].map.call(document.querySelectorAll('input[name=taskIds]:checked'), function (c) { return c.value; }).join(','))"/></p>
</s:if>
</s:if>
<s:else>
<p id="answer"></p>
<form method="post" onsubmit="return submitSend(this)" action="processDeskBatchHandle!<s:property value="action == '归档' ? 'executeArchive' : action == '驳回' ? 'executeBack' : 'executeHandle'"/>.action">
  <input type="hidden" name="actDefId" value="<s:property value="actDefId"/>"/>
  <input type="hidden" name="prcDefId" value="<s:property value="prcDefId"/>"/>
  <input type="hidden" name="actStepDefId" value="<s:property value="actStepDefId != null ? actStepDefId : actStepId"/>"/>
  <input type="hidden" name="formId" value="<s:property value="formId"/>"/>
  <input type="hidden" name="action" value="<s:property value="[0].action"/>"/>
  <s:property value="content" escapeHtml="false"/>
  <s:iterator value="sendList" status="st">
    <p>下一步: <label><input type="radio" name="sendRoute" value="<s:property value="#st.index"/>" onclick="chooseRoute(this)"<s:if test="#st.first"> checked="checked"</s:if>/><s:property value="targetStepName"/></label></p>
    <fieldset class="route" id="route_<s:property value="#st.index"/>"<s:if test="!#st.first"> disabled="disabled"</s:if>>
      <input type="hidden" name="targetStepId" value="<s:property value="targetStepId"/>"/>
      <input type="hidden" name="targetStepName" value="<s:property value="targetStepName"/>"/>
      <p>接收人: <s:property value="addressHTML" escapeHtml="false"/></p>
    </fieldset>
  </s:iterator>
  <s:if test="sendList == null && targetStepId != null">
    <p>驳回到: <s:property value="targetStepName"/> <input type="hidden" name="targetStepId" value="<s:property value="targetStepId"/>"/></p>
    <p>接收人: <s:iterator value="backUser.keySet()" var="u"><label><input type="checkbox" name="receiveUser" checked="checked" value="<s:property value="#u"/>"/><s:property value="backUser[#u]"/></label> </s:iterator></p>
  </s:if>
  <s:if test="remindTypeList != null"><p>提醒: <s:iterator value="remindTypeList.keySet()" var="k"><label><input type="checkbox" name="remindType" value="<s:property value="#k"/>"/><s:property value="remindTypeList[#k]"/></label></s:iterator></p></s:if>
  <p><s:if test="ccinstal == 1">抄送 <input name="ccUsers" value="<s:property value="ccUsers"/>"/></s:if>
    意见 <input name="opinion"/> <input type="submit" value="办理"/></p>
</form>
</s:else>
<s:if test="opinions != null"><ul><s:iterator value="opinions"><li><s:property value="opinion"/></li></s:iterator></ul></s:if>
</body></html>
