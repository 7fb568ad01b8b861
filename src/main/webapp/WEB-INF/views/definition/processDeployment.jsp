<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程模型</title>
<script>
function addProcess(){ location = 'processDeployment!addProcess.action?groupId=' + document.getElementById('groupId').value; }
function loadKey(){ fetch('processDeployment!loadProcessKey.action?processtitle=' + encodeURIComponent(document.getElementById('title').value))
  .then(function(r){ return r.text(); }).then(function(k){ document.getElementById('prcKey').value = k; }); }
function openStepDef(title, prcDefId, actDefId, stepId){ location = 'processStep!main.action?prcDefId=' + prcDefId + '&actDefId=' + encodeURIComponent(actDefId) + '&actStepDefId=' + encodeURIComponent(stepId); }
</script></head>
<body>
<h3>流程模型</h3>
<s:if test="btn != null">
  <p><s:property value="btn" escapeHtml="false"/></p>
  <form action="processDeployment!showList.action">分组 <input id="groupId" name="groupId" value="1" size="3"/> <input type="submit" value="流程列表"/></form>
  <form action="processDeployment!doSearch.action">关键字 <input name="searchkey"/> <input type="submit" value="搜索"/></form>
  <p><a href="processDeployment!showProDefTree.action">流程分组树 (JSON)</a></p>
</s:if>
<s:if test="list != null">
<table border="1">
  <tr><th>标题</th><th>流程键</th><th>版本</th><th>版本类型</th><th>状态</th><th>流程定义</th><th></th></tr>
  <s:iterator value="list">
  <tr>
    <td><a href="processDef!index.action?prcDefId=<s:property value="id"/>&amp;actdefId=<s:property value="actDefId"/>"><s:property value="title"/></a></td>
    <td><s:property value="prcKey"/></td><td><s:property value="version"/></td><td><s:property value="versionType"/></td>
    <td><s:property value="status"/></td><td><s:property value="actDefId"/></td>
    <td>
      <a href="processDeployment!showVersionList.action?processKey=<s:property value="prcKey"/>">版本</a>
      <a href="processDeployment!showDesigner.action?processKey=<s:property value="prcKey"/>&amp;id=<s:property value="id"/>&amp;actProcId=<s:property value="actDefId"/>">设计</a>
      <a href="processDeployment!openProcessImage.action?actProcId=<s:property value="actDefId"/>&amp;proDefId=<s:property value="id"/>">流程图</a>
      <a href="processDeployment!changeStatus.action?id=<s:property value="id"/>&amp;status=1">启用</a>
      <a href="processDeployment!changeStatus.action?id=<s:property value="id"/>&amp;status=0">停用</a>
      <a href="processDeployment!copyProcess.action?actProcId=<s:property value="actDefId"/>&amp;proDefId=<s:property value="id"/>&amp;processKey=<s:property value="prcKey"/>">复制</a>
      <a href="processDeployment!removeProcess.action?id=<s:property value="id"/>&amp;iscascade=0">删除</a>
      <a href="processDeployment!removeProcess.action?id=<s:property value="id"/>&amp;iscascade=1">级联删除</a>
    </td>
  </tr>
  </s:iterator>
</table>
</s:if>
<s:if test="model != null">
<form action="processDeployment!saveProcess.action" method="post">
  <input type="hidden" name="model.groupid" value="<s:property value="model.groupid"/>"/>
  <input type="hidden" name="model.uploader" value="<s:property value="model.uploader"/>"/>
  标题 <input id="title" name="model.title" onchange="loadKey()"/>
  流程键 <input id="prcKey" name="model.prcKey"/> <a href="javascript:loadKey()">生成</a>
  说明 <input name="model.memo"/> <input type="submit" value="保存"/>
</form>
</s:if>
<s:if test="processShowType != null">
  <p><s:property value="processName"/> (<s:property value="processShowType"/>) 设计器 <s:property value="currentIp"/>:<s:property value="currentPort"/></p>
  <p><a href="processDesigner!index.action?processKey=<s:property value="processKey"/>&amp;proId=<s:property value="proDefId"/>&amp;actProcId=<s:property value="actProcId"/>">打开设计器</a></p>
</s:if>
<s:if test="hotArea != null">
  <img src="processDeployment!showProcessImage.action?actProcId=<s:property value="actProcId"/>" usemap="#hotArea" alt="流程图"/>
  <map name="hotArea"><s:property value="hotArea" escapeHtml="false"/></map>
</s:if>
</body></html>
