/*
 * Holds one recognition history row and also serves as its XML form. JAXB binds the fields
 * directly, so each element is named after its snake_case field, except AutoClearColumns, and
 * elements may come in any order. MyBatis refers to the class by the alias IdentifyHistoryEntity.
 * The controller reads it from requests and writes it to the table. It replies with a fresh
 * instance whose result field carries the outcome.
 */
package com.sylelia.face.core.web.manage.identifyhistory.domain;

import com.sylelia.face.core.web.comm.transform.adapter.DateAdapter;
import com.obtaza.framework.orm.BaseEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.ibatis.type.Alias;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "IdentifyHistory")
@XmlType(propOrder = {})
@Alias(value="IdentifyHistoryEntity")
public class IdentifyHistoryEntity extends BaseEntity {
	// Passed with device_type, host and port in the upload event after a successful insert; no
	// event is sent when this is null.
	private Long device_id;
	private Long device_type;
	// Used to find duplicates and the matching device record; its last seven characters are parsed
	// as the numeric device ID for the device command.
	private String device_number;
	private String device_name;
	private Long person_id;
	// When non-empty, it joins device_number and create_time in the duplicate check; when empty,
	// only the device and the time are compared.
	private String person_number;
	// The Add endpoint sets this to PersonType.Unknown when it is absent.
	private Integer person_type;
	private String person_name;
	private Integer valid_type;
	private Integer valid_status;
	// Carries only the reply value: the new id for Add, or true or false for Delete, Update, Seal
	// and Unseal.
	private String result;
	// Holds comma-separated column names; Update and Seal split it into a String array and pass
	// that to the statement as columns.
	@XmlElement(name = "AutoClearColumns")
	private String autoClearColumns;
	
	// DateAdapter converts this to and from XML text; the duplicate check formats it as yyyy-MM-dd
	// HH:mm:ss.
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date create_time;
	private Integer valid_speed;
	// Parsed as a long for the device command; null or empty is sent as 0.
	private String card_number;
	// Null or 0 sends a pass to the linked device; any other value, such as 2, sends a refusal.
	private Integer valid_result;
	private String password;
	// Host and port come from the request, not from the device record, and travel with the upload
	// event.
	private String host;
	private Integer port;
	
	public String getCard_number() {
		return card_number;
	}
	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
	public Long getDevice_id() {
		return device_id;
	}
	public void setDevice_id(Long device_id) {
		this.device_id = device_id;
	}
	public Long getPerson_id() {
		return person_id;
	}
	public void setPerson_id(Long person_id) {
		this.person_id = person_id;
	}
	public String getPerson_number() {
		return person_number;
	}
	public void setPerson_number(String person_number) {
		this.person_number = person_number;
	}
	public Integer getPerson_type() {
		return person_type;
	}
	public void setPerson_type(Integer person_type) {
		this.person_type = person_type;
	}
	public String getPerson_name() {
		return person_name;
	}
	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}
	public Integer getValid_type() {
		return valid_type;
	}
	public void setValid_type(Integer valid_type) {
		this.valid_type = valid_type;
	}
	public Integer getValid_status() {
		return valid_status;
	}
	public void setValid_status(Integer valid_status) {
		this.valid_status = valid_status;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getAutoClearColumns() {
		return autoClearColumns;
	}
	public void setAutoClearColumns(String autoClearColumns) {
		this.autoClearColumns = autoClearColumns;
	}
	public Date getCreate_time() {
		return create_time;
	}
	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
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
	public Integer getValid_speed() {
		return valid_speed;
	}
	public void setValid_speed(Integer valid_speed) {
		this.valid_speed = valid_speed;
	}

	
	
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public Integer getPort() {
		return port;
	}
	public void setPort(Integer port) {
		this.port = port;
	}
	public Integer getValid_result() {
		return valid_result;
	}
	public void setValid_result(Integer valid_result) {
		this.valid_result = valid_result;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	
}
