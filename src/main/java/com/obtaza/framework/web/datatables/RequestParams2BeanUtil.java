/*
 * Creates an instance of clazz and applies each request parameter to it as an OGNL assignment,
 * using the parameter name as the expression. Only keys shaped like plain property paths are used.
 * A value that cannot be set is skipped silently, so the remaining keys still apply.
 */
package com.obtaza.framework.web.datatables;

import com.obtaza.framework.util.ReflectionUtil;
import com.obtaza.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import ognl.Ognl;

public class RequestParams2BeanUtil {

	/**
	 * An identifier that is not exactly "class"; the word boundary still allows names such as
	 * "classes".
	 */
	private static final String PROPERTY_NAME = "(?!class\\b)[A-Za-z_$][A-Za-z0-9_$]*";

	private static final Pattern PROPERTY_PATH = Pattern.compile(PROPERTY_NAME
			+ "(?:\\[\\d+\\]|\\." + PROPERTY_NAME + ")*");

	private static boolean isPropertyPath(String key) {
		return key != null && PROPERTY_PATH.matcher(key).matches();
	}

	public static<T> T convertRequestParams2Bean(Map<String, Object> params,Class<T> clazz) {
		T ret = ReflectionUtil.newInstance(clazz);
		for (String key : params.keySet()) {
			if (!isPropertyPath(key)) {
				continue;
			}
			Object value = params.get(key);
			// A null value becomes the text "null", which is not blank, so it is still passed to
			// Ognl.setValue.
			if (!StringUtil.isEmptyAfterTrim(String.valueOf(value))) {
				try {
					Ognl.setValue(key, ret, value);
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}

	public static void main(String[] args) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("draw", 1);
		params.put("columns[0].data", "name");
		params.put("columns[0].searchable", true);
		params.put("columns[0].search.value", "1");
		params.put("order[0].column", 0);
		params.put("order[0].dir", "asc");
		params.put("start", "1");
		params.put("length", "10");
		params.put("search.regex", false);

		DatatablesParam p = RequestParams2BeanUtil.convertRequestParams2Bean(
				params, DatatablesParam.class);
		System.out.println(p);
	}
}
