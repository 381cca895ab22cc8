/*
 * Record that pairs a device with its token, available to MyBatis as DeviceInfo. JAXB field access
 * binds device_id and device_token as elements of the same names, and with no @XmlRootElement the
 * class is bound as a type, not as a document root.
 */
package com.sylelia.face.core.web.manage.deviceInfo.domain;

import com.obtaza.framework.orm.BaseEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import org.apache.ibatis.type.Alias;

/**
 * 设备序列号对应的设备编号和令牌
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {})
@Alias("DeviceInfo")
public class DeviceInfo extends BaseEntity {

	// 设备编号
	private String device_id;

	// Stored and returned as given, with no check on length or form.
	private String device_token;

	public DeviceInfo() {
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getDevice_token() {
		return device_token;
	}

	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}
}
