/*
 * Small helpers for task views: one turns opinion records into a JSON array of step ids, the other
 * bolds text for unread items.
 */
package com.galnovan.process.runtime.util;

import com.galnovan.process.tools.processopinion.model.ProcessRuOpinion;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

public class ProcessTaskUtil {
	/**
	 * Step ids are taken in list order with duplicates kept, so two opinions on steps a and b give
	 * ["a","b"].
	 */
	public static String getUserTasks(List<ProcessRuOpinion> list){
		StringBuffer str=new StringBuffer();
		List<String> strlist=new ArrayList<String>();
		for(ProcessRuOpinion pro:list){
			strlist.add(pro.getActStepId());
		}
		JSONArray json=JSONArray.fromObject(strlist);
		 return json.toString();
	}
	/**
	 * Unread text is wrapped as <b>text</b>; read text is returned unchanged.
	 */
	public static String getIsReadStr(boolean isRead ,String str){
		if(!isRead){
			str = "<b>"+str+"</b>";
		}
		return str;
	}
}
