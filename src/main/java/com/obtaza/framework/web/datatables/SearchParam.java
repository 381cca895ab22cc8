/*
 * Bean for a DataTables search value and whether the client marked it as a regular expression;
 * ColumnsParam holds one per column.
 */
package com.obtaza.framework.web.datatables;

/**
 * DataTables请求中的search参数
 */
public class SearchParam {
	private String value;
	private boolean regex;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isRegex() {
		return regex;
	}

	public void setRegex(boolean regex) {
		this.regex = regex;
	}

}
