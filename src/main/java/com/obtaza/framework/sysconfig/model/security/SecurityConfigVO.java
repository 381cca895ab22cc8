/*
 * Holds the two security switches as plain booleans, filled by the service from stored items or
 * from the SecurityConfigItems defaults; the no-argument constructor leaves both false.
 */
package com.obtaza.framework.sysconfig.model.security;

/**
  * @ClassName SecurityConfigVO
  * @Description: 安全配置值对象
 */
public class SecurityConfigVO {

	//访问自动控制过滤
	private boolean accessControlRestrict;
	//系统预警设置
	private boolean startAlert;
	
	public SecurityConfigVO(){
	}
	
	
	public SecurityConfigVO(boolean accessControlRestrict,boolean startAlert){
		this.setAccessControlRestrict(accessControlRestrict);
		this.startAlert = startAlert;
	}
	
	public boolean isAccessControlRestrict() {
		return accessControlRestrict;
	}
	public boolean isStartAlert() {
		return startAlert;
	}
	public void setAccessControlRestrict(boolean accessControlRestrict) {
		this.accessControlRestrict = accessControlRestrict;
	}
	public void setStartAlert(boolean startAlert) {
		this.startAlert = startAlert;
	}
	
	
	
	

}
