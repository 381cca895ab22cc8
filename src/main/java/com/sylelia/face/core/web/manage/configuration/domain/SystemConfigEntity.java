/*
 * Configuration record bound to XML through JAXB field access and to MyBatis under the alias
 * SystemConfigEntity, and it extends the shared base entity. It has no @XmlRootElement, so JAXB
 * binds it as a type and not as a document root.
 */
package com.sylelia.face.core.web.manage.configuration.domain;

import com.obtaza.framework.orm.BaseEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.ibatis.type.Alias;

/**
 * 系统配置项：name 为键，value 为值
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {})
@Alias("SystemConfigEntity")
public class SystemConfigEntity extends BaseEntity {

	private String name;

	private String value;

	// The only renamed element, DefaultValue; name, value and result use their field names as
	// element names.
	@XmlElement(name = "DefaultValue")
	private String defaultValue;

	// Has no annotation, so it moves as a result element in both directions.
	private String result;

	public SystemConfigEntity() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
