/*
 * Common fields of an uploaded device event, which JAXB maps to XML directly through the private
 * fields.
 */
package com.sylelia.face.core.web.comm.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 上传事件的公共部分：设备 id、设备类型、地址、端口（XML 元素 deviceId, deviceType, host, port）
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BaseEvent {

	// 事件来源，不写入 XML
	@XmlTransient
	private Object sender;

	private Long deviceId;

	private Long deviceType;

	private String host;

	private Integer port;

	// JAXB needs this no-arg constructor to unmarshal.
	public BaseEvent() {

	}

	/**
	 * Maps device_id, device_type and ip onto deviceId, deviceType and host. Sender is kept in
	 * memory only and never reaches the XML.
	 */
	public BaseEvent(Object sender, Long device_id, Long device_type, String ip, Integer port) {
		this.sender = sender;
		this.deviceId = device_id;
		this.deviceType = device_type;
		this.host = ip;
		this.port = port;
	}
}
