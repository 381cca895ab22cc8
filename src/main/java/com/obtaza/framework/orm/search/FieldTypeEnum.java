package com.obtaza.framework.orm.search;

/**
 * 字段的类型
 */
public enum FieldTypeEnum {

	/**
	 * 整型
	 */
	INT,
	/**
	 * 长整型
	 */
	LONG,
	/**
	 * 字符串
	 */
	STRING,
	/**
	 * 日期
	 */
	DATE,
	/**
	 * 枚举
	 */
	ENUM,
	/**
	 * 布尔
	 */
	BOOLEAN, 
}
