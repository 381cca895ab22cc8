/*
 * Rewrites a bracketed request key into an OGNL path. For example, "columns[0][search][value]"
 * splits on "[", "," and "]" into columns, 0, "", search, "", value and becomes
 * columns[0].search.value. Numeric tokens get brackets and blank tokens are dropped.
 */
package com.obtaza.framework.web.datatables;

import com.obtaza.framework.util.StringUtil;

public class DatatablesParamUtil {

	public static String paramKey2Ognl(String key) {
		String[] arr = key.split("[\\[,\\]]");
		if (arr.length == 1) {
			return key;
		}
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < arr.length; i++) {
			String ar = arr[i];
			if (!StringUtil.isEmptyAfterTrim(ar)) {
				if (ar.matches("\\d+")) {
					ar = new StringBuilder("[").append(ar).append("]")
							.toString();
				} else {
					if (i != 0) {
						ar = new StringBuilder(".").append(ar).toString();
					}
				}
				ret.append(ar);
			}
		}
		return ret.toString();
	}

	public static void main(String[] args) {
		System.out.println(paramKey2Ognl("columns[0][search][value]"));
	}
}
