/*
 * Names four SQL operation kinds with display labels; log output records their ordinal positions.
 */
package com.obtaza.framework.log.biz;

/**
 * 操作类型
 */
public enum OperTypeEnum {
	INSERT("添加"), UPDATE("修改"), DELETE("删除"), SELECT("查询");

	private String name;

	private OperTypeEnum(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
