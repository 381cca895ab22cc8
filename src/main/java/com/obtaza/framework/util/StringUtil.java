/*
 * Static string helpers: two emptiness checks, a reflective field dump of a bean, a stack trace
 * rendered to text, and array joining through commons-lang.
 */
package com.obtaza.framework.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * null或空串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、空串或只有空白字符
	 */
	public static boolean isEmptyAfterTrim(String str) {
		// Unlike isEmpty, a value of only spaces such as "  " counts as empty here, since
		// String.trim drops leading and trailing characters up to U+0020.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 用反射把对象的各属性拼成字符串，如 DeptEntity[id=1,name=xx]，transient与static属性不输出
	 */
	public static String toStringFromBean(Object bean) {
		return ReflectionToStringBuilder.toString(bean, ToStringStyle.SHORT_PREFIX_STYLE);
	}

	/**
	 * 异常及其堆栈转成字符串，null时返回空串
	 */
	public static String toStringFromThrowableWithStackTrace(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * 用分隔符连接字符串数组
	 */
	public static String combineToString(String[] strs, String separator) {
		// commons-lang returns null for a null array and writes null elements as empty text.
		return StringUtils.join(strs, separator);
	}
}
