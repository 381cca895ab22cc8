/*
 * Lists the two role kinds a request context can carry.
 */
package com.obtaza.framework.system;

public enum RoleTypeEnum {
	/** 开发人员角色 **/
	DEVELOPER_ROLE,
	/** 自定义角色 **/
	CUSTOM_ROLE
}
