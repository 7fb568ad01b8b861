/*
 * Turns map values into Base64-encoded strings and back, keeping every key. The list methods apply
 * the same step to each map. On encoding, a Date value is written date-only when its time is
 * exactly 00:00:00, and as a full date-time otherwise. A String[] value keeps only its first
 * element, and null becomes the empty string before encoding.
 */
package com.galnovan.process.runtime.util;

import com.galnovan.commons.util.Base64;
import com.galnovan.commons.util.UtilDate;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 生成流程所需数据工具
 */
public class BuildDataUtil {
	/**
	 * Every entry is put in the result, even one whose value is null. A null map returns an empty
	 * map.
	 */
	@SuppressWarnings("rawtypes")
	public static HashMap encodeData(Map hm){
		HashMap data=new HashMap();
		if(hm!=null){
			Iterator iterator = hm.entrySet().iterator();
			while (iterator.hasNext()) {
				String val="";
				Map.Entry<String,Object> entry = (Map.Entry<String,Object>)iterator.next();
				Object obj =entry.getValue();
				if(obj!=null){
					if(obj instanceof Date){
						if(obj!=null){
							Calendar c=Calendar.getInstance();
							c.setTime((Date)obj);
							int hour=c.get(Calendar.HOUR_OF_DAY);
							int minute=c.get(Calendar.MINUTE);
							int second=c.get(Calendar.SECOND);
							// Midnight is read in the default time zone via Calendar; 00:00:01
							// already uses datetimeFormat.
							if(hour==0&&minute==0&&second==0){
								val=UtilDate.dateFormat((Date)obj);
							}else{
								val=UtilDate.datetimeFormat((Date)obj);
							}
						}
					}else if(obj instanceof String[]){
						StringBuffer str=new StringBuffer();
						try{
							String[] list=(String[])obj;
							// A one-element or longer array keeps list[0]; an empty array leaves
							// val as "".
							if(list.length==1){
								val=list[0];
							}else if(list.length>0){
								val=list[0];
							}
						}catch (Exception e) {
							val=(String)entry.getValue();
						}
						
					}else{
						val=obj.toString();
					}
				}
				data.put(entry.getKey(),Base64.encodeBase64(val));
			}
			return data;
		}
		return data;
	}
	
	/**
	 * The list must not be null; the output keeps the input order, one encoded map per input map.
	 */
	@SuppressWarnings("rawtypes")
	public static List<HashMap> encodeDataList(List<HashMap> list){
		List<HashMap> datalist=new ArrayList<HashMap>();
		for(HashMap hm:list){
			HashMap data=encodeData(hm);
			datalist.add(data);
		}
		return datalist;
	}
	/**
	 * 解码
	 * @param hm
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static HashMap decodeData(Map hm){
		HashMap data=new HashMap();
		if(hm!=null){
			Iterator iterator = hm.entrySet().iterator();
			while (iterator.hasNext()) {
				String val="";
				Map.Entry<String,Object> entry = (Map.Entry<String,Object>)iterator.next();
				Object obj =entry.getValue();
				if(obj!=null){
					try {
						val=new String(Base64.decode(obj.toString()));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				data.put(entry.getKey(),val);
			}
			return data;
		}
		return data;
	}
	/**
	 * Decodes each map in order; a null list is not accepted.
	 */
	@SuppressWarnings("rawtypes")
	public static List<HashMap> decodeDataList(List<HashMap> list){
		List<HashMap> datalist=new ArrayList<HashMap>();
		for(HashMap hm:list){
			HashMap data=decodeData(hm);
			datalist.add(data);
		}
		return datalist;
	}
}
