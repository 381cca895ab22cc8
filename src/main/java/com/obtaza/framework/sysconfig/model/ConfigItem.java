/*
 * One system setting entry, a plain bean of key, value, display name, value type and remark.
 * SysConfigEntity keeps a JSON array of these in its config text, so the getters and setters here
 * are what the JSON mapper reads and writes.
 */
package com.obtaza.framework.sysconfig.model;

import com.obtaza.framework.orm.search.FieldTypeEnum;

/** 
 * @ClassName ConfigItem 
 * @Description: 系统设置项，以JSON存入系统设置实体
 */
public class ConfigItem extends AbstractSysConfigItem {

	//键
	private String key;
	//值
	private Object value;
	//显示名称
	private String displayName;
	//值的类型
	private FieldTypeEnum fieldType;
	//备注
	private String remark;

	/**
	 * The no-argument constructor lets a JSON mapper create the item first and then fill it
	 * through the setters.
	 */
	public ConfigItem() {
	}

	public ConfigItem(String key, Object value, String displayName,
			FieldTypeEnum fieldType, String remark) {
		this.key = key;
		this.value = value;
		this.displayName = displayName;
		this.fieldType = fieldType;
		this.remark = remark;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Value is typed Object, so after a JSON read its runtime type is whatever the mapper builds,
	 * such as a number, string or map, and not whatever fieldType says.
	 */
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public FieldTypeEnum getFieldType() {
		return fieldType;
	}

	public void setFieldType(FieldTypeEnum fieldType) {
		this.fieldType = fieldType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
