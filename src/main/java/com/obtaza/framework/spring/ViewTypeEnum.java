/*
 * Pairs each view type with its view name, "jsonView" or "xmlView", which getName returns.
 */
package com.obtaza.framework.spring;

public enum ViewTypeEnum {

	JSON_VIEW("jsonView"),XML_VIEW("xmlView");

	private ViewTypeEnum(String name) {
		this.name = name;
	}

	private String name;

	public String getName() {
		return name;
	}
	
	
}
