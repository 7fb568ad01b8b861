package com.galnovan.core.engine.plugs.component;

import java.util.HashMap;
import java.util.Map;

/**
 * The UI components of form fields, by the key that a field's display type names.
 */
public class IFormUIFactory {
	private static final Map<String, ConfigComponentModel> components = new HashMap<String, ConfigComponentModel>();

	static {
		String[][] list = { { "Text", "单行文本" }, { "TextArea", "多行文本" }, { "Number", "数值" }, { "Date", "日期" },
				{ "DateTime", "日期时间" }, { "Select", "下拉框" }, { "Radio", "单选按钮" }, { "Checkbox", "复选框" },
				{ "Address", "地址簿" }, { "Hidden", "隐藏域" }, { "Readonly", "只读" }, { "processFormNo", "流程单号" } };
		for (String[] item : list) {
			components.put(item[0], new ConfigComponentModel(item[1]));
		}
	}

	/** The component of the key, or null for an unknown key. */
	public static ConfigComponentModel getUIComponentModel(String key) {
		return components.get(key);
	}
}
