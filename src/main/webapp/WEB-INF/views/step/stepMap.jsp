<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>任务设置</title></head>
<body>
<%@ include file="tab.jspf" %>
<%-- saved through the action this page came from (sysFlowDef_stepMap or sysFlowDef_receiveTaskStepMap) --%>
<form action="<s:property value="#request['javax.servlet.forward.servlet_path'].replaceAll('^/|!.*$','')"/>!save.action" method="post">
  <input type="hidden" name="pageindex" value="<s:property value="pageindex"/>"/>
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
  <input type="hidden" name="model.stepAbstract" value="<s:property value="model.stepAbstract"/>"/>
  <input type="hidden" name="model.stepHelp" value="<s:property value="model.stepHelp"/>"/>
<table border="1">
  <tr><td>步骤标题</td><td><input name="model.stepTitle" value="<s:property value="model.stepTitle"/>"/></td></tr>
  <tr><td>步骤类型（0 处理，1 传阅）</td><td><input name="model.stepType" value="<s:property value="model.stepType"/>"/></td></tr>
  <tr><td>办理权限</td><td><input name="model.stepPurview" value="<s:property value="model.stepPurview"/>"/></td></tr>
  <tr><td>默认会签人</td><td><input name="model.signsDefUser" value="<s:property value="model.signsDefUser"/>"/></td></tr>
  <tr><td>标准办理时间</td><td><input name="model.standardTime" value="<s:property value="model.standardTime"/>"/></td></tr>
  <tr><td>预警时间</td><td><input name="model.warningTime" value="<s:property value="model.warningTime"/>"/></td></tr>
  <tr><td>添加意见</td><td><select name="model.isAddOpinion"><option value="1"<s:if test="model.isAddOpinion==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isAddOpinion!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>展示意见</td><td><select name="model.isDisplayOpinion"><option value="1"<s:if test="model.isDisplayOpinion==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isDisplayOpinion!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>意见附件</td><td><select name="model.isOpinionAttach"><option value="1"<s:if test="model.isOpinionAttach==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isOpinionAttach!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>协办</td><td><select name="model.isCc"><option value="1"<s:if test="model.isCc==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isCc!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>转交</td><td><select name="model.isTrans"><option value="1"<s:if test="model.isTrans==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isTrans!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>知会</td><td><select name="model.isForward"><option value="1"<s:if test="model.isForward==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isForward!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>加签</td><td><select name="model.isAddsign"><option value="1"<s:if test="model.isAddsign==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isAddsign!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>会签</td><td><select name="model.isSigns"><option value="1"<s:if test="model.isSigns==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isSigns!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>讨论</td><td><select name="model.isTalk"><option value="1"<s:if test="model.isTalk==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isTalk!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>催办</td><td><select name="model.isWait"><option value="1"<s:if test="model.isWait==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isWait!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>打印</td><td><select name="model.isPrint"><option value="1"<s:if test="model.isPrint==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isPrint!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>线下任务</td><td><select name="model.isOffline"><option value="1"<s:if test="model.isOffline==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isOffline!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>退回</td><td><select name="model.isBack"><option value="1"<s:if test="model.isBack==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isBack!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>退回源节点</td><td><select name="model.isBackSrc"><option value="1"<s:if test="model.isBackSrc==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isBackSrc!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>退回指定节点</td><td><select name="model.isBackDiy"><option value="1"<s:if test="model.isBackDiy==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isBackDiy!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>多人回退</td><td><select name="model.isBackToBack"><option value="1"<s:if test="model.isBackToBack==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isBackToBack!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>被退回节点返回</td><td><select name="model.isReback"><option value="1"<s:if test="model.isReback==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isReback!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>记录日志</td><td><select name="model.isLog"><option value="1"<s:if test="model.isLog==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isLog!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>显示日志</td><td><select name="model.isShowLog"><option value="1"<s:if test="model.isShowLog==1"> selected</s:if>>是</option><option value="0"<s:if test="model.isShowLog!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>最高权限</td><td><select name="model.stepMax"><option value="1"<s:if test="model.stepMax==1"> selected</s:if>>是</option><option value="0"<s:if test="model.stepMax!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>系统消息提醒</td><td><select name="model.sendSysmsg"><option value="1"<s:if test="model.sendSysmsg==1"> selected</s:if>>是</option><option value="0"<s:if test="model.sendSysmsg!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>邮件提醒</td><td><select name="model.sendEmail"><option value="1"<s:if test="model.sendEmail==1"> selected</s:if>>是</option><option value="0"<s:if test="model.sendEmail!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>即时消息提醒</td><td><select name="model.sendIm"><option value="1"<s:if test="model.sendIm==1"> selected</s:if>>是</option><option value="0"<s:if test="model.sendIm!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>短信提醒</td><td><select name="model.sendSms"><option value="1"<s:if test="model.sendSms==1"> selected</s:if>>是</option><option value="0"<s:if test="model.sendSms!=1"> selected</s:if>>否</option></select></td></tr>
  <tr><td>微信提醒</td><td><select name="model.sendWeixin"><option value="1"<s:if test="model.sendWeixin==1"> selected</s:if>>是</option><option value="0"<s:if test="model.sendWeixin!=1"> selected</s:if>>否</option></select></td></tr>
</table>
  <input type="submit" value="保存"/>
</form>
</body></html>
