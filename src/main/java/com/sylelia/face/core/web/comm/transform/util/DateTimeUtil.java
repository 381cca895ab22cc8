/*
 * Formats and parses dates in yyyy-MM-dd HH:mm:ss with a new SimpleDateFormat per call, so these
 * methods can be used from any thread.
 */
package com.sylelia.face.core.web.comm.transform.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间格式 yyyy-MM-dd HH:mm:ss
 */
public class DateTimeUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String dateTimeFormat(Date date) {
		return new SimpleDateFormat(PATTERN).format(date);
	}

	/**
	 * Parsing reads from the start of the text and throws ParseException when that start does not
	 * match the pattern.
	 */
	public static Date dateTimePaser(String text) throws ParseException {
		return new SimpleDateFormat(PATTERN).parse(text);
	}
}
