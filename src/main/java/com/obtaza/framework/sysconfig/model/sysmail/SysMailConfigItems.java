/*
 * Interface fields are implicitly public static final, so these four items are shared constants;
 * their values are the defaults the service uses for a missing key, and PORT's string is parsed to
 * an int.
 */
package com.obtaza.framework.sysconfig.model.sysmail;

import com.obtaza.framework.orm.search.FieldTypeEnum;
import com.obtaza.framework.sysconfig.model.ConfigItem;

/** 
 * @ClassName SysMailConfigItems 
 * @Description: 系统邮件配置项目
 */
public interface SysMailConfigItems {
	
	ConfigItem SERVER = new ConfigItem("server", "smtp.sina.com.cn",
			"服务器地址",FieldTypeEnum.STRING,"");
	ConfigItem PORT = new ConfigItem("port", "25", "服务器端口",FieldTypeEnum.INT,"");
	ConfigItem USERNAME = new ConfigItem("username", "mailer@mail.example", "账号",FieldTypeEnum.STRING,"");
	ConfigItem PASSWORD = new ConfigItem("password", "CHANGE_ME", "密码",FieldTypeEnum.STRING,"");

}
