/*
 * One persisted settings row per category, holding a display name and that category's ConfigItem
 * array as JSON text. The text is stored and returned as is, and parsing it into items is left to
 * the caller.
 */
package com.obtaza.framework.sysconfig.model;

import com.obtaza.framework.orm.BaseEntity;

/** 
 * @ClassName SysConfigEntity 
 * @Description: 系统设置实体，一个分类一行
 */
public class SysConfigEntity extends BaseEntity {

	/**
	 * Fixed so that serialized instances stay compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = 6571329581296475049L;

	//分类，见SysConfigEnum
	private String category;
	//显示名称
	private String displayName;
	//设置项，ConfigItem数组的JSON
	private String config;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

}
