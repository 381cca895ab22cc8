/*
 * Wraps one id as a nested XML element with no root of its own. A request without that element
 * leaves id null.
 */
package com.sylelia.face.core.web.manage.person.comm.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 按人员 id 查询设备
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {})
public class Device {

	private Long id;

	public Device() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
