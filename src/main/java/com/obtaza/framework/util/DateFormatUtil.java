/*
 * Hands out a new SimpleDateFormat on every call, because one instance keeps mutable parsing state
 * and must not be shared between threads.
 */
package com.obtaza.framework.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 日期格式工具类
 */
public class DateFormatUtil {

	/**
	 * 按格式取日期格式对象，每次新建，可在当前线程内随意使用
	 */
	public static DateFormat getInstance(String pattern) {
		return new SimpleDateFormat(pattern);
	}
}
