/*
 * Defines the configuration categories, each pairing a category key and a display name with its
 * default ConfigItem constants taken from SysMailConfigItems and SecurityConfigItems. toEntity
 * turns every constant into a SysConfigEntity whose config column holds those items as JSON, and
 * the service's restoreDefaults saves exactly that list. The service also reads the category
 * strings here to find stored rows, so a stored row is only found if its category matches one of
 * these keys. main only prints the mail category and item keys.
 */
package com.obtaza.framework.sysconfig.model;

import com.obtaza.framework.sysconfig.model.security.SecurityConfigItems;
import com.obtaza.framework.sysconfig.model.sysmail.SysMailConfigItems;
import com.obtaza.framework.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName SysConfigEnum 
 * @Description: 系统配置分类
 */
public enum SysConfigEnum {
	//系统邮件服务器配置
	SYS_MAIL_CONFIG("sys_mail_config", "系统邮件配置", 
			SysMailConfigItems.SERVER,
			SysMailConfigItems.PORT,
			SysMailConfigItems.USERNAME,
			SysMailConfigItems.PASSWORD),
	//安全配置
	SECURITY_CONFIG("security_config", "安全配置", 
			SecurityConfigItems.ACCESS_CONTROL_RESTRICT,
			SecurityConfigItems.START_ALERT
			);


	/**
	 * Lookup key that must equal the stored SysConfigEntity category for the service to find the
	 * row.
	 */
	private String category;
	private String displayName;
	/**
	 * Holds the same ConfigItem instances as the item constants, so their current values are the
	 * defaults that get serialized.
	 */
	private ConfigItem[] configItems;

	private SysConfigEnum(String category, String displayName,
			ConfigItem... configItems) {
		this.category = category;
		this.displayName = displayName;
		this.configItems = configItems;
	}
	
	/** 
	  * @Method: toEntity 
	  * @Parames  
	  * @Return List<SysConfigEntity> 
	  * @Description:将枚举值转换成系统配置实体类
	  */
	public static List<SysConfigEntity> toEntity() {
		// Builds one entity per constant in declaration order, e.g. sys_mail_config with four
		// items, then security_config with two; no id is set here.
		List<SysConfigEntity> result =
				new ArrayList<SysConfigEntity>();
		for (SysConfigEnum config : SysConfigEnum.values()) {
			SysConfigEntity entity = new SysConfigEntity();
			entity.setCategory(config.category);
			entity.setDisplayName(config.displayName);
			// Each item becomes one element of a JSON array, which copyEntityToVo later parses
			// back into ConfigItem[].
			entity.setConfig(JsonUtil.toJson(config.configItems));
			result.add(entity);
		}
		return result;
	}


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

	public ConfigItem[] getConfigItems() {
		return configItems;
	}

	/**
	 * Enum constants are single shared instances, so any setter call changes what every later
	 * toEntity call produces.
	 */
	public void setConfigItems(ConfigItem[] configItems) {
		this.configItems = configItems;
	}
	//---------test
	public static void main(String[] args){
		String category = SYS_MAIL_CONFIG.getCategory();
		String serverKey = SysMailConfigItems.SERVER.getKey();
		String portKey = SysMailConfigItems.PORT.getKey();
		String usernameKey = SysMailConfigItems.USERNAME.getKey();
		String passwordKey = SysMailConfigItems.PASSWORD.getKey();
		
		System.out.println("category is: "+category);
		System.out.println("serverKey is: "+serverKey);
		System.out.println("portKey is: "+portKey);
		System.out.println("usernameKey is: "+usernameKey);
		System.out.println("passwordKey is: "+passwordKey);
	}

}
