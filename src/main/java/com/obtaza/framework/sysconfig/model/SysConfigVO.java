/*
 * View object for one settings category, carrying an id, a display name and the items as a
 * ConfigItem array rather than as JSON text.
 */
package com.obtaza.framework.sysconfig.model;

/** 
 * @ClassName SysConfigVO 
 * @Description: 系统设置值对象
 */
public class SysConfigVO {

	private Long id;
	//显示名称
	private String name;
	//设置项
	private ConfigItem[] configItems;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ConfigItem[] getConfigItems() {
		return configItems;
	}

	public void setConfigItems(ConfigItem[] configItems) {
		this.configItems = configItems;
	}

}
