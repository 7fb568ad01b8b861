<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程讨论</title></head>
<body>
<h3>流程讨论 <s:property value="title"/></h3>
<p>打开者：<s:property value="openerIdName"/>　上传文件最大：<s:property value="uploadMaxSize"/></p>
<s:set var="ids" value="'actDefId=' + actDefId + '&proDefId=' + proDefId + '&instanceId=' + instanceId"/>
<s:iterator value="map == null ? {} : map.keySet()" var="space">
<div style="border:1px solid #999;margin:6px;padding:6px">
  <p><b><s:property value="#space.title"/></b> (<s:property value="#space.createUser"/>, <s:property value="#space.createTime"/>,
    <s:if test="#space.status == 1">已关闭</s:if><s:else>进行中</s:else>)</p>
  <p><s:property value="#space.content"/></p>
  <p>成员：<s:property value="#space.talkUsers"/>　附件：<s:iterator value="#space.attachFile == null ? {} : #space.attachFile.split(',')" var="f">
    <a href="processTalk!download.action?<s:property value="#ids"/>&amp;dloadfileFileName=<s:property value="#f"/>"><s:property value="#f"/></a> </s:iterator></p>
  <ul><s:iterator value="map[#space].keySet()" var="reply">
    <li>[<s:property value="#reply.id"/>] <s:property value="#reply.createUser"/><s:if test="map[#space][#reply] != ''"> 回复 <s:property value="map[#space][#reply]"/></s:if>：
      <s:property value="#reply.content"/> <s:property value="#reply.attachFile"/> (<s:property value="#reply.createTime"/>)</li>
  </s:iterator></ul>
  <s:if test="#space.status == 0">
  <form action="processTalk!saveReplyTalk.action" method="post">
    <input type="hidden" name="talkId" value="<s:property value="#space.id"/>"/>
    回复 id (0 为发言) <input name="talkReply.reid" value="0" size="4"/> 内容 <input name="talkReply.content"/>
    附件 <input name="uploadifyRealNames"/> 提醒 <input name="talkReply.remindType" value="sysmsg"/> <input type="submit" value="回复"/></form>
  <a href="processTalk!closeTalkSpace.action?talkSpaceId=<s:property value="#space.id"/>">关闭讨论</a>
  </s:if>
</div>
</s:iterator>
<s:if test="actDefId != null">
<h4>发起讨论</h4>
<form action="processTalk!saveStarterTalk.action" method="post">
  <input type="hidden" name="talkStarter.actDefId" value="<s:property value="actDefId"/>"/>
  <input type="hidden" name="talkStarter.proDefId" value="<s:property value="proDefId"/>"/>
  <input type="hidden" name="talkStarter.instanceId" value="<s:property value="instanceId"/>"/>
  标题 <input name="talkStarter.title"/> 内容 <input name="talkStarter.content"/><br/>
  成员 (用户地址，如 ZHANGSAN[张三],LISI) <input name="talkStarter.talkUsers" size="40"/>
  提醒 <input name="talkStarter.remindType" value="sysmsg"/> 附件 <input name="uploadifyRealNames"/> <input type="submit" value="发起"/></form>
<form action="processTalk!upload.action" method="post" enctype="multipart/form-data">
  <input type="hidden" name="actDefId" value="<s:property value="actDefId"/>"/>
  <input type="hidden" name="instanceId" value="<s:property value="instanceId"/>"/>
  文件 <input type="file" name="uploadify"/> <input type="submit" value="上传"/></form>
<form action="processTalk!checkTalkUsers.action" method="post">成员 <input name="talkUsers"/> <input type="submit" value="检查成员"/></form>
</s:if>
<form action="process_talk_load.action" method="get">
  actDefId <input name="actDefId" value="<s:property value="actDefId"/>"/> proDefId <input name="proDefId" value="<s:property value="proDefId"/>" size="4"/>
  instanceId <input name="instanceId" value="<s:property value="instanceId"/>" size="6"/> <input type="submit" value="打开讨论区"/></form>
</body></html>
