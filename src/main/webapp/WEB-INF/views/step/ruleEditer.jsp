<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>规则编辑器</title></head>
<body>
<h3>规则编辑器</h3>
<%-- click a form field, variable or function to insert it; 确定 copies the rule back to the page that opened the editor --%>
<textarea id="expr" rows="4" cols="80"><s:property value="sjExpression"/></textarea><br/>
<input type="button" value="确定" onclick="var t=window.opener&&window.opener.document.getElementById('sjExpression');if(t){t.value=document.getElementById('expr').value;}window.close();"/>
<div id="tree"></div>
<script>
function insert(text){var e=document.getElementById('expr');var p=e.selectionStart||e.value.length;e.value=e.value.substring(0,p)+text+e.value.substring(p);e.focus();}
function fun(a){if(!a)return null;if(typeof a=='string'){var m=/'fun':'(.*)'/.exec(a);return m?m[1]:null;}return a.fun;}
function show(nodes){var ul=document.createElement('ul');nodes.forEach(function(n){var li=document.createElement('li');var f=fun(n.attributes);
  if(f){var a=document.createElement('a');a.href='#';a.textContent=n.text;a.onclick=function(){insert(f);return false;};li.appendChild(a);}else{li.appendChild(document.createTextNode(n.text));}
  if(n.children&&n.children.length)li.appendChild(show(n.children));ul.appendChild(li);});return ul;}
var x=new XMLHttpRequest();
x.open('GET','ruleEditer!showJsonData.action?actDefId=<s:property value="actDefId"/>&prcDefId=<s:property value="prcDefId"/>&actStepDefId=<s:property value="actStepDefId"/>',false);x.send();
document.getElementById('tree').appendChild(show(JSON.parse(x.responseText)));
</script>
</body></html>
