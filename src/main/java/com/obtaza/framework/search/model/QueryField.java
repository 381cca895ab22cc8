/*
 * Mutable search-helper condition that is filled field by field through setters. sysCode defaults
 * to false, and sysCodeValue is meaningful only when sysCode is true.
 */
package com.obtaza.framework.search.model;

/**
 * 查询帮助的查询条件，由searchHelper.xml中queryField元素的属性生成
 */
public class QueryField {
	private String label;
	/** 输入框id前缀及查询参数名 */
	private String id;
	/** 是否为码表下拉框 */
	private boolean sysCode;
	/** 码表的parentCode */
	private String sysCodeValue;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isSysCode() {
		return sysCode;
	}

	public void setSysCode(boolean sysCode) {
		this.sysCode = sysCode;
	}

	public String getSysCodeValue() {
		return sysCodeValue;
	}

	public void setSysCodeValue(String sysCodeValue) {
		this.sysCodeValue = sysCodeValue;
	}

}
