/*
 * Enrollment device record, mapped to the enroll_device XML root and to MyBatis as Enrollment; its
 * getters supply the IDeviceEntity implementation. Field access turns every unannotated field into
 * an element of the same name. This mixes snake_case names such as device_number and create_time
 * with camelCase names such as startTime and personId, and XML producers must use these exact
 * spellings, adress included. The four Date fields pass through DateAdapter in both directions.
 * AutoClearColumns and PersonInfoOnly arrive as strings, and the split columns array is kept out
 * of the XML.
 */
package com.sylelia.face.core.web.manage.deviceenroll.domain;

import com.obtaza.framework.orm.BaseEntity;
import com.sylelia.face.core.web.comm.transform.adapter.DateAdapter;
import com.sylelia.face.core.web.manage.device.IDeviceEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.ibatis.type.Alias;

/**
 * 录入设备
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "enroll_device")
@XmlType(propOrder = {})
@Alias("Enrollment")
public class Enrollment extends BaseEntity implements IDeviceEntity {

	private String name;

	private String remark;

	// The element and the bean property are both spelled adress; renaming the field also renames
	// the XML element.
	private String adress;

	private String ip;

	// Integer fields such as port and status stay null when their element is missing, so callers
	// can tell a missing value from 0.
	private Integer port;

	private Integer status;

	// A Long bound as the element icon_id; null if absent.
	private Long icon_id;

	// Kept as text, so leading zeros in the number are kept.
	private String device_number;

	private Long device_type_id;

	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date create_time;

	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date modify_time;

	// startTime and endTime use camelCase element names, unlike create_time and modify_time above.
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date startTime;

	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date endTime;

	// personId and personType have no annotation, so their elements keep these camelCase names.
	private Long personId;

	private Integer personType;

	// Has no annotation, so it is read and written as a result element.
	private String result;

	@XmlElement(name = "AutoClearColumns")
	private String autoClearColumns;

	// Kept as raw text; this class does not interpret its value.
	@XmlElement(name = "PersonInfoOnly")
	private String personInfoOnly;

	// AutoClearColumns 拆开后的列名，update 时置为 NULL，不写入 XML
	@XmlTransient
	private String[] columns;

	public Enrollment() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getIcon_id() {
		return icon_id;
	}

	public void setIcon_id(Long icon_id) {
		this.icon_id = icon_id;
	}

	public String getDevice_number() {
		return device_number;
	}

	public void setDevice_number(String device_number) {
		this.device_number = device_number;
	}

	public Long getDevice_type_id() {
		return device_type_id;
	}

	public void setDevice_type_id(Long device_type_id) {
		this.device_type_id = device_type_id;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public Date getModify_time() {
		return modify_time;
	}

	public void setModify_time(Date modify_time) {
		this.modify_time = modify_time;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Long getPersonId() {
		return personId;
	}

	public void setPersonId(Long personId) {
		this.personId = personId;
	}

	public Integer getPersonType() {
		return personType;
	}

	public void setPersonType(Integer personType) {
		this.personType = personType;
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

	public String getPersonInfoOnly() {
		return personInfoOnly;
	}

	public void setPersonInfoOnly(String personInfoOnly) {
		this.personInfoOnly = personInfoOnly;
	}

	// Returns the stored array itself, not a copy.
	public String[] getColumns() {
		return columns;
	}

	// Keeps the caller's array reference as it is; later changes to that array show up here.
	public void setColumns(String[] columns) {
		this.columns = columns;
	}
}
