package com.obtaza.framework.sysconfig.model.security;

import com.obtaza.framework.orm.search.FieldTypeEnum;
import com.obtaza.framework.sysconfig.model.ConfigItem;

/** 
 * @ClassName SecurityConfigItems 
 * @Description: 安全配置项目
 */
public class SecurityConfigItems {
	
	/**自动过滤用户URL访问控制。*/
	public static final ConfigItem ACCESS_CONTROL_RESTRICT = new ConfigItem(
			"access_control_restrict",false, "访问控制过滤",FieldTypeEnum.BOOLEAN,"");
	/**启动系统预警设置。*/
	public static final ConfigItem START_ALERT = new ConfigItem(
			"start_alert",false, "启动预警",FieldTypeEnum.BOOLEAN,"");
			
}
