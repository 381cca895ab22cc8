/*
 * Wraps one shared Jackson ObjectMapper, configured once in the static block, to turn objects into
 * JSON text and back. An IOException from the mapper is rethrown as IllegalArgumentException, so
 * callers need no checked handling.
 */
package com.obtaza.framework.util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * JSON工具类（codehaus Jackson）
 * <p>
 * 日期按 yyyy-MM-dd HH:mm:ss 读写；JSON中多出的属性忽略
 */
public class JsonUtil {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final ObjectMapper MAPPER = new ObjectMapper();

	static {
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Dates are written as text in DATE_FORMAT rather than as epoch milliseconds, and the same
		// format is used to parse them back.
		MAPPER.configure(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS, false);
		MAPPER.setDateFormat(new SimpleDateFormat(DATE_FORMAT));
	}

	/**
	 * 对象转JSON
	 */
	public static String toJson(Object obj) {
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to write json: " + e.getMessage(), e);
		}
	}

	/**
	 * JSON转对象，json为null时返回null
	 */
	public static <T> T jsonToObj(String json, Class<T> clazz) {
		// Only null short-circuits. Any other text, including blank text, goes to the mapper.
		if (json == null) {
			return null;
		}
		try {
			return MAPPER.readValue(json, clazz);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to read json: " + e.getMessage(), e);
		}
	}

	/**
	 * JSON对象转Map
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getMapFromJson(String json) {
		// Reads into a raw Map whose concrete type and nested value types are whatever the mapper
		// builds; the unchecked cast only changes the static type.
		return jsonToObj(json, Map.class);
	}
}
