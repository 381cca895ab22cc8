/*
 * Two-valued yes/no enum; each constant carries a Chinese display label read through
 * getDisplayName.
 */
package com.obtaza.framework.util;

/**
 * 是否枚举
 */
public enum YesOrNoEnum {

	NO("否"),

	YES("是");

	private String displayName;

	private YesOrNoEnum(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

}
