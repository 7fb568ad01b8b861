package com.galnovan.commons.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a request's parameter map into name -> value: one value stays a text, several are
 * joined with commas.
 */
public class ParameterMapUtil {
	public static HashMap getParameterMap(Map<String, String[]> parameterMap) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, String[]> entry : parameterMap.entrySet()) {
			String[] values = entry.getValue();
			StringBuilder value = new StringBuilder();
			for (int i = 0; values != null && i < values.length; i++) {
				if (i > 0) value.append(",");
				value.append(values[i]);
			}
			map.put(entry.getKey(), value.toString());
		}
		return map;
	}
}
