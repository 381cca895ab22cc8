/*
 * Mutable description of one search condition, passed as a list to the DAO's condition queries.
 * Nothing here checks that the value's type fits fieldType or matchType.
 */
package com.obtaza.framework.orm.search;

/**
 * 查询条件：字段、值、字段类型和匹配方式
 */
public class Condition {

	/** 字段名，查询前按结果映射换成列名 */
	private String fieldName;
	/** 值，IN时为String[] */
	private Object value;
	private FieldTypeEnum fieldType;
	private MatchTypeEnum matchType;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public FieldTypeEnum getFieldType() {
		return fieldType;
	}

	public void setFieldType(FieldTypeEnum fieldType) {
		this.fieldType = fieldType;
	}

	public MatchTypeEnum getMatchType() {
		return matchType;
	}

	public void setMatchType(MatchTypeEnum matchType) {
		this.matchType = matchType;
	}
}
