/*
 * Carries one operation log entry under the operation_log root, with MyBatis alias SysLogEntity
 * and shared columns from BaseEntity. Unlike the other entities it keeps only a creation time,
 * with no modify_time field. Element order in the XML is not fixed.
 */
package com.sylelia.face.core.web.manage.syslog.domain;

import com.obtaza.framework.orm.BaseEntity;
import com.sylelia.face.core.web.comm.transform.adapter.DateAdapter;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.ibatis.type.Alias;

/**
 * 操作日志
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "operation_log")
@XmlType(propOrder = {})
@Alias("SysLogEntity")
public class SysLogEntity extends BaseEntity {

	// 日志内容列，只经 XML 与映射文件读写
	private String description;

	private String content;

	private Integer status;

	// Creation time only, converted by DateAdapter; entries carry no modification time.
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date create_time;

	private String result;

	// Raw AutoClearColumns text bound under its capitalised name.
	@XmlElement(name = "AutoClearColumns")
	private String autoClearColumns;

	public SysLogEntity() {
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
}
