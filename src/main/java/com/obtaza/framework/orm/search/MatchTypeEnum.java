package com.obtaza.framework.orm.search;

/**
 * 条件的匹配方式
 */
public enum MatchTypeEnum {

	/**
	 * 等于
	 */
	EQ,
	/**
	 * 不等于
	 */
	NE,
	/**
	 * 模糊匹配
	 */
	LIKE,
	/**
	 * 在值列表中
	 */
	IN,
	/**
	 * 大于
	 */
	GT,
	/**
	 * 大于等于
	 */
	GE,
	/**
	 * 小于
	 */
	LT,
	/**
	 * 小于等于
	 */
	LE,
}
