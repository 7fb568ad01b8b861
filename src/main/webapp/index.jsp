<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>流程管理</title></head>
<body>
<h3>流程管理</h3>
<s:if test="#session.USERCONTEXT != null">
  <p>当前用户：<s:property value="#session.USERCONTEXT._userModel.username"/>
    (<s:property value="#session.USERCONTEXT._userModel.userid"/>) <a href="login!logout.action">退出</a></p>
  <ul>
    <li><a href="processDeployment!showIndex.action">流程模型</a></li>
    <li><a href="processDeskBatchHandle!index.action">批量办理</a></li>
    <li><a href="launchCenter!index.action">发起中心</a></li>
    <li><a href="processDeskLaunchCenter!index.action">桌面发起中心</a></li>
    <li><a href="processDeskArchives!index.action">归档任务</a></li>
    <li><a href="processBatchBase!index.action">批量数据修改定义</a></li>
    <li><a href="processEntrustPerson!loadSysIndex.action">委托记录</a></li>
    <li><a href="processEntrustLog!loadLogIndex.action">委托日志</a></li>
    <li><a href="processOpinion!loadUserDefinedOpinions.action">常用意见</a></li>
    <li><a href="process_analytics_index.action">流程统计</a></li>
    <li><a href="processRuntimeMonitor.action">流程监控</a></li>
    <li><a href="processRouteDesign!index.action">路由设计</a></li>
    <li><a href="cacheRefresh.action">缓存刷新</a></li>
  </ul>
</s:if>
<s:else>
  <s:actionerror/>
  <form action="login.action" method="post">用户ID <input name="userid" value="ADMIN"/> <input type="submit" value="登录"/></form>
</s:else>
</body></html>
