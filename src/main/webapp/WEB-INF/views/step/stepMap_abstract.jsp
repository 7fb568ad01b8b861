<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>步骤摘要</title></head>
<body>
<%@ include file="tab.jspf" %>
<%-- saved through the action this page came from (sysFlowDef_stepMap or sysFlowDef_receiveTaskStepMap) --%>
<form action="<s:property value="#request['javax.servlet.forward.servlet_path'].replaceAll('^/|!.*$','')"/>!save.action" method="post">
  <input type="hidden" name="pageindex" value="<s:property value="pageindex"/>"/>
  <input type="hidden" name="model.id" value="<s:property value="model.id"/>"/>
  <input type="hidden" name="model.prcDefId" value="<s:property value="model.prcDefId"/>"/>
  <input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
  <input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
  <input type="hidden" name="model.stepTitle" value="<s:property value="model.stepTitle"/>"/>
  <input type="hidden" name="model.stepType" value="<s:property value="model.stepType"/>"/>
  <input type="hidden" name="model.stepPurview" value="<s:property value="model.stepPurview"/>"/>
  <input type="hidden" name="model.signsDefUser" value="<s:property value="model.signsDefUser"/>"/>
  <input type="hidden" name="model.standardTime" value="<s:property value="model.standardTime"/>"/>
  <input type="hidden" name="model.warningTime" value="<s:property value="model.warningTime"/>"/>
  <input type="hidden" name="model.isAddOpinion" value="<s:property value="model.isAddOpinion"/>"/>
  <input type="hidden" name="model.isDisplayOpinion" value="<s:property value="model.isDisplayOpinion"/>"/>
  <input type="hidden" name="model.isOpinionAttach" value="<s:property value="model.isOpinionAttach"/>"/>
  <input type="hidden" name="model.isCc" value="<s:property value="model.isCc"/>"/>
  <input type="hidden" name="model.isTrans" value="<s:property value="model.isTrans"/>"/>
  <input type="hidden" name="model.isForward" value="<s:property value="model.isForward"/>"/>
  <input type="hidden" name="model.isAddsign" value="<s:property value="model.isAddsign"/>"/>
  <input type="hidden" name="model.isSigns" value="<s:property value="model.isSigns"/>"/>
  <input type="hidden" name="model.isTalk" value="<s:property value="model.isTalk"/>"/>
  <input type="hidden" name="model.isWait" value="<s:property value="model.isWait"/>"/>
  <input type="hidden" name="model.isPrint" value="<s:property value="model.isPrint"/>"/>
  <input type="hidden" name="model.isOffline" value="<s:property value="model.isOffline"/>"/>
  <input type="hidden" name="model.isBack" value="<s:property value="model.isBack"/>"/>
  <input type="hidden" name="model.isBackSrc" value="<s:property value="model.isBackSrc"/>"/>
  <input type="hidden" name="model.isBackDiy" value="<s:property value="model.isBackDiy"/>"/>
  <input type="hidden" name="model.isBackToBack" value="<s:property value="model.isBackToBack"/>"/>
  <input type="hidden" name="model.isReback" value="<s:property value="model.isReback"/>"/>
  <input type="hidden" name="model.isLog" value="<s:property value="model.isLog"/>"/>
  <input type="hidden" name="model.isShowLog" value="<s:property value="model.isShowLog"/>"/>
  <input type="hidden" name="model.stepMax" value="<s:property value="model.stepMax"/>"/>
  <input type="hidden" name="model.sendSysmsg" value="<s:property value="model.sendSysmsg"/>"/>
  <input type="hidden" name="model.sendEmail" value="<s:property value="model.sendEmail"/>"/>
  <input type="hidden" name="model.sendIm" value="<s:property value="model.sendIm"/>"/>
  <input type="hidden" name="model.sendSms" value="<s:property value="model.sendSms"/>"/>
  <input type="hidden" name="model.sendWeixin" value="<s:property value="model.sendWeixin"/>"/>
  <input type="hidden" name="model.stepHelp" value="<s:property value="model.stepHelp"/>"/>
  步骤摘要<br/><textarea name="model.stepAbstract" rows="8" cols="80"><s:property value="model.stepAbstract"/></textarea><br/>
  <input type="submit" value="保存"/>
</form>
</body></html>
