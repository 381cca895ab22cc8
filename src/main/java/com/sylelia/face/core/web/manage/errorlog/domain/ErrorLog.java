/*
 * Error log record mapped to the error_log XML root and to MyBatis as ErrorLog. Field access binds
 * each field as an element of its own name, and create_time goes through DateAdapter. Every field
 * has a plain getter and setter, so getter-based code sees the same names as the XML.
 */
package com.sylelia.face.core.web.manage.errorlog.domain;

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
 * 错误日志
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "error_log")
@XmlType(propOrder = {})
@Alias("ErrorLog")
public class ErrorLog extends BaseEntity {

	private Long device_id;

	// Named device_type here, not device_type_id as in the device records, so XML for this record
	// must use that element name.
	private Long device_type;

	// Kept as text, so leading zeros are kept.
	private String device_number;

	private String device_name;

	// An Integer, so a missing code element leaves null rather than 0.
	private Integer code;

	// grade and source are free text; this class applies no set of allowed values.
	private String grade;

	private String source;

	private String content;

	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date create_time;

	// Has no annotation, so it is read and written as a result element.
	private String result;

	public ErrorLog() {
	}

	public Long getDevice_id() {
		return device_id;
	}

	public void setDevice_id(Long device_id) {
		this.device_id = device_id;
	}

	public Long getDevice_type() {
		return device_type;
	}

	public void setDevice_type(Long device_type) {
		this.device_type = device_type;
	}

	public String getDevice_number() {
		return device_number;
	}

	public void setDevice_number(String device_number) {
		this.device_number = device_number;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
