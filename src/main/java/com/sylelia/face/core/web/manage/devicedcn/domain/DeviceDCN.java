/*
 * Record for a DCN-200 door controller, mapped to the dcn200_device XML root and to MyBatis as
 * DeviceDCN. With field access, every unannotated field becomes an element named after the field.
 * create_time and modify_time pass through DateAdapter, and columns never reaches the XML. The
 * AutoClearColumns text and the columns array are held separately: nothing here splits one into
 * the other, so columns stays null until a caller sets it.
 */
package com.sylelia.face.core.web.manage.devicedcn.domain;

import com.obtaza.framework.orm.BaseEntity;
import com.sylelia.face.core.web.comm.transform.adapter.DateAdapter;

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
 * DCN-200 门禁控制器
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "dcn200_device")
@XmlType(propOrder = {})
@Alias("DeviceDCN")
public class DeviceDCN extends BaseEntity {

	private String name;

	private String remark;

	// Kept as plain text; no address format is checked here.
	private String ip;

	// An Integer, so a missing port element leaves null rather than 0.
	private Integer port;

	// A Long bound as the element device_type_id; null when the element is absent.
	private Long device_type_id;

	private Integer status;

	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date create_time;

	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date modify_time;

	// Has no annotation, so it is read and written as a result element.
	private String result;

	@XmlElement(name = "AutoClearColumns")
	private String autoClearColumns;

	// AutoClearColumns 拆开后的列名，update 时置为 NULL，不写入 XML
	@XmlTransient
	private String[] columns;

	public DeviceDCN() {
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

	public Long getDevice_type_id() {
		return device_type_id;
	}

	public void setDevice_type_id(Long device_type_id) {
		this.device_type_id = device_type_id;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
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

	// Returns the stored array itself, so a caller that changes it changes this object.
	public String[] getColumns() {
		return columns;
	}

	// Keeps a reference to the passed array without copying it.
	public void setColumns(String[] columns) {
		this.columns = columns;
	}
}
