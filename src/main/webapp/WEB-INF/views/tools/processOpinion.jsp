<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>常用意见</title></head>
<body>
<h3>常用意见</h3>
<p><a href="processOpinion!loadUserDefinedOpinions.action">我的常用意见</a>
  <a href="processOpinion!loadDefaultOpinions.action?code=1">载入系统默认意见</a>
  <a href="processOpinion!openAddWin.action">添加</a></p>
<s:if test="opinions != null">
<table border="1">
  <tr><th>id</th><th>序号</th><th>意见</th><th></th></tr>
  <s:iterator value="opinions">
  <tr><td><s:property value="id"/></td><td><s:property value="orderIndex"/></td><td><s:property value="opinion"/></td>
    <td><a href="processOpinion!openModWin.action?rowindex=<s:property value="id"/>&amp;str=<s:property value="opinion"/>">修改</a>
      <a href="processOpinion!delOpinion.action?rowindex=<s:property value="id"/>">删除</a></td></tr>
  </s:iterator>
</table>
<form action="processOpinion!MoveUp.action" method="post">
  移动 id <input name="now_index" size="4"/> 与 id <input name="pre_index" size="4"/> 交换
  <input type="submit" value="上移/下移"/></form>
<form action="processOpinion!MoveTop.action" method="post">
  id <input name="now_index" size="4"/> 置于 id <input name="up_index" size="4"/> (最前一条) 之前 <input type="submit" value="置顶"/></form>
<form action="processOpinion!MoveLow.action" method="post">
  id <input name="now_index" size="4"/> 置于 id <input name="down_index" size="4"/> (最后一条) 之后 <input type="submit" value="置底"/></form>
<form action="processOpinion!IsOpinExist.action" method="post">意见 <input name="opin"/> <input type="submit" value="是否已有"/></form>
</s:if>
<form action="processOpinion!addOpinion.action" method="post">
  <input type="hidden" name="code" value="1"/>新意见 <input name="addopin"/> <input type="submit" value="添加"/></form>
<s:if test="strindex != null">
<form action="processOpinion!modOpinion.action" method="post">
  <input type="hidden" name="code" value="1"/><input type="hidden" name="modindex" value="<s:property value="strindex"/>"/>
  原意见 <s:property value="oldopin"/>，改为 <input name="newopin" value="<s:property value="oldopin"/>"/> <input type="submit" value="保存"/></form>
</s:if>
<s:if test="actDefId != null">
<h4>本步骤意见</h4>
<p><s:property value="userOpin"/></p>
<form action="processOpinion!sendOpinion.action" method="post">
  <input type="hidden" name="model.actDefId" value="<s:property value="actDefId"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="proDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="actStepId"/>"/>
  <input type="hidden" name="model.instanceid" value="<s:property value="instanceId"/>"/>
  <input type="hidden" name="model.executionid" value="<s:property value="excutionId"/>"/>
  <input type="hidden" name="model.taskid" value="<s:property value="taskId"/>"/>
  意见 <input name="model.content" value="<s:property value="userOpin"/>"/> <input type="submit" value="发送意见"/></form>
<form action="processOpinion!addOpinionAttach.action" method="post" enctype="multipart/form-data">
  <input type="hidden" name="actDefId" value="<s:property value="actDefId"/>"/>
  <input type="hidden" name="proDefId" value="<s:property value="proDefId"/>"/>
  <input type="hidden" name="actStepDefId" value="<s:property value="actStepId"/>"/>
  <input type="hidden" name="instanceId" value="<s:property value="instanceId"/>"/>
  <input type="hidden" name="excutionId" value="<s:property value="excutionId"/>"/>
  <input type="hidden" name="taskId" value="<s:property value="taskId"/>"/>
  附件 <input type="file" name="upload"/> 意见 <input name="opinion"/> <input type="submit" value="保存附件"/></form>
</s:if>
</body></html>
