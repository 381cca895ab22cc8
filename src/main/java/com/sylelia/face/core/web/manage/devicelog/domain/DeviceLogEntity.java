/*
 * Device log record mapped to the device_log XML root and to the MyBatis alias DeviceLogEntity.
 * JAXB field access binds the private content fields even though they have no accessors, and
 * JaxbUtil.beanToMap also reads them by reflection. Only create_time and result are visible to
 * code that uses getters.
 */
package com.sylelia.face.core.web.manage.devicelog.domain;

import com.obtaza.framework.orm.BaseEntity;
import com.sylelia.face.core.web.comm.transform.adapter.DateAdapter;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.ibatis.type.Alias;

/**
 * 设备日志
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "device_log")
@XmlType(propOrder = {})
@Alias("DeviceLogEntity")
public class DeviceLogEntity extends BaseEntity {

	// 日志内容列，只经 XML 与映射文件读写
	private Long device_id;

	private String device_number;

	private String device_name;

	private String content;

	// Converted through DateAdapter when marshalling and when unmarshalling.
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date create_time;

	// Has no annotation, so it is read and written as a result element.
	private String result;

	public DeviceLogEntity() {
	}

	public Date getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
