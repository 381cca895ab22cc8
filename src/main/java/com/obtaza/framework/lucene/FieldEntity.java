/*
 * Mutable holder for one field to be indexed; the type string is stored apart from the value, and
 * nothing checks that it matches the value's actual class.
 */
package com.obtaza.framework.lucene;

/**
 * 建索引时的一个字段：名称、值及值的类名
 */
public class FieldEntity {
	private String columnName;
	private Object columnValue;
	private String columnType;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public Object getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(Object columnValue) {
		this.columnValue = columnValue;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
}
