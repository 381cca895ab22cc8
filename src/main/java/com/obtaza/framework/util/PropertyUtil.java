/*
 * Copies data into new beans in two ways. A Map goes through a round trip via JsonUtil; a bean is
 * copied by Spring's same-name property copy onto an instance built by ReflectionUtil.
 */
package com.obtaza.framework.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * 属性复制工具类
 */
public class PropertyUtil {

	/**
	 * 把Map中的值按同名属性赋给新建的bean，经JSON转换，日期格式同JsonUtil
	 */
	public static <T> T mapToBean(Map<String, Object> map, Class<T> beanClass) {
		// Going through JSON drops keys that have no matching property and lets the mapper convert
		// values, e.g. a date string in DATE_FORMAT becomes a Date.
		return JsonUtil.jsonToObj(JsonUtil.toJson(map), beanClass);
	}

	/**
	 * 新建目标类的实例，并把源对象中同名且类型相容的属性复制过去
	 */
	public static <T> T copyProperties(Class<T> targetClass, Object source) {
		T target = ReflectionUtil.newInstance(targetClass);
		BeanUtils.copyProperties(source, target);
		return target;
	}

	/**
	 * 逐个复制成目标类的实例，顺序不变
	 */
	public static <T> List<T> copyList(Class<T> targetClass, List<?> sources) {
		// A null list throws NullPointerException here.
		List<T> result = new ArrayList<T>(sources.size());
		for (Object source : sources) {
			result.add(copyProperties(targetClass, source));
		}
		return result;
	}
}
