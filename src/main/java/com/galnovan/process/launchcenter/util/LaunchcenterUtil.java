/*
 * Turns a map of process groups into HTML for a three-column launch page. A lazily created
 * singleton with no other state runs setHtmlListData. That method walks the map entries and
 * appends each group as a list item with a heading and one link per definition. Group names and
 * titles are escaped for HTML, and titles inside the onclick call are escaped for a JavaScript
 * string first.
 */
package com.galnovan.process.launchcenter.util;

import com.galnovan.process.deployment.model.SysProcessDefinition;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LaunchcenterUtil {
	private static LaunchcenterUtil instance = null;
	private LaunchcenterUtil(){
		
	}
	/**
	 * Not synchronized, so concurrent first calls may each create an instance; since the class
	 * holds no other fields, any instance behaves the same.
	 */
	public static LaunchcenterUtil getInstance(){
		if(instance==null){
			instance = new LaunchcenterUtil();
		}
		return instance;
	}
	/**
	 * Renders each group as a widget with one link per definition. Each link calls the page's
	 * startProcess with the definition's actProcDefId and title. The first list carries the id
	 * 'column2' and the second 'column1'. Returns the three columns' HTML in that order.
	 */
	public String[] setHtmlListData(Iterator it){
		StringBuffer list1 = new StringBuffer();
		StringBuffer list2 = new StringBuffer();
		StringBuffer list3 = new StringBuffer();
		list1.append("<ul id='column2' class='column'>");
		list2.append("<ul id='column1' class='column'>");
		list3.append("<ul id='column3' class='column'>");
		// index counts entries from 1, so index%3 is 1, 2, 0 for entries 1, 2, 3, and the fourth
		// entry goes back to list1. Exactly one of the three branches matches per pass, so each
		// pass consumes exactly one entry.
		int index = 0;
		// groups are distributed round-robin over the three columns
		while(it.hasNext()) {
			index++;
			// Only the first column's items use class 'widget color-common'; the other two columns
			// use 'widget-head' on the li.
			if(index%3==1){
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				List<SysProcessDefinition> val = (List<SysProcessDefinition>)entry.getValue();
				list1.append("<li id='widget"+index+"' class='widget color-common'>\n" +
								"<div id='drag_"+index+"' class='widget-head'>"+escapeHtml(key)+"</div>\n");
				for(SysProcessDefinition model:val){
					list1.append("<div class='widget-content' onmouseout=\"this.style.backgroundColor='#ffffff'\" " +
							"onmouseover=\"this.style.backgroundColor='#eeeeee'\">");
					// The title is escaped for JavaScript first and then for HTML, because the
					// browser decodes the attribute before parsing the script. For example, O'Neil
					// becomes O\'Neil, then O\&#39;Neil in the attribute, and the script reads
					// O\'Neil again.
					list1.append("<li class='Item'><div style=\"float:left; padding-left:15px;\" >" +
							"<a href='#' onclick=\"javascript:startProcess('"+model.getActProcDefId()+"', '"+escapeHtml(escapeJs(model.getTitle()))+"');return false;\" " +
									"title='"+escapeHtml(model.getTitle())+"'>"+escapeHtml(model.getTitle())+"</a></div>" +
									"<div style=\"float:right;padding-right:10px;\" >" );
					list1.append("</div></li></div>");
				}
				list1.append("</li>\n");
			}
			if(index%3==2){
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				List<SysProcessDefinition> val = (List<SysProcessDefinition>)entry.getValue();
				list2.append("<li id='widget"+index+"' class='widget-head'>\n" +
								"<div id='drag_"+index+"' class='widget-head'>"+escapeHtml(key)+"</div>\n");
				for(SysProcessDefinition model:val){
					list2.append("<div class='widget-content' onmouseout=\"this.style.backgroundColor='#ffffff'\" " +
							"onmouseover=\"this.style.backgroundColor='#eeeeee'\">");
					list2.append("<li class='Item'><div style=\"float:left; padding-left:15px;\" >" +
							"<a href='#' onclick=\"javascript:startProcess('"+model.getActProcDefId()+"', '"+escapeHtml(escapeJs(model.getTitle()))+"');return false;\" " +
									"title='"+escapeHtml(model.getTitle())+"'>"+escapeHtml(model.getTitle())+"</a></div>" +
									"<div style=\"float:right;padding-right:10px;\" >" );
					list2.append("</div></li></div>");
				}
				list2.append("</li>\n");
			}
			if(index%3==0){
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				List<SysProcessDefinition> val = (List<SysProcessDefinition>)entry.getValue();
				list3.append("<li id='widget"+index+"' class='widget-head'>\n" +
									"<div id='drag_"+index+"' class='widget-head'>"+escapeHtml(key)+"</div>\n");
				for(SysProcessDefinition model:val){
					list3.append("<div class='widget-content' onmouseout=\"this.style.backgroundColor='#ffffff'\" " +
							"onmouseover=\"this.style.backgroundColor='#eeeeee'\">");
					list3.append("<li class='Item'><div style=\"float:left; padding-left:15px;\" >" +
							"<a href='#' onclick=\"javascript:startProcess('"+model.getActProcDefId()+"', '"+escapeHtml(escapeJs(model.getTitle()))+"');return false;\" " +
									"title='"+escapeHtml(model.getTitle())+"'>"+escapeHtml(model.getTitle())+"</a></div>" +
									"<div style=\"float:right;padding-right:10px;\" >" );
					list3.append("</div></li></div>");
				}
				list3.append("</li>\n");
			}
		}
		// Each list is closed even when the iterator was empty, so the result always has three
		// well-formed ul strings.
		list1.append("</ul>");
		list2.append("</ul>");
		list3.append("</ul>");
		return new String[] { list1.toString(), list2.toString(), list3.toString() };
	}
	
	/**
	 * The ampersand is replaced first, otherwise the entities added by the later replacements
	 * would be escaped a second time. A null input returns null, which string concatenation writes
	 * out as the text null.
	 */
	private static String escapeHtml(String s){
		if(s==null) return null;
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")
				.replace("\"","&quot;").replace("'","&#39;");
	}
	
	/**
	 * Backslashes are doubled first, so the backslashes added before quotes and line breaks are
	 * not doubled again.
	 */
	private static String escapeJs(String s){
		if(s==null) return null;
		return s.replace("\\","\\\\").replace("'","\\'").replace("\r","\\r").replace("\n","\\n");
	}
	
	
}
